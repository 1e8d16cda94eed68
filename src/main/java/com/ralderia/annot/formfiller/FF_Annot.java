/*
 * Form-field widget annotation that adds display and behavior settings to the widget base. The
 * constructor passes the box, a zero color and the field type to the base class. It then stores
 * six field settings locally and calls ndkMemberInit last, so that hook runs only after every
 * field is set. The getters and setters only read and write these stored values, with no checks
 * and no link to other state.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.annot.widget.WG_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

public class FF_Annot extends WG_Annot
{
	private int mItemsCount;
	private boolean mAllowCustomText;
	private int mFontSize;
	private int mRotate;
	private boolean mReadOnly;
	private boolean mVisible;

	/**
	 * The itemsCount, allowCustomText, fontSize, rotate, readOnly and visible arguments are stored
	 * as given; no value here is range-checked.
	 */
	public FF_Annot(DM_Page page, String type, DM_RectF bbox, int fieldType,int itemsCount,boolean allowCustomText,int fontSize,int rotate,boolean readOnly,boolean visible)
	{
		super(page, type);
		super.setBBox(bbox);
		super.setColor(0);
		super.setFieldType(fieldType);
		mItemsCount = itemsCount;
		mAllowCustomText = allowCustomText;
		mFontSize = fontSize;
		mRotate = rotate;
		mReadOnly = readOnly;
		mVisible = visible;
		// Runs after all assignments above. Here it is empty and does work only if a subclass
		// overrides it.
		ndkMemberInit();
	}

	public native void ndkFlag();

	public void  setItemsCount(int count)
	{
		 mItemsCount = count;
	}
	
	public int getItemsCount()
	{
		return mItemsCount;
	}
	
	public void  setAllowCustomText(boolean allowCustomText)
	{
		mAllowCustomText = allowCustomText;
	}
	
	public boolean  getAllowCustomText()
	{
		return mAllowCustomText;
	}

	public void setFontSize(int  fontSize)
	{
		 mFontSize =fontSize;
	}
	
	public int  getFontSize()
	{
		return mFontSize;
	}
	
	public void  setRotate(int rotate)
	{
		mRotate = rotate;
	}
	
	public int  getRotate()
	{
		return mRotate;
	}

	public boolean  getReadOnly()
	{
		return mReadOnly;
	}
	
	public void  setReadOnly(boolean readOnly)
	{
		mReadOnly = readOnly;
	}
	
	public void  setVisible(boolean visible)
	{
		mVisible = visible;
	}
	
	public boolean  getVisible()
	{
		return mVisible;
	}

	
	public void ndkMemberInit(){}
}
