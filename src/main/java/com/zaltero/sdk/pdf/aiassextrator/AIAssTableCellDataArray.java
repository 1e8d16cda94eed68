/*
 * Indexed native container of AIAssTableCellData records, used as a row's cell list. It is reached
 * through one long handle that getSize, getAt, add, insertAt, removeAt and removeAll forward to
 * AIAssExtratorModuleJNI. The no-argument and copy constructors create an owning array that
 * delete() frees once, with finalize() as a fallback.
 */
package com.zaltero.sdk.pdf.aiassextrator;

public class AIAssTableCellDataArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public AIAssTableCellDataArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AIAssTableCellDataArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so the ownership check and the flag clear cannot interleave between threads or
   * with the finalizer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AIAssExtratorModuleJNI.delete_AIAssTableCellDataArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getSize() {
    return AIAssExtratorModuleJNI.AIAssTableCellDataArray_getSize(swigCPtr, this);
  }

  public AIAssTableCellData getAt(long index) {
    // The returned cell wrapper owns its handle, so its delete() or finalize() calls the native
    // cell delete.
    return new AIAssTableCellData(AIAssExtratorModuleJNI.AIAssTableCellDataArray_getAt(swigCPtr, this, index), true);
  }

  public void removeAll() {
    AIAssExtratorModuleJNI.AIAssTableCellDataArray_removeAll(swigCPtr, this);
  }

  public void add(AIAssTableCellData item) {
    AIAssExtratorModuleJNI.AIAssTableCellDataArray_add(swigCPtr, this, AIAssTableCellData.getCPtr(item), item);
  }

  public void removeAt(long index) {
    AIAssExtratorModuleJNI.AIAssTableCellDataArray_removeAt(swigCPtr, this, index);
  }

  public void insertAt(long index, AIAssTableCellData item) {
    // As with add, the item goes as its handle (0 for null) plus the Java object; index bounds are
    // not checked in Java.
    AIAssExtratorModuleJNI.AIAssTableCellDataArray_insertAt(swigCPtr, this, index, AIAssTableCellData.getCPtr(item), item);
  }

  public AIAssTableCellDataArray() {
    this(AIAssExtratorModuleJNI.new_AIAssTableCellDataArray__SWIG_0(), true);
  }

  public AIAssTableCellDataArray(AIAssTableCellDataArray src) {
    this(AIAssExtratorModuleJNI.new_AIAssTableCellDataArray__SWIG_1(AIAssTableCellDataArray.getCPtr(src), src), true);
  }

}
