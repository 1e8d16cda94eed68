package com.ralderia.common;

import android.support.v4.app.FragmentActivity;

/**
 * Fragment-holding counterpart of BaseActivity: subclasses build their header, their views and
 * then load their data.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * 加载布局
     */
    public abstract void initView();

    /**
     * 初始化头部布局的控件
     */
    public abstract void initHead();

    /**
     * 获取数据
     */
    public abstract void initData();
}
