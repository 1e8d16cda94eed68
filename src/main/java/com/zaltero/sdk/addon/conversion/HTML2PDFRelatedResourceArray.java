/*
 * Wraps a native array of HTML2PDFRelatedResource entries, addressed by long indices. Size,
 * lookup, removal, append and insert each forward to ConvertModuleJNI with this array's address.
 * Elements are passed in by their native address, and lookups return new Java wrappers.
 */
package com.zaltero.sdk.addon.conversion;

public class HTML2PDFRelatedResourceArray {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public HTML2PDFRelatedResourceArray(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(HTML2PDFRelatedResourceArray obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Frees the native array only when owned; ownership is cleared before the free and the address
     * zeroed afterward, so repeated or concurrent calls free it at most once.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                ConvertModuleJNI.delete_HTML2PDFRelatedResourceArray(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public HTML2PDFRelatedResourceArray() {
        this(ConvertModuleJNI.new_HTML2PDFRelatedResourceArray__SWIG_0(), true);
    }

    /**
     * Builds a second owned native array from other's address; a null other is passed as address
     * 0.
     */
    public HTML2PDFRelatedResourceArray(HTML2PDFRelatedResourceArray other) {
        this(ConvertModuleJNI.new_HTML2PDFRelatedResourceArray__SWIG_1(HTML2PDFRelatedResourceArray.getCPtr(other), other), true);
    }

    public long getSize() {
        return ConvertModuleJNI.HTML2PDFRelatedResourceArray_getSize(swigCPtr, this);
    }

    /**
     * Each call creates a new wrapper marked as owning, so deleting or collecting it frees the
     * native object that the returned address refers to.
     */
    public HTML2PDFRelatedResource getAt(long index) {
        return new HTML2PDFRelatedResource(ConvertModuleJNI.HTML2PDFRelatedResourceArray_getAt(swigCPtr, this, index), true);
    }

    public void removeAt(long index) {
        ConvertModuleJNI.HTML2PDFRelatedResourceArray_removeAt(swigCPtr, this, index);
    }

    public void removeAll() {
        ConvertModuleJNI.HTML2PDFRelatedResourceArray_removeAll(swigCPtr, this);
    }

    /**
     * The element goes in by its native address, obtained through getCPtr, so a null element is
     * sent as 0.
     */
    public void add(HTML2PDFRelatedResource newElement) {
        ConvertModuleJNI.HTML2PDFRelatedResourceArray_add(swigCPtr, this, HTML2PDFRelatedResource.getCPtr(newElement), newElement);
    }

    /**
     * Like add, but the element is placed at the given index, which is passed to the native side
     * unchecked.
     */
    public void insertAt(long index, HTML2PDFRelatedResource newElement) {
        ConvertModuleJNI.HTML2PDFRelatedResourceArray_insertAt(swigCPtr, this, index, HTML2PDFRelatedResource.getCPtr(newElement), newElement);
    }

}
