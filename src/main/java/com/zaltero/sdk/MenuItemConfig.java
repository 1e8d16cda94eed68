/*
 * Stores a menu-item configuration record in native memory and gives Java one getter and one
 * setter per field, each passing the stored address to ActionCallbackModuleJNI. Every field is a
 * string except pos, an int, which sits alongside a separate pos_str string. Constructors that
 * create a native record take ownership of it, and delete(), called directly or from finalize(),
 * frees it at most once and then zeroes the address.
 */
package com.zaltero.sdk;

public class MenuItemConfig {
	/**
	 * Native address of the record; zero after delete().
	 */
	private transient long swigCPtr;
	/**
	 * Set while this wrapper is responsible for freeing the record; cleared before the free call.
	 */
	protected transient boolean swigCMemOwn;

	/**
	 * Wraps an existing address; cMemoryOwn decides whether delete() frees it.
	 */
	public MenuItemConfig(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * A null wrapper maps to address 0.
	 */
	public static long getCPtr(MenuItemConfig obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Frees an owned record that was never explicitly deleted.
	 */
	protected void finalize() {
		delete();
	}

	/**
	 * The zero check and synchronization mean that repeated or concurrent calls free an owned
	 * record at most once.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ActionCallbackModuleJNI.delete_MenuItemConfig(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Creates and fills a native record in one call; the eight arguments follow the same order as
	 * set().
	 */
	public MenuItemConfig(String name, String parent, String enable, int pos,
						  String exec, String marked, String pos_str, String user) {
		this(ActionCallbackModuleJNI.new_MenuItemConfig__SWIG_1(name, parent,
				enable, pos, exec, marked, pos_str, user), true);
	}

	/**
	 * Passing other itself keeps it reachable while the native layer reads from its address.
	 */
	public MenuItemConfig(MenuItemConfig other) {
		this(ActionCallbackModuleJNI.new_MenuItemConfig__SWIG_2(
				getCPtr(other), other), true);
	}

	public String getEnable() {
		return ActionCallbackModuleJNI.MenuItemConfig_enable_get(swigCPtr, this);
	}

	public String getExec() {
		return ActionCallbackModuleJNI.MenuItemConfig_exec_get(swigCPtr, this);
	}

	public String getMarked() {
		return ActionCallbackModuleJNI.MenuItemConfig_marked_get(swigCPtr, this);
	}

	public String getName() {
		return ActionCallbackModuleJNI.MenuItemConfig_name_get(swigCPtr, this);
	}

	public String getParent() {
		return ActionCallbackModuleJNI.MenuItemConfig_parent_get(swigCPtr, this);
	}

	public int getPos() {
		return ActionCallbackModuleJNI.MenuItemConfig_pos_get(swigCPtr, this);
	}

	public String getPos_str() {
		return ActionCallbackModuleJNI.MenuItemConfig_pos_str_get(swigCPtr, this);
	}

	public String getUser() {
		return ActionCallbackModuleJNI.MenuItemConfig_user_get(swigCPtr, this);
	}

	public MenuItemConfig() {
		this(ActionCallbackModuleJNI.new_MenuItemConfig__SWIG_0(), true);
	}

	/**
	 * Overwrites all eight fields in one native call.
	 */
	public void set(String name, String parent, String enable, int pos,
					String exec, String marked, String pos_str, String user) {
		ActionCallbackModuleJNI.MenuItemConfig_set(swigCPtr, this, name, parent,
				enable, pos, exec, marked, pos_str, user);
	}

	public void setEnable(String value) {
		ActionCallbackModuleJNI.MenuItemConfig_enable_set(swigCPtr, this, value);
	}

	public void setExec(String value) {
		ActionCallbackModuleJNI.MenuItemConfig_exec_set(swigCPtr, this, value);
	}

	public void setMarked(String value) {
		ActionCallbackModuleJNI.MenuItemConfig_marked_set(swigCPtr, this, value);
	}

	public void setName(String value) {
		ActionCallbackModuleJNI.MenuItemConfig_name_set(swigCPtr, this, value);
	}

	public void setParent(String value) {
		ActionCallbackModuleJNI.MenuItemConfig_parent_set(swigCPtr, this, value);
	}

	public void setPos(int value) {
		ActionCallbackModuleJNI.MenuItemConfig_pos_set(swigCPtr, this, value);
	}

	public void setPos_str(String value) {
		ActionCallbackModuleJNI.MenuItemConfig_pos_str_set(swigCPtr, this, value);
	}

	public void setUser(String value) {
		ActionCallbackModuleJNI.MenuItemConfig_user_set(swigCPtr, this, value);
	}

}
