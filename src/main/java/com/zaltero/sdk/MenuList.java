/*
 * Describes one menu level in native memory: an integer level, a name and an optional
 * MenuListArray of child lists, so lists can nest. Each accessor passes the stored address to
 * ActionCallbackModuleJNI. Constructors that create a record own it, and delete(), called directly
 * or from finalize(), frees it at most once.
 */
package com.zaltero.sdk;

public class MenuList {
	/**
	 * Native address; zeroed by delete().
	 */
	private transient long swigCPtr;
	/**
	 * True while this wrapper must free the native record.
	 */
	protected transient boolean swigCMemOwn;

	/**
	 * Wraps an existing address; cMemoryOwn decides whether delete() frees it.
	 */
	public MenuList(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(MenuList obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * The zero check and synchronization stop a second or concurrent call from freeing the record
	 * twice.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ActionCallbackModuleJNI.delete_MenuList(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * A null sub_menu_list_array is sent as address 0.
	 */
	public MenuList(int level, String name, MenuListArray sub_menu_list_array) {
		this(ActionCallbackModuleJNI.new_MenuList__SWIG_1(level, name,
				MenuListArray.getCPtr(sub_menu_list_array),
				sub_menu_list_array), true);
	}

	/**
	 * Passing other itself keeps it reachable while the native layer reads it; the new address is
	 * owned here.
	 */
	public MenuList(MenuList other) {
		this(
				ActionCallbackModuleJNI.new_MenuList__SWIG_2(getCPtr(other), other),
				true);
	}

	public int getLevel() {
		return ActionCallbackModuleJNI.MenuList_level_get(swigCPtr, this);
	}

	public String getName() {
		return ActionCallbackModuleJNI.MenuList_name_get(swigCPtr, this);
	}

	/**
	 * Borrowed view: ownership false, so it never frees the child array; a zero address gives
	 * null.
	 */
	public MenuListArray getSub_menu_list_array() {
		long cPtr = ActionCallbackModuleJNI.MenuList_sub_menu_list_array_get(
				swigCPtr, this);
		return (cPtr == 0) ? null : new MenuListArray(cPtr, false);
	}

	public MenuList() {
		this(ActionCallbackModuleJNI.new_MenuList__SWIG_0(), true);
	}

	/**
	 * Writes all three fields in one native call.
	 */
	public void set(int level, String name, MenuListArray sub_menu_list_array) {
		ActionCallbackModuleJNI.MenuList_set(swigCPtr, this, level, name,
				MenuListArray.getCPtr(sub_menu_list_array), sub_menu_list_array);
	}

	public void setLevel(int value) {
		ActionCallbackModuleJNI.MenuList_level_set(swigCPtr, this, value);
	}

	public void setName(String value) {
		ActionCallbackModuleJNI.MenuList_name_set(swigCPtr, this, value);
	}

	public void setSub_menu_list_array(MenuListArray value) {
		ActionCallbackModuleJNI.MenuList_sub_menu_list_array_set(swigCPtr, this,
				MenuListArray.getCPtr(value), value);
	}

}
