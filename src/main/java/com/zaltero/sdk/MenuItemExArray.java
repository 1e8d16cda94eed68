/*
 * Wraps a native list of MenuItemEx records and works on it by index through getSize, getAt,
 * insertAt, add, removeAt and removeAll, each passing the list's address to
 * ActionCallbackModuleJNI. Indexes and sizes are long values.
 */
package com.zaltero.sdk;

public class MenuItemExArray {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public MenuItemExArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(MenuItemExArray obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Frees an owned list at most once, even under concurrent calls.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ActionCallbackModuleJNI.delete_MenuItemExArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * The returned wrapper has ownership true, unlike MenuItemEx's child-array getter, so deleting
	 * or collecting it frees that native MenuItemEx.
	 */
	public MenuItemEx getAt(long index) {
		return new MenuItemEx(ActionCallbackModuleJNI.MenuItemExArray_getAt(
				swigCPtr, this, index), true);
	}

	public long getSize() {
		return ActionCallbackModuleJNI.MenuItemExArray_getSize(swigCPtr, this);
	}

	public MenuItemExArray() {
		this(ActionCallbackModuleJNI.new_MenuItemExArray__SWIG_0(), true);
	}

	/**
	 * The item is sent by address, with null as 0; its wrapper is passed too so it stays reachable
	 * during the call.
	 */
	public void insertAt(long index, MenuItemEx pMenuItemEx) {
		ActionCallbackModuleJNI.MenuItemExArray_insertAt(swigCPtr, this, index,
				MenuItemEx.getCPtr(pMenuItemEx), pMenuItemEx);
	}

	public MenuItemExArray(MenuItemExArray other) {
		this(ActionCallbackModuleJNI
				.new_MenuItemExArray__SWIG_1(getCPtr(other), other), true);
	}

	public void add(MenuItemEx pMenuItemEx) {
		ActionCallbackModuleJNI.MenuItemExArray_add(swigCPtr, this,
				MenuItemEx.getCPtr(pMenuItemEx), pMenuItemEx);
	}

	public void removeAll() {
		ActionCallbackModuleJNI.MenuItemExArray_removeAll(swigCPtr, this);
	}

	public void removeAt(long index) {
		ActionCallbackModuleJNI.MenuItemExArray_removeAt(swigCPtr, this, index);
	}

}
