/*
 * Text annotation model that keeps its page, type, box, color and icon type alongside the base
 * DM_Annot state, so clone can rebuild an annotation from those values; setProperties also maps a
 * text icon name to an icon type.
 */
package com.ralderia.annot.text;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

public class TA_Annot extends DM_Annot {
	private AnnotHandler mAnnotHandler;
	private DM_Page mPage;
	private String mType;
	private DM_RectF mRect;
	private int mColor;
	private int mIconType;
	
	public TA_Annot(DM_Page page, String annotType, DM_RectF rect, int color, int iconType) {
		super(page, annotType);
		this.setBBox(rect);
		this.setColor(color);
		mPage = page;
		mType = annotType;
		mRect = rect;
		mColor = color;
		mIconType = iconType;
		AppLogger.log("==text", mRect.toString());
		AppLogger.log("==text", mType.toString());
		AppLogger.log("==text", Integer.toString(mColor));
		AppLogger.log("==text", Integer.toString(mIconType));
	}
	
	@Override
	public TA_Annot clone() {
		// The copy is built only from the fields stored at construction plus the handler, and it
		// reuses the same DM_RectF instance.
		TA_Annot annot = new TA_Annot(mPage, mType, mRect, mColor, mIconType);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}
	
	public int getIconType() {
		return mIconType;
	}
	
	public void setIconType(int iconType) {
		mIconType = iconType;
	}
	
	@Override
	public void setProperties(AnnotAttributes attrs) {
		super.setProperties(attrs);
		// attrs must be TextAttributes; any other type throws ClassCastException after the base
		// properties were already applied.
		TextAttributes ta = (TextAttributes)attrs;
		int iconType = TextIconUtil.toIconType(ta.getIconName());
		this.setIconType(iconType);
	}
}
