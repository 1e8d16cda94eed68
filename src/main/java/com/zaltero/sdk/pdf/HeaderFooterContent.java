/*
 * Holds six text strings, left, center and right for both header and footer, in a native object
 * addressed by a pointer handle. Each accessor calls PDFModuleJNI directly, so Java keeps no copy
 * of the text. A change made through one wrapper of a handle shows through any other wrapper of
 * the same handle. Creation, copying and freeing follow the same ownership rules as HeaderFooter,
 * which takes an instance of this class as its content.
 */
package com.zaltero.sdk.pdf;

public class HeaderFooterContent {
  
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native object; the allocating constructors set it.
   */
  protected transient boolean swigCMemOwn;
  
  public HeaderFooterContent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(HeaderFooterContent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Ownership is cleared before the native free and the handle zeroed after, so repeated calls,
   * including the one from finalize(), free at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_HeaderFooterContent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Creates an owned native object with the six strings in header-then-footer, left-center-right
   * order, the same order set() uses.
   */
  public HeaderFooterContent(String header_left_content, String header_center_content, String header_right_content, String footer_left_content, String footer_center_content, String footer_right_content) {
    this(PDFModuleJNI.new_HeaderFooterContent__SWIG_0(header_left_content, header_center_content, header_right_content, footer_left_content, footer_center_content, footer_right_content), true);
  }
  
  public HeaderFooterContent() {
    this(PDFModuleJNI.new_HeaderFooterContent__SWIG_1(), true);
  }
  
  /**
   * A null source is passed as handle 0 together with the null reference.
   */
  public HeaderFooterContent(HeaderFooterContent pHeaderFooterContent) {
    this(PDFModuleJNI.new_HeaderFooterContent__SWIG_2(HeaderFooterContent.getCPtr(pHeaderFooterContent), pHeaderFooterContent), true);
  }
  
  /**
   * Replaces all six strings in one native call; to change just one, use its own setter instead.
   */
  public void set(String header_left_content, String header_center_content, String header_right_content, String footer_left_content, String footer_center_content, String footer_right_content) {
    PDFModuleJNI.HeaderFooterContent_set(swigCPtr, this, header_left_content, header_center_content, header_right_content, footer_left_content, footer_center_content, footer_right_content);
  }
  
  /**
   * Each getter returns the string as read from native memory at call time; nothing is cached on
   * the Java side.
   */
  public String getHeader_left_content() {
    return PDFModuleJNI.HeaderFooterContent_header_left_content_get(swigCPtr, this);
  }
  
  public void setHeader_left_content(String value) {
    PDFModuleJNI.HeaderFooterContent_header_left_content_set(swigCPtr, this, value);
  }
  
  public String getHeader_center_content() {
    return PDFModuleJNI.HeaderFooterContent_header_center_content_get(swigCPtr, this);
  }
  
  public void setHeader_center_content(String value) {
    PDFModuleJNI.HeaderFooterContent_header_center_content_set(swigCPtr, this, value);
  }
  
  public String getHeader_right_content() {
    return PDFModuleJNI.HeaderFooterContent_header_right_content_get(swigCPtr, this);
  }
  
  public void setHeader_right_content(String value) {
    PDFModuleJNI.HeaderFooterContent_header_right_content_set(swigCPtr, this, value);
  }
  
  public String getFooter_left_content() {
    return PDFModuleJNI.HeaderFooterContent_footer_left_content_get(swigCPtr, this);
  }
  
  public void setFooter_left_content(String value) {
    PDFModuleJNI.HeaderFooterContent_footer_left_content_set(swigCPtr, this, value);
  }
  
  public String getFooter_center_content() {
    return PDFModuleJNI.HeaderFooterContent_footer_center_content_get(swigCPtr, this);
  }
  
  public void setFooter_center_content(String value) {
    PDFModuleJNI.HeaderFooterContent_footer_center_content_set(swigCPtr, this, value);
  }
  
  public String getFooter_right_content() {
    return PDFModuleJNI.HeaderFooterContent_footer_right_content_get(swigCPtr, this);
  }
  
  public void setFooter_right_content(String value) {
    PDFModuleJNI.HeaderFooterContent_footer_right_content_set(swigCPtr, this, value);
  }
  
}
