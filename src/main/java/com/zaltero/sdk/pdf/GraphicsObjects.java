/*
 * Wraps a native collection of graphics objects that callers read and edit through opaque long
 * positions or int indexes. The first, last, next and previous position getters each take an int
 * type argument, and insert and move return a long position. generateContent either runs without
 * arguments or takes one of the text merge modes. Returned GraphicsObject wrappers never own their
 * native objects, and delete follows the same owned-handle rules as FillSign.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;

public class GraphicsObjects extends Base {
  /**
   * None is zero, and the other two modes sit in separate bits, 0x0001 and 0x0002.
   */
  public final static int e_TextMergeNone = 0x0000;
  public final static int e_TextMergeTJY	=	0x0001;
  public final static int e_TextMergeBTET	=	0x0002;

  private transient long swigCPtr;

  public GraphicsObjects(long cPtr, boolean cMemoryOwn)
  {
    // The superclass gets the upcast handle, while swigCPtr keeps the collection handle for every
    // call here.
    super(PDFModuleJNI.GraphicsObjects_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(GraphicsObjects obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native delete keeps a repeated call, such as finalize after an
   * explicit delete, from freeing the handle twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PDFModuleJNI.delete_GraphicsObjects(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public GraphicsObjects(GraphicsObjects objects) {
    this(PDFModuleJNI.new_GraphicsObjects(GraphicsObjects.getCPtr(objects), objects), true);
  }

  /**
   * Java picks this overload for an int argument and the position overload for a long. So
   * getGraphicsObject(3) reads by index, while getGraphicsObject(3L) treats 3 as a position.
   */
  public GraphicsObject getGraphicsObject(int index) throws PDFException {
    long cPtr = PDFModuleJNI.GraphicsObjects_getGraphicsObject__SWIG_1(swigCPtr, this, index);
    // Both getters return null for a zero handle and otherwise a non-owning wrapper, so deleting
    // that wrapper never frees the native object.
    return (cPtr == 0)? null : new GraphicsObject(cPtr, false);
  }

  public int getGraphicsObjectCount() throws PDFException {
    return PDFModuleJNI.GraphicsObjects_getGraphicsObjectCount(swigCPtr, this);
  }

  public int getGraphicsObjectIndex(GraphicsObject graphics_object) throws PDFException {
    return PDFModuleJNI.GraphicsObjects_getGraphicsObjectIndex(swigCPtr, this, GraphicsObject.getCPtr(graphics_object), graphics_object);
  }

  public boolean isEmpty() {
    return PDFModuleJNI.GraphicsObjects_isEmpty(swigCPtr, this);
  }

  /**
   * Positions are opaque longs; this and the other position getters, insertGraphicsObject and
   * moveGraphicsObjectByPosition all return one.
   */
  public long getNextGraphicsObjectPosition(long current_position, int type) throws PDFException {
    return PDFModuleJNI.GraphicsObjects_getNextGraphicsObjectPosition(swigCPtr, this, current_position, type);
  }

  public long getPrevGraphicsObjectPosition(long current_position, int type) throws PDFException {
    return PDFModuleJNI.GraphicsObjects_getPrevGraphicsObjectPosition(swigCPtr, this, current_position, type);
  }

  public long getFirstGraphicsObjectPosition(int type) throws PDFException {
    return PDFModuleJNI.GraphicsObjects_getFirstGraphicsObjectPosition(swigCPtr, this, type);
  }

  public long getLastGraphicsObjectPosition(int type) throws PDFException {
    return PDFModuleJNI.GraphicsObjects_getLastGraphicsObjectPosition(swigCPtr, this, type);
  }

  public long insertGraphicsObject(long position, GraphicsObject graphics_object) throws PDFException {
    return PDFModuleJNI.GraphicsObjects_insertGraphicsObject(swigCPtr, this, position, GraphicsObject.getCPtr(graphics_object), graphics_object);
  }

  public boolean removeGraphicsObject(GraphicsObject graphics_object) throws PDFException {
    return PDFModuleJNI.GraphicsObjects_removeGraphicsObject(swigCPtr, this, GraphicsObject.getCPtr(graphics_object), graphics_object);
  }

  public boolean removeGraphicsObjectByPosition(long position) throws PDFException {
    return PDFModuleJNI.GraphicsObjects_removeGraphicsObjectByPosition(swigCPtr, this, position);
  }

  public long moveGraphicsObjectByPosition(long position_from, long position_to) throws PDFException {
    return PDFModuleJNI.GraphicsObjects_moveGraphicsObjectByPosition(swigCPtr, this, position_from, position_to);
  }

  public GraphicsObject getGraphicsObject(long position) throws PDFException {
    long cPtr = PDFModuleJNI.GraphicsObjects_getGraphicsObject__SWIG_0(swigCPtr, this, position);
    return (cPtr == 0)? null : new GraphicsObject(cPtr, false);
  }

  public long getGraphicsObjectPosition(GraphicsObject graphics_object) throws PDFException {
    return PDFModuleJNI.GraphicsObjects_getGraphicsObjectPosition(swigCPtr, this, GraphicsObject.getCPtr(graphics_object), graphics_object);
  }

  /**
   * The no-argument form and the one taking textobj_merge_mode call separate native functions.
   */
  public boolean generateContent() throws PDFException {
    return PDFModuleJNI.GraphicsObjects_generateContent__SWIG_0(swigCPtr, this);
  }

  public boolean generateContent(int textobj_merge_mode) throws PDFException {
    return PDFModuleJNI.GraphicsObjects_generateContent__SWIG_1(swigCPtr, this, textobj_merge_mode);
  }
}
