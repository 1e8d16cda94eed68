package com.calrilin.userinfo.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

/**
 * APP升级信息
 */
public class UpdateEntity extends BaseEntity {
    public String publishTime; //发布时间
    public String downurl;     //app下载链接
    public String pushStatus;  //app发布状态
    /**
     * Numeric flag for whether the update is forced.
     */
    public int isForceUpdate;   //是否强制升级
    public String updateLog;   //更新说明
    public String versionName; //版本名称
    public int versionCode;   //版本号
    public String size;       //app的大小
    /**
     * Used to check the downloaded APK.
     */
    public String md5Str;     // md5值
    public int id;            //app的id
}
