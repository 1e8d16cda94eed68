/*
 * Wraps a native list of MenuList records and works on it by index through getSize, getAt,
 * insertAt, add, removeAt and removeAll, each passing this list's address to
 * ActionCallbackModuleJNI. Indexes and sizes are long values.
 */
package com.zaltero.sdk;

public class MenuListArray {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public MenuListArray(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(MenuListArray obj) {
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
				ActionCallbackModuleJNI.delete_MenuListArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * The returned MenuList has ownership true, so its own delete() or finalizer frees that native
	 * record.
	 */
	public MenuList getAt(long index) {
		return new MenuList(ActionCallbackModuleJNI.MenuListArray_getAt(
				swigCPtr, this, index), true);
	}

	public long getSize() {
		return ActionCallbackModuleJNI.MenuListArray_getSize(swigCPtr, this);
	}

	public MenuListArray() {
		this(ActionCallbackModuleJNI.new_MenuListArray__SWIG_0(), true);
	}

	/**
	 * The item is sent by address, with null as 0, and its wrapper is passed too so it stays
	 * reachable during the call.
	 */
	public void insertAt(long index, MenuList pMenuList) {
		ActionCallbackModuleJNI.MenuListArray_insertAt(swigCPtr, this, index,
				MenuList.getCPtr(pMenuList), pMenuList);
	}

	public MenuListArray(MenuListArray other) {
		this(ActionCallbackModuleJNI
				.new_MenuListArray__SWIG_1(getCPtr(other), other), true);
	}

	public void add(MenuList pMenuList) {
		ActionCallbackModuleJNI.MenuListArray_add(swigCPtr, this,
				MenuList.getCPtr(pMenuList), pMenuList);
	}

	public void removeAll() {
		ActionCallbackModuleJNI.MenuListArray_removeAll(swigCPtr, this);
	}

	public void removeAt(long index) {
		ActionCallbackModuleJNI.MenuListArray_removeAt(swigCPtr, this, index);
	}

}
