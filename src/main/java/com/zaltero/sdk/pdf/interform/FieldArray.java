/*
 * Keeps a list of Field entries on the native side, with each add, insert, lookup and removal
 * forwarded through InterFormModuleJNI using the list handle. Unlike Field it does not extend
 * Base, so it tracks ownership itself in swigCMemOwn and its delete() frees only its own native
 * list.
 */
package com.zaltero.sdk.pdf.interform;

public class FieldArray {
    private transient long swigCPtr;

    protected transient boolean swigCMemOwn;

    public FieldArray(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public FieldArray() {
        this(InterFormModuleJNI.new_FieldArray__SWIG_0(), true);
    }

    public FieldArray(FieldArray other) {
        this(InterFormModuleJNI.new_FieldArray__SWIG_1(getCPtr(other), other), true);
    }

    public static long getCPtr(FieldArray obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public void add(Field value) {
        // A null value is passed as handle 0; indexes here and below are long.
        InterFormModuleJNI.FieldArray_add(swigCPtr, this, Field.getCPtr(value), value);
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                InterFormModuleJNI.delete_FieldArray(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    public Field getAt(long index) {
        // Each call builds a new owning Field wrapper, so two getAt calls on one index give two
        // distinct Java objects and == is false between them.
        return new Field(InterFormModuleJNI.FieldArray_getAt(swigCPtr, this, index), true);
    }

    public long getSize() {
        return InterFormModuleJNI.FieldArray_getSize(swigCPtr, this);
    }

    public void insertAt(long index, Field newElement) {
        InterFormModuleJNI.FieldArray_insertAt(swigCPtr, this, index, Field.getCPtr(newElement), newElement);
    }

    public void removeAll() {
        InterFormModuleJNI.FieldArray_removeAll(swigCPtr, this);
    }

    public void removeAt(long index) {
        InterFormModuleJNI.FieldArray_removeAt(swigCPtr, this, index);
    }

}
