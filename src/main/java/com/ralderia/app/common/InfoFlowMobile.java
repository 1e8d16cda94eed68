package com.ralderia.app.common;

import com.lantelix.commonlibrary.net.model.base.BaseEntity;

/**
 * Server model holding an ad type and its resource string.
 */
public class InfoFlowMobile extends BaseEntity {
    public String adType;
    public String res;
}
