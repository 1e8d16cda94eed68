/*
 * Serializable pair of a header string and a list of content strings, both set by the constructor
 * and replaceable through the setters.
 */
package com.ralderia.statistic.zaltero;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DS_StatisticInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String mHeader;
    private List<String> mContentList;

    public DS_StatisticInfo(String header, List<String> list) {
        mContentList = new ArrayList<String>();
        this.mHeader = header;
        // The caller's list reference is stored as is, so getContentList returns that same list
        // and later changes through either reference are shared.
        this.mContentList = list;
    }

    public String getHeader() {
        return mHeader;
    }

    public void setHeader(String header) {
        this.mHeader = header;
    }

    public List<String> getContentList() {
        return mContentList;
    }

    public void setContentList(List<String> list) {
        this.mContentList = list;
    }

}
