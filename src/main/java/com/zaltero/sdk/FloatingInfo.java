/*
 * Java proxy for a native floating-window description: position, relative target, off-screen
 * policy, close and title flags, a title, a resize type and a rect. Each accessor passes the
 * stored native pointer to ActionCallbackModuleJNI. Constructors that allocate a native struct own
 * it. delete frees an owned struct at most once, whether it is called directly or from finalize.
 * The constants below name int values for the position, target, off-screen and resize fields.
 */
package com.zaltero.sdk;

import com.zaltero.sdk.common.fxcrt.RectF;

public class FloatingInfo {
	/**
	 * Set to 0 by delete.
	 */
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public FloatingInfo(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Lets other proxies pass this struct to native calls; null maps to pointer 0.
	 */
	public static long getCPtr(FloatingInfo obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * Ownership is cleared before the native delete and the pointer is zeroed afterwards, so a
	 * second call, including the one from finalize, does nothing. A proxy built with cMemoryOwn
	 * false never deletes the native struct.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ActionCallbackModuleJNI.delete_FloatingInfo(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setWindow_pos(int value) {
		ActionCallbackModuleJNI.FloatingInfo_window_pos_set(swigCPtr, this,
				value);
	}

	public int getWindow_pos() {
		return ActionCallbackModuleJNI.FloatingInfo_window_pos_get(swigCPtr,
				this);
	}

	public void setRelative_target(int value) {
		ActionCallbackModuleJNI.FloatingInfo_relative_target_set(swigCPtr,
				this, value);
	}

	public int getRelative_target() {
		return ActionCallbackModuleJNI.FloatingInfo_relative_target_get(
				swigCPtr, this);
	}

	public void setOff_screen(int value) {
		ActionCallbackModuleJNI
				.FloatingInfo_off_screen_set(swigCPtr, this, value);
	}

	public int getOff_screen() {
		return ActionCallbackModuleJNI.FloatingInfo_off_screen_get(swigCPtr,
				this);
	}

	public void setHas_close(boolean value) {
		ActionCallbackModuleJNI.FloatingInfo_has_close_set(swigCPtr, this,
				value);
	}

	public boolean getHas_close() {
		return ActionCallbackModuleJNI
				.FloatingInfo_has_close_get(swigCPtr, this);
	}

	public void setHas_title(boolean value) {
		ActionCallbackModuleJNI.FloatingInfo_has_title_set(swigCPtr, this,
				value);
	}

	public boolean getHas_title() {
		return ActionCallbackModuleJNI
				.FloatingInfo_has_title_get(swigCPtr, this);
	}

	public void setTitle(String value) {
		ActionCallbackModuleJNI.FloatingInfo_title_set(swigCPtr, this, value);
	}

	public String getTitle() {
		return ActionCallbackModuleJNI.FloatingInfo_title_get(swigCPtr, this);
	}

	public void setResize_type(int value) {
		ActionCallbackModuleJNI.FloatingInfo_resize_type_set(swigCPtr, this,
				value);
	}

	public int getResize_type() {
		return ActionCallbackModuleJNI.FloatingInfo_resize_type_get(swigCPtr,
				this);
	}

	public void setRect(RectF value) {
		ActionCallbackModuleJNI.FloatingInfo_rect_set(swigCPtr, this,
				RectF.getCPtr(value), value);
	}

	/**
	 * The RectF is built with the owner flag false, the flag this class's delete treats as not
	 * owning. A 0 pointer from native yields null.
	 */
	public RectF getRect() {
		long cPtr = ActionCallbackModuleJNI.FloatingInfo_rect_get(swigCPtr,
				this);
		return (cPtr == 0) ? null : new RectF(cPtr, false);
	}

	public FloatingInfo(int window_pos, int relative_target, int off_screen,
			boolean has_close, boolean has_title, String title,
			int resize_type, RectF rect) {
		// Builds and owns a native struct from all eight fields in one call. A null rect is passed
		// as pointer 0.
		this(ActionCallbackModuleJNI.new_FloatingInfo__SWIG_1(window_pos,
				relative_target, off_screen, has_close, has_title, title,
				resize_type, RectF.getCPtr(rect), rect), true);
	}

	public FloatingInfo() {
		this(ActionCallbackModuleJNI.new_FloatingInfo__SWIG_0(), true);
	}

	/**
	 * Asks native code for a copy of param's struct and owns the result; a null param is passed as
	 * pointer 0.
	 */
	public FloatingInfo(FloatingInfo param) {
		this(ActionCallbackModuleJNI.new_FloatingInfo__SWIG_2(
				getCPtr(param), param), true);
	}

	/**
	 * Overwrites all eight fields of the existing struct in one native call.
	 */
	public void set(int window_pos, int relative_target, int off_screen,
			boolean has_close, boolean has_title, String title,
			int resize_type, RectF rect) {
		ActionCallbackModuleJNI.FloatingInfo_set(swigCPtr, this, window_pos,
				relative_target, off_screen, has_close, has_title, title,
				resize_type, RectF.getCPtr(rect), rect);
	}

	/**
	 * Nine positions on a three by three grid, numbered row by row from the top left.
	 */
	public final static int e_WindowPositionTopLeft = 0;
	public final static int e_WindowPositionTopCenter = 1;
	public final static int e_WindowPositionTopRight = 2;
	public final static int e_WindowPositionCenterLeft = 3;
	public final static int e_WindowPositionCenter = 4;
	public final static int e_WindowPositionCenterRight = 5;
	public final static int e_WindowPositionBottomLeft = 6;
	public final static int e_WindowPositionBottomCenter = 7;
	public final static int e_WindowPositionBottomRight = 8;

	public final static int e_RelativeTargetPageWindow = 0;
	public final static int e_RelativeTargetAppWindow = 1;
	public final static int e_RelativeTargetDesktop = 2;
	public final static int e_RelativeTargetMonitor = 3;

	public final static int e_OffScreenAllow = 0;
	public final static int e_OffScreenForceOnScreen = 1;
	public final static int e_OffScreenCancel = 2;

	public final static int e_ResizeTypeNo = 0;
	public final static int e_ResizeTypeKeepRatio = 1;
	public final static int e_ResizeTypeYes = 2;

}
