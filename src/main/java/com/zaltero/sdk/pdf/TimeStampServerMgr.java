/*
 * Exposes a native registry of time-stamp servers through static calls to add, count, look up by
 * index, find an index, remove and pick a default, all via SignatureModuleJNI. Each call that
 * returns a server wraps the native pointer in a new TimeStampServer with ownership true.
 * initialize and release are static too and keep no Java-side state. Instances of this class hold
 * only a pointer used by delete.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

public class TimeStampServerMgr {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    public TimeStampServerMgr(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    public static TimeStampServer addServer(String str, String str2, String str3, String str4) throws PDFException {
        // The four strings reach native code unchanged and in order, and the new server comes back
        // as an owned wrapper.
        return new TimeStampServer(SignatureModuleJNI.TimeStampServerMgr_addServer(str, str2, str3, str4), true);
    }

    public static long getCPtr(TimeStampServerMgr timeStampServerMgr) {
        return timeStampServerMgr == null ? 0L : timeStampServerMgr.swigCPtr;
    }

    public static TimeStampServer getDefaultServer() throws PDFException {
        return new TimeStampServer(SignatureModuleJNI.TimeStampServerMgr_getDefaultServer(), true);
    }

    public static TimeStampServer getServer(int i) throws PDFException {
        // Java does no range check on the index; it goes straight to native code.
        return new TimeStampServer(SignatureModuleJNI.TimeStampServerMgr_getServer(i), true);
    }

    public static int getServerCount() throws PDFException {
        return SignatureModuleJNI.TimeStampServerMgr_getServerCount();
    }

    public static int getServerIndex(TimeStampServer timeStampServer) throws PDFException {
        // A null server is passed as pointer 0 through getCPtr.
        return SignatureModuleJNI.TimeStampServerMgr_getServerIndex(TimeStampServer.getCPtr(timeStampServer), timeStampServer);
    }

    public static int initialize() {
        // Returns the native int result unchanged and, unlike most calls here, declares no
        // PDFException.
        return SignatureModuleJNI.TimeStampServerMgr_initialize();
    }

    public static void release() {
        SignatureModuleJNI.TimeStampServerMgr_release();
    }

    public static void removeServer(int i) throws PDFException {
        // Removes by position; the overload below removes by server object.
        SignatureModuleJNI.TimeStampServerMgr_removeServer__SWIG_0(i);
    }

    public static void removeServer(TimeStampServer timeStampServer) throws PDFException {
        // The object form sends the server's pointer, 0 for null.
        SignatureModuleJNI.TimeStampServerMgr_removeServer__SWIG_1(TimeStampServer.getCPtr(timeStampServer), timeStampServer);
    }

    public static void setDefaultServer(int i) throws PDFException {
        // Chooses the default by position; the overload below takes a server object instead.
        SignatureModuleJNI.TimeStampServerMgr_setDefaultServer__SWIG_0(i);
    }

    public static void setDefaultServer(TimeStampServer timeStampServer) throws PDFException {
        SignatureModuleJNI.TimeStampServerMgr_setDefaultServer__SWIG_1(TimeStampServer.getCPtr(timeStampServer), timeStampServer);
    }

    public synchronized void delete() {
        // Frees an owned manager object once, then zeroes swigCPtr.
        long ptr = this.swigCPtr;
        if (ptr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                SignatureModuleJNI.delete_TimeStampServerMgr(ptr);
            }
            this.swigCPtr = 0L;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    public TimeStampServerMgr() {
        // Allocates an owned native manager object, which none of the static calls above can use.
        this(SignatureModuleJNI.new_TimeStampServerMgr(), true);
    }
}
