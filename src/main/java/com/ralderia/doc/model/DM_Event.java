/*
 * Describes one document change (operation code, page, annotation name and parameter bag) and the
 * callback that reports its outcome. The base queries return false or null.
 */
package com.ralderia.doc.model;

import com.ralderia.app.AppParams;
import com.ralderia.doc.DocListener;

public class DM_Event
{
	public static final int OP_CREATE = 101;
	public static final int OP_DELETE = 102;
	public static final int OP_MODIFY = 103;
	public static final int OP_INSERT = 104;
	
	public int mType;
	public int mPageIndex;
	public String mNM;
	public AppParams mDatas;
	public DM_UndoItem mUndoItem;
	public boolean mUseOldValue;
	public int mTag;
	
	public DM_Event(int type)
	{
		mPageIndex = -1;
		mDatas = new AppParams();
		mType = type;
	}

	/**
	 * Leaves mType at 0, which matches none of the OP_ codes.
	 */
	public DM_Event()
	{
		mPageIndex = -1;
		mDatas = new AppParams();
	}
	
	public boolean isModifyDocument(){
		return false;
	}
	
	public boolean isModifySecurity(){
		return false;
	}
	
	public boolean isRestoreForOOM(){
    	return false;
    }
	
	public DocListener reloadFileDescriptor() {
		return null;
	}
	
	public static interface EventCallback
	{
		public void onEvent(DM_Event event, boolean success, int notFoundError, DM_Page pageInfo);
	}
}
