/*
 * Java handle for a native record describing one SOAP request: URL, header, body, action,
 * namespace, version, encode and wire-dump flags, content type and an authentication record. Each
 * getter and setter passes both the native pointer and the wrapper itself to
 * ActionCallbackModuleJNI, which keeps the wrapper reachable during the call. Wrappers from the
 * public no-pointer constructors own their native object and release it through delete, called
 * explicitly or from finalize.
 */
package com.zaltero.sdk;

public class SOAPRequestProperties {
	/**
	 * Native address; 0 after delete.
	 */
	private transient long swigCPtr;
	/**
	 * Decides whether delete frees the native object; false for the wrappers that getAuthenticate
	 * hands out.
	 */
	protected transient boolean swigCMemOwn;

	public SOAPRequestProperties(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for null, so a missing object crosses JNI as a null pointer.
	 */
	public static long getCPtr(SOAPRequestProperties obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * Idempotent: clears ownership before the native delete and zeroes the pointer, so a second
	 * call, or finalize after an explicit call, does nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				ActionCallbackModuleJNI
						.delete_SOAPRequestProperties(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Copy constructor: the native side builds a new copy of that, which this wrapper then owns.
	 */
	public SOAPRequestProperties(SOAPRequestProperties that) {
		this(ActionCallbackModuleJNI.new_SOAPRequestProperties__SWIG_2(
				getCPtr(that), that), true);
	}

	public SOAPRequestProperties() {
		this(ActionCallbackModuleJNI.new_SOAPRequestProperties__SWIG_0(), true);
	}

	/**
	 * Builds a fully populated native record that this wrapper owns; authenticate is passed as its
	 * native pointer, 0 when null, together with its wrapper.
	 */
	public SOAPRequestProperties(String request_url, String request_header,
			String request_content, String soap_action, String soap_namespace,
			String soap_version, boolean is_encode, boolean is_wiredump,
			String content_type, SOAPAuthenticateInfo authenticate) {
		this(ActionCallbackModuleJNI.new_SOAPRequestProperties__SWIG_1(
				request_url, request_header, request_content, soap_action,
				soap_namespace, soap_version, is_encode, is_wiredump,
				content_type, SOAPAuthenticateInfo.getCPtr(authenticate),
				authenticate), true);
	}

	public void setRequest_url(String value) {
		ActionCallbackModuleJNI.SOAPRequestProperties_request_url_set(swigCPtr,
				this, value);
	}

	public String getRequest_url() {
		return ActionCallbackModuleJNI.SOAPRequestProperties_request_url_get(
				swigCPtr, this);
	}

	public void setRequest_header(String value) {
		ActionCallbackModuleJNI.SOAPRequestProperties_request_header_set(
				swigCPtr, this, value);
	}

	public String getRequest_header() {
		return ActionCallbackModuleJNI
				.SOAPRequestProperties_request_header_get(swigCPtr, this);
	}

	public void setRequest_content(String value) {
		ActionCallbackModuleJNI.SOAPRequestProperties_request_content_set(
				swigCPtr, this, value);
	}

	public String getRequest_content() {
		return ActionCallbackModuleJNI
				.SOAPRequestProperties_request_content_get(swigCPtr, this);
	}

	public void setSoap_action(String value) {
		ActionCallbackModuleJNI.SOAPRequestProperties_soap_action_set(swigCPtr,
				this, value);
	}

	public String getSoap_action() {
		return ActionCallbackModuleJNI.SOAPRequestProperties_soap_action_get(
				swigCPtr, this);
	}

	public void setSoap_namespace(String value) {
		ActionCallbackModuleJNI.SOAPRequestProperties_soap_namespace_set(
				swigCPtr, this, value);
	}

	public String getSoap_namespace() {
		return ActionCallbackModuleJNI
				.SOAPRequestProperties_soap_namespace_get(swigCPtr, this);
	}

	public void setSoap_version(String value) {
		ActionCallbackModuleJNI.SOAPRequestProperties_soap_version_set(swigCPtr,
				this, value);
	}

	public String getSoap_version() {
		return ActionCallbackModuleJNI.SOAPRequestProperties_soap_version_get(
				swigCPtr, this);
	}

	public void setIs_encode(boolean value) {
		ActionCallbackModuleJNI.SOAPRequestProperties_is_encode_set(swigCPtr,
				this, value);
	}

	public boolean getIs_encode() {
		return ActionCallbackModuleJNI.SOAPRequestProperties_is_encode_get(
				swigCPtr, this);
	}

	public void setIs_wiredump(boolean value) {
		ActionCallbackModuleJNI.SOAPRequestProperties_is_wiredump_set(swigCPtr,
				this, value);
	}

	public boolean getIs_wiredump() {
		return ActionCallbackModuleJNI.SOAPRequestProperties_is_wiredump_get(
				swigCPtr, this);
	}

	public void setContent_type(String value) {
		ActionCallbackModuleJNI.SOAPRequestProperties_content_type_set(
				swigCPtr, this, value);
	}

	public String getContent_type() {
		return ActionCallbackModuleJNI.SOAPRequestProperties_content_type_get(
				swigCPtr, this);
	}

	/**
	 * Passes value by its native pointer, 0 for null, together with the wrapper.
	 */
	public void setAuthenticate(SOAPAuthenticateInfo value) {
		ActionCallbackModuleJNI.SOAPRequestProperties_authenticate_set(
				swigCPtr, this, SOAPAuthenticateInfo.getCPtr(value), value);
	}

	/**
	 * Wraps the native authentication pointer without ownership, so deleting or finalizing the
	 * result never frees it; a 0 pointer gives null.
	 */
	public SOAPAuthenticateInfo getAuthenticate() {
		long cPtr = ActionCallbackModuleJNI
				.SOAPRequestProperties_authenticate_get(swigCPtr, this);
		return (cPtr == 0) ? null : new SOAPAuthenticateInfo(cPtr, false);
	}

	/**
	 * Replaces all ten fields in one native call, taking the arguments in the same order as the
	 * populating constructor.
	 */
	public void set(String request_url, String request_header,
			String request_content, String soap_action, String soap_namespace,
			String soap_version, boolean is_encode, boolean is_wiredump,
			String content_type, SOAPAuthenticateInfo authenticate) {
		ActionCallbackModuleJNI.SOAPRequestProperties_set(swigCPtr, this,
				request_url, request_header, request_content, soap_action,
				soap_namespace, soap_version, is_encode, is_wiredump,
				content_type, SOAPAuthenticateInfo.getCPtr(authenticate),
				authenticate);
	}

}
