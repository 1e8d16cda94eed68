/*
 * Reads and edits the page labels of a PDFDoc: for a page index it can give the numbering style,
 * start number, prefix and title, set or remove a label, or expose the underlying PDFNumberTree.
 * It extends Base. The constructor gives Base an upcast pointer and keeps its own pointer for the
 * PageLabels_* calls, and delete frees its own object before passing on to Base.delete.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.objects.PDFNumberTree;

public class PageLabels extends Base {
  private transient long swigCPtr;

  public PageLabels(long cPtr, boolean cMemoryOwn) {
    // Java requires the super call first, so the upcast is computed from cPtr before swigCPtr is
    // stored.
    super(PDFModuleJNI.PageLabels_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PageLabels obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * swigCMemOwn is inherited from Base. Clearing it here before the free stops a second delete
   * from freeing this object again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_PageLabels(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Numbering styles as ints. setPageLabel's type and getPageLabelStyle's result are plain ints,
   * so nothing in Java checks a value against 0 to 5.
   */
  public final static int e_None = 0;
  public final static int e_DecimalNums = 1;
  public final static int e_UpperRomanNums = 2;
  public final static int e_LowerRomanNums = 3;
  public final static int e_UpperLetters = 4;
  public final static int e_LowerLetters = 5;

  public PageLabels(PDFDoc doc) throws PDFException {
    this(PDFModuleJNI.new_PageLabels__SWIG_0(PDFDoc.getCPtr(doc), doc), true);
  }

  public PageLabels(PageLabels rhs) {
    this(PDFModuleJNI.new_PageLabels__SWIG_1(PageLabels.getCPtr(rhs), rhs), true);
  }

  public boolean isEmpty() {
    return PDFModuleJNI.PageLabels_isEmpty(swigCPtr, this);
  }

  public void removeAll() throws PDFException {
    PDFModuleJNI.PageLabels_removeAll(swigCPtr, this);
  }

  public int getPageLabelStyle(int page_index) throws PDFException {
    return PDFModuleJNI.PageLabels_getPageLabelStyle(swigCPtr, this, page_index);
  }

  public int getPageLabelStart(int page_index) throws PDFException {
    return PDFModuleJNI.PageLabels_getPageLabelStart(swigCPtr, this, page_index);
  }

  public String getPageLabelPrefix(int page_index) throws PDFException {
    return PDFModuleJNI.PageLabels_getPageLabelPrefix(swigCPtr, this, page_index);
  }

  public String getPageLabelTitle(int page_index) throws PDFException {
    return PDFModuleJNI.PageLabels_getPageLabelTitle(swigCPtr, this, page_index);
  }

  /**
   * All four arguments are forwarded unchanged; any check on page_index or start_num happens in
   * native code, if at all.
   */
  public void setPageLabel(int page_index, int type, int start_num, String prefix) throws PDFException {
    PDFModuleJNI.PageLabels_setPageLabel(swigCPtr, this, page_index, type, start_num, prefix);
  }

  public void removePageLabel(int page_index) throws PDFException {
    PDFModuleJNI.PageLabels_removePageLabel(swigCPtr, this, page_index);
  }

  public boolean hasPageLabel(int page_index) throws PDFException {
    return PDFModuleJNI.PageLabels_hasPageLabel(swigCPtr, this, page_index);
  }

  /**
   * The tree wrapper is marked as owning and frees its native object when deleted or finalized.
   */
  public PDFNumberTree getNumberTree() throws PDFException {
    return new PDFNumberTree(PDFModuleJNI.PageLabels_getNumberTree(swigCPtr, this), true);
  }

}
