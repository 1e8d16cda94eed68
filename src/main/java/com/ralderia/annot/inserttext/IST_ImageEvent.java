/*
 * Type 4 event holding a screen area and an ARGB_8888 bitmap allocated to its size; the area needs
 * positive width and height, or createBitmap throws.
 */
package com.ralderia.annot.inserttext;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ralderia.app.logger.AppLogger;

public class IST_ImageEvent extends IST_Event {
	public Rect mBmpArea;
	public Bitmap mBitmap;

	public IST_ImageEvent(Rect rect) {
		mType = 4;
		mBmpArea = rect;
		mBitmap = Bitmap.createBitmap(mBmpArea.width(), mBmpArea
				.height(), Bitmap.Config.ARGB_8888);
		AppLogger.debug("InsertText", Integer.toString(mType));
		AppLogger.debug("InsertText", mBitmap.toString());
		AppLogger.debug("InsertText", mBmpArea.toString());
	}
}
