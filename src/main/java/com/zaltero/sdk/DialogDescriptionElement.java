/*
 * Describes one dialog element in a native object: name, type, item id, font, size in two units,
 * alignment, bold and italic flags, child alignment, next tab, and a nested element array that
 * lets elements contain further elements. Like the config wrapper, it keeps only a native address
 * and an ownership flag. Every getter and setter forwards to ActionCallbackModuleJNI with that
 * address and this wrapper. Elements returned by DialogDescriptionElementArray.getAt arrive as
 * owning wrappers, while nested arrays returned by getElement_array never own their native
 * storage.
 */
package com.zaltero.sdk;

public class DialogDescriptionElement {
  /**
   * Address of the native element. delete resets it to 0, after which calls pass 0 to native code.
   */
  private transient long swigCPtr;
  /**
   * Ownership flag read by delete. Constructors that allocate set it to true; the address
   * constructor takes the caller's value.
   */
  protected transient boolean swigCMemOwn;

  public DialogDescriptionElement(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null maps to 0, so optional element arguments, such as a source to copy or an element to
   * insert, can pass a zero address.
   */
  public static long getCPtr(DialogDescriptionElement obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native free and the address is zeroed afterwards. Together with
   * synchronization, this keeps an explicit delete and finalize from freeing the same element
   * twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ActionCallbackModuleJNI.delete_DialogDescriptionElement(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Sets all fourteen fields in one native call, in the order listed; a null element_array passes
   * address 0 along with the null object.
   */
  public void set(String name, String type, String item_id, String font, int width, int height, int char_width, int char_height, String alignment, boolean bold, boolean italic, String align_children, String next_tab, DialogDescriptionElementArray element_array) {
    ActionCallbackModuleJNI.DialogDescriptionElement_set(swigCPtr, this, name, type, item_id, font, width, height, char_width, char_height, alignment, bold, italic, align_children, next_tab, DialogDescriptionElementArray.getCPtr(element_array), element_array);
  }

  public void setName(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_name_get(swigCPtr, this);
  }

  public void setType(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_type_set(swigCPtr, this, value);
  }

  public String getType() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_type_get(swigCPtr, this);
  }

  public void setItem_id(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_item_id_set(swigCPtr, this, value);
  }

  public String getItem_id() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_item_id_get(swigCPtr, this);
  }

  public void setFont(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_font_set(swigCPtr, this, value);
  }

  public String getFont() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_font_get(swigCPtr, this);
  }

  public void setWidth(int value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_width_set(swigCPtr, this, value);
  }

  public int getWidth() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_width_get(swigCPtr, this);
  }

  public void setHeight(int value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_height_set(swigCPtr, this, value);
  }

  public int getHeight() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_height_get(swigCPtr, this);
  }

  public void setChar_width(int value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_char_width_set(swigCPtr, this, value);
  }

  public int getChar_width() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_char_width_get(swigCPtr, this);
  }

  public void setChar_height(int value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_char_height_set(swigCPtr, this, value);
  }

  public int getChar_height() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_char_height_get(swigCPtr, this);
  }

  public void setAlignment(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_alignment_set(swigCPtr, this, value);
  }

  public String getAlignment() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_alignment_get(swigCPtr, this);
  }

  public void setBold(boolean value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_bold_set(swigCPtr, this, value);
  }

  public boolean getBold() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_bold_get(swigCPtr, this);
  }

  public void setItalic(boolean value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_italic_set(swigCPtr, this, value);
  }

  public boolean getItalic() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_italic_get(swigCPtr, this);
  }

  public void setAlign_children(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_align_children_set(swigCPtr, this, value);
  }

  public String getAlign_children() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_align_children_get(swigCPtr, this);
  }

  public void setNext_tab(String value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_next_tab_set(swigCPtr, this, value);
  }

  public String getNext_tab() {
    return ActionCallbackModuleJNI.DialogDescriptionElement_next_tab_get(swigCPtr, this);
  }

  public void setElement_array(DialogDescriptionElementArray value) {
    ActionCallbackModuleJNI.DialogDescriptionElement_element_array_set(swigCPtr, this, DialogDescriptionElementArray.getCPtr(value), value);
  }

  public DialogDescriptionElementArray getElement_array() {
    // Returns a non-owning wrapper, so deleting it does not free the nested array, which stays
    // with this element; a 0 from native code gives null.
    long cPtr = ActionCallbackModuleJNI.DialogDescriptionElement_element_array_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DialogDescriptionElementArray(cPtr, false);
  }

  public DialogDescriptionElement() {
    this(ActionCallbackModuleJNI.new_DialogDescriptionElement__SWIG_0(), true);
  }

  /**
   * Allocates an owned native element with every field set in one step, in the same order as set.
   */
  public DialogDescriptionElement(String name, String type, String item_id, String font, int width, int height, int char_width, int char_height, String alignment, boolean bold, boolean italic, String align_children, String next_tab, DialogDescriptionElementArray element_array) {
    this(ActionCallbackModuleJNI.new_DialogDescriptionElement__SWIG_1(name, type, item_id, font, width, height, char_width, char_height, alignment, bold, italic, align_children, next_tab, DialogDescriptionElementArray.getCPtr(element_array), element_array), true);
  }

  /**
   * Creates an owned native element from element's native object; passing null sends address 0.
   */
  public DialogDescriptionElement(DialogDescriptionElement element) {
    this(ActionCallbackModuleJNI.new_DialogDescriptionElement__SWIG_2(DialogDescriptionElement.getCPtr(element), element), true);
  }

}
