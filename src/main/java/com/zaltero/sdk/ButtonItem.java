/*
 * Java wrapper around a native button item held by a pointer, in the SWIG style. Each getter and
 * setter passes the stored pointer to the matching ActionCallbackModuleJNI function, so the object
 * is usable only while the pointer is nonzero. The ownership flag decides whether delete frees the
 * native object, and finalize calls delete so that owned memory is freed if the caller never does.
 */
package com.zaltero.sdk;

import android.graphics.Bitmap;

public class ButtonItem {
	/**
	 * Native pointer; delete sets it to 0.
	 */
	private transient long swigCPtr;
	/**
	 * True when this wrapper must free the native object. The allocating constructors set it to
	 * true; the pointer constructor takes it from the caller.
	 */
	protected transient boolean swigCMemOwn;
	
	/**
	 * Wraps an existing native pointer without allocating one.
	 */
	public ButtonItem(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	public ButtonItem() {
		this(ActionCallbackModuleJNI.new_ButtonItem__SWIG_0(), true);
	}
	
	/**
	 * Passes other's native pointer (0 when other is null) to the JNI constructor and marks the
	 * new object as owned.
	 */
	public ButtonItem(ButtonItem other) {
		this(ActionCallbackModuleJNI.new_ButtonItem__SWIG_2(getCPtr(other), other), true);
	}
	
	public ButtonItem(String name, int pos, String enable, String exec, String label, String marked, String tooltip, Bitmap bmp) {
		this(ActionCallbackModuleJNI.new_ButtonItem__SWIG_1(name, pos, enable, exec, label, marked, tooltip, bmp), true);
	}
	
	public String getName() {
		return ActionCallbackModuleJNI.ButtonItem_name_get(swigCPtr, this);
	}
	
	public String getLabel() {
		return ActionCallbackModuleJNI.ButtonItem_label_get(swigCPtr, this);
	}
	
	public int getPos() {
		return ActionCallbackModuleJNI.ButtonItem_pos_get(swigCPtr, this);
	}
	
	public String getEnable() {
		return ActionCallbackModuleJNI.ButtonItem_enable_get(swigCPtr, this);
	}
	
	public String getExec() {
		return ActionCallbackModuleJNI.ButtonItem_exec_get(swigCPtr, this);
	}
	
	public String getMarked() {
		return ActionCallbackModuleJNI.ButtonItem_marked_get(swigCPtr, this);
	}
	
	public String getTooltip() {
		return ActionCallbackModuleJNI.ButtonItem_tooltip_get(swigCPtr, this);
	}
	
	public Bitmap getBitmap() {
		return ActionCallbackModuleJNI.ButtonItem_bitmap_get(swigCPtr, this);
	}
	
	public void setName(String value) {
		ActionCallbackModuleJNI.ButtonItem_name_set(swigCPtr, this, value);
	}

	public void setLabel(String value) {
		ActionCallbackModuleJNI.ButtonItem_label_set(swigCPtr, this, value);
	}

	public void setPos(int pos) {
		ActionCallbackModuleJNI.ButtonItem_pos_set(swigCPtr, this, pos);
	}

	public void setEnable(String enable) {
		ActionCallbackModuleJNI.ButtonItem_enable_set(swigCPtr, this, enable);
	}

	public void setExec(String exec) {
		ActionCallbackModuleJNI.ButtonItem_exec_set(swigCPtr, this, exec);
	}

	public void setMarked(String marked) {
		ActionCallbackModuleJNI.ButtonItem_marked_set(swigCPtr, this, marked);
	}

	public void setTooltip(String tooltip) {
		ActionCallbackModuleJNI.ButtonItem_tooltip_set(swigCPtr, this, tooltip);
	}

	public void setBitmap(Bitmap bmp) {
		ActionCallbackModuleJNI.ButtonItem_bitmap_set(swigCPtr, this, bmp);
	}

	/**
	 * Sets all eight fields through one native call instead of eight setters.
	 */
	public void set(String name, int pos, String enable, String exec, 
			String label, String marked, String tooltip, Bitmap bmp) {
		ActionCallbackModuleJNI.ButtonItem_set(swigCPtr, this, name, pos, enable, exec,
				label, marked, tooltip, bmp);
	}
	
	/**
	 * Returns 0 for null, so callers can pass a missing item to JNI as a null pointer.
	 */
	public static long getCPtr(ButtonItem obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Clears the ownership flag before freeing, so a repeated call cannot free twice. The pointer
	 * is zeroed even when not owned, which detaches a borrowed wrapper without freeing it.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ActionCallbackModuleJNI.delete_ButtonItem(swigCPtr);
			}

			swigCPtr = 0;
		}
	}

	@Override
	protected void finalize()
	{
		delete();
	}
}
