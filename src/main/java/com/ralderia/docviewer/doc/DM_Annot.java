/*
 * Models one annotation: its page, type, box, color, line width, flags and text metadata. Color
 * and opacity share one ARGB int, with opacity in the top byte and RGB in the low 24 bits, and
 * each accessor touches only its own part. String setters turn null into an empty string, except
 * the reply setters, which keep null. Fields can be filled in bulk from ndkSetGeneralInfo, from an
 * undo item's old or new values, or from an AnnotData under a change mask.
 */
package com.ralderia.docviewer.doc;

import com.ralderia.app.AppParams;

import java.util.ArrayList;

public class DM_Annot {
	/**
	 * One bit per flag, from bit 0 to bit 9, combined into mFlags. setFlags stores any int without
	 * checking it against these bits.
	 */
	public static final int FLAG_INVISIBLE 		= 0x1 << 0;
	public static final int FLAG_HIDDEN 		= 0x1 << 1;
	public static final int FLAG_PRINT 			= 0x1 << 2;
	public static final int FLAG_NOZOOM 		= 0x1 << 3;
	public static final int FLAG_NOROTATE 		= 0x1 << 4;
	public static final int FLAG_NOVIEW 		= 0x1 << 5;
	public static final int FLAG_READONLY 		= 0x1 << 6;
	public static final int FLAG_LOCKED 		= 0x1 << 7;
	public static final int FLAG_TOGGLENOVIEW	= 0x1 << 8;
	public static final int FLAG_LOCKEDCONTENTS	= 0x1 << 9;
	protected DM_Page mPage = null;

	protected String mType = "";
	protected String mNM = "";
	protected DM_RectF mRect = new DM_RectF();
	protected int mColor;
	protected float mLineWidth;
	protected int mFlags;
	
	protected String mSubject = "";
	protected String mAuthor = "";
	protected String mCreationDate = "";
	protected String mModifiedDate = "";
	protected String mContents = "";
	protected String mIntent = "";
	/**
	 * Border style defaults to "S" until set.
	 */
	protected String mBorderStyle = "S";
	protected ArrayList<Float> mDashes = new ArrayList<Float>();
	protected String mReplyTo = "";
	protected String mReplyType = "";
	/**
	 * Per-annotation extra values keyed by int.
	 */
	protected AppParams mDatas = new AppParams();
	protected AnnotHandler mAnnotHandler = null;

	public DM_Annot(DM_Page page, String type) {
		mPage = page;
		mType = type;
	}

	@Override
	public DM_Annot clone() {
		return null;
	}

	public AnnotHandler getAnnotHandler() {
		return mAnnotHandler;
	}

	public String getAuthor() {
		return mAuthor;
	}

	/**
	 * Returns the stored rect itself, so a caller changing it changes this annotation.
	 */
	public DM_RectF getBBox() {
		return mRect;
	}

	public String getBorderStyle() {
		return mBorderStyle;
	}

	/**
	 * Forces alpha to 0xFF, so the result is always opaque; mColor 0x80FF0000 gives 0xFFFF0000.
	 * Use getOpacity for the stored alpha.
	 */
	public int getColor() {
		return (mColor & 0x00FFFFFF) | 0xFF000000;
	}

	public String getContents() {
		return mContents;
	}

	public String getCreationDate() {
		return mCreationDate;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<Float> getDashes() {
		return mDashes;
	}

	public AppParams getDatas() {
		return mDatas;
	}

	public int getFlags() {
		return mFlags;
	}

	public String getIntent() {
		return mIntent;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public String getModifiedDate() {
		return mModifiedDate;
	}

	public String getNM() {
		return mNM;
	}

	/**
	 * The & 0xFF undoes sign extension from >>: mColor 0x80FF0000 shifts to 0xFFFFFF80 and masks
	 * to 128.
	 */
	public int getOpacity() {
		return (mColor >> 24) & 0xFF;
	}

	public DM_Page getPage() {
		return mPage;
	}

	public String getReplyTo() {
		return mReplyTo;
	}

	public String getReplyType() {
		return mReplyType;
	}

	public String getSubject() {
		return mSubject;
	}

	public String getType() {
		return mType;
	}

	/**
	 * Overwrites every field in one call. Rect and dashes are replaced only when non-null and
	 * otherwise keep their current values. Strings are stored as given, with no null-to-empty
	 * conversion, and color keeps its alpha byte.
	 */
	protected void ndkSetGeneralInfo(String type, DM_RectF rect, int color,
			float lineWidth, int flags, String subject, String NM,
			String author, String creationDate, String modifiedDate,
			String contents, String intent, String borderStyle,
			ArrayList<Float> dashes, String replyTo, String replyType) {
		mType = type;
		if (rect != null)
			mRect = new DM_RectF(rect);
		mColor = color;
		mLineWidth = lineWidth;
		mFlags = flags;
		mSubject = subject;
		mNM = NM;
		mAuthor = author;
		mCreationDate = creationDate;
		mModifiedDate = modifiedDate;
		mContents = contents;
		mIntent = intent;
		mBorderStyle = borderStyle;
		if (dashes != null)
			mDashes = new ArrayList<Float>(dashes);
		mReplyTo = replyTo;
		mReplyType = replyType;
	}

	public void setAnnotHandler(AnnotHandler annotHandler) {
		mAnnotHandler = annotHandler;
	}

	public void setAuthor(String author) {
		mAuthor = author == null ? "" : author;
	}

	/**
	 * A null rect resets the box to a new default DM_RectF; otherwise a new DM_RectF is built from
	 * the argument.
	 */
	public void setBBox(DM_RectF rect) {
		if (rect == null)
			mRect = new DM_RectF();
		else
			mRect = new DM_RectF(rect);
	}

	public void setBorderStyle(String borderStyle) {
		mBorderStyle = borderStyle == null ? "" : borderStyle;
	}

	/**
	 * Keeps the current alpha and takes only RGB from the argument: mColor 0x80000000 with
	 * setColor(0xFF00FF00) gives 0x8000FF00.
	 */
	public void setColor(int color) {
		mColor = (mColor & 0xFF000000) | (color & 0x00FFFFFF);
	}

	public void setContents(String contents) {
		mContents = contents == null ? "" : contents;
	}

	public void setCreationDate(String creationDate) {
		mCreationDate = creationDate == null ? "" : creationDate;
	}

	/**
	 * A null list becomes an empty list; otherwise the elements go into a new list, so later
	 * changes to the caller's list do not reach this one.
	 */
	public void setDashes(ArrayList<Float> dashes) {
		if (dashes == null)
			mDashes = new ArrayList<Float>();
		else
			mDashes = new ArrayList<Float>(dashes);
	}

	public void setFlags(int flags) {
		mFlags = flags;
	}

	public void setIntent(String intent) {
		mIntent = intent == null ? "" : intent;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public void setModifiedDate(String modifiedDate) {
		mModifiedDate = modifiedDate == null ? "" : modifiedDate;
	}

	public void setNM(String nm) {
		mNM = nm == null ? "" : nm;
	}

	/**
	 * Shifts opacity into the top byte and keeps the RGB. Only the low 8 bits survive the shift,
	 * so 0x80 gives alpha 128 and 0x1FF gives alpha 255.
	 */
	public void setOpacity(int opacity) {
		mColor = (mColor & 0x00FFFFFF) | (opacity << 24);
	}

	/**
	 * Always sets NM. Every other field is applied only when the chosen set, old or new, holds a
	 * non-null value, so null entries leave the annotation's current value in place.
	 */
	public void setProperties(DM_UndoItem data, boolean isOldProperty) {
		setNM(data.mNM);
		if (isOldProperty) {
			if (data.mOldBBox != null)
				setBBox(data.mOldBBox);
			if (data.mOldColor != null)
				setColor(data.mOldColor);
			if (data.mOldOpacity != null)
				setOpacity(data.mOldOpacity);
			if (data.mOldLineWidth != null)
				setLineWidth(data.mOldLineWidth);
			if (data.mOldFlags != null)
				setFlags(data.mOldFlags);
			if (data.mOldSubject != null)
				setSubject(data.mOldSubject);
			if (data.mOldAuthor != null)
				setAuthor(data.mOldAuthor);
			if (data.mOldCreationDate != null)
				setCreationDate(data.mOldCreationDate);
			if (data.mOldModifiedDate != null)
				setModifiedDate(data.mOldModifiedDate);
			if (data.mOldContents != null)
				setContents(data.mOldContents);
			if (data.mOldIntent != null)
				setIntent(data.mOldIntent);
			if (data.mOldBorderStyle != null)
				setBorderStyle(data.mOldBorderStyle);
			if (data.mOldDashes != null)
				setDashes(data.mOldDashes);
			if (data.mOldReplyTo != null)
				setReplyTo(data.mOldReplyTo);
			if (data.mOldReplyType != null)
				setReplyType(data.mOldReplyType);
		} else {
			if (data.mBBox != null)
				setBBox(data.mBBox);
			if (data.mColor != null)
				setColor(data.mColor);
			if (data.mOpacity != null)
				setOpacity(data.mOpacity);
			if (data.mLineWidth != null)
				setLineWidth(data.mLineWidth);
			if (data.mFlags != null)
				setFlags(data.mFlags);
			if (data.mSubject != null)
				setSubject(data.mSubject);
			if (data.mAuthor != null)
				setAuthor(data.mAuthor);
			if (data.mCreationDate != null)
				setCreationDate(data.mCreationDate);
			if (data.mModifiedDate != null)
				setModifiedDate(data.mModifiedDate);
			if (data.mContents != null)
				setContents(data.mContents);
			if (data.mIntent != null)
				setIntent(data.mIntent);
			if (data.mBorderStyle != null)
				setBorderStyle(data.mBorderStyle);
			if (data.mDashes != null)
				setDashes(data.mDashes);
			if (data.mReplyTo != null)
				setReplyTo(data.mReplyTo);
			if (data.mReplyType != null)
				setReplyType(data.mReplyType);
		}
	}

	/**
	 * NM is always applied; each other field is applied only when its bit is set in the change
	 * mask. For example, a mask of 0xC sets color (0x4) and opacity (0x8) and nothing else. Bits
	 * 0x1, 0x80 and 0x800 are not read here.
	 */
	public void setProperties(AnnotData data) {
		long changedMask = data.getChangedMask();
		setNM(data.getNM());
		if ((changedMask & 0x2L) != 0)
			setBBox(data.getBBox());
		if ((changedMask & 0x4L) != 0)
			setColor(data.getColor());
		if ((changedMask & 0x8L) != 0)
			setOpacity(data.getOpacity());
		if ((changedMask & 0x10L) != 0)
			setLineWidth(data.getLineWidth());
		if ((changedMask & 0x20L) != 0)
			setFlags(data.getFlags());
		if ((changedMask & 0x40L) != 0)
			setSubject(data.getSubject());
		if ((changedMask & 0x100L) != 0)
			setAuthor(data.getAuthor());
		if ((changedMask & 0x200L) != 0)
			setCreationDate(data.getCreationDate());
		if ((changedMask & 0x400L) != 0)
			setModifiedDate(data.getModifiedDate());
		if ((changedMask & 0x1000L) != 0)
			setContents(data.getContents());
		if ((changedMask & 0x2000L) != 0)
			setIntent(data.getIntent());
		if ((changedMask & 0x4000L) != 0)
			setBorderStyle(data.getBorderStyle());
		if ((changedMask & 0x8000L) != 0)
			setDashes(data.getDashes());
		if ((changedMask & 0x10000L) != 0)
			setReplyTo(data.getReplyTo());
		if ((changedMask & 0x20000L) != 0)
			setReplyType(data.getReplyType());
	}

	/**
	 * Unlike the other string setters, null is stored as null, not turned into an empty string.
	 */
	public void setReplyTo(String replyTo) {
		mReplyTo = (replyTo == null ? null : replyTo);
	}

	public void setReplyType(String replyType) {
		mReplyType = (replyType == null ? null : replyType);
	}

	public void setSubject(String subject) {
		mSubject = subject == null ? "" : subject;
	}

}
