/*
 * Java wrapper for a native choice option holding a label and a selected flag. Every accessor goes
 * through XFAModuleJNI using swigCPtr, and finalize() or delete() frees the native object only
 * while this wrapper owns it.
 */
package com.zaltero.sdk.addon.xfa;

public class WidgetChoiceOption {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  /**
   * Adopts an existing native pointer; cMemoryOwn decides whether delete() will free it.
   */
  public WidgetChoiceOption(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(WidgetChoiceOption obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared before the native delete, so repeated calls, including one from
      // finalize() after an explicit delete(), do not free twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XFAModuleJNI.delete_WidgetChoiceOption(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  public WidgetChoiceOption() {
    this(XFAModuleJNI.new_WidgetChoiceOption__SWIG_0(), true);
  }

  public WidgetChoiceOption(WidgetChoiceOption option) {
    // A null option reaches native code as pointer 0; the new copy is owned by this wrapper.
    this(XFAModuleJNI.new_WidgetChoiceOption__SWIG_2(WidgetChoiceOption.getCPtr(option), option), true);
  }

  public WidgetChoiceOption(String label, boolean selected) {
    // This creates and owns a native option already filled in, which matches calling the default
    // constructor and then set(label, selected).
    this(XFAModuleJNI.new_WidgetChoiceOption__SWIG_1(label, selected), true);
  }

  public void set(String label, boolean selected) {
    // Updates both label and selected in one native call, instead of calling the two setters
    // separately.
    XFAModuleJNI.WidgetChoiceOption_set(swigCPtr, this, label, selected);
  }

  public String getOption_label() {
    return XFAModuleJNI.WidgetChoiceOption_option_label_get(swigCPtr, this);
  }

  public void setOption_label(String value) {
    XFAModuleJNI.WidgetChoiceOption_option_label_set(swigCPtr, this, value);
  }

  public boolean getSelected() {
    return XFAModuleJNI.WidgetChoiceOption_selected_get(swigCPtr, this);
  }

  public void setSelected(boolean value) {
    XFAModuleJNI.WidgetChoiceOption_selected_set(swigCPtr, this, value);
  }

}
