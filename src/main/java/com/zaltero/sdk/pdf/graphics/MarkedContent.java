package com.zaltero.sdk.pdf.graphics;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

/**
 * Standalone wrapper with no base class. It keeps its own ownership flag, and its delete frees
 * native memory with no base cleanup.
 */
public class MarkedContent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public MarkedContent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    // No checks are made here. A zero pointer is stored and passed unchanged to every later native
    // call.
    swigCPtr = cPtr;
  }

  public static long getCPtr(MarkedContent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Add a new marked content item to PDF content object.
   *
   * For Tagged PDF only.
   *
   * @param tagName [in]: The name of the marked content item, for example: Text, H1, H2, P, List, LI, Figure, Table / TR / TD / TH ...
   * @param mcidDict [in]: The PDF dictionary of the marked content item, which is specific information of the MC item, such as supported attributes.
   *
   * @return Returns the Marked content ID.
   *
   * @exception PDFException
   */
  public int addItem(String tagName, PDFDictionary mcidDict) throws PDFException {
    // A null dictionary reaches native as a zero pointer, because getCPtr maps null to 0.
    return GraphicsModuleJNI.MarkedContent_addItem(swigCPtr, this, tagName, PDFDictionary.getCPtr(mcidDict), mcidDict);
  }

  /**
   * The flag is cleared before the native free, so an explicit call followed by finalize frees at
   * most once. A non-owning wrapper only drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        GraphicsModuleJNI.delete_MarkedContent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Owning instances that were never deleted explicitly are freed when collected, at a time chosen
   * by the garbage collector.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Get the count of Marked content items in the specified PDF paragraph. For Tagged PDF only.
   *
   * @return Returns the number of marked content items in the PDF paragraph or content object.
   */
  public int getItemCount() {
    return GraphicsModuleJNI.MarkedContent_getItemCount(swigCPtr, this);
  }

  /**
   * Get the Marked content ID(MCID) of the PDF marked content item in the PDF paragraph/content object. For Tagged PDF only.
   *
   * @param index [in]: The index of the specified marked content item. Zero-based.
   *
   * @return Returns the Marked content ID.
   *
   * @exception PDFException
   */
  public int getItemMCID(int index) throws PDFException {
    return GraphicsModuleJNI.MarkedContent_getItemMCID(swigCPtr, this, index);
  }

  /**
   * Get the PDF dictionary in the specified marked content item. For Tagged PDF only.
   *
   * @param index [in]: The index of the specified marked content item. Zero-based.
   *
   * @return Returns the PDFDictionary object, otherwise returns null.
   * @exception PDFException
   */
  public PDFDictionary getItemPropertyDict(int index) throws PDFException {
    long cPtr = GraphicsModuleJNI.MarkedContent_getItemPropertyDict(swigCPtr, this, index);
    // The dictionary is wrapped as non-owning, and a zero pointer yields null.
    return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
  }

  /**
   * Get the tag name in the specified marked content item. For Tagged PDF only.
   *
   * @param index [in]: The index of the specified marked content item. Zero-based.
   *
   * @return Returns tag name of the specified marked content item.
   * @exception PDFException
   */
  public String getItemTagName(int index) throws PDFException {
    return GraphicsModuleJNI.MarkedContent_getItemTagName(swigCPtr, this, index);
  }

  /**
   * Check whether the specified PDF paragraph/content object has the specified tag name of marked content item. For Tagged PDF only.
   *
   * @param tagName [in]: The tag name. For example: Text/ Table/ TR/ TD/ TH...
   *
   * @return Returns true if the content object has the PDF marked content item specified with the tag name, otherwise returns false.
   *
   * @exception PDFException
   */
  public boolean hasTag(String tagName) throws PDFException {
    return GraphicsModuleJNI.MarkedContent_hasTag(swigCPtr, this, tagName);
  }

  /**
   * Removes the specified PDF marked content item from the paragraph/content object. For Tagged PDF only.
   *
   * @param tagName [in]: The tag name of the PDF marked content item to remove. For example: Text/ Table/ TR/ TD/ TH ...
   *
   * @return Returns true if the specified PDF marked content item was removed successfully from the paragraph/content object, otherwise returns false.
   *
   * @exception PDFException
   */
  public boolean removeItem(String tagName) throws PDFException {
    return GraphicsModuleJNI.MarkedContent_removeItem(swigCPtr, this, tagName);
  }

}
