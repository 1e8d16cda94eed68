/*
 * Wraps a native DRM security callback that Java code can subclass; the no-arg constructor
 * connects it, so the native side can call Java overrides. Each query takes a PDFDoc and a filter
 * name and passes the document both as a native pointer and as an object. The queries return
 * cipher type, key length, user permissions, initial key, owner status or file ID. delete() and
 * the ownership methods use the ownership flag inherited from SecurityCallback.
 */
package com.zaltero.sdk.pdf;

public class DRMSecurityCallback extends SecurityCallback {
  private transient long swigCPtr;
  
  public DRMSecurityCallback(long sWIGCPtr, boolean cMemoryOwn)
  {
    // The upcast pointer goes to SecurityCallback, and this class keeps the derived pointer.
    super(SecurityModuleJNI.DRMSecurityCallback_SWIGUpcast(sWIGCPtr), cMemoryOwn);
    swigCPtr = sWIGCPtr;
  }
  
  public static long getCPtr(DRMSecurityCallback obj) { return obj == null ? 0 : obj.swigCPtr; }
  
  public synchronized void delete()
  {
    if (swigCPtr != 0)
    {
      // An owning wrapper throws after clearing the flag, so the pointer stays set and
      // super.delete() is skipped.
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      
      swigCPtr = 0;
    }
    super.delete();
  }
  

  public DRMSecurityCallback()
  {
    this(SecurityModuleJNI.new_DRMSecurityCallback(), true);
    // Runs after this(...), because it needs the pointer and ownership flag set there.
    SecurityModuleJNI.DRMSecurityCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }
  
  public int getSecurityType() {
    // A subclass instance gets the explicit base implementation, so the call does not dispatch
    // back into its Java override.
    if (getClass() == DRMSecurityCallback.class) return SecurityModuleJNI.DRMSecurityCallback_getSecurityType(swigCPtr, this); else
      return SecurityModuleJNI.DRMSecurityCallback_getSecurityTypeSwigExplicitDRMSecurityCallback(swigCPtr, this);
  }
  
  /**
   * A null document is sent as pointer 0 through PDFDoc.getCPtr; the same holds for the other
   * document queries.
   */
  public int getCipherType(PDFDoc document, String filter) { return SecurityModuleJNI.DRMSecurityCallback_getCipherType(swigCPtr, this, PDFDoc.getCPtr(document), document, filter); }
  
  public int getKeyLength(PDFDoc document, String filter) { return SecurityModuleJNI.DRMSecurityCallback_getKeyLength(swigCPtr, this, PDFDoc.getCPtr(document), document, filter); }
  
  public int getUserPermissions(PDFDoc document, String filter) { return SecurityModuleJNI.DRMSecurityCallback_getUserPermissions(swigCPtr, this, PDFDoc.getCPtr(document), document, filter); }
  
  public byte[] getInitialKey(PDFDoc document, String filter) { return SecurityModuleJNI.DRMSecurityCallback_getInitialKey(swigCPtr, this, PDFDoc.getCPtr(document), document, filter); }
  
  public boolean isOwner(PDFDoc document, String filter) { return SecurityModuleJNI.DRMSecurityCallback_isOwner(swigCPtr, this, PDFDoc.getCPtr(document), document, filter); }
  
  public String getFileID(PDFDoc document, String filter) { return SecurityModuleJNI.DRMSecurityCallback_getFileID(swigCPtr, this, PDFDoc.getCPtr(document), document, filter); }
  protected void swigDirectorDisconnect() {
    // With ownership cleared, delete() zeroes the pointer and reaches super.delete() instead of
    // throwing.
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    // Updates the Java flag and the native side together.
    swigCMemOwn = false;
    SecurityModuleJNI.DRMSecurityCallback_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SecurityModuleJNI.DRMSecurityCallback_change_ownership(this, swigCPtr, true);
  }
}
