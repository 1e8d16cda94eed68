/*
 * Wraps a native time-stamp callback whose request, message and release calls go through
 * SignatureModuleJNI; the class has no finalize and no constructor that allocates.
 */
package com.zaltero.sdk.pdf;

public class TimeStampCallback {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    public TimeStampCallback(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    public static long getCPtr(TimeStampCallback timeStampCallback) {
        return timeStampCallback == null ? 0L : timeStampCallback.swigCPtr;
    }

    public synchronized void delete() {
        // An owned instance is not freed here. Ownership is cleared and
        // UnsupportedOperationException is thrown before swigCPtr is zeroed, so a second call only
        // zeroes the pointer.
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                throw new UnsupportedOperationException("C++ destructor does not have public access");
            }
            this.swigCPtr = 0L;
        }
    }

    public byte[] getTimeStampMessage() {
        return SignatureModuleJNI.TimeStampCallback_getTimeStampMessage(this.swigCPtr, this);
    }

    public void release() {
        SignatureModuleJNI.TimeStampCallback_release(this.swigCPtr, this);
    }

    /**
     * Hands the request bytes to native code and returns its int result unchanged.
     */
    public int sendTimeStampRequest(byte[] bArr) {
        return SignatureModuleJNI.TimeStampCallback_sendTimeStampRequest(this.swigCPtr, this, bArr);
    }
}
