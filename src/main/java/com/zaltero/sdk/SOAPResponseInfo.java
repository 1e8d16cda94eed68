/*
 * Java handle for a native SOAP response record holding a network error text, response body,
 * response header and status code. Accessors forward to ActionCallbackModuleJNI with the native
 * pointer. The public no-pointer constructors create a native object that this wrapper owns, and
 * delete or finalize releases it.
 */
package com.zaltero.sdk;

public class SOAPResponseInfo {
	/**
	 * Native address; 0 once released.
	 */
	private transient long swigCPtr;
	/**
	 * True when delete must free the native object.
	 */
	protected transient boolean swigCMemOwn;

	public SOAPResponseInfo(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(SOAPResponseInfo obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * Runs the native delete at most once, clearing ownership first and then zeroing the pointer.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ActionCallbackModuleJNI.delete_SOAPResponseInfo(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Makes an independent native copy of that, owned by this wrapper.
	 */
	public SOAPResponseInfo(SOAPResponseInfo that) {
		this(ActionCallbackModuleJNI.new_SOAPResponseInfo__SWIG_2(
				getCPtr(that), that), true);
	}

	public SOAPResponseInfo() {
		this(ActionCallbackModuleJNI.new_SOAPResponseInfo__SWIG_0(), true);
	}

	public SOAPResponseInfo(String network_error, String response_body,
			String response_header, int status_code) {
		this(ActionCallbackModuleJNI.new_SOAPResponseInfo__SWIG_1(network_error,
				response_body, response_header, status_code), true);
	}

	public void setNetwork_error(String value) {
		ActionCallbackModuleJNI.SOAPResponseInfo_network_error_set(swigCPtr,
				this, value);
	}

	public String getNetwork_error() {
		return ActionCallbackModuleJNI.SOAPResponseInfo_network_error_get(
				swigCPtr, this);
	}

	public void setResponse_body(String value) {
		ActionCallbackModuleJNI.SOAPResponseInfo_response_body_set(swigCPtr,
				this, value);
	}

	public String getResponse_body() {
		return ActionCallbackModuleJNI.SOAPResponseInfo_response_body_get(
				swigCPtr, this);
	}

	public void setResponse_header(String value) {
		ActionCallbackModuleJNI.SOAPResponseInfo_response_header_set(swigCPtr,
				this, value);
	}

	public String getResponse_header() {
		return ActionCallbackModuleJNI.SOAPResponseInfo_response_header_get(
				swigCPtr, this);
	}

	public void setStatus_code(int value) {
		ActionCallbackModuleJNI.SOAPResponseInfo_status_code_set(swigCPtr, this,
				value);
	}

	public int getStatus_code() {
		return ActionCallbackModuleJNI.SOAPResponseInfo_status_code_get(
				swigCPtr, this);
	}

	/**
	 * Sets all four fields in one native call.
	 */
	public void set(String network_error, String response_body,
			String response_header, int status_code) {
		ActionCallbackModuleJNI.SOAPResponseInfo_set(swigCPtr, this,
				network_error, response_body, response_header, status_code);
	}

}
