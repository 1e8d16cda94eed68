/*
 * Holds a dialog description (name, child alignment, size in two units, first tab and element
 * list) in a native object that this class reaches only through a stored address. Every getter and
 * setter passes that address and this wrapper to ActionCallbackModuleJNI, so no field values are
 * kept on the Java side. An ownership flag decides whether delete, or finalization, frees the
 * native object. Elements attach through a DialogDescriptionElementArray, so a config, its arrays
 * and its elements form a tree.
 */
package com.zaltero.sdk;

public class DialogDescriptionConfig {
  /**
   * Native object address; 0 means none or already deleted, and later accessor calls then pass 0
   * to native code.
   */
  private transient long swigCPtr;
  /**
   * True means delete frees the native object; false means delete only forgets the address.
   */
  protected transient boolean swigCMemOwn;

  public DialogDescriptionConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a null argument reaches native calls as a zero address instead of
   * failing here.
   */
  public static long getCPtr(DialogDescriptionConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads, or a thread and the finalizer, cannot both free the object. The
   * flag is cleared before the native delete and the address is zeroed after it, so a second call
   * does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ActionCallbackModuleJNI.delete_DialogDescriptionConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Assigns all eight fields in one native call; a null element_array is passed as address 0.
   */
  public void set(String name, String align_children, int width, int height, int char_width, int char_height, String first_tab, DialogDescriptionElementArray element_array) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_set(swigCPtr, this, name, align_children, width, height, char_width, char_height, first_tab, DialogDescriptionElementArray.getCPtr(element_array), element_array);
  }

  public void setName(String value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_name_get(swigCPtr, this);
  }

  public void setAlign_children(String value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_align_children_set(swigCPtr, this, value);
  }

  public String getAlign_children() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_align_children_get(swigCPtr, this);
  }

  public void setWidth(int value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_width_set(swigCPtr, this, value);
  }

  public int getWidth() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_width_get(swigCPtr, this);
  }

  public void setHeight(int value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_height_set(swigCPtr, this, value);
  }

  public int getHeight() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_height_get(swigCPtr, this);
  }

  public void setChar_width(int value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_char_width_set(swigCPtr, this, value);
  }

  public int getChar_width() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_char_width_get(swigCPtr, this);
  }

  public void setChar_height(int value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_char_height_set(swigCPtr, this, value);
  }

  public int getChar_height() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_char_height_get(swigCPtr, this);
  }

  public void setFirst_tab(String value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_first_tab_set(swigCPtr, this, value);
  }

  public String getFirst_tab() {
    return ActionCallbackModuleJNI.DialogDescriptionConfig_first_tab_get(swigCPtr, this);
  }

  public void setElement_array(DialogDescriptionElementArray value) {
    ActionCallbackModuleJNI.DialogDescriptionConfig_element_array_set(swigCPtr, this, DialogDescriptionElementArray.getCPtr(value), value);
  }

  public DialogDescriptionElementArray getElement_array() {
    // The returned wrapper does not own the array, so deleting it leaves the array attached to
    // this config; a zero address gives null.
    long cPtr = ActionCallbackModuleJNI.DialogDescriptionConfig_element_array_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DialogDescriptionElementArray(cPtr, false);
  }

  public DialogDescriptionConfig() {
    this(ActionCallbackModuleJNI.new_DialogDescriptionConfig__SWIG_0(), true);
  }

  public DialogDescriptionConfig(String name, String align_children, int width, int height, int char_width, int char_height, String first_tab, DialogDescriptionElementArray element_array) {
    this(ActionCallbackModuleJNI.new_DialogDescriptionConfig__SWIG_1(name, align_children, width, height, char_width, char_height, first_tab, DialogDescriptionElementArray.getCPtr(element_array), element_array), true);
  }

  /**
   * Builds an owned native object from config's native object; a null config passes address 0.
   */
  public DialogDescriptionConfig(DialogDescriptionConfig config) {
    this(ActionCallbackModuleJNI.new_DialogDescriptionConfig__SWIG_2(DialogDescriptionConfig.getCPtr(config), config), true);
  }

}
