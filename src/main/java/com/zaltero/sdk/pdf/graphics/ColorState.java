package com.zaltero.sdk.pdf.graphics;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Color;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native ColorState; its calls go to GraphicsModuleJNI.
 */
public class ColorState extends Base {
  private transient long swigCPtr;

  public ColorState(long cPtr, boolean cMemoryOwn) {
    super(GraphicsModuleJNI.ColorState_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ColorState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        GraphicsModuleJNI.delete_ColorState(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ColorState(ColorState colorState) {
    this(GraphicsModuleJNI.new_ColorState(ColorState.getCPtr(colorState), colorState), true);
  }

  public boolean isEmpty() throws PDFException {
    return GraphicsModuleJNI.ColorState_isEmpty(swigCPtr, this);
  }

  public Color getFillColor() throws PDFException {
    return new Color(GraphicsModuleJNI.ColorState_getFillColor(swigCPtr, this), true);
  }

  public void setFillColor(Color color) throws PDFException {
    GraphicsModuleJNI.ColorState_setFillColor(swigCPtr, this, Color.getCPtr(color), color);
  }

  public void setStrokeColor(Color color) throws PDFException {
    GraphicsModuleJNI.ColorState_setStrokeColor(swigCPtr, this, Color.getCPtr(color), color);
  }

}
