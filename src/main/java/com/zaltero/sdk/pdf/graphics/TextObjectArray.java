/*
 * Java view of a native array of text objects. Each method forwards this array's native pointer,
 * plus the pointers of any TextObject arguments, to GraphicsModuleJNI. Elements handed out by
 * getAt are non-owning wrappers, so their lifetime follows the native array. The array itself is
 * freed by delete() or by finalization when this wrapper owns it.
 */
package com.zaltero.sdk.pdf.graphics;

import com.zaltero.sdk.common.fxcrt.BasicArray;

public class TextObjectArray extends BasicArray {
    private transient long swigCPtr;

    public TextObjectArray() {
        // Allocates a fresh native array that this wrapper owns and must free.
        this(GraphicsModuleJNI.new_TextObjectArray__SWIG_0(), true);
    }

    public TextObjectArray(long cPtr, boolean cMemoryOwn) {
        super(GraphicsModuleJNI.TextObjectArray_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public TextObjectArray(TextObjectArray arg0) {
        // Builds a second, owning native array from arg0's native pointer; a null arg0 is passed
        // as pointer 0.
        this(GraphicsModuleJNI.new_TextObjectArray__SWIG_1(getCPtr(arg0), arg0), true);
    }

    public static long getCPtr(TextObjectArray obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public boolean add(TextObject obj) {
        return GraphicsModuleJNI.TextObjectArray_add(swigCPtr, this, TextObject.getCPtr(obj), obj);
    }

    /**
     * Frees the native array at most once: ownership is cleared before the free, and the pointer
     * is zeroed so a later call from finalize() does nothing. The superclass is then released as
     * well.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                GraphicsModuleJNI.delete_TextObjectArray(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    protected void finalize() {
        this.delete();
    }

    public int find(TextObject value, int start) {
        return GraphicsModuleJNI.TextObjectArray_find(swigCPtr, this, TextObject.getCPtr(value), value, start);
    }

    public TextObject getAt(int index) {
        long cPtr = GraphicsModuleJNI.TextObjectArray_getAt(swigCPtr, this, index);
        // A zero pointer means there is no element at that index and yields null. Otherwise the
        // wrapper does not own the element, so deleting it leaves the array's entry alone.
        return (cPtr == 0) ? null : new TextObject(cPtr, false);
    }

    public int getSize() {
        return GraphicsModuleJNI.TextObjectArray_getSize(swigCPtr, this);
    }

    public int getUpperBound() {
        return GraphicsModuleJNI.TextObjectArray_getUpperBound(swigCPtr, this);
    }

    public boolean insertAt(int index, BasicArray other) {
        return GraphicsModuleJNI.TextObjectArray_insertAt__SWIG_1(swigCPtr, this, index, BasicArray.getCPtr(other), other);
    }

    public boolean insertAt(int index, TextObject newElement, int count) {
        return GraphicsModuleJNI.TextObjectArray_insertAt__SWIG_0(swigCPtr, this, index, TextObject.getCPtr(newElement), newElement, count);
    }

    public void removeAll() {
        GraphicsModuleJNI.TextObjectArray_removeAll(swigCPtr, this);
    }

    public boolean removeAt(int index, int count) {
        return GraphicsModuleJNI.TextObjectArray_removeAt(swigCPtr, this, index, count);
    }

    public boolean setAt(int index, TextObject newElement) {
        return GraphicsModuleJNI.TextObjectArray_setAt(swigCPtr, this, index, TextObject.getCPtr(newElement), newElement);
    }

    public boolean setAtGrow(int index, TextObject newElement) {
        return GraphicsModuleJNI.TextObjectArray_setAtGrow(swigCPtr, this, index, TextObject.getCPtr(newElement), newElement);
    }

    public boolean setSize(int newSize, int growBy) {
        return GraphicsModuleJNI.TextObjectArray_setSize(swigCPtr, this, newSize, growBy);
    }

}
