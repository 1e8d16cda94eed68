/*
 * Ink annotation model that keeps its stroke points, pressures, a path with per-point flags and an
 * ink type as entries in the inherited data map, read and written through InkDataHelper. An
 * annotation can be built fresh by create, copied by clone, or refilled from an undo record's new
 * or old data. Most lists taken from outside pass through InkDataHelper's copy helpers before
 * being stored; the path flags list does not.
 */
package com.ralderia.annot.ink;

import android.graphics.PointF;

import com.ralderia.app.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.ViewUtil;
import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

public class IA_Annot extends DM_Annot {
	/**
	 * Keys into the inherited data map; the constructor writes DATA_INKTYPE directly.
	 */
	protected static final int DATA_INKTYPE = 1;
	protected static final int DATA_PRESSURELIST = 2;
	protected static final int DATA_PSIPATH = 3;
	protected static final int DATA_PSIPATHFLAGS = 4;
	protected static final int DATA_INKLIST = 9;
	protected int mPageIndex = -1;

	public IA_Annot(DM_Page page, int type) {
		super(page, "Ink");
		// The type is stored right away so getInkType works immediately after construction.
		mDatas.setValue(DATA_INKTYPE, type);
	}

	public ArrayList<ArrayList<PointF>> getInkList() {
		return InkDataHelper.getInkList(mDatas);
	}

	public void setInkList(ArrayList<ArrayList<PointF>> inkList) {
		InkDataHelper.setInkList(mDatas, inkList);
	}

	/**
	 * Builds a new annotation on the same page and copies the general fields through
	 * ndkSetGeneralInfo, then copies the ink list. The pressure list, path and path flags are
	 * carried over only when the ink type is 1, so a clone of any other type has just the points.
	 */
	@Override
	public DM_Annot clone() {
		IA_Annot clone = new IA_Annot(mPage, getInkType());
		clone.ndkSetGeneralInfo(mType, mRect, mColor, mLineWidth, mFlags,
				mSubject, mNM, mAuthor, mCreationDate, mModifiedDate, mContents,
				mIntent, mBorderStyle, mDashes, mReplyTo, mReplyType);
		clone.mDatas.setValue(DATA_INKTYPE, getInkType());
		clone.setInkList(InkDataHelper.copyInkList(getInkList()));
		if (getInkType() == 1) {
			clone.setPressureList(InkDataHelper.copyPressureList(getPressureList()));
			clone.setPsiPath(InkDataHelper.copyPsiPath(getPsiPath()));
			clone.setPsiPathFlags(getPsiPathFlags());
		}
		return clone;
	}

	/**
	 * Gives the new annotation a random UUID as its name, the document's author and the current
	 * date. Ink type, points and pressures come from the caller; create does not set the psi path
	 * or its flags.
	 */
	protected static IA_Annot create(DM_Document document, DM_Page page, DM_RectF bbox, int color, int opacity,
			float lineWidth, int type, ArrayList<ArrayList<PointF>> inkList, ArrayList<ArrayList<Float>> pressureList) {
		IA_Annot annot = new IA_Annot(page, type);

		annot.setNM(AnnotUtil.getRandomUUID(null));
		annot.setBBox(bbox);
		annot.setColor(color);
		annot.setOpacity(opacity);
		annot.setLineWidth(lineWidth);
		annot.setAuthor(ViewUtil.getAnnotAuthor(document));
		annot.setCreationDate(AnnotUtil.getCurrentDate());
		// The modified date is taken from the creation date, so a new annotation reports the two
		// as equal.
		annot.setModifiedDate(annot.getCreationDate());
		annot.setInkList(InkDataHelper.copyInkList(inkList));
		annot.setPressureList(InkDataHelper.copyPressureList(pressureList));
		return annot;
	}

	/**
	 * Unlike create and setProperties, this stores the four lists with no copy step of its own.
	 */
	protected void ndkSetSpecialInfo(ArrayList<ArrayList<PointF>> inkList,
			ArrayList<ArrayList<Float>> pressureList, ArrayList<PointF> psiPath,
			ArrayList<Integer> psiPathFlags) {
		setInkList(inkList);
		setPressureList(pressureList);
		setPsiPath(psiPath);
		setPsiPathFlags(psiPathFlags);
	}

	protected int getInkType() {
		return InkDataHelper.getInkType(mDatas);
	}

	protected void setInkType(int type) {
		InkDataHelper.setInkType(mDatas, type);
	}

	protected ArrayList<ArrayList<Float>> getPressureList() {
		return InkDataHelper.getPressureList(mDatas);
	}

	protected void setPressureList(ArrayList<ArrayList<Float>> pressureList) {
		InkDataHelper.setPressureList(mDatas, pressureList);
	}

	protected ArrayList<PointF> getPsiPath() {
		return InkDataHelper.getPsiPath(mDatas);
	}

	protected void setPsiPath(ArrayList<PointF> path) {
		InkDataHelper.setPsiPath(mDatas, path);
	}

	protected ArrayList<Integer> getPsiPathFlags() {
		return InkDataHelper.getPsiPathFlags(mDatas);
	}

	protected void setPsiPathFlags(ArrayList<Integer> flags) {
		InkDataHelper.setPsiPathFlags(mDatas, flags);
	}

	/**
	 * Applies the common attributes first. An InkProperties without the supplied bit, or any other
	 * AnnotAttributes, leaves the points untouched.
	 */
	@Override
	public void setProperties(AnnotAttributes attr) {
		super.setProperties(attr);
		if (attr instanceof InkProperties) {
			InkProperties inkAttr = (InkProperties) attr;
			// the ink list is only taken over when it was supplied
			if ((attr.suppliedProperties() & 0x200000000L) != 0L)
				setInkList(InkDataHelper.copyInkList(inkAttr.getInkList()));
		}
	}

	/**
	 * Reads from mOldDatas when useOldValue is true (undo) and from mDatas otherwise (redo). Each
	 * of the four lists is replaced only when it is present in that data. For example, a record
	 * that holds only points keeps the current pressures and path.
	 */
	@Override
	public void setProperties(DM_UndoItem undoItem, boolean useOldValue) {
		super.setProperties(undoItem, useOldValue);
		AppParams datas;
		if (useOldValue)
			datas = undoItem.mOldDatas;
		else
			datas = undoItem.mDatas;
		if (InkDataHelper.getInkList(datas) != null)
			setInkList(InkDataHelper.copyInkList(InkDataHelper.getInkList(datas)));
		if (InkDataHelper.getPressureList(datas) != null)
			setPressureList(InkDataHelper.copyPressureList(InkDataHelper.getPressureList(datas)));
		if (InkDataHelper.getPsiPath(datas) != null)
			setPsiPath(InkDataHelper.copyPsiPath(InkDataHelper.getPsiPath(datas)));
		if (InkDataHelper.getPsiPathFlags(datas) != null)
			setPsiPathFlags(InkDataHelper.getPsiPathFlags(datas));
	}

}
