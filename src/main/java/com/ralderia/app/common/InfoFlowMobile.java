/*
 * Data holder with two public string fields, adType and res.
 */
package com.ralderia.app.common;

import com.fx.arouterbase.accountmodule.entity.BaseEntity;

public class InfoFlowMobile extends BaseEntity {
    public String adType;
    public String res;
}
