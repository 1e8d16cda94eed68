package com.lantelix.commonlibrary.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the simple screens: onCreate shows the layout the screen names in getLayoutId, and
 * setToolbarTitle puts the screen's title in its title bar.
 */
public abstract class BaseActivity extends Activity {
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    protected void setToolbarTitle(String title) {
        setTitle(title);
    }
}
