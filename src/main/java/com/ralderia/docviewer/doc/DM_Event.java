/*
 * Describes one document change: an OP_ operation code, the page it targets, its linked undo item,
 * extra parameters and flags. The three is-queries return false here.
 */
package com.ralderia.docviewer.doc;

import com.ralderia.app.AppParams;

public class DM_Event {
    /** 创建. */
    public static final int OP_CREATE = 0x65;

    /** 删除. */
    public static final int OP_DELETE = 0x66;

    /** 插入. */
    public static final int OP_INSERT = 0x68;

    /** 修改. */
    public static final int OP_MODIFY = 0x67;

    /**
     * This constructor leaves mType at 0, which matches none of the OP_ constants.
     */
    public DM_Event() {
    }

    public DM_Event(int type) {
        this.mType = type;
    }

    /**
     * Stays -1 until a page index is assigned.
     */
    public int mPageIndex = -1;

    /** 对应的撤销项. */
    public DM_UndoItem mUndoItem;

    /** 类型. */
    public int mType;

    /** 额外的数据. */
    public AppParams mDatas = new AppParams();

    /** 是否向撤销项传入老值. */
    public boolean mUseOldValue;

    public String mNM;

    /**
     * 是否正在修改文档结构.
     */
    public boolean isModifyDocument() {
        return false;
    }

    /**
     * 是否正在修改密码.
     */
    public boolean isModifySecurity() {
        return false;
    }

    /**
     * 内存不足之后文档数据恢复操作.
     */
    public boolean isRestoreForOOM() {
        return false;
    }

    public int mTag;
}
