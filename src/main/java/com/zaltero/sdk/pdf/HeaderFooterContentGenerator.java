/*
 * Builds header or footer text from pieces appended through a native generator: literal strings,
 * dates in one of 21 formats and page numbers in one of 5 formats. The Java class holds only the
 * native handle. The appended pieces, isEmpty(), generateContent() and clear() therefore all work
 * on state kept on the native side. Ownership and freeing go through Base as well as this class's
 * own handle.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

public class HeaderFooterContentGenerator extends Base {

  /**
   * Date format codes 0 to 20 for addDate(), passed as plain ints.
   */
  public static final int e_DateFormatMSlashD = 0;
  public static final int e_DateFormatMSlashDSlashYY = 1;
  public static final int e_DateFormatMSlashDSlashYYYY = 2;
  public static final int e_DateFormatMMSlashDDSlashYY = 3;
  public static final int e_DateFormatMMSlashDDSlashYYYY = 4;
  public static final int e_DateFormatDSlashMSlashYY = 5;
  public static final int e_DateFormatDSlashMSlashYYYY = 6;
  public static final int e_DateFormatDDSlashMMSlashYY = 7;
  public static final int e_DateFormatDDSlashMMSlashYYYY = 8;
  public static final int e_DateFormatMMSlashYY = 9;
  public static final int e_DateFormatMMSlashYYYY = 10;
  public static final int e_DateFormatMDotDDotYY = 11;
  public static final int e_DateFormatMDotDDotYYYY = 12;
  public static final int e_DateFormatMMDotDDDotYY = 13;
  public static final int e_DateFormatMMDotDDDotYYYY = 14;
  public static final int e_DateFormatMMDotYY = 15;
  public static final int e_DateFormatDDotMDotYYYY = 16;
  public static final int e_DateFormatDDDotMMDotYY = 17;
  public static final int e_DateFormatDDDotMMDotYYYY = 18;
  public static final int e_DateFormatYYHyphenMMHyphenDD = 19;
  public static final int e_DateFormatYYYYHyphenMMHyphenDD = 20;
  /**
   * Page number format codes 0 to 4 for addPageNumber(); they share the values 0 to 4 with the
   * date codes, so the int type cannot tell the two families apart.
   */
  public static final int e_PageNumberFormatDefault = 0;
  public static final int e_PageNumberFormatNumberOfCount = 1;
  public static final int e_PageNumberFormatNumberSlashCount = 2;
  public static final int e_PageNumberFormatPageNumber = 3;
  public static final int e_PageNumberFormatPageNumberOfCount = 4;
  
  /**
   * Handle typed for this class; Base keeps the upcast handle passed to super.
   */
  private transient long swigCPtr;
  
  public HeaderFooterContentGenerator(long cPtr, boolean cMemoryOwn) {
    // The upcast pointer goes to Base while the original pointer stays here, so calls made through
    // Base and calls made by this class each get the address of their own type.
    super(PDFModuleJNI.HeaderFooterContentGenerator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(HeaderFooterContentGenerator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native object through this class's delete call when owned, using the ownership flag
   * inherited from Base, then runs super.delete() every time, even when this handle was already
   * zero.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_HeaderFooterContentGenerator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  /**
   * Throws PDFException when the native call reports a failure; so do addDate, addPageNumber,
   * generateContent and clear, while isEmpty declares none.
   */
  public void addString(String str) throws PDFException {
    PDFModuleJNI.HeaderFooterContentGenerator_addString(swigCPtr, this, str);
  }
  
  /**
   * Expects one of the e_DateFormat codes above.
   */
  public void addDate(int date_format) throws PDFException {
    PDFModuleJNI.HeaderFooterContentGenerator_addDate(swigCPtr, this, date_format);
  }
  
  /**
   * Expects one of the e_PageNumberFormat codes above.
   */
  public void addPageNumber(int page_number_format) throws PDFException {
    PDFModuleJNI.HeaderFooterContentGenerator_addPageNumber(swigCPtr, this, page_number_format);
  }
  
  public boolean isEmpty() {
    return PDFModuleJNI.HeaderFooterContentGenerator_isEmpty(swigCPtr, this);
  }
  
  /**
   * Returns the string for the pieces that the add calls have appended.
   */
  public String generateContent() throws PDFException {
    return PDFModuleJNI.HeaderFooterContentGenerator_generateContent(swigCPtr, this);
  }
  
  public void clear() throws PDFException {
    PDFModuleJNI.HeaderFooterContentGenerator_clear(swigCPtr, this);
  }
  
  public HeaderFooterContentGenerator() {
    this(PDFModuleJNI.new_HeaderFooterContentGenerator__SWIG_0(), true);
  }
  
  /**
   * Copy constructor: receives a new owned handle built from the source's handle, or from 0 if the
   * source is null.
   */
  public HeaderFooterContentGenerator(HeaderFooterContentGenerator pHeaderFooterContentGenerator) {
    this(PDFModuleJNI.new_HeaderFooterContentGenerator__SWIG_1(HeaderFooterContentGenerator.getCPtr(pHeaderFooterContentGenerator), pHeaderFooterContentGenerator), true);
  }
  
}
