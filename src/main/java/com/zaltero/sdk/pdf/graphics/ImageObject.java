package com.zaltero.sdk.pdf.graphics;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.pdf.GraphicsObjects;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.sdk.pdf.objects.PDFStream;

/**
 * Holds its own pointer while GraphicsObject receives the upcast one. Every native call uses this
 * class's pointer.
 */
public class ImageObject extends GraphicsObject {
  private transient long swigCPtr;

  public ImageObject(long cPtr, boolean cMemoryOwn) {
    super(GraphicsModuleJNI.ImageObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * This method is used to create an image object by PDF document.
   *
   * @param document [in]: the PDF Document.
   *
   * @return Returns a image object for success, otherwise returns null.
   *
   * @exception PDFException
   */
  public static ImageObject create(PDFDoc document) throws PDFException {
    long cPtr = GraphicsModuleJNI.ImageObject_create(PDFDoc.getCPtr(document), document);
    // Zero from native means failure and maps to null. A result is wrapped as non-owning, so
    // calling delete on it clears the pointer instead of throwing.
    return (cPtr == 0) ? null : new ImageObject(cPtr, false);
  }

  /**
   * Create a image graphics object from an TextObject object.
   *
   * @param page [in]: the PDF Page.
   * @param textObject [in]: the TextObject object.
   *
   * @return Returns the created ImageObject object, otherwise null.
   */
  public static ImageObject createFromType3TextObject(PDFPage page, TextObject textObject) {
    long cPtr = GraphicsModuleJNI.ImageObject_createFromType3TextObject(PDFPage.getCPtr(page), page, TextObject.getCPtr(textObject), textObject);
    // Same rule as create: zero maps to null, and the result is non-owning.
    return (cPtr == 0) ? null : new ImageObject(cPtr, false);
  }

  public static long getCPtr(ImageObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clone android Bitmap object from image content of the ImageObject object.
   *
   * @param resources [in]: the graphics objects related with image objects, which can be taken from PDF pages or form objects.
   *
   * @return Returns the android Bitmap object instance for success, otherwise returns null.
   *
   * @exception PDFException
   */
  public Bitmap cloneBitmap(GraphicsObjects resources) throws PDFException {
    // Each object is passed alongside its pointer, so it stays reachable for the whole native
    // call.
    return GraphicsModuleJNI.ImageObject_cloneBitmap__SWIG_0(swigCPtr, this, GraphicsObjects.getCPtr(resources), resources);
  }

  /**
   * Clone android Bitmap object from image content of the ImageObject object.
   *
   * @param page      [in]: the PDF Page.
   * @param resources [in]: the graphics objects related with image objects, which can be taken from PDF pages or form objects.
   *
   * @return Returns the android Bitmap object instance for success, otherwise returns null.
   *
   * @exception PDFException
   */
  public Bitmap cloneBitmap(PDFPage page, GraphicsObjects resources) throws PDFException {
    return GraphicsModuleJNI.ImageObject_cloneBitmap__SWIG_1(swigCPtr, this, PDFPage.getCPtr(page), page, GraphicsObjects.getCPtr(resources), resources);
  }

  /**
   * The native destructor cannot be called from Java, so an owning wrapper throws here. The flag
   * is cleared first, so a second call no longer throws. The throwing call skips clearing swigCPtr
   * and the base delete. The factories above pass false, so their results never take this path.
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
   * Get the image color space.
   *
   * @return Returns the image color space.
   *
   * @exception PDFException
   */
  public int getColorSpace() throws PDFException {
    return GraphicsModuleJNI.ImageObject_getColorSpace(swigCPtr, this);
  }

  /**
   * Get the image mask dictionary/stream object associated with an image object.
   *
   * @return Returns the PDFObject object for success, otherwise returns null.
   */
  public PDFObject getMask() {
    long cPtr = GraphicsModuleJNI.ImageObject_getMask(swigCPtr, this);
    // The mask is wrapped as non-owning, and a zero pointer from native yields null.
    return (cPtr == 0) ? null : new PDFObject(cPtr, false);
  }

  /**
   * Get the PDF stream object from the ImageObject object.
   *
   * @return Returns the PDFStream object for success, otherwise returns null.
   *
   * @exception PDFException
   */
  public PDFStream getStream() throws PDFException {
    long cPtr = GraphicsModuleJNI.ImageObject_getStream(swigCPtr, this);
    // The stream is wrapped as non-owning, so it does not free native memory through delete.
    return (cPtr == 0) ? null : new PDFStream(cPtr, false);
  }

  /**
   * This method is used to check whether this image object is a image mask.
   *
   * @return Returns true if the image object is a image mask, otherwise returns false.
   */
  public boolean isImageMask() {
    return GraphicsModuleJNI.ImageObject_isImageMask(swigCPtr, this);
  }

  /**
   * Initialize a image graphics object from an PDFStream object.
   *
   * @param doc [in]: the PDF Document.
   * @param stream [in]: the PDFStream object.
   *
   * @exception PDFException
   */
  public void loadStream(PDFDoc doc, PDFStream stream) throws PDFException {
    GraphicsModuleJNI.ImageObject_loadStream(swigCPtr, this, PDFDoc.getCPtr(doc), doc, PDFStream.getCPtr(stream), stream);
  }

  /**
   * Save a image object to a android Bitmap object.
   *
   * @param resources [in]: the graphics objects related with image objects, which can be taken from PDF pages or form objects.
   *
   * @return Returns the android Bitmap object for success, otherwise returns null.
   *
   * @exception PDFException
   */
  public Bitmap saveAsBitmap(GraphicsObjects resources) throws PDFException {
    return GraphicsModuleJNI.ImageObject_saveAsBitmap(swigCPtr, this, GraphicsObjects.getCPtr(resources), resources);
  }

  /**
   * Set a android Bitmap object to the ImageObject object.
   *
   * @param bitmap     [in]: the android Bitmap object.
   * @param maskBitmap [in]: the mask image of the bitmap.
   *
   * @exception PDFException
   */
  public void setBitmap(Bitmap bitmap, Bitmap maskBitmap) throws PDFException {
    // Bitmaps go to native as Java objects rather than pointers, unlike the Image passed to
    // setImage.
    GraphicsModuleJNI.ImageObject_setBitmap(swigCPtr, this, bitmap, maskBitmap);
  }

  /**
   * Set image content for image object.
   *
   * @param image [in]: the Image object, which is detailed information about image content.
   * @param SetImageType [in]: type of setting image.
   *
   * @exception PDFException
   */
  public void setImage(Image image, int SetImageType) throws PDFException {
    GraphicsModuleJNI.ImageObject_setImage(swigCPtr, this, Image.getCPtr(image), image, SetImageType);
  }

}
