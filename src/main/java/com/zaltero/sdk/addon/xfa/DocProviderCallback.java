/*
 * Java peer for a document-level callback in the XFA module, built like the application callback.
 * The no-argument constructor creates a native object and connects it to this instance. Each
 * method forwards swigCPtr and this to XFAModuleJNI, and for every object argument (XFADoc,
 * XFAWidget, RectF, PointF, XFAWidgetModifyInfo) it also passes getCPtr, which is 0 for null. The
 * int parameters accept the constants below without checking them.
 */
package com.zaltero.sdk.addon.xfa;

import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;

public class DocProviderCallback {
  /**
   * Page-view event codes run 0 to 2 and are forwarded unchanged by pageViewEvent.
   */
  public final static int e_PageViewEventTypeAdded = 0;
  public final static int e_PageViewEventTypeRemoved = 1;
  public final static int e_PageViewEventTypeAllRemoved = 2;

  /**
   * Submit-format codes run 0 to 4 and are passed as submitFmt in submitData.
   */
  public final static int e_SubmitInXDP = 0;
  public final static int e_SubmitInPDF = 1;
  public final static int e_SubmitInUrlEncoded = 2;
  public final static int e_SubmitInXFD = 3;
  public final static int e_SubmitInXML = 4;

  /**
   * Text-encoding codes run 0 to 11 and are passed as textEncoding in submitData.
   */
  public final static int e_TextEncodingNone = 0;
  public final static int e_TextEncodingBig5 = 1;
  public final static int e_TextEncodingFontSpecific = 2;
  public final static int e_TextEncodingGBK = 3;
  public final static int e_TextEncodingGB18030 = 4;
  public final static int e_TextEncodingGB2312 = 5;
  public final static int e_TextEncodingISO8859NN = 6;
  public final static int e_TextEncodingKSC5601 = 7;
  public final static int e_TextEncodingShiftJIS = 8;
  public final static int e_TextEncodingUCS2 = 9;
  public final static int e_TextEncodingUTF16 = 10;
  public final static int e_TextEncodingUTF8 = 11;

  /**
   * Print options are single bits meant to be OR-ed. For example e_PrintOptionShowDialog |
   * e_PrintOptionAsImage gives 0x0009, and print() forwards the combined value as flags.
   */
  public final static int e_PrintOptionShowDialog = 0x0001;
  public final static int e_PrintOptionCanCancel = 0x0002;
  public final static int e_PrintOptionShrinkPage = 0x0004;
  public final static int e_PrintOptionAsImage = 0x0008;
  public final static int e_PrintOptionReverseOrder = 0x0010;
  public final static int e_PrintOptionPrintAnnot = 0x0020;

  /**
   * Only two invalidate codes exist, 0 and 1.
   */
  public final static int e_InvalidateFlagAllPages = 0;
  public final static int e_InvalidateFlagCurrentPage = 1;

  /**
   * Widget event codes 0 and 1, forwarded unchanged by widgetEvent.
   */
  public final static int e_WidgetEventTypeAdded = 0;
  public final static int e_WidgetEventTypeBeforeRemoved = 1;

  /**
   * Same ownership flag as in the application callback, read by delete() and set by
   * swigDirectorDisconnect and the ownership methods.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public DocProviderCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DocProviderCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // The flag is cleared before throwing, so an owned object throws once with swigCPtr still
        // set, and a second call only zeroes the pointer.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public DocProviderCallback() {
    this(XFAModuleJNI.new_DocProviderCallback(), true);
    // This must come after the this(...) call, which sets swigCPtr and swigCMemOwn from the newly
    // created native object.
    XFAModuleJNI.DocProviderCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

  public void displayCaret(int nPageIndex, boolean bVisible, RectF rtBox) {
    // rtBox travels both as a pointer and as the object, so a null rectangle arrives as pointer 0.
    XFAModuleJNI.DocProviderCallback_displayCaret(swigCPtr, this, nPageIndex, bVisible, RectF.getCPtr(rtBox), rtBox);
  }

  public void exportData(XFADoc doc, String fileName) {
    XFAModuleJNI.DocProviderCallback_exportData(swigCPtr, this, XFADoc.getCPtr(doc), doc, fileName);
  }

  public int getCurrentPage(XFADoc doc) {
    return XFAModuleJNI.DocProviderCallback_getCurrentPage(swigCPtr, this, XFADoc.getCPtr(doc), doc);
  }

  public int getHighlightColor(XFADoc doc) {
    return XFAModuleJNI.DocProviderCallback_getHighlightColor(swigCPtr, this, XFADoc.getCPtr(doc), doc);
  }

  public boolean getPopupPos(int nPageIndex, float minPopup, float maxPopup, RectF rtWidget, RectF rtPopup) {
    // Both rectangles are passed by native pointer rather than copied field by field; the boolean
    // result comes straight from native code.
    return XFAModuleJNI.DocProviderCallback_getPopupPos(swigCPtr, this, nPageIndex, minPopup, maxPopup, RectF.getCPtr(rtWidget), rtWidget, RectF.getCPtr(rtPopup), rtPopup);
  }

  public String getTitle(XFADoc doc) {
    return XFAModuleJNI.DocProviderCallback_getTitle(swigCPtr, this, XFADoc.getCPtr(doc), doc);
  }

  public void gotoURL(XFADoc doc, String bookmarkName) {
    XFAModuleJNI.DocProviderCallback_gotoURL(swigCPtr, this, XFADoc.getCPtr(doc), doc, bookmarkName);
  }

  public void importData(XFADoc doc, String fileName) {
    XFAModuleJNI.DocProviderCallback_importData(swigCPtr, this, XFADoc.getCPtr(doc), doc, fileName);
  }

  public void invalidateRect(int nPageIndex, RectF rtInvalid, int flags) {
    XFAModuleJNI.DocProviderCallback_invalidateRect(swigCPtr, this, nPageIndex, RectF.getCPtr(rtInvalid), rtInvalid, flags);
  }

  public void notifyWidgetChangeInfo(XFADoc doc, XFAWidgetModifyInfo info) {
    XFAModuleJNI.DocProviderCallback_notifyWidgetChangeInfo(swigCPtr, this, XFADoc.getCPtr(doc), doc, XFAWidgetModifyInfo.getCPtr(info), info);
  }

  public void pageViewEvent(int eventType, int nPageIndex) {
    XFAModuleJNI.DocProviderCallback_pageViewEvent(swigCPtr, this, eventType, nPageIndex);
  }

  public boolean popupMenu(int nPageIndex, PointF ptPopup) {
    return XFAModuleJNI.DocProviderCallback_popupMenu(swigCPtr, this, nPageIndex, PointF.getCPtr(ptPopup), ptPopup);
  }

  public void print(XFADoc doc, int nPageIndex, int nPage, int flags) {
    // nPageIndex, nPage and flags go through as raw ints; flags may combine several e_PrintOption
    // bits.
    XFAModuleJNI.DocProviderCallback_print(swigCPtr, this, XFADoc.getCPtr(doc), doc, nPageIndex, nPage, flags);
  }

  public void release() {
    XFAModuleJNI.DocProviderCallback_release(swigCPtr, this);
  }

  public void setChangeMark(XFADoc doc) {
    XFAModuleJNI.DocProviderCallback_setChangeMark(swigCPtr, this, XFADoc.getCPtr(doc), doc);
  }

  public void setCurrentPage(XFADoc doc, int nPageIndex) {
    XFAModuleJNI.DocProviderCallback_setCurrentPage(swigCPtr, this, XFADoc.getCPtr(doc), doc, nPageIndex);
  }

  public void setFocus(XFAWidget widget, boolean isSetDefaultFocus) {
    XFAModuleJNI.DocProviderCallback_setFocus(swigCPtr, this, XFAWidget.getCPtr(widget), widget, isSetDefaultFocus);
  }

  public boolean submitData(XFADoc doc, String url, int submitFmt, int textEncoding, String fileName) {
    // submitFmt and textEncoding take e_SubmitIn and e_TextEncoding values, but no check is made
    // on this side.
    return XFAModuleJNI.DocProviderCallback_submitData(swigCPtr, this, XFADoc.getCPtr(doc), doc, url, submitFmt, textEncoding, fileName);
  }

  public void widgetEvent(XFAWidget widget, int eventType) {
    XFAModuleJNI.DocProviderCallback_widgetEvent(swigCPtr, this, XFAWidget.getCPtr(widget), widget, eventType);
  }

  protected void swigDirectorDisconnect() {
    // Ownership is dropped first so delete() takes the non-throwing path and just zeroes swigCPtr.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // The Java flag and the native ownership record are updated together, releasing first on the
    // Java side.
    XFAModuleJNI.DocProviderCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    // Sets the flag to true and records the same choice natively, the reverse of
    // swigReleaseOwnership.
    swigCMemOwn = true;
    XFAModuleJNI.DocProviderCallback_change_ownership(this, swigCPtr, true);
  }

}
