package com.zaltero.uiextensions.modules.panel.bean;

/**
 * A row of the attachments list: an embedded file (flag 0, found by its name in the name tree) or
 * a file attachment annotation (flag 2, found by its page and unique id), with what the row shows
 * and what may be done with it. The first row of a section shows the label and carries the count.
 */
public class FileBean extends BaseBean {
    private String mName;
    private String mTitle;
    private String mDate;
    private String mSize;
    private String mDesc;
    private String mUuid;
    private int mFlag;
    private int mPageIndex;
    private boolean mShowLable;
    private boolean mCanDelete;
    private boolean mCanFlatten;
    private boolean mCanComment;
    private boolean mWithModificationPermission;
    private boolean mWithDeletePermission;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    public void setShowLable(boolean showLable) {
        mShowLable = showLable;
    }

    public void setCanDelete(boolean canDelete) {
        mCanDelete = canDelete;
    }

    public void setCanFlatten(boolean canFlatten) {
        mCanFlatten = canFlatten;
    }

    public void setCanComment(boolean canComment) {
        mCanComment = canComment;
    }

    public void setWithModificationPermission(boolean withModificationPermission) {
        mWithModificationPermission = withModificationPermission;
    }

    public void setWithDeletePermission(boolean withDeletePermission) {
        mWithDeletePermission = withDeletePermission;
    }
}
