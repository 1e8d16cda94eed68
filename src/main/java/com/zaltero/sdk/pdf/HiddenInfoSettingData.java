/*
 * Holds eleven boolean flags, each named enable_remove_ plus a kind of document data, in a native
 * object reached through a pointer handle. Every getter and setter reads or writes the native
 * field through PDFModuleJNI, so nothing is cached in Java. The flags start with whatever values
 * the native default constructor gives them. Only a default constructor exists, so flags are
 * changed one at a time after creation, with no copy constructor or all-at-once set() like
 * HeaderFooter has.
 */
package com.zaltero.sdk.pdf;

public class HiddenInfoSettingData {
  
  private transient long swigCPtr;
  /**
   * Set to true by the no-argument constructor; a wrapper made through the pointer constructor
   * owns the native object only if the caller passed true.
   */
  protected transient boolean swigCMemOwn;
  
  public HiddenInfoSettingData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(HiddenInfoSettingData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Ownership is cleared before the native free and the handle zeroed afterward, so a later
   * explicit call or the finalizer does not free the object a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_HiddenInfoSettingData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Fallback for wrappers never deleted explicitly: the collector's call frees an owned object.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * The only allocating constructor; the new native object is owned, and its initial flag values
   * come from the native side.
   */
  public HiddenInfoSettingData() {
    this(PDFModuleJNI.new_HiddenInfoSettingData(), true);
  }
  
  /**
   * Like every accessor below, this reads the live native field on each call, so two wrappers
   * built on the same handle see each other's changes.
   */
  public boolean getEnable_remove_metadata() {
    return PDFModuleJNI.HiddenInfoSettingData_enable_remove_metadata_get(swigCPtr, this);
  }
  
  /**
   * Writes straight into native memory; accessors must not be called after delete(), when the
   * handle is 0.
   */
  public void setEnable_remove_metadata(boolean value) {
    PDFModuleJNI.HiddenInfoSettingData_enable_remove_metadata_set(swigCPtr, this, value);
  }
  
  public boolean getEnable_remove_comment() {
    return PDFModuleJNI.HiddenInfoSettingData_enable_remove_comment_get(swigCPtr, this);
  }
  
  public void setEnable_remove_comment(boolean value) {
    PDFModuleJNI.HiddenInfoSettingData_enable_remove_comment_set(swigCPtr, this, value);
  }
  
  public boolean getEnable_remove_link() {
    return PDFModuleJNI.HiddenInfoSettingData_enable_remove_link_get(swigCPtr, this);
  }
  
  public void setEnable_remove_link(boolean value) {
    PDFModuleJNI.HiddenInfoSettingData_enable_remove_link_set(swigCPtr, this, value);
  }
  
  public boolean getEnable_remove_form_fields() {
    return PDFModuleJNI.HiddenInfoSettingData_enable_remove_form_fields_get(swigCPtr, this);
  }
  
  public void setEnable_remove_form_fields(boolean value) {
    PDFModuleJNI.HiddenInfoSettingData_enable_remove_form_fields_set(swigCPtr, this, value);
  }
  
  public boolean getEnable_remove_bookmark() {
    return PDFModuleJNI.HiddenInfoSettingData_enable_remove_bookmark_get(swigCPtr, this);
  }
  
  public void setEnable_remove_bookmark(boolean value) {
    PDFModuleJNI.HiddenInfoSettingData_enable_remove_bookmark_set(swigCPtr, this, value);
  }
  
  public boolean getEnable_remove_content() {
    return PDFModuleJNI.HiddenInfoSettingData_enable_remove_content_get(swigCPtr, this);
  }
  
  public void setEnable_remove_content(boolean value) {
    PDFModuleJNI.HiddenInfoSettingData_enable_remove_content_set(swigCPtr, this, value);
  }
  
  public boolean getEnable_remove_fileattachment() {
    return PDFModuleJNI.HiddenInfoSettingData_enable_remove_fileattachment_get(swigCPtr, this);
  }
  
  public void setEnable_remove_fileattachment(boolean value) {
    PDFModuleJNI.HiddenInfoSettingData_enable_remove_fileattachment_set(swigCPtr, this, value);
  }
  
  public boolean getEnable_remove_overlaping() {
    return PDFModuleJNI.HiddenInfoSettingData_enable_remove_overlaping_get(swigCPtr, this);
  }
  
  public void setEnable_remove_overlaping(boolean value) {
    PDFModuleJNI.HiddenInfoSettingData_enable_remove_overlaping_set(swigCPtr, this, value);
  }
  
  public boolean getEnable_remove_searchIndex() {
    return PDFModuleJNI.HiddenInfoSettingData_enable_remove_searchIndex_get(swigCPtr, this);
  }
  
  public void setEnable_remove_searchIndex(boolean value) {
    PDFModuleJNI.HiddenInfoSettingData_enable_remove_searchIndex_set(swigCPtr, this, value);
  }
  
  public boolean getEnable_remove_hidden_text() {
    return PDFModuleJNI.HiddenInfoSettingData_enable_remove_hidden_text_get(swigCPtr, this);
  }
  
  public void setEnable_remove_hidden_text(boolean value) {
    PDFModuleJNI.HiddenInfoSettingData_enable_remove_hidden_text_set(swigCPtr, this, value);
  }
  
  public boolean getEnable_remove_hidden_layer() {
    return PDFModuleJNI.HiddenInfoSettingData_enable_remove_hidden_layer_get(swigCPtr, this);
  }
  
  public void setEnable_remove_hidden_layer(boolean value) {
    PDFModuleJNI.HiddenInfoSettingData_enable_remove_hidden_layer_set(swigCPtr, this, value);
  }
  
}
