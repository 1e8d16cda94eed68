package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

/**
 * The <b><code>RMSSecurityHandler</code></b> class represents a security handler that can decrypt RMS protected document.
 */
public class RMSSecurityHandler extends SecurityHandler {
    /**
     * The constructor of <b><code>RMSSecurityHandler</code></b> class.
     */
    public RMSSecurityHandler() {
        // The handler still needs initialize before it can decrypt.
        this(SecurityModuleJNI.new_RMSSecurityHandler__SWIG_0(), true);
    }

    /**
     * The constructor of <b><code>RMSSecurityHandler</code></b> class.
     *
     * @param other [in] Other object. See also {@link SecurityHandler SecurityHandler}.
     */
    public RMSSecurityHandler(SecurityHandler other) {
        // Copies from a generic SecurityHandler. The source is passed with its pointer so it stays
        // reachable during the call.
        this(SecurityModuleJNI.new_RMSSecurityHandler__SWIG_1(SecurityHandler.getCPtr(other), other), true);
    }

	/**
     * The method <b><code>initialize</code></b> is used to initialize security handler.
     *
     * @param rmsData [in] rms data.
     * @param callback [in] An callback instance for verifying RMS and retrieving other decryption information.
     * @return true means initialize successfully; false means fail.
     * @exception PDFException
     *              Thrown if RMS's encryption dictionary has error .
     */
    public boolean initialize(RMSEncryptData rmsData, RMSSecurityCallback callback) throws PDFException  {
        // A false result means initialization failed. A bad RMS encryption dictionary throws
        // instead. Both arguments are passed with their pointers so they stay reachable during the
        // call.
        return SecurityModuleJNI.RMSSecurityHandler_initialize(swigCPtr, this, RMSEncryptData.getCPtr(rmsData), rmsData, RMSSecurityCallback.getCPtr(callback), callback);
    }

    /**
     * The base class gets the upcast pointer, and swigCPtr keeps the RMS handler pointer used by
     * initialize.
     */
    public RMSSecurityHandler(long cPtr, boolean cMemoryOwn) {
        super(SecurityModuleJNI.RMSSecurityHandler_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public static long getCPtr(RMSSecurityHandler obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Clears ownership before the native delete, then lets SecurityHandler release its own
     * pointer.
     */
    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                SecurityModuleJNI.delete_RMSSecurityHandler(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    private transient long swigCPtr;

}
