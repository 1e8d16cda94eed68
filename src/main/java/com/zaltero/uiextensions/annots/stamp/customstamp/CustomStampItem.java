package com.zaltero.uiextensions.annots.stamp.customstamp;

import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

/**
 * A stamp the user made (from a text or an image). Its id is what a stamp tool's property keeps
 * (as its tag) to point at it.
 */
public class CustomStampItem extends BaseBean {
    public long id;
    public boolean selected;
}
