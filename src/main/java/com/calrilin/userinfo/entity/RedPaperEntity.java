/*
 * Holds a red-packet configuration as public string fields that are read directly, with no
 * accessors.
 */
package com.calrilin.userinfo.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class RedPaperEntity extends BaseEntity {
    public String agent;
    public String deviceType;
    public String jumpUrl;
    public String md;
    public String pid;
}
