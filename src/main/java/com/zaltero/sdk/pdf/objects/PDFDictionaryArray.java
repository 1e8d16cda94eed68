/*
 * Wraps a native array of dictionaries, with each method forwarding to an ObjectsModuleJNI
 * function along with this object's native pointer. Dictionaries go in as their native pointers
 * and come out of getAt as new non-owning wrappers. Native memory is freed once, through delete,
 * whether it is called directly or by finalize.
 */
package com.zaltero.sdk.pdf.objects;

import com.zaltero.sdk.common.fxcrt.BasicArray;

public class PDFDictionaryArray extends BasicArray {
    /**
     * Native address of the array; delete resets it to 0.
     */
    private transient long swigCPtr;

    public PDFDictionaryArray(long cPtr, boolean cMemoryOwn) {
        // The base class gets the upcast pointer, while this class keeps the original pointer for
        // its own calls.
        super(ObjectsModuleJNI.PDFDictionaryArray_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(PDFDictionaryArray array) {
        // A null array maps to pointer 0, so callers can pass null straight through.
        return array == null ? 0 : array.swigCPtr;
    }

    public PDFDictionaryArray() {
        // Instances built here own their native array, so delete frees it.
        this(ObjectsModuleJNI.new_PDFDictionaryArray__SWIG_0(), true);
    }

    public PDFDictionaryArray(PDFDictionaryArray array) {
        this(ObjectsModuleJNI.new_PDFDictionaryArray__SWIG_1(getCPtr(array), array),
                true);
    }

    public void removeAll() {
        // Passing this beside its pointer keeps the object reachable, and so not finalized, while
        // the native call runs.
        ObjectsModuleJNI.PDFDictionaryArray_removeAll(this.swigCPtr, this);
    }

    public boolean add(PDFDictionary dictionary) {
        return ObjectsModuleJNI.PDFDictionaryArray_add(this.swigCPtr, this, PDFDictionary.getCPtr(dictionary),
                dictionary);
    }

    public int getSize() {
        return ObjectsModuleJNI.PDFDictionaryArray_getSize(this.swigCPtr, this);
    }

    public int getUpperBound() {
        return ObjectsModuleJNI.PDFDictionaryArray_getUpperBound(this.swigCPtr, this);
    }

    public boolean setSize(int i, int i2) {
        return ObjectsModuleJNI.PDFDictionaryArray_setSize(this.swigCPtr, this, i, i2);
    }

    public int find(PDFDictionary dictionary, int i) {
        return ObjectsModuleJNI.PDFDictionaryArray_find(this.swigCPtr, this, PDFDictionary.getCPtr(dictionary),
                dictionary, i);
    }

    public PDFDictionary getAt(int i) {
        long cPtr = ObjectsModuleJNI.PDFDictionaryArray_getAt(this.swigCPtr, this, i);
        // The wrapper is built with ownership false, so deleting it never frees the element; a
        // pointer of 0 yields null.
        return cPtr == 0 ? null : new PDFDictionary(cPtr, false);
    }

    public boolean setAt(int i, PDFDictionary dictionary) {
        return ObjectsModuleJNI.PDFDictionaryArray_setAt(this.swigCPtr, this, i, PDFDictionary.getCPtr(dictionary),
                dictionary);
    }

    public boolean setAtGrow(int i, PDFDictionary dictionary) {
        return ObjectsModuleJNI.PDFDictionaryArray_setAtGrow(this.swigCPtr, this, i, PDFDictionary.getCPtr(dictionary),
                dictionary);
    }

    public boolean insertAt(int i, PDFDictionary dictionary, int i2) {
        return ObjectsModuleJNI.PDFDictionaryArray_insertAt__SWIG_0(this.swigCPtr, this, i,
                PDFDictionary.getCPtr(dictionary), dictionary, i2);
    }

    public boolean insertAt(int i, BasicArray array) {
        return ObjectsModuleJNI.PDFDictionaryArray_insertAt__SWIG_1(this.swigCPtr, this, i,
                BasicArray.getCPtr(array), array);
    }

    public boolean removeAt(int i, int i2) {
        return ObjectsModuleJNI.PDFDictionaryArray_removeAt(this.swigCPtr, this, i, i2);
    }

    @Override
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                // Ownership is cleared before the native delete, so a later call, such as the one
                // from finalize, cannot free the array twice.
                this.swigCMemOwn = false;
                ObjectsModuleJNI.delete_PDFDictionaryArray(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        // This runs even when the pointer was already 0, so the base class still releases its own
        // state.
        super.delete();
    }
}
