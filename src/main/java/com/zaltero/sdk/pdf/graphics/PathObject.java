package com.zaltero.sdk.pdf.graphics;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Path;
import com.zaltero.sdk.pdf.PDFPage;

public class PathObject extends GraphicsObject {
  private transient long swigCPtr;

  public PathObject(long cPtr, boolean cMemoryOwn) {
    super(GraphicsModuleJNI.PathObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * This is used to create a PathObject instance.
   *
   * @return Returns the PathObject object for success, otherwise returns null.
   *
   * @exception PDFException
   */
  public static PathObject create() throws PDFException {
    long cPtr = GraphicsModuleJNI.PathObject_create();
    // The result is wrapped as non-owning, so calling delete on it clears the pointer rather than
    // throwing.
    return (cPtr == 0) ? null : new PathObject(cPtr, false);
  }

  /**
   * Create a new PathObject instance from the specified TextObject instance.
   *
   * @param page [in]: The PDF page object.
   * @param textObj [in]: The text object to initialize PathObject.
   *
   * @return Returns the PathObject object for success, otherwise returns null.
   *
   * @exception PDFException
   */
  public static PathObject createFromTextObject(PDFPage page, TextObject textObj) throws PDFException {
    long cPtr = GraphicsModuleJNI.PathObject_createFromTextObject(PDFPage.getCPtr(page), page, TextObject.getCPtr(textObj), textObj);
    // Same rule: zero maps to null, and the wrapper does not own the native object.
    return (cPtr == 0) ? null : new PathObject(cPtr, false);
  }

  public static long getCPtr(PathObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * An owning wrapper throws because the native destructor is not reachable from Java. The flag is
   * cleared first, so a repeat call proceeds to clearing the pointer and the base delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * This method is used to get the fill mode of the PathObject object.
   *
   * @return Returns the fill mode of the PathObject.
   *
   * @exception PDFException
   */
  public int getFillMode() throws PDFException {
    return GraphicsModuleJNI.PathObject_getFillMode(swigCPtr, this);
  }

  /**
   * Get the path data of the PathObject object.
   *
   * @return Returns the path data.
   *
   * @exception PDFException
   */
  public Path getPathData() throws PDFException {
    // Unlike the other getters here, the Path wrapper owns its native data and no zero check is
    // made. A Path is therefore always returned, and that wrapper is what frees the data.
    return new Path(GraphicsModuleJNI.PathObject_getPathData(swigCPtr, this), true);
  }

  /**
   * Get the stroke state.
   *
   * If the stroke state is true, the PathObject object will be stroked. Otherwise, not stroked.
   *
   * @return Returns true if the path object will be stroked, otherwise returns false.
   *
   * @exception PDFException
   */
  public boolean getStrokeState() throws PDFException {
    return GraphicsModuleJNI.PathObject_getStrokeState(swigCPtr, this);
  }

  /**
   * This method is used to set the filling mode of path.
   *
   * @param fillMode [in]: The fill mode.
   *
   * @exception PDFException
   */
  public void setFillMode(int fillMode) throws PDFException {
    GraphicsModuleJNI.PathObject_setFillMode(swigCPtr, this, fillMode);
  }

  /**
   * This method is used to set the path data.
   *
   * @param path [in]: The path data.
   *
   * @exception PDFException
   */
  public void setPathData(Path path) throws PDFException {
    // A null path is sent to native as a zero pointer.
    GraphicsModuleJNI.PathObject_setPathData(swigCPtr, this, Path.getCPtr(path), path);
  }

  /**
   * Set the stroke state.
   *
   * If the stroke state is true, the PathObject object will be stroked. Otherwise, not stroked.
   *
   * @param bStrokeState [in]: The stroke state.
   *
   * @exception PDFException
   */
  public void setStrokeState(boolean bStrokeState) throws PDFException {
    GraphicsModuleJNI.PathObject_setStrokeState(swigCPtr, this, bStrokeState);
  }

}
