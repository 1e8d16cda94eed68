/*
 * Keeps a native record that pairs a file-reading callback with a relative path string, and
 * follows the same owned-address and delete pattern as the other wrappers here. The constructors
 * and setters hand the callback's native address to ConvertModuleJNI, and the getter wraps the
 * stored address without taking ownership.
 */
package com.zaltero.sdk.addon.conversion;

import com.zaltero.sdk.common.fxcrt.FileReaderCallback;

public class HTML2PDFRelatedResource {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public HTML2PDFRelatedResource(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(HTML2PDFRelatedResource obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Frees the native record only if owned, clears ownership first so a repeat call cannot free
     * twice, and always zeroes the address.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                ConvertModuleJNI.delete_HTML2PDFRelatedResource(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public HTML2PDFRelatedResource() {
        this(ConvertModuleJNI.new_HTML2PDFRelatedResource__SWIG_0(), true);
    }

    /**
     * A null callback becomes address 0 via getCPtr; the new record is owned by this wrapper.
     */
    public HTML2PDFRelatedResource(FileReaderCallback related_resource_file, String resource_file_relative_path) {
        this(ConvertModuleJNI.new_HTML2PDFRelatedResource__SWIG_1(FileReaderCallback.getCPtr(related_resource_file), related_resource_file, resource_file_relative_path), true);
    }

    public void setRelated_resource_file(FileReaderCallback value) {
        ConvertModuleJNI.HTML2PDFRelatedResource_related_resource_file_set(swigCPtr, this, FileReaderCallback.getCPtr(value), value);
    }

    /**
     * Returns null when the stored address is 0. Otherwise it returns a wrapper built with
     * ownership false, so deleting that wrapper will not free the reader held by this record.
     */
    public FileReaderCallback getRelated_resource_file() {
        long cPtr = ConvertModuleJNI.HTML2PDFRelatedResource_related_resource_file_get(swigCPtr, this);
        return (cPtr == 0) ? null : new FileReaderCallback(cPtr, false);
    }

    public void setResource_file_relative_path(String value) {
        ConvertModuleJNI.HTML2PDFRelatedResource_resource_file_relative_path_set(swigCPtr, this, value);
    }

    public String getResource_file_relative_path() {
        return ConvertModuleJNI.HTML2PDFRelatedResource_resource_file_relative_path_get(swigCPtr, this);
    }

}
