/*
 * Small vector helpers on PointF, plus dp and pixel conversions. Each conversion reads the default
 * display's density afresh from the activity's window manager.
 */
package com.ralderia.home.photo2pdf.utils;

import android.app.Activity;
import android.graphics.PointF;
import android.util.DisplayMetrics;

public class PointUtil {

	/**
	 * Both points are converted to dp, with each coordinate rounded up, before squaring. The
	 * result is in dp squared and does not depend on screen density.
	 */
	public static float squaredDistance(Activity activity, PointF p_1, PointF p_2) {
		
		float p_1_dpX = pxToDp(activity, p_1.x );
		float p_1_dpY = pxToDp(activity, p_1.y );
		
		float p_2_dpX = pxToDp(activity, p_2.x );
		float p_2_dpY = pxToDp(activity, p_2.y );
		
		return ( (p_1_dpX - p_2_dpX) * (p_1_dpX - p_2_dpX) + (p_1_dpY - p_2_dpY) * (p_1_dpY - p_2_dpY) );
	}
	
	public static PointF deltaVector(PointF from, PointF to) {
		
		return new PointF(to.x - from.x, to.y - from.y);
	}
	
	public static float length2(PointF v) {
		
		return v.x * v.x + v.y * v.y;
	}
	
	public static float length(PointF v) {
		
		return (float) Math.sqrt(length2(v));
	}
	
	public static PointF midPoint(PointF p_1, PointF p_2) {
		
		PointF dv = PointUtil.deltaVector(p_1, p_2);
		
		dv.x *= 0.5;
		dv.y *= 0.5;
		
		return new PointF(p_1.x + dv.x, p_1.y + dv.y);
	}
	
	/**
	 * A zero-length vector divides 0 by 0, giving NaN components.
	 */
	public static PointF normalize(PointF v) {
		
		PointF v_normalized = new PointF();
		float l = PointUtil.length(v);
		
		v_normalized.x = v.x / l;
		v_normalized.y = v.y / l;
		
		return v_normalized;
	}
	
	/**
	 * Rotates v a quarter turn to (-y, x) and scales it to unit length.
	 */
	public static PointF computeNormal(PointF v) {
		
		PointF normal_v = new PointF(- v.y, v.x);
		
		return PointUtil.normalize(normal_v);
	}
	
	public static PointF absolute( PointF v ) {
		
		return new PointF( v.x >= 0 ? v.x : -(v.x), v.y >= 0 ? v.y : -(v.y) );
	}
	
	public static float dpToPx(Activity activity, float dp) {
		
		DisplayMetrics metrics = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Rounded up: at density 2.625, 10 dp gives 26.25 and returns 27.
		return (float) Math.ceil(metrics.density * dp);
	}
	
	public static float pxToDp(Activity activity, float px) {
		
		DisplayMetrics metrics = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		return (float) Math.ceil(px / metrics.density);
	}
	
	public static float getDisplayAspectRatio( Activity activity ) {

		DisplayMetrics metrics = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Width over height in pixels, so a portrait display gives a value below 1.
		return (float)metrics.widthPixels / (float)metrics.heightPixels;
	}
	
}
