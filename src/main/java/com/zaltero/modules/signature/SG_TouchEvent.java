/*
 * Touch point for the signature tool, with a type, an optional pressure and flag, and a callback
 * that is told the affected area.
 */
package com.zaltero.modules.signature;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

class SG_TouchEvent extends SG_Event {
	public PointF mPoint;

	public Rect mRect;

	public float mPressure;
	public int mFlag;

	public EventCallback mCallBack;

	public SG_TouchEvent(PointF point, int type, EventCallback callBack) {
		mPageIndex = -1;
		mCallBack = callBack;
		mPoint = point;
		mType = type;

		mRect = new Rect();
	}

	public SG_TouchEvent(PointF point, int type, EventCallback callBack, float pressure, int flag) {
		mPageIndex = -1;
		mCallBack = callBack;
		mPoint = point;
		mType = type;

		mRect = new Rect();
		mPressure = pressure;
		mFlag = flag;
	}

	/**
	 * Only runs when a callback is set. rectf.bottom goes into the top slot and rectf.top into the
	 * bottom slot, and only right and top add 0.5 before truncation, so right 10.6 gives 11 while
	 * left 10.6 gives 10.
	 */
	public void result(RectF rectf) {
		if(mCallBack != null) {
			mRect.set((int) rectf.left, (int) rectf.bottom, (int) (rectf.right + 0.5), (int) (rectf.top + 0.5));
			mCallBack.onResult(this);
		}
	}
}
