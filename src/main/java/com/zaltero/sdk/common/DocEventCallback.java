package com.zaltero.sdk.common;

import com.zaltero.sdk.pdf.PDFDoc;

/**
 * This class represents callback of document events. It defines interfaces for several kinds of
 * document event callback, including document opening event, document saving event and
 * WillDestroy event.
 */
public class DocEventCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  public DocEventCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(DocEventCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // An owned callback cannot be freed here. The ownership flag is cleared before the throw,
        // and the address is left unchanged.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }
  
  public DocEventCallback() {
    this(CommonModuleJNI.new_DocEventCallback(), true);
    // Links the native object to this Java object so that native events reach methods overridden
    // in subclasses.
    CommonModuleJNI.DocEventCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }
  
  /**
   * Will be callback after a document gets opened, with the result code of the opening.
   */
  public void onDocOpened(PDFDoc document, int error) {
    // Only the exact base class calls the plain native method. Subclasses use the explicit
    // variant, so a super call from an override does not dispatch back into Java.
    if (getClass() == DocEventCallback.class) CommonModuleJNI.DocEventCallback_onDocOpened(swigCPtr, this, PDFDoc.getCPtr(document), document, error); else CommonModuleJNI.DocEventCallback_onDocOpenedSwigExplicitDocEventCallback(swigCPtr, this, PDFDoc.getCPtr(document), document, error);
  }
  
  /**
   * Will be callback after a document gets saved, with the result code of the saving.
   */
  public void onDocSaved(PDFDoc document, int error) {
    if (getClass() == DocEventCallback.class) CommonModuleJNI.DocEventCallback_onDocSaved(swigCPtr, this, PDFDoc.getCPtr(document), document, error); else CommonModuleJNI.DocEventCallback_onDocSavedSwigExplicitDocEventCallback(swigCPtr, this, PDFDoc.getCPtr(document), document, error);
  }
  
  /**
   * Will be callback right before a document gets destroyed.
   */
  public void onDocWillDestroy(PDFDoc document) {
    if (getClass() == DocEventCallback.class) CommonModuleJNI.DocEventCallback_onDocWillDestroy(swigCPtr, this, PDFDoc.getCPtr(document), document); else CommonModuleJNI.DocEventCallback_onDocWillDestroySwigExplicitDocEventCallback(swigCPtr, this, PDFDoc.getCPtr(document), document);
  }
  
  /**
   * Will be callback before a document gets opened.
   */
  public void onDocWillOpen() {
    if (getClass() == DocEventCallback.class) CommonModuleJNI.DocEventCallback_onDocWillOpen(swigCPtr, this); else CommonModuleJNI.DocEventCallback_onDocWillOpenSwigExplicitDocEventCallback(swigCPtr, this);
  }
  
  /**
   * Will be callback before a document gets saved.
   */
  public void onDocWillSave(PDFDoc document) {
    if (getClass() == DocEventCallback.class) CommonModuleJNI.DocEventCallback_onDocWillSave(swigCPtr, this, PDFDoc.getCPtr(document), document); else CommonModuleJNI.DocEventCallback_onDocWillSaveSwigExplicitDocEventCallback(swigCPtr, this, PDFDoc.getCPtr(document), document);
  }
  
  /**
   * Release current DocEventCallback object.
   */
  public void release() {
    // Frees the native object through the SDK, not through delete().
    CommonModuleJNI.DocEventCallback_release(swigCPtr, this);
  }
  
  protected void swigDirectorDisconnect() {
    // Ownership is cleared first, so delete() only zeroes the address instead of throwing.
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // Keeps the native side's ownership flag in step with swigCMemOwn.
    CommonModuleJNI.DocEventCallback_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    CommonModuleJNI.DocEventCallback_change_ownership(this, swigCPtr, true);
  }
  
}
