package com.calrilin.userinfo.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

/**
 * 功能模块的某些flag
 */
public class FlagInfoEntity extends BaseEntity {
    //是否需要获取视频链接地址
    public int videoFlag = 0;
    //是否显示该优惠券
    public int couponFlag = 0;
    //安卓红包开关
    public int flag11Android = 0;
}
