/*
 * Extends Signature for paging seals. A PagingSealConfig sets the layout, setAPStateBitmap
 * supplies a bitmap for an appearance state, and generateAppearance returns the native boolean
 * result. delete frees this class's native object and then calls Signature.delete for the base
 * part.
 */
package com.zaltero.sdk.pdf;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;

public class PagingSealSignature extends Signature {
  private transient long swigCPtr;

  public PagingSealSignature(long cPtr, boolean cMemoryOwn) {
    super(SignatureModuleJNI.PagingSealSignature_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PagingSealSignature obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SignatureModuleJNI.delete_PagingSealSignature(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Appearance-state codes 0 to 4; setAPStateBitmap takes AP_state as a plain int, so Java checks
   * no value against them.
   */
  public final static int e_PagingSealAPStateUnknown = 0;
  public final static int e_PagingSealAPStateUnsigned = 1;
  public final static int e_PagingSealAPStateSigned = 2;
  public final static int e_PagingSealAPStateValid = 3;
  public final static int e_PagingSealAPStateInvalid = 4;

  /**
   * Returns the native boolean result unchanged; failures reported as PDFException come from
   * native code.
   */
  public boolean generateAppearance() throws PDFException {
    return SignatureModuleJNI.PagingSealSignature_generateAppearance(swigCPtr, this);
  }

  /**
   * A null config is passed as pointer 0 through PagingSealConfig.getCPtr.
   */
  public void setPagingSealConfig(PagingSealConfig config) throws PDFException {
    SignatureModuleJNI.PagingSealSignature_setPagingSealConfig(swigCPtr, this, PagingSealConfig.getCPtr(config), config);
  }

  /**
   * The Bitmap object goes to native code directly, without a pointer pair.
   */
  public void setAPStateBitmap(int AP_state, Bitmap AP_Bitmap) throws PDFException {
    SignatureModuleJNI.PagingSealSignature_setAPStateBitmap(swigCPtr, this, AP_state, AP_Bitmap);
  }

}
