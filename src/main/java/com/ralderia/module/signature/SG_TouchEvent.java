/*
 * A signature touch event carrying sampled points, their pressures, a flag and a callback.
 * result() fills mRect from a float rect and reports success through the callback.
 */
package com.ralderia.module.signature;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

class SG_TouchEvent extends SG_Event {
    public SG_Event.Callback mCallBack;
    public List<PointF> mPoint;
	public List<Float> mPressure;
    public Rect mRect;
	public int mFlag = 0;
	
	public SG_TouchEvent(List<PointF> point, int type, SG_Event.Callback callback, List<Float> pressure, int flag) {
        mPageIndex = -1;
        mCallBack = callback;
        mPoint = point;
        mType = type;
        mRect = new Rect();
		this.mPressure = pressure;
		this.mFlag = flag;
    }

    /**
     * Does nothing without a callback. The float rect's bottom goes into the int rect's top slot
     * and its top into the bottom slot. Left and bottom are truncated, while right and top are
     * rounded by adding 0.5; for example, right 9.6 becomes 10 but left 1.7 becomes 1.
     */
    public void result(RectF rcF) {
        if (mCallBack != null) {
            mRect.set((int) rcF.left, (int) rcF.bottom, (int) (rcF.right + 0.5), (int) (rcF.top + 0.5));
            mCallBack.onResult(this, true);
        }
    }
}
