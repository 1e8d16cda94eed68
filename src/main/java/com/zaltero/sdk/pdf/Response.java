package com.zaltero.sdk.pdf;

/**
 * The Response class wrap a CRL or OCSP response content in byte array.
 */
public class Response {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public Response(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public Response() {
    // Creates an owned, empty native response.
    this(LTVVerifierModuleJNI.new_Response__SWIG_1(), true);
  }

  public Response(Response other) {
    // Copy constructor. The result owns its own native copy, and a null argument passes pointer 0.
    this(LTVVerifierModuleJNI.new_Response__SWIG_2(getCPtr(other), other), true);
  }

  public Response(int type, byte response_data[]) {
    // type should be one of the e_Type constants below. The byte array is handed straight to the
    // native constructor.
    this(LTVVerifierModuleJNI.new_Response__SWIG_0(type, response_data), true);
  }

  public static long getCPtr(Response obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LTVVerifierModuleJNI.delete_Response(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public byte[] getResponse_data() {
    // Returns the bytes as the native getter produces them.
    return LTVVerifierModuleJNI.Response_response_data_get(swigCPtr, this);
  }

  /**
  * Get type of response.
  * @return one of the Response::e_TypeXXX.
  * @see Response#e_TypeNone
  * @see Response#e_TypeCRL
  * @see Response#e_TypeOCSP
  */
  public int getType() {
    return LTVVerifierModuleJNI.Response_type_get(swigCPtr, this);
  }

  public void set(int type, byte response_data[]) {
    // Sets the type and the data in a single native call.
    LTVVerifierModuleJNI.Response_set(swigCPtr, this, type, response_data);
  }

  public void setResponse_data(byte response_data[]) {
    LTVVerifierModuleJNI.Response_response_data_set(swigCPtr, this, response_data);
  }

  /**
  * Set type <type> of the response.
  * @param[in] type One of the Response::e_TypeXXX.
  * @see Response#e_TypeNone
  * @see Response#e_TypeCRL
  * @see Response#e_TypeOCSP
  */
  public void setType(int type) {
    LTVVerifierModuleJNI.Response_type_set(swigCPtr, this, type);
  }

  /**
  * @brief No response.
  */
  public final static int e_TypeNone = 0;
  /**
  * @brief CRL response.
  */
  public final static int e_TypeCRL = 1;
  /**
  * @brief OCSP response.
  */
  public final static int e_TypeOCSP = 2;

}
