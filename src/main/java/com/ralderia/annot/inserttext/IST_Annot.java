/*
 * Caret annotation model that keeps its page, type, box and color from construction and derives an
 * RD rectangle as a uniform inset. clone rebuilds from those constructor values plus the annot
 * handler.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.AnnotAttributes;

public class IST_Annot extends DM_Annot {
	private String mType;

	private DM_RectF mRect;

	private int mColor;

	private DM_Page mPage;

	/**
	 * Inset applied equally to all four sides; all zeros when no box is given.
	 */
	private DM_RectF mRDRect;

	public DM_RectF getRDRect() {
		return mRDRect;
	}

	public void setRDRect(DM_RectF mRDRect) {
		this.mRDRect = mRDRect;
	}

	public IST_Annot(DM_Page page, String intent, DM_RectF rectF, int color) {
		super(page, intent);

		setBBox(rectF);
		setColor(color);
		mPage = page;
		mType = intent;
		mRect = rectF;
		mColor = color;
		if (rectF == null) {
			mRDRect = new DM_RectF(0f, 0f, 0f, 0f);
		} else {

			// Height is top minus bottom, so it is positive only when top lies above bottom.
			// Example: left 10, right 60, top 40, bottom 20 gives width 50 and height 20, so every
			// inset is 4.
			float width = rectF.right - rectF.left;
			float height = rectF.top - rectF.bottom;

			// Inset on every side is a fifth of the shorter side.
			float newWidth = width / 5;
			float newHeight = height / 5;
			if (newHeight > newWidth) {
				newHeight = width / 5;
			} else {
				newHeight = height / 5;
			}
			DM_RectF rdRect = new DM_RectF(newHeight, newHeight, newHeight,
					newHeight);
			setRDRect(rdRect);

		}
	}

	@Override
	public IST_Annot clone() {
		// Copies only what the constructor takes plus the handler; values set later through
		// setters are not carried over by this code.
		IST_Annot annot = new IST_Annot(mPage, mType, mRect, mColor);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}

	@Override
	public void setProperties(AnnotAttributes properties) {
		super.setProperties(properties);
	}
}
