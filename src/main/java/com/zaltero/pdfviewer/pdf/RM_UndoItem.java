/*
 * Abstract base for undo items, holding the annotation fields that concrete items record and that
 * RM_Undo serializes into its history cache.
 */
package com.zaltero.pdfviewer.pdf;

public abstract class RM_UndoItem implements IRM_UndoItem {
	/**
	 * default constructor
	 */
	public RM_UndoItem() {
	}

	private static final long serialVersionUID = 1L;

	public String mAuthor;
	public RM_RectF mBBox;
	public int mAnnotIndex;
	public int mColor;
	public String mContents;
	public float mLineWidth;
	public String mModifiedDate;
	public int mOpacity;
	public int mPageIndex;
	public String mType;
	
}
