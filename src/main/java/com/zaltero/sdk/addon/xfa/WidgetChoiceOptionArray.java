/*
 * Java wrapper for a native, index-addressed list of choice options. Each method forwards swigCPtr
 * to XFAModuleJNI, with options passed by native pointer. Native memory is freed by delete() or
 * finalize() only while this wrapper owns it.
 */
package com.zaltero.sdk.addon.xfa;

public class WidgetChoiceOptionArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public WidgetChoiceOptionArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(WidgetChoiceOptionArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared before freeing so a later finalize() after an explicit delete() does
      // nothing.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XFAModuleJNI.delete_WidgetChoiceOptionArray(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  public WidgetChoiceOptionArray() {
    this(XFAModuleJNI.new_WidgetChoiceOptionArray__SWIG_0(), true);
  }

  public WidgetChoiceOptionArray(WidgetChoiceOptionArray array) {
    // A null source array maps to pointer 0; the resulting array is owned by the new wrapper.
    this(XFAModuleJNI.new_WidgetChoiceOptionArray__SWIG_1(WidgetChoiceOptionArray.getCPtr(array), array), true);
  }

  public void add(WidgetChoiceOption option) {
    // The option is passed as its native pointer, 0 if null, plus the object itself.
    XFAModuleJNI.WidgetChoiceOptionArray_add(swigCPtr, this, WidgetChoiceOption.getCPtr(option), option);
  }

  public WidgetChoiceOption getAt(long index) {
    // The returned wrapper is built with ownership true, so its delete() or finalize() calls
    // delete_WidgetChoiceOption on the pointer returned here.
    return new WidgetChoiceOption(XFAModuleJNI.WidgetChoiceOptionArray_getAt(swigCPtr, this, index), true);
  }

  public void insertAt(long index, WidgetChoiceOption option) {
    // index is a long forwarded without any range check on the Java side.
    XFAModuleJNI.WidgetChoiceOptionArray_insertAt(swigCPtr, this, index, WidgetChoiceOption.getCPtr(option), option);
  }

  public void removeAll() {
    XFAModuleJNI.WidgetChoiceOptionArray_removeAll(swigCPtr, this);
  }

  public void removeAt(long index) {
    // Like insertAt, the index is forwarded unchecked.
    XFAModuleJNI.WidgetChoiceOptionArray_removeAt(swigCPtr, this, index);
  }

  public long getSize() {
    // The size comes back as a long, matching the long indexes taken by getAt, insertAt and
    // removeAt.
    return XFAModuleJNI.WidgetChoiceOptionArray_getSize(swigCPtr, this);
  }

}
