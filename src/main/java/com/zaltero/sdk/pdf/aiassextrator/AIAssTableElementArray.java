/*
 * Indexed native container of AIAssTableElement records, reached through one long handle. getSize,
 * getAt, add, insertAt, removeAt and removeAll each forward that handle to AIAssExtratorModuleJNI.
 * The no-argument and copy constructors create an owning array that delete() frees once, with
 * finalize() as a fallback.
 */
package com.zaltero.sdk.pdf.aiassextrator;

public class AIAssTableElementArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public AIAssTableElementArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AIAssTableElementArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owned, then zeroes the handle, so further calls and the finalizer skip the
   * native delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AIAssExtratorModuleJNI.delete_AIAssTableElementArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getSize() {
    return AIAssExtratorModuleJNI.AIAssTableElementArray_getSize(swigCPtr, this);
  }

  public AIAssTableElement getAt(long index) {
    // The table wrapper returned here owns its handle, unlike the getters on record classes, so
    // deleting it calls the native table delete.
    return new AIAssTableElement(AIAssExtratorModuleJNI.AIAssTableElementArray_getAt(swigCPtr, this, index), true);
  }

  public void removeAll() {
    AIAssExtratorModuleJNI.AIAssTableElementArray_removeAll(swigCPtr, this);
  }

  public void add(AIAssTableElement item) {
    AIAssExtratorModuleJNI.AIAssTableElementArray_add(swigCPtr, this, AIAssTableElement.getCPtr(item), item);
  }

  public void removeAt(long index) {
    AIAssExtratorModuleJNI.AIAssTableElementArray_removeAt(swigCPtr, this, index);
  }

  public void insertAt(long index, AIAssTableElement item) {
    // Passes the index unchecked, with the item as its handle (0 for null) plus the object.
    AIAssExtratorModuleJNI.AIAssTableElementArray_insertAt(swigCPtr, this, index, AIAssTableElement.getCPtr(item), item);
  }

  public AIAssTableElementArray() {
    this(AIAssExtratorModuleJNI.new_AIAssTableElementArray__SWIG_0(), true);
  }

  public AIAssTableElementArray(AIAssTableElementArray src) {
    this(AIAssExtratorModuleJNI.new_AIAssTableElementArray__SWIG_1(AIAssTableElementArray.getCPtr(src), src), true);
  }

}
