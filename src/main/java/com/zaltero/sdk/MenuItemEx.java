/*
 * Represents one menu entry held in native memory: an item name, a return name, checked and
 * enabled flags, and an optional MenuItemExArray of child entries, which lets entries nest into a
 * tree. Each accessor passes the stored address to ActionCallbackModuleJNI, and the child array is
 * passed and returned by address. An owned record is freed at most once by delete(), called
 * directly or through finalize().
 */
package com.zaltero.sdk;

public class MenuItemEx {
	/**
	 * Native address; zeroed by delete().
	 */
	private transient long swigCPtr;
	/**
	 * True while delete() must free the native record.
	 */
	protected transient boolean swigCMemOwn;

	public MenuItemEx(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(MenuItemEx obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized with a zero check, so only the first call frees an owned record; later calls do
	 * nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ActionCallbackModuleJNI.delete_MenuItemEx(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * A null sub_menu_item_array is sent as address 0, and the array wrapper is also passed so it
	 * stays reachable during the call.
	 */
	public MenuItemEx(String item_name, String return_name, boolean is_checked,
					  boolean is_enabled, MenuItemExArray sub_menu_item_array) {
		this(ActionCallbackModuleJNI.new_MenuItemEx__SWIG_1(item_name,
				return_name, is_checked, is_enabled,
				MenuItemExArray.getCPtr(sub_menu_item_array),
				sub_menu_item_array), true);
	}

	/**
	 * The native layer builds the entry from other's address; this wrapper owns the result.
	 */
	public MenuItemEx(MenuItemEx other) {
		this(ActionCallbackModuleJNI
				.new_MenuItemEx__SWIG_2(getCPtr(other), other), true);
	}

	public boolean getIs_checked() {
		return ActionCallbackModuleJNI.MenuItemEx_is_checked_get(swigCPtr, this);
	}

	public boolean getIs_enabled() {
		return ActionCallbackModuleJNI.MenuItemEx_is_enabled_get(swigCPtr, this);
	}

	public String getItem_name() {
		return ActionCallbackModuleJNI.MenuItemEx_item_name_get(swigCPtr, this);
	}

	public String getReturn_name() {
		return ActionCallbackModuleJNI
				.MenuItemEx_return_name_get(swigCPtr, this);
	}

	/**
	 * Borrowed view of the child array: created with ownership false, so it never frees the array,
	 * and a zero address gives null.
	 */
	public MenuItemExArray getSub_menu_item_array() {
		long cPtr = ActionCallbackModuleJNI
				.MenuItemEx_sub_menu_item_array_get(swigCPtr, this);
		return (cPtr == 0) ? null : new MenuItemExArray(cPtr, false);
	}

	public MenuItemEx() {
		this(ActionCallbackModuleJNI.new_MenuItemEx__SWIG_0(), true);
	}

	/**
	 * Replaces all five fields, including the child array, in one native call.
	 */
	public void set(String item_name, String return_name, boolean is_checked,
					boolean is_enabled, MenuItemExArray sub_menu_item_array) {
		ActionCallbackModuleJNI.MenuItemEx_set(swigCPtr, this, item_name,
				return_name, is_checked, is_enabled,
				MenuItemExArray.getCPtr(sub_menu_item_array),
				sub_menu_item_array);
	}

	public void setIs_checked(boolean value) {
		ActionCallbackModuleJNI.MenuItemEx_is_checked_set(swigCPtr, this, value);
	}

	public void setIs_enabled(boolean value) {
		ActionCallbackModuleJNI.MenuItemEx_is_enabled_set(swigCPtr, this, value);
	}

	public void setItem_name(String value) {
		ActionCallbackModuleJNI.MenuItemEx_item_name_set(swigCPtr, this, value);
	}

	public void setReturn_name(String value) {
		ActionCallbackModuleJNI.MenuItemEx_return_name_set(swigCPtr, this, value);
	}

	public void setSub_menu_item_array(MenuItemExArray value) {
		ActionCallbackModuleJNI.MenuItemEx_sub_menu_item_array_set(swigCPtr,
				this, MenuItemExArray.getCPtr(value), value);
	}

}
