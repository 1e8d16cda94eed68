/*
 * Java handle for a native SOAP authentication record of username, password and a platform-auth
 * flag, with every accessor forwarding to ActionCallbackModuleJNI. Wrappers built by the public
 * no-pointer constructors own their native object and free it in delete or finalize; the
 * two-argument constructor wraps an existing pointer with ownership chosen by the caller.
 */
package com.zaltero.sdk;

public class SOAPAuthenticateInfo {
	/**
	 * Native address; 0 means none or already released.
	 */
	private transient long swigCPtr;
	/**
	 * When true, delete frees the native object.
	 */
	protected transient boolean swigCMemOwn;

	public SOAPAuthenticateInfo(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(SOAPAuthenticateInfo obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * Frees the native object at most once: ownership is dropped before the native delete and the
	 * pointer is zeroed, so repeated calls do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ActionCallbackModuleJNI
						.delete_SOAPAuthenticateInfo(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Creates a separate native copy of that, owned by the new wrapper.
	 */
	public SOAPAuthenticateInfo(SOAPAuthenticateInfo that) {
		this(ActionCallbackModuleJNI.new_SOAPAuthenticateInfo__SWIG_2(
				getCPtr(that), that), true);
	}

	public SOAPAuthenticateInfo() {
		this(ActionCallbackModuleJNI.new_SOAPAuthenticateInfo__SWIG_0(), true);
	}

	public SOAPAuthenticateInfo(String username, String password,
			boolean is_use_platform_auth) {
		this(ActionCallbackModuleJNI.new_SOAPAuthenticateInfo__SWIG_1(username,
				password, is_use_platform_auth), true);
	}

	public void setUsername(String value) {
		ActionCallbackModuleJNI.SOAPAuthenticateInfo_username_set(swigCPtr,
				this, value);
	}

	public String getUsername() {
		return ActionCallbackModuleJNI.SOAPAuthenticateInfo_username_get(
				swigCPtr, this);
	}

	public void setPassword(String value) {
		ActionCallbackModuleJNI.SOAPAuthenticateInfo_password_set(swigCPtr,
				this, value);
	}

	public String getPassword() {
		return ActionCallbackModuleJNI.SOAPAuthenticateInfo_password_get(
				swigCPtr, this);
	}

	public void setIs_use_platform_auth(boolean value) {
		ActionCallbackModuleJNI.SOAPAuthenticateInfo_is_use_platform_auth_set(
				swigCPtr, this, value);
	}

	public boolean getIs_use_platform_auth() {
		return ActionCallbackModuleJNI.SOAPAuthenticateInfo_is_use_platform_auth_get(
				swigCPtr, this);
	}

	public void set(String username, String password,
			boolean is_use_platform_auth) {
		ActionCallbackModuleJNI.SOAPAuthenticateInfo_set(swigCPtr, this,
				username, password, is_use_platform_auth);
	}

}
