/*
 * Event carrying an image type, an area and a blank bitmap sized exactly to that area.
 */
package com.zaltero.annot.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.zaltero.pdfviewer.pdf.RM_Util;

class TA_ImageEvent extends TA_Event {
	public Bitmap mBitmap;
	public int mImageType;
	public Rect mBmpArea;
	
	public TA_ImageEvent(int imageType, Rect rect) {
		this.mType = 4;
		this.mImageType = imageType;
		this.mBmpArea = rect;
		// ARGB_8888 uses four bytes per pixel, so a 100 by 50 area allocates 20,000 bytes; an area
		// with zero width or height makes createBitmap throw.
		this.mBitmap = Bitmap.createBitmap(mBmpArea.width(), mBmpArea.height(), Bitmap.Config.ARGB_8888);
		RM_Util.LogOut(0, "text", Integer.toString(mType));
		RM_Util.LogOut(0, "text", mBitmap.toString());
		RM_Util.LogOut(0, "text", Integer.toString(mImageType));
		RM_Util.LogOut(0, "text", mBmpArea.toString());
	}
}
