/*
 * Cloud space capacity, holding a maximum size and the current size.
 */
package com.calrilin.cloud.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

/**
 * 云空间容量大小
 */
public class CloudSizeBean extends BaseEntity {

    public long maxSize;
    public long currentSize;
}
