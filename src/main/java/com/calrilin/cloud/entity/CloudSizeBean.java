package com.calrilin.cloud.entity;

import com.lantelix.commonlibrary.net.entity.base.NetBaseEntity;

/**
 * 云空间容量大小
 */
public class CloudSizeBean extends NetBaseEntity {

    /**
     * Sizes from the server; units are whatever the service reports.
     */
    public long maxSize;
    public long currentSize;
}
