/*
 * Event holding an image type and an area, with an ARGB_8888 bitmap allocated at construction to
 * exactly the area's width and height.
 */
package com.ralderia.annot.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ralderia.app.logger.AppLogger;

class TA_ImageEvent extends TA_Event { 
	public Bitmap mBitmap;
	public int mImageType;
	public Rect mBmpArea;
	public TA_ImageEvent(int type, Rect bmpArea) {
		mType = 4;
		mImageType = type;
		mBmpArea = bmpArea;
		// A zero width or zero height makes Bitmap.createBitmap throw IllegalArgumentException.
		mBitmap = Bitmap.createBitmap(mBmpArea.width(), mBmpArea.height(), Bitmap.Config.ARGB_8888);	
		AppLogger.log("text", Integer.toString(mType));
		AppLogger.log("text", mBitmap.toString());
		AppLogger.log("text", Integer.toString(mImageType));
		AppLogger.log("text", mBmpArea.toString());
	}
}
