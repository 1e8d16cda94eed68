/*
 * Indexed native container of AIAssListItemData records, reached through one long handle. getSize,
 * getAt, add, insertAt, removeAt and removeAll each forward that handle and their arguments to
 * AIAssExtratorModuleJNI. The no-argument and copy constructors create an owning array, which
 * delete() frees once, with finalize() as a fallback.
 */
package com.zaltero.sdk.pdf.aiassextrator;

public class AIAssListItemDataArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public AIAssListItemDataArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AIAssListItemDataArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads, or a thread and the finalizer, cannot both pass the ownership
   * check and free the array twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AIAssExtratorModuleJNI.delete_AIAssListItemDataArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getSize() {
    return AIAssExtratorModuleJNI.AIAssListItemDataArray_getSize(swigCPtr, this);
  }

  public AIAssListItemData getAt(long index) {
    // Unlike the field getters of the record classes, this item wrapper is marked as owning its
    // handle, so its delete() or finalize() calls the native item delete.
    return new AIAssListItemData(AIAssExtratorModuleJNI.AIAssListItemDataArray_getAt(swigCPtr, this, index), true);
  }

  public void removeAll() {
    AIAssExtratorModuleJNI.AIAssListItemDataArray_removeAll(swigCPtr, this);
  }

  public void add(AIAssListItemData item) {
    // Sends the item's handle, 0 for a null item, together with the Java object.
    AIAssExtratorModuleJNI.AIAssListItemDataArray_add(swigCPtr, this, AIAssListItemData.getCPtr(item), item);
  }

  public void removeAt(long index) {
    AIAssExtratorModuleJNI.AIAssListItemDataArray_removeAt(swigCPtr, this, index);
  }

  public void insertAt(long index, AIAssListItemData item) {
    AIAssExtratorModuleJNI.AIAssListItemDataArray_insertAt(swigCPtr, this, index, AIAssListItemData.getCPtr(item), item);
  }

  public AIAssListItemDataArray() {
    this(AIAssExtratorModuleJNI.new_AIAssListItemDataArray__SWIG_0(), true);
  }

  public AIAssListItemDataArray(AIAssListItemDataArray src) {
    this(AIAssExtratorModuleJNI.new_AIAssListItemDataArray__SWIG_1(AIAssListItemDataArray.getCPtr(src), src), true);
  }

}
