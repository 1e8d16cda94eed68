/*
 * Records one annotation's properties twice: a current set in the plain fields and a prior set in
 * the mOld* fields, so concrete subclasses can implement IDM_UndoItem's undo and redo by switching
 * between them. Each set is filled from another undo item, from a live DM_Annot, or from an
 * AnnotAttributes whose supplied-property flags choose which fields to copy. Page index, type and
 * NM belong to both sets, so whichever setter runs last decides them. None of these setters
 * touches mOpType, mTag, mDatas or mOldDatas.
 */
package com.ralderia.doc.model;

import com.ralderia.app.AppParams;

import java.util.ArrayList;

public abstract class DM_UndoItem implements IDM_UndoItem {
    private static final long serialVersionUID = 1L;
	
	public AppParams mDatas = new AppParams();
	public AppParams mOldDatas = new AppParams();
	
	public int mOpType;
	public int mPageIndex;
    public String mType;
    public String mNM;
    public DM_RectF mBBox;
    /**
     * Boxed types leave a property null until some setter supplies it.
     */
    public Integer mColor;
    public Integer mOpacity;
    public Float mLineWidth;
    public Integer mFlags;
    public String mSubject;
    public String mAuthor;
    public String mCreationDate;
    public String mModifiedDate;
    public String mContents;
    public String mIntent;
    public String mBorderStyle;
    public ArrayList<Float> mDashes;
    public String mReplyTo;
    public String mReplyType;
    public int mTag;      
    public String mCUserId;
    
    public DM_RectF mOldBBox;
    public Integer mOldColor;
    public Integer mOldOpacity;
    public Float mOldLineWidth;
    public Integer mOldFlags;
    public String mOldSubject;
    public String mOldAuthor;
    public String mOldCreationDate;
    public String mOldModifiedDate;
    public String mOldContents;
    public String mOldIntent;
    public String mOldBorderStyle;
    public ArrayList<Float> mOldDashes;
    public String mOldReplyTo;
    public String mOldReplyType;
    public String mOldCUserId;
    
    /**
     * Copies the other item's current set into this one, and a null argument changes nothing. The
     * bounding box is shared by reference while dashes get a new list. A null source dashes list
     * leaves mDashes as it was.
     */
    public void setCurrentValue(DM_UndoItem up){
		if (up != null)
		{
			this.mPageIndex = up.mPageIndex;
			this.mType = up.mType;
			this.mNM = up.mNM;
			this.mBBox = up.mBBox;
			this.mColor = up.mColor;
			this.mOpacity = up.mOpacity;
			this.mLineWidth = up.mLineWidth;
			this.mFlags = up.mFlags;
			this.mSubject = up.mSubject;
			this.mAuthor = up.mAuthor;
			this.mCreationDate = up.mCreationDate;
			this.mModifiedDate = up.mModifiedDate;
			this.mContents = up.mContents;
			this.mIntent = up.mIntent;
			this.mBorderStyle = up.mBorderStyle;
			if (up.mDashes != null)
				this.mDashes = new ArrayList<Float>(up.mDashes);
			this.mReplyTo = up.mReplyTo;
			this.mReplyType = up.mReplyType;
			this.mCUserId = up.mCUserId;
		}
	}

    /**
     * Copies the other item's old set into this one's old set. Unlike
     * setCurrentValue(DM_UndoItem), up must not be null or the first read throws
     * NullPointerException.
     */
    public void setOldValue(DM_UndoItem up){
		this.mPageIndex = up.mPageIndex;		
		this.mType = up.mType;
		this.mNM = up.mNM;
		this.mOldBBox = up.mOldBBox;		
		this.mOldColor = up.mOldColor;
		this.mOldOpacity = up.mOldOpacity;
		this.mOldLineWidth = up.mOldLineWidth;
		this.mOldFlags = up.mOldFlags;
		this.mOldSubject = up.mOldSubject;
		this.mOldAuthor = up.mOldAuthor;
		this.mOldCreationDate = up.mOldCreationDate;
		this.mOldModifiedDate = up.mOldModifiedDate;
		this.mOldContents = up.mOldContents;
		this.mOldIntent = up.mOldIntent;
		this.mOldBorderStyle = up.mOldBorderStyle;
		if (up.mOldDashes != null)
			this.mOldDashes = new ArrayList<Float>(up.mOldDashes);
		this.mOldReplyTo = up.mOldReplyTo;
		this.mOldReplyType = up.mOldReplyType;
		this.mOldCUserId = up.mOldCUserId;
	}

	/**
	 * Snapshots the annotation's present state as the current set, with a new DM_RectF built from
	 * its box. mPageIndex is kept when the annotation has no page.
	 */
	public void setCurrentValue(DM_Annot annot)
	{
		if (annot != null)
		{
			if (annot.getPage() != null)
				this.mPageIndex = annot.getPage().getPageIndex();
			this.mType = annot.getType();
			this.mNM = annot.getNM();
			this.mBBox = new DM_RectF(annot.getBBox());
			this.mColor = annot.getColor();
			this.mOpacity = annot.getOpacity();
			this.mLineWidth = annot.getLineWidth();
			this.mFlags = annot.getFlags();
			this.mSubject = annot.getSubject();
			this.mAuthor = annot.getAuthor();
			this.mCreationDate = annot.getCreationDate();
			this.mModifiedDate = annot.getModifiedDate();
			this.mContents = annot.getContents();
			this.mIntent = annot.getIntent();
			this.mBorderStyle = annot.getBorderStyle();
			if (annot.getDashes() != null)
				this.mDashes = new ArrayList<Float>(annot.getDashes());
			this.mReplyTo = annot.getReplyTo();
			this.mReplyType = annot.getReplyType();
			this.mCUserId = annot.getCuserId();
		}
	}

    /**
     * Takes the same snapshot into the old set. Unlike the current-set version, annot must not be
     * null.
     */
    public void setOldValue(DM_Annot annot){
        if (annot.getPage() != null)
            this.mPageIndex = annot.getPage().getPageIndex();
		this.mType = annot.getType();
		this.mNM = annot.getNM();
		this.mOldBBox = new DM_RectF(annot.getBBox());
		this.mOldColor = annot.getColor();
		this.mOldOpacity = annot.getOpacity();
		this.mOldLineWidth = annot.getLineWidth();
		this.mOldFlags = annot.getFlags();
		this.mOldSubject = annot.getSubject();
		this.mOldAuthor = annot.getAuthor();
		this.mOldCreationDate = annot.getCreationDate();
		this.mOldModifiedDate = annot.getModifiedDate();
		this.mOldContents = annot.getContents();
		this.mOldIntent = annot.getIntent();
		this.mOldBorderStyle = annot.getBorderStyle();
		if (annot.getDashes() != null)
			this.mOldDashes = new ArrayList<Float>(annot.getDashes());
		this.mOldReplyTo = annot.getReplyTo();
		this.mOldReplyType = annot.getReplyType();
		this.mOldCUserId = annot.getCuserId();
    }
    
    // only the properties flagged in suppliedProperties() are copied
    public void setCurrentValue(AnnotAttributes dataAttr){
		// Page index, type and NM are copied unconditionally, and every other field follows its
		// flag bit.
		this.mPageIndex = dataAttr.getPageIndex();
		this.mType = dataAttr.getType();
		this.mNM = dataAttr.getNM();
		
		// Each bit selects one field. For example, flags 0x6 copy only the box and the color, and
		// every unflagged field keeps its previous value.
		long valueFlag = dataAttr.suppliedProperties();
		if ((valueFlag & 0x2L) != 0)
			this.mBBox = new DM_RectF(dataAttr.getBBox());
		if ((valueFlag & 0x4L) != 0)
			this.mColor = dataAttr.getColor();
		if ((valueFlag & 0x8L) != 0)
			this.mOpacity = dataAttr.getOpacity();
		if ((valueFlag & 0x10L) != 0)
			this.mLineWidth = dataAttr.getLineWidth();
		if ((valueFlag & 0x20L) != 0)
			this.mFlags = dataAttr.getFlags();
		if ((valueFlag & 0x40L) != 0)
			this.mSubject = dataAttr.getSubject();
		if ((valueFlag & 0x100L) != 0)
			this.mAuthor = dataAttr.getAuthor();
		if ((valueFlag & 0x200L) != 0)
			this.mCreationDate = dataAttr.getCreationDate();
		if ((valueFlag & 0x400L) != 0)
			this.mModifiedDate = dataAttr.getModifiedDate();
		if ((valueFlag & 0x1000L) != 0)
			this.mContents = dataAttr.getContents();
		if ((valueFlag & 0x2000L) != 0)
			this.mIntent = dataAttr.getIntent();
		if ((valueFlag & 0x4000L) != 0)
			this.mBorderStyle = dataAttr.getBorderStyle();
		// Dashes need both the flag and a non-null list, and the list is copied into a new
		// ArrayList.
		if ((valueFlag & 0x8000L) != 0 && dataAttr.getDashes() != null)
			this.mDashes = new ArrayList<Float>(dataAttr.getDashes());
		if ((valueFlag & 0x10000L) != 0)
			this.mReplyTo = dataAttr.getReplyTo();
		if ((valueFlag & 0x20000L) != 0)
			this.mReplyType = dataAttr.getReplyType();
		if ((valueFlag & 0x40000L) != 0)
			this.mCUserId = dataAttr.getCuserId();
	}

    /**
     * Mirrors setCurrentValue(AnnotAttributes) with the same bit for each field, so one flag word
     * describes both sets.
     */
    public void setOldValue(AnnotAttributes dataAttr){
    	this.mPageIndex = dataAttr.getPageIndex();		
		this.mType = dataAttr.getType();
		this.mNM = dataAttr.getNM();
		
		// For example, flags 0x8000 with null dashes change nothing beyond page index, type and
		// NM.
		long valueFlag = dataAttr.suppliedProperties();
		if ((valueFlag & 0x2L) != 0)
			this.mOldBBox = new DM_RectF(dataAttr.getBBox());
		if ((valueFlag & 0x4L) != 0)
			this.mOldColor = dataAttr.getColor();
		if ((valueFlag & 0x8L) != 0)
			this.mOldOpacity = dataAttr.getOpacity();
		if ((valueFlag & 0x10L) != 0)
			this.mOldLineWidth = dataAttr.getLineWidth();
		if ((valueFlag & 0x20L) != 0)
			this.mOldFlags = dataAttr.getFlags();
		if ((valueFlag & 0x40L) != 0)
			this.mOldSubject = dataAttr.getSubject();
		if ((valueFlag & 0x100L) != 0)
			this.mOldAuthor = dataAttr.getAuthor();
		if ((valueFlag & 0x200L) != 0)
			this.mOldCreationDate = dataAttr.getCreationDate();
		if ((valueFlag & 0x400L) != 0)
			this.mOldModifiedDate = dataAttr.getModifiedDate();
		if ((valueFlag & 0x1000L) != 0)
			this.mOldContents = dataAttr.getContents();
		if ((valueFlag & 0x2000L) != 0)
			this.mOldIntent= dataAttr.getIntent();
		if ((valueFlag & 0x4000L) != 0)
			this.mOldBorderStyle = dataAttr.getBorderStyle();
		if ((valueFlag & 0x8000L) != 0 && dataAttr.getDashes() != null)
			this.mOldDashes = new ArrayList<Float>(dataAttr.getDashes());
		if ((valueFlag & 0x10000L) != 0)
			this.mOldReplyTo = dataAttr.getReplyTo();
		if ((valueFlag & 0x20000L) != 0)
			this.mOldReplyType = dataAttr.getReplyType();
		if ((valueFlag & 0x40000L) != 0)
			this.mOldCUserId = dataAttr.getCuserId();
	}
}
