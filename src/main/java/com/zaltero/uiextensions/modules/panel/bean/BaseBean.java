package com.zaltero.uiextensions.modules.panel.bean;

/**
 * An item of the panels' lists. A page-flag row shows its tag (the page text) and its count.
 */
public class BaseBean {
    private String mTag;
    private int mCount;

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
