/*
 * Response wrapper holding a return code ret, a message msg and a list of AdInfoEntity items in
 * data.
 */
package com.ralderia.app.common;

import com.ralderia.adplat.AdInfoEntity;
import com.fx.arouterbase.accountmodule.entity.BaseEntity;

import java.util.List;

public class LocalDocumentEntity extends BaseEntity {
    public String msg;//返回消息
    public int ret;
    public List<AdInfoEntity> data;//数据集合
}
