/*
 * Wraps a native destination that carries a page index, a zoom mode, left, top, right and bottom
 * coordinates and a zoom factor. Instances come from the array or copy constructors, or from
 * static factories that pass a document handle, a page index and the coordinates for their mode to
 * ActionsModuleJNI and wrap the result with ownership. The getters read these values back, and
 * getPageIndex takes the document as a second handle. delete frees the native object at most once,
 * and finalize calls delete.
 */
package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.objects.PDFArray;

public class Destination extends Base
{
  /**
   * Zoom-mode codes run from 1 to 8; none of these constants has the value 0.
   */
  public static final int e_ZoomXYZ = 1;
  public static final int e_ZoomFitPage = 2;
  public static final int e_ZoomFitHorz = 3;
  public static final int e_ZoomFitVert = 4;
  public static final int e_ZoomFitRect = 5;
  public static final int e_ZoomFitBBox = 6;
  public static final int e_ZoomFitBHorz = 7;
  public static final int e_ZoomFitBVert = 8;
  
  /**
   * Native handle of this destination; it is reset to 0 by delete.
   */
  private transient long swigCPtr;
  
  public Destination(long cPtr, boolean cMemoryOwn)
  {
    super(ActionsModuleJNI.Destination_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }
  
  
  public Destination(PDFArray array)
  {
    // Builds a new native destination from the array's handle, owned by this wrapper; a null array
    // is passed as 0.
    this(ActionsModuleJNI.new_Destination__SWIG_0(PDFArray.getCPtr(array), array), true);
  }
  public Destination(Destination destination) {	
    this(ActionsModuleJNI.new_Destination__SWIG_1(Destination.getCPtr(destination), destination), true);
  }
  
  
  public static Destination createFitBBox(PDFDoc document, int page_index) throws PDFException
  {
    // The fit-bbox form needs only a page index, while the other factories add one, two, three or
    // four floats.
    return new Destination(ActionsModuleJNI.Destination_createFitBBox(PDFDoc.getCPtr(document), document, page_index), true);
  }
  
  public static Destination createFitBHorz(PDFDoc document, int page_index, float top) throws PDFException
  {
    return new Destination(ActionsModuleJNI.Destination_createFitBHorz(PDFDoc.getCPtr(document), document, page_index, top), true);
  }
  
  public static Destination createFitBVert(PDFDoc document, int page_index, float left)  throws PDFException
  {
    return new Destination(ActionsModuleJNI.Destination_createFitBVert(PDFDoc.getCPtr(document), document, page_index, left), true);
  }
  
  public static Destination createFitHorz(PDFDoc document, int page_index, float top)  throws PDFException
  {
    return new Destination(ActionsModuleJNI.Destination_createFitHorz(PDFDoc.getCPtr(document), document, page_index, top), true);
  }
  
  public static Destination createFitPage(PDFDoc document, int pageIndex)  throws PDFException
  {
    return new Destination(ActionsModuleJNI.Destination_createFitPage(PDFDoc.getCPtr(document), document, pageIndex), true);
  }
  
  public static Destination createFitRect(PDFDoc document, int page_index, float left, float top, float right, float bottom)  throws PDFException
  {
    // The edges go in the order left, top, right, bottom; swapping top and bottom here would hand
    // them to the wrong native parameters. Example: createFitRect(doc, 2, 10f, 500f, 300f, 100f)
    // passes page 2, left 10, top 500, right 300 and bottom 100 unchanged.
    return new Destination(ActionsModuleJNI.Destination_createFitRect(PDFDoc.getCPtr(document), document, page_index, left, top, right, bottom), true);
  }
  
  public static Destination createFitVert(PDFDoc document, int page_index, float left)  throws PDFException
  {
    return new Destination(ActionsModuleJNI.Destination_createFitVert(PDFDoc.getCPtr(document), document, page_index, left), true);
  }
  
  public static Destination createFromPDFArray(PDFDoc document, PDFArray dest_array) throws PDFException
  {
    return new Destination(ActionsModuleJNI.Destination_createFromPDFArray(PDFDoc.getCPtr(document), document, PDFArray.getCPtr(dest_array), dest_array), true);
  }
  
  public static Destination createXYZ(PDFDoc document, int page_index, float left, float top, float zoom)  throws PDFException
  {
    // Example: createXYZ(doc, 0, 72f, 720f, 1.5f) hands page 0, left 72, top 720 and zoom 1.5
    // straight to the native call and returns a wrapper that owns the result.
    return new Destination(ActionsModuleJNI.Destination_createXYZ(PDFDoc.getCPtr(document), document, page_index, left, top, zoom), true);
  }
  
  public static long getCPtr(Destination obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn)
      {
        // Ownership is cleared before the native free, so repeated delete calls, including the one
        // from finalize, free only once.
        this.swigCMemOwn = false;
        ActionsModuleJNI.delete_Destination(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }
  
  
  protected void finalize()
  {
    delete();
  }
  
  public float getBottom() throws PDFException
  {
    return ActionsModuleJNI.Destination_getBottom(this.swigCPtr, this);
  }
  
  public PDFArray getDestArray() throws PDFException
  {
    long cPtr = ActionsModuleJNI.Destination_getDestArray(this.swigCPtr, this);
    // A 0 handle becomes null; a non-null array is wrapped without ownership, so deleting it
    // leaves the native array alone.
    return cPtr == 0L ? null : new PDFArray(cPtr, false);
  }
  
  public float getLeft() throws PDFException
  {
    return ActionsModuleJNI.Destination_getLeft(this.swigCPtr, this);
  }
  
  public int getPageIndex(PDFDoc document) throws PDFException
  {
    // Both this destination's handle and the document's handle are sent, with a null document
    // passed as 0.
    return ActionsModuleJNI.Destination_getPageIndex(this.swigCPtr, this, PDFDoc.getCPtr(document), document);
  }
  
  public float getRight() throws PDFException
  {
    return ActionsModuleJNI.Destination_getRight(this.swigCPtr, this);
  }
  
  public float getTop() throws PDFException
  {
    return ActionsModuleJNI.Destination_getTop(this.swigCPtr, this);
  }
  
  public float getZoomFactor() throws PDFException
  {
    return ActionsModuleJNI.Destination_getZoomFactor(this.swigCPtr, this);
  }
  
  public int getZoomMode() throws PDFException
  {
    return ActionsModuleJNI.Destination_getZoomMode(this.swigCPtr, this);
  }
  
  public boolean isEmpty()
  {
    return ActionsModuleJNI.Destination_isEmpty(this.swigCPtr, this);
  }
  
  /**
   * getLeft returns a primitive float, which cannot be null, so this separate query is the way to
   * see a null left value; isTopNull does the same for top.
   */
  public boolean isLeftNull() throws PDFException
  {
    return ActionsModuleJNI.Destination_isLeftNull(this.swigCPtr, this);
  }
  
  public boolean isTopNull() throws PDFException
  {
    return ActionsModuleJNI.Destination_isTopNull(this.swigCPtr, this);
  }
}
