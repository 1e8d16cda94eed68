/*
 * Wraps a native list of portfolio nodes, and each method hands this object's native pointer to
 * PDFModuleJNI, which does the work. It has no Base parent, so it keeps its own pointer and
 * ownership flag and frees the native list in delete.
 */
package com.zaltero.sdk.pdf;

public class PortfolioNodeArray {
    public PortfolioNodeArray() {
        this(PDFModuleJNI.new_PortfolioNodeArray__SWIG_0(), true);
    }

    public PortfolioNodeArray(PortfolioNodeArray other) {
        this(PDFModuleJNI.new_PortfolioNodeArray__SWIG_1(PortfolioNodeArray.getCPtr(other), other), true);
    }

    public long getSize() {
        return PDFModuleJNI.PortfolioNodeArray_getSize(swigCPtr, this);
    }

    /**
     * Each call wraps the returned pointer in a new PortfolioNode that owns it. Two calls at the
     * same index give two separate wrappers, and each is freed by its own delete or finalize.
     */
    public PortfolioNode getAt(long index) {
        return new PortfolioNode(PDFModuleJNI.PortfolioNodeArray_getAt(swigCPtr, this, index), true);
    }

    public void add(PortfolioNode node) {
        PDFModuleJNI.PortfolioNodeArray_add(swigCPtr, this, PortfolioNode.getCPtr(node), node);
    }

    public void removeAll() {
        PDFModuleJNI.PortfolioNodeArray_removeAll(swigCPtr, this);
    }

    public void removeAt(long index) {
        PDFModuleJNI.PortfolioNodeArray_removeAt(swigCPtr, this, index);
    }

    public void insertAt(long index, PortfolioNode node) {
        PDFModuleJNI.PortfolioNodeArray_insertAt(swigCPtr, this, index, PortfolioNode.getCPtr(node), node);
    }


    /**
     * Stores the pointer and flag as given. When cMemoryOwn is false, delete clears the pointer
     * without freeing the native list.
     */
    public PortfolioNodeArray(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(PortfolioNodeArray obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * A second call finds the pointer zero and does nothing. The flag is cleared before the native
     * free, so this wrapper frees the list at most once.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                PDFModuleJNI.delete_PortfolioNodeArray(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

}
