/*
 * Draw request for the signature tool. It carries the target bitmap, its size, and the stroke
 * color and thickness, collects touch events in arrival order, and reports back through an
 * optional callback.
 */
package com.zaltero.modules.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

class SG_DrawEvent extends SG_Event {
	public int mIsClear = 0;
	public int mWidth;
	public int mHeight;
	public int mColor;
	public float mThickness;
	public EventCallback mCallBack;
	public Rect mRect;
	public Bitmap mBitmap;
	public ArrayList<SG_TouchEvent> mEventList;
	
	/**
	 * The bitmap must be non-null, because its width and height are read at once; the page index
	 * starts at -1.
	 */
	public SG_DrawEvent(Bitmap bitmap, int type, int color, float thickness, EventCallback callBack) {
		mPageIndex = -1;
		mType = type;
		mBitmap = bitmap;
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();
		mColor = color;
		mThickness = thickness;
		mCallBack = callBack;
		mRect = new Rect();
		mEventList = new ArrayList<SG_TouchEvent>();
	}
	
	public void addTouchEvent(SG_TouchEvent event){
		mEventList.add(event);
	}
	
	public void clearEvent(){
		mEventList.clear();
	}
	
	/**
	 * Does nothing when no callback was given.
	 */
	public void result(){
		if ( mCallBack != null ) {
			mCallBack.onResult(this);
		}
	}
}
