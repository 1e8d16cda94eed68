/*
 * Base class for undo entries that keeps two snapshots of an annotation's properties: new values
 * in the m* fields and previous values in the mOld* fields. setCurrentValue fills the new set and
 * setOldValue fills the old set. Each can read a live DM_Annot, which copies every property, or an
 * AnnotData, whose property mask decides which fields are copied. Both also write the shared
 * mPageIndex, mType and mNM, so whichever runs last decides those. undo and redo are left to
 * subclasses, which work from the two sets.
 */
package com.ralderia.docviewer.doc;

import com.ralderia.app.AppParams;

import java.util.ArrayList;

//
// An undo item is made responsible for storing all needed information
// to undo or redo an operation, ex. modify, delete, remove, add
//
public abstract class DM_UndoItem implements IDM_UndoItem
{
	/**
	 * IDM_UndoItem extends Serializable; changing this value stops items serialized earlier from
	 * being read back.
	 */
	private static final long serialVersionUID = 1L;
	
	public AppParams mDatas = new AppParams();
	public AppParams mOldDatas = new AppParams();
	
	public int mTag;
	public int mOpType;
	public String mType;
	public int mPageIndex;
	public String mNM;
	
	//all property's new value
	public DM_RectF mBBox;
	public String  mBorderStyle;
	public ArrayList<Float> mDashes;
	public Integer mColor;
	public String  mContents;
	public String  mCreationDate;
	public Integer mFlags;
	public Float   mLineWidth;
	public String  mModifiedDate;
	public Integer mOpacity;
	public String  mReplyTo;
	public String  mReplyType;
	public String  mSubject;
	public String  mAuthor;
	public String mIntent;
	
	//all property's old value
	public DM_RectF mOldBBox;
	public String  mOldBorderStyle;
	public ArrayList<Float> mOldDashes;
	public Integer mOldColor;
	public String  mOldContents;
	public String  mOldCreationDate;
	public Integer mOldFlags;
	public Float   mOldLineWidth;
	public String  mOldModifiedDate;
	public Integer mOldOpacity;
	public String  mOldReplyTo;
	public String  mOldReplyType;
	public String  mOldSubject;
	public String  mOldAuthor;
	public String mOldIntent;
	

	/**
	 * Copies every property. mPageIndex changes only when the annotation has a page; otherwise it
	 * keeps its earlier value, which is 0 on a fresh item. The box is rebuilt as a new DM_RectF.
	 */
	public void setCurrentValue(DM_Annot annot) {
		if (annot.getPage() != null)
			mPageIndex = annot.getPage().getPageIndex();
		mType = annot.getType();
		mNM = annot.getNM();
		mBBox = new DM_RectF(annot.getBBox());
		mColor = annot.getColor();
		mOpacity = annot.getOpacity();
		mLineWidth = annot.getLineWidth();
		mFlags = annot.getFlags();
		mSubject = annot.getSubject();
		mAuthor = annot.getAuthor();
		mCreationDate = annot.getCreationDate();
		mModifiedDate = annot.getModifiedDate();
		mContents = annot.getContents();
		mIntent = annot.getIntent();
		mBorderStyle = annot.getBorderStyle();
		// When the annotation has no dashes, mDashes is not cleared and keeps any earlier value;
		// otherwise it gets its own ArrayList copy.
		if (annot.getDashes() != null) 
			mDashes = new ArrayList<Float>(annot.getDashes());
		mReplyTo = annot.getReplyTo();
		mReplyType = annot.getReplyType();
		
	}
	
	/**
	 * Only fields whose mask bit is set are copied; the rest keep their earlier values. Example: a
	 * mask of 0x6 copies only the box (0x2) and the color (0x4).
	 */
	public void setCurrentValue(AnnotData annotData) {
		mPageIndex = annotData.getPageIndex();
		mType = annotData.getType();
		mNM = annotData.getNM();
		
		// bit mask of the properties carried by annotData
		long flag = annotData.getPropertyMask();
		if ((flag & 0x2L) != 0) {
			mBBox = new DM_RectF(annotData.getBBox());
		}
		if ((flag & 0x4L) != 0) {
			mColor = annotData.getColor();
		}
		if ((flag & 0x8L) != 0) {
			mOpacity = annotData.getOpacity();
		}
		if ((flag & 0x10L) != 0) {
			mLineWidth = annotData.getLineWidth();
		}
		if ((flag & 0x20L) != 0) {
			mFlags = annotData.getFlags();
		}
		if ((flag & 0x40L) != 0) {
			mSubject = annotData.getSubject();
		}
		if ((flag & 0x100L) != 0) {
			mAuthor = annotData.getAuthor();
		}
		if ((flag & 0x200L) != 0) {
			mCreationDate = annotData.getCreationDate();
		}
		if ((flag & 0x400L) != 0) {
			mModifiedDate = annotData.getModifiedDate();
		}
		if ((flag & 0x1000L) != 0) {
			mContents = annotData.getContents();
		}
		if ((flag & 0x2000L) != 0) {
			mIntent = annotData.getIntent();
		}
		if ((flag & 0x4000L) != 0) {
			mBorderStyle = annotData.getBorderStyle();
		}
		// With the dash bit set but null dashes, mDashes still keeps its earlier value.
		if ((flag & 0x8000L) != 0) {
			if ( annotData.getDashes() != null )
				mDashes = new ArrayList<Float>(annotData.getDashes());
		}
		if ((flag & 0x10000L) != 0) {
			mReplyTo = annotData.getReplyTo();
		}
		if ((flag & 0x20000L) != 0) {
			mReplyType = annotData.getReplyType();
		}
	}


	/**
	 * Mirrors the DM_Annot overload of setCurrentValue but fills the mOld* fields. mPageIndex,
	 * mType and mNM are shared with the new set and are overwritten.
	 */
	public void setOldValue(DM_Annot annot) {
		if (annot.getPage() != null)
			mPageIndex = annot.getPage().getPageIndex();
		mType = annot.getType();
		mNM = annot.getNM();
		mOldBBox = new DM_RectF(annot.getBBox());
		mOldColor = annot.getColor();
		mOldOpacity = annot.getOpacity();
		mOldLineWidth = annot.getLineWidth();
		mOldFlags = annot.getFlags();
		mOldSubject = annot.getSubject();
		mOldAuthor = annot.getAuthor();
		mOldCreationDate = annot.getCreationDate();
		mOldModifiedDate = annot.getModifiedDate();
		mOldContents = annot.getContents();
		mOldIntent = annot.getIntent();
		mOldBorderStyle = annot.getBorderStyle();
		if (annot.getDashes() != null) 
			mOldDashes = new ArrayList<Float>(annot.getDashes());
		mOldReplyTo = annot.getReplyTo();
		mOldReplyType = annot.getReplyType();
	}
	
	/**
	 * Uses the same mask bits as the AnnotData overload of setCurrentValue, but writes the mOld*
	 * fields.
	 */
	public void setOldValue(AnnotData annotData) {
		mPageIndex = annotData.getPageIndex();
		mType = annotData.getType();
		mNM = annotData.getNM();
		
		// bit mask of the properties carried by annotData
		long flag = annotData.getPropertyMask();
		if ((flag & 0x2L) != 0) {
			mOldBBox = new DM_RectF(annotData.getBBox());
		}
		if ((flag & 0x4L) != 0) {
			mOldColor = annotData.getColor();
		}
		if ((flag & 0x8L) != 0) {
			mOldOpacity = annotData.getOpacity();
		}
		if ((flag & 0x10L) != 0) {
			mOldLineWidth = annotData.getLineWidth();
		}
		if ((flag & 0x20L) != 0) {
			mOldFlags = annotData.getFlags();
		}
		if ((flag & 0x40L) != 0) {
			mOldSubject = annotData.getSubject();
		}
		if ((flag & 0x100L) != 0) {
			mOldAuthor = annotData.getAuthor();
		}
		if ((flag & 0x200L) != 0) {
			mOldCreationDate = annotData.getCreationDate();
		}
		if ((flag & 0x400L) != 0) {
			mOldModifiedDate = annotData.getModifiedDate();
		}
		if ((flag & 0x1000L) != 0) {
			mOldContents = annotData.getContents();
		}
		if ((flag & 0x2000L) != 0) {
			mOldIntent = annotData.getIntent();
		}
		if ((flag & 0x4000L) != 0) {
			mOldBorderStyle = annotData.getBorderStyle();
		}
		if ((flag & 0x8000L) != 0) {
			if ( annotData.getDashes() != null )
				mOldDashes = new ArrayList<Float>(annotData.getDashes());
		}
		if ((flag & 0x10000L) != 0) {
			mOldReplyTo = annotData.getReplyTo();
		}
		if ((flag & 0x20000L) != 0) {
			mOldReplyType = annotData.getReplyType();
		}
	}
	
}
