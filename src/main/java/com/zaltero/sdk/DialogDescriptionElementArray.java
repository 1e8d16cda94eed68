/*
 * Wraps a native list of dialog elements indexed by long values. It uses the same address and
 * ownership pattern as the element and config wrappers. Size, removal, lookup and insertion all
 * run natively through ActionCallbackModuleJNI.
 */
package com.zaltero.sdk;

public class DialogDescriptionElementArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public DialogDescriptionElementArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DialogDescriptionElementArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ActionCallbackModuleJNI.delete_DialogDescriptionElementArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getSize() {
    return ActionCallbackModuleJNI.DialogDescriptionElementArray_getSize(swigCPtr, this);
  }

  public void removeAll() {
    ActionCallbackModuleJNI.DialogDescriptionElementArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long index) {
    ActionCallbackModuleJNI.DialogDescriptionElementArray_removeAt(swigCPtr, this, index);
  }

  public DialogDescriptionElement getAt(long index) {
    // Unlike the getElement_array getters, this marks the returned wrapper as owner, so deleting
    // or finalizing it frees that native element. The result is not checked for zero, so a zero
    // address still yields a wrapper.
    return new DialogDescriptionElement(ActionCallbackModuleJNI.DialogDescriptionElementArray_getAt(swigCPtr, this, index), true);
  }

  public void insertAt(long index, DialogDescriptionElement element) {
    // A null element is passed as address 0 together with the null object.
    ActionCallbackModuleJNI.DialogDescriptionElementArray_insertAt(swigCPtr, this, index, DialogDescriptionElement.getCPtr(element), element);
  }

  public void add(DialogDescriptionElement element) {
    ActionCallbackModuleJNI.DialogDescriptionElementArray_add(swigCPtr, this, DialogDescriptionElement.getCPtr(element), element);
  }

  public DialogDescriptionElementArray() {
    this(ActionCallbackModuleJNI.new_DialogDescriptionElementArray__SWIG_0(), true);
  }

  public DialogDescriptionElementArray(DialogDescriptionElementArray array) {
    this(ActionCallbackModuleJNI.new_DialogDescriptionElementArray__SWIG_1(DialogDescriptionElementArray.getCPtr(array), array), true);
  }

}
