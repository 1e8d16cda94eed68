/*
 * Note update record holding an id, a user id and a flag string.
 */
package com.calrilin.cloud.entity;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

/**
 * 笔记
 */
public class CloudNoteUpdateEntity extends BaseEntity {
    public String id;
    public String userId;
    public String flag;
}
