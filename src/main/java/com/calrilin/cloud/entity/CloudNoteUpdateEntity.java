package com.calrilin.cloud.entity;

import com.lantelix.commonlibrary.net.entity.base.NetBaseEntity;

/**
 * 笔记
 */
public class CloudNoteUpdateEntity extends NetBaseEntity {
    /**
     * Field names must match the server's JSON keys for parsing.
     */
    public String id;
    public String userId;
    public String flag;
}
