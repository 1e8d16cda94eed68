/*
 * Wraps a native shading graphics object and exposes its underlying PDF object through a
 * GraphicsModuleJNI call.
 */
package com.zaltero.sdk.pdf.graphics;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.objects.PDFObject;

public class ShadingObject extends GraphicsObject {
  private transient long swigCPtr;

  public ShadingObject(long cPtr, boolean cMemoryOwn) {
    super(GraphicsModuleJNI.ShadingObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ShadingObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // An owning wrapper cannot free its native object here; the flag is cleared first, so a
        // second delete skips this throw and clears the address.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PDFObject getPDFObject() throws PDFException {
    long cPtr = GraphicsModuleJNI.ShadingObject_getPDFObject(swigCPtr, this);
    return (cPtr == 0) ? null : new PDFObject(cPtr, false);
  }

}
