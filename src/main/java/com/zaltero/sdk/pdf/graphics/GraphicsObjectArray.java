/*
 * Wraps a native array of graphics objects so Java code can add, find, insert, replace and remove
 * elements; every method forwards the stored native address, along with this wrapper, to a
 * GraphicsModuleJNI call and returns its result. Each instance keeps its own address while the
 * BasicArray base holds the upcast one, and delete frees the native array only when this wrapper
 * owns it, then clears both.
 */
package com.zaltero.sdk.pdf.graphics;

import com.zaltero.sdk.common.fxcrt.BasicArray;

public class GraphicsObjectArray extends BasicArray {
  /**
   * Native address typed as this class; it is zero once delete has run.
   */
  private transient long swigCPtr;

  public GraphicsObjectArray(long cPtr, boolean cMemoryOwn) {
    // The base receives the address converted to its own type, while this class keeps the
    // unconverted one for its own calls.
    super(GraphicsModuleJNI.GraphicsObjectArray_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public GraphicsObjectArray() {
    this(GraphicsModuleJNI.new_GraphicsObjectArray__SWIG_0(), true);
  }

  public GraphicsObjectArray(GraphicsObjectArray array) {
    // Copies the given array into a new native array that this wrapper owns.
    this(GraphicsModuleJNI.new_GraphicsObjectArray__SWIG_1(getCPtr(array), array), true);
  }

  public static long getCPtr(GraphicsObjectArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public boolean add(GraphicsObject element) {
    return GraphicsModuleJNI.GraphicsObjectArray_add(swigCPtr, this, GraphicsObject.getCPtr(element), element);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before freeing, so a repeated call frees the native array at most
        // once.
        swigCMemOwn = false;
        GraphicsModuleJNI.delete_GraphicsObjectArray(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }

  public int find(GraphicsObject element, int startIndex) {
    return GraphicsModuleJNI.GraphicsObjectArray_find(swigCPtr, this, GraphicsObject.getCPtr(element), element, startIndex);
  }

  public GraphicsObject getAt(int nIndex) {
    long cPtr = GraphicsModuleJNI.GraphicsObjectArray_getAt(swigCPtr, this, nIndex);
    // Elements come back as non-owning wrappers, so deleting one leaves the array's element in
    // place; a zero address yields null.
    return (cPtr == 0) ? null : new GraphicsObject(cPtr, false);
  }

  public int getSize() {
    return GraphicsModuleJNI.GraphicsObjectArray_getSize(swigCPtr, this);
  }

  public int getUpperBound() {
    return GraphicsModuleJNI.GraphicsObjectArray_getUpperBound(swigCPtr, this);
  }

  public boolean insertAt(int index, BasicArray buffer) {
    return GraphicsModuleJNI.GraphicsObjectArray_insertAt__SWIG_1(swigCPtr, this, index, BasicArray.getCPtr(buffer), buffer);
  }

  public boolean insertAt(int index, GraphicsObject element, int nCount) {
    return GraphicsModuleJNI.GraphicsObjectArray_insertAt__SWIG_0(swigCPtr, this, index, GraphicsObject.getCPtr(element), element, nCount);
  }

  public void removeAll() {
    GraphicsModuleJNI.GraphicsObjectArray_removeAll(swigCPtr, this);
  }

  public boolean removeAt(int index, int nCount) {
    return GraphicsModuleJNI.GraphicsObjectArray_removeAt(swigCPtr, this, index, nCount);
  }

  public boolean setAt(int nIndex, GraphicsObject element) {
    return GraphicsModuleJNI.GraphicsObjectArray_setAt(swigCPtr, this, nIndex, GraphicsObject.getCPtr(element), element);
  }

  public boolean setAtGrow(int nIndex, GraphicsObject element) {
    return GraphicsModuleJNI.GraphicsObjectArray_setAtGrow(swigCPtr, this, nIndex, GraphicsObject.getCPtr(element), element);
  }

  public boolean setSize(int nNewSize, int nGrowBy) {
    return GraphicsModuleJNI.GraphicsObjectArray_setSize(swigCPtr, this, nNewSize, nGrowBy);
  }

}
