/*
 * Ink event of type 4 that asks for an annotation to be drawn into a bitmap. It carries the page
 * and annotation indices, the annotation, a view size and the area to render, and allocates the
 * target bitmap when it is constructed.
 */
package com.zaltero.annot.drawing;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Util;

class INK_GetBitmapEvent extends INK_Event{
	public RM_Annot mAnnot;
	public Point mViewSize;
	public Rect mBmpArea;
	public Bitmap mBitmap;
	public INK_GetBitmapEvent(int pageIndex,int annotIndex,RM_Annot annot,Point size,Rect area){
		mType = 4;
		this.mAnnot = annot;
		this.mPageIndex = pageIndex;
		this.mAnnotIndex = annotIndex;
		this.mViewSize = size;
		this.mBmpArea = area;
		// The bitmap matches the area size at 4 bytes per pixel, so a 200 by 100 area takes 80,000
		// bytes; a zero or negative width or height makes createBitmap throw
		// IllegalArgumentException.
		mBitmap = Bitmap.createBitmap(mBmpArea.width(), mBmpArea.height(), Bitmap.Config.ARGB_8888);
		ndkMemberInit();
	}
	
	public native void ndkFlag();
	public void ndkMemberInit(){
		RM_Util.LogOut(0,"init value of Ink","mAnnot = "+mAnnot.toString());
		RM_Util.LogOut(0,"init value of Ink","mPageIndex = "+mPageIndex);
		RM_Util.LogOut(0,"init value of Ink","mAnnotIndex = "+mAnnotIndex);
		RM_Util.LogOut(0,"init value of Ink","mType = "+mType);
		RM_Util.LogOut(0,"init value of Ink","mViewSize.x = "+mViewSize.x);
		RM_Util.LogOut(0,"init value of Ink","mBmpArea = "+mBmpArea.width());
		RM_Util.LogOut(0,"init value of Ink","mBitmap = "+mBitmap.getWidth());
	}
}
