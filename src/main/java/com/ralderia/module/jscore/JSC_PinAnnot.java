/*
 * Represents a pin annotation whose box is sized by the tool handler's pin bitmap and centred on a
 * stored point. Its type, color and opacity are fixed or taken from the tool handler.
 */
package com.ralderia.module.jscore;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class JSC_PinAnnot extends DM_Annot {

	int mPageObjNum;
	/**
	 * Centre of the pin; getBBox places the box around it.
	 */
	float mX;
	float mY;
	String mId;
	JSC_PinToolHandler mPinToolHandler;

	JSC_PinAnnot(JSC_PinToolHandler toolHandler, DM_Page page) {
		super(page, toolHandler.mAnnotType);
		mPinToolHandler = toolHandler;
	}

	@Override
	public String getType() {
		return mPinToolHandler.mAnnotType;
	}

	/**
	 * Returns an empty rect if the pin bitmap, its page or the open document is missing. Otherwise
	 * it passes the bitmap's pixel size through the viewer's convertToPageViewRect for this page
	 * and centres the result on (mX, mY). For example, a converted 16x16 rect with mX=100, mY=50
	 * becomes left 92, top 42, right 108, bottom 58.
	 */
	@Override
	public DM_RectF getBBox() {
		DM_RectF bbox;
		BitmapDrawable bd = mPinToolHandler.getPinDrawable();
		DM_Page page = getPage();
		if (bd == null || bd.getBitmap() == null || page == null || AppContext.getInstance().getReadManager().getDocViewer().getDocument() == null) {
			bbox = new DM_RectF();
		} else {
			int bmpWidth = bd.getBitmap().getWidth();
			int bmpHeight = bd.getBitmap().getHeight();
			RectF rectF = new RectF(0, 0, bmpWidth, bmpHeight);
			int pageIndex = getPage().getPageIndex();
			AppContext.getInstance().getReadManager().getDocViewer().convertToPageViewRect(pageIndex, rectF);
			bbox = new DM_RectF(rectF);
			bbox.offsetTo(mX, mY);
			bbox.offset(-bbox.width() / 2, -bbox.height() / 2);
		}
		return bbox;
	}

	/**
	 * A fixed packed ARGB value, 0xFFFF0000, that ignores any stored color.
	 */
	@Override
	public int getColor() {
		return -65536;
	}

	@Override
	public int getOpacity() {
		return 100;
	}

}
