/*
 * Lists the text links of a TextPage. The constructor passes the TextPage pointer to native code,
 * getTextLinkCount reports how many links there are, and getTextLink wraps one of them. As a Base
 * subclass it keeps its own pointer for PageTextLinks_* calls and hands the upcast pointer to
 * Base.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

public class PageTextLinks extends Base {
  private transient long swigCPtr;

  public PageTextLinks(long cPtr, boolean cMemoryOwn) {
    super(PDFModuleJNI.PageTextLinks_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PageTextLinks obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees this class's native object first, then passes on to Base.delete for the base part.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_PageTextLinks(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PageTextLinks(TextPage text_page) throws PDFException {
    this(PDFModuleJNI.new_PageTextLinks__SWIG_0(TextPage.getCPtr(text_page), text_page), true);
  }

  public PageTextLinks(PageTextLinks rhs) {
    this(PDFModuleJNI.new_PageTextLinks__SWIG_1(PageTextLinks.getCPtr(rhs), rhs), true);
  }

  public boolean isEmpty() {
    return PDFModuleJNI.PageTextLinks_isEmpty(swigCPtr, this);
  }

  public int getTextLinkCount() throws PDFException {
    return PDFModuleJNI.PageTextLinks_getTextLinkCount(swigCPtr, this);
  }

  /**
   * Each returned TextLink is marked as owning, so it frees its native object on delete or
   * finalize. The index is forwarded without a Java bounds check.
   */
  public TextLink getTextLink(int index) throws PDFException {
    return new TextLink(PDFModuleJNI.PageTextLinks_getTextLink(swigCPtr, this, index), true);
  }

}
