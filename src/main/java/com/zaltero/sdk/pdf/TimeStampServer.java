/*
 * Wraps a native time-stamp server that sends request bytes, returns a time-stamp message as bytes
 * and reports send outcomes as int codes. TimeStampServerMgr builds instances through the pointer
 * constructor. Like other Base subclasses it gives Base an upcast pointer and frees its own native
 * object before calling super.delete.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

public class TimeStampServer extends Base {
    /**
     * e_SendResultSuccess is 0 and each failure case has its own code from 1 to 7, against which
     * the int from sendTimeStampRequest can be compared.
     */
    public static final int e_SendResultFailToConnect = 2;
    public static final int e_SendResultFailToCreateSocket = 1;
    public static final int e_SendResultFailToGetData = 6;
    public static final int e_SendResultFailToReceiveData = 4;
    public static final int e_SendResultFailToRequest = 5;
    public static final int e_SendResultFailToSendData = 3;
    public static final int e_SendResultOutOfMemory = 7;
    public static final int e_SendResultSuccess = 0;
    private transient long swigCPtr;

    public TimeStampServer(long swigCPtr, boolean swigCMemOwn) {
        // Base gets the upcast pointer while swigCPtr keeps this type's own.
        super(SignatureModuleJNI.TimeStampServer_SWIGUpcast(swigCPtr), swigCMemOwn);
        this.swigCPtr = swigCPtr;
    }

    public TimeStampServer(TimeStampServer timeStampServer) {
        // Copies through the native side; a null source becomes pointer 0.
        this(SignatureModuleJNI.new_TimeStampServer(getCPtr(timeStampServer), timeStampServer), true);
    }

    public static long getCPtr(TimeStampServer timeStampServer) {
        return timeStampServer == null ? 0L : timeStampServer.swigCPtr;
    }

    @Override
    public synchronized void delete() {
        // Frees only an owned server, then always runs super.delete; repeat calls skip the native
        // free.
        long ptr = this.swigCPtr;
        if (ptr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                SignatureModuleJNI.delete_TimeStampServer(ptr);
            }
            this.swigCPtr = 0L;
        }
        super.delete();
    }

    @Override
    protected void finalize() {
        delete();
    }

    public byte[] getTimeStampMessage() throws PDFException {
        return SignatureModuleJNI.TimeStampServer_getTimeStampMessage(this.swigCPtr, this);
    }

    public boolean isEmpty() {
        return SignatureModuleJNI.TimeStampServer_isEmpty(this.swigCPtr, this);
    }

    public int sendTimeStampRequest(byte[] bArr) throws PDFException {
        return SignatureModuleJNI.TimeStampServer_sendTimeStampRequest(this.swigCPtr, this, bArr);
    }
}
