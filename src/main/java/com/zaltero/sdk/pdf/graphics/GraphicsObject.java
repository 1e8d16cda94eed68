package com.zaltero.sdk.pdf.graphics;

import com.zaltero.sdk.common.GraphState;
import com.zaltero.sdk.pdf.GraphicsObjects;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;

/**
 * Wrapper over the native GraphicsObject; its calls go to GraphicsModuleJNI.
 */
public class GraphicsObject {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public GraphicsObject(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(GraphicsObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
      }
      swigCPtr = 0;
    }
  }

  public GraphicsObject clone() {
    long cPtr = GraphicsModuleJNI.GraphicsObject_clone__SWIG_0(swigCPtr, this);
    return (cPtr == 0) ? null : new GraphicsObject(cPtr, false);
  }

  public GraphicsObject clone(GraphicsObjects graphicsObjects, GraphicsObjects graphicsObjects2) throws PDFException {
    long cPtr = GraphicsModuleJNI.GraphicsObject_clone__SWIG_1(swigCPtr, this, GraphicsObjects.getCPtr(graphicsObjects), graphicsObjects, GraphicsObjects.getCPtr(graphicsObjects2), graphicsObjects2);
    return (cPtr == 0) ? null : new GraphicsObject(cPtr, false);
  }

  public boolean equal(GraphicsObject graphicsObject) throws PDFException {
    return GraphicsModuleJNI.GraphicsObject_equal(swigCPtr, this, GraphicsObject.getCPtr(graphicsObject), graphicsObject);
  }

  public ImageObject getImageObject() throws PDFException {
    long cPtr = GraphicsModuleJNI.GraphicsObject_getImageObject(swigCPtr, this);
    return (cPtr == 0) ? null : new ImageObject(cPtr, false);
  }

  public TextObject getTextObject() throws PDFException {
    long cPtr = GraphicsModuleJNI.GraphicsObject_getTextObject(swigCPtr, this);
    return (cPtr == 0) ? null : new TextObject(cPtr, false);
  }

  public FormXObject getFormXObject() throws PDFException {
    long cPtr = GraphicsModuleJNI.GraphicsObject_getFormXObject(swigCPtr, this);
    return (cPtr == 0) ? null : new FormXObject(cPtr, false);
  }

  public ShadingObject getShadingObject() throws PDFException {
    long cPtr = GraphicsModuleJNI.GraphicsObject_getShadingObject(swigCPtr, this);
    return (cPtr == 0) ? null : new ShadingObject(cPtr, false);
  }

  public int getType() throws PDFException {
    return GraphicsModuleJNI.GraphicsObject_getType(swigCPtr, this);
  }

  public void setClipRect(RectF rectF) throws PDFException {
    GraphicsModuleJNI.GraphicsObject_setClipRect(swigCPtr, this, RectF.getCPtr(rectF), rectF);
  }

  public void setGraphState(GraphState graphState) throws PDFException {
    GraphicsModuleJNI.GraphicsObject_setGraphState(swigCPtr, this, GraphState.getCPtr(graphState), graphState);
  }

  public int getFillColor() throws PDFException {
    return GraphicsModuleJNI.GraphicsObject_getFillColor(swigCPtr, this);
  }

  public void setFillColor(int arg1) throws PDFException {
    GraphicsModuleJNI.GraphicsObject_setFillColor(swigCPtr, this, arg1);
  }

  public void setStrokeColor(int arg1) throws PDFException {
    GraphicsModuleJNI.GraphicsObject_setStrokeColor(swigCPtr, this, arg1);
  }

  public float getFillOpacity() throws PDFException {
    return GraphicsModuleJNI.GraphicsObject_getFillOpacity(swigCPtr, this);
  }

  public void setFillOpacity(float arg1) throws PDFException {
    GraphicsModuleJNI.GraphicsObject_setFillOpacity(swigCPtr, this, arg1);
  }

  public RectF getRect() throws PDFException {
    return new RectF(GraphicsModuleJNI.GraphicsObject_getRect(swigCPtr, this), true);
  }

  public Matrix2D getMatrix() throws PDFException {
    return new Matrix2D(GraphicsModuleJNI.GraphicsObject_getMatrix(swigCPtr, this), true);
  }

  public void setMatrix(Matrix2D matrix2D) throws PDFException {
    GraphicsModuleJNI.GraphicsObject_setMatrix(swigCPtr, this, Matrix2D.getCPtr(matrix2D), matrix2D);
  }

  public boolean transform(Matrix2D matrix2D, boolean arg2) throws PDFException {
    return GraphicsModuleJNI.GraphicsObject_transform(swigCPtr, this, Matrix2D.getCPtr(matrix2D), matrix2D, arg2);
  }

  public void rotate(int arg1) throws PDFException {
    GraphicsModuleJNI.GraphicsObject_rotate(swigCPtr, this, arg1);
  }

  public boolean clearClips() throws PDFException {
    return GraphicsModuleJNI.GraphicsObject_clearClips(swigCPtr, this);
  }

  public void setBlendMode(int arg1) throws PDFException {
    GraphicsModuleJNI.GraphicsObject_setBlendMode(swigCPtr, this, arg1);
  }

  public void release() throws PDFException {
    GraphicsModuleJNI.GraphicsObject_release(swigCPtr, this);
  }

}
