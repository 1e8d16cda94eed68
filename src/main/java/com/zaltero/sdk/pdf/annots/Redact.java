package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;

/**
 * Reference to the native Redact
*/
public class Redact extends Markup {
  /**
   *  not used to developer
  */
  private transient long swigCPtr;
    
  /**
   *  not used to developer
  */
  public Redact(long cPtr, boolean cMemoryOwn) {
    // The Markup base gets the upcast pointer, and this class keeps the Redact pointer.
    super(AnnotsModuleJNI.Redact_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
    
  /**
   *  not used to developer
  */
  public static long getCPtr(Redact obj) {
    // A null wrapper maps to pointer 0.
    if(obj == null)
        return 0;
    
    return obj.swigCPtr;
  }

  /**
   *  delete Redact
  */
  @Override
  public synchronized void delete() {
    if(swigCPtr != 0){
      if(swigCMemOwn) {
        // The shared ownership flag is cleared before the free, so super.delete() below sees it as
        // false.
        swigCMemOwn=false;
        AnnotsModuleJNI.delete_Redact(swigCPtr);
      }
    swigCPtr=0;
    }
    // Releases the base wrappers' own upcast pointers.
    super.delete();
  }
  
  /**
   *  Constructor
  */
  public Redact() {
    this(AnnotsModuleJNI.new_Redact__SWIG_0(), true);
  }

  /**
   *  Constructor
  */
  public Redact(Annot annot){
    // Creates a Redact view of a general annotation, owned by the new wrapper.
    this(AnnotsModuleJNI.new_Redact__SWIG_1(Annot.getCPtr(annot), annot),true);
  }

  /**
   *  Apply the redaction mark and permanently remove underlying content.
   *
   *  @return    The result of applying the redaction.
   *  @exception      e_errParam, e_errHandle.
   */
  public boolean apply() throws PDFException {
    // The boolean reports the outcome of the native apply. The content removal is permanent.
    return AnnotsModuleJNI.Redact_apply(swigCPtr, this);
  }

  /**
   *  Enable auto-fit text to QuadPoints in rendering.Since this is mainly for UI rendering, it doesn't alter the content stream. It is added during the annotation's appearance streams generation.
   *
   *  @exception      e_errParam, e_errHandle.
   */
  public void enableAutoFontSize() throws PDFException {
    // This affects only the generated appearance, not the page content stream.
    AnnotsModuleJNI.Redact_enableAutoFontSize(swigCPtr, this);
  }

  /**
   *  Repeat the overlay text to cover the entire length of the QuadPoints line.
   *  Note: It works when maintainOriginalFontSize is true or overlay text is too short to cover the QuadPoints length.
   *  @param repeat    Whether to repeat the overlay text.
   *  @exception      e_errParam, e_errHandle.
   */
  public void enableRepeatOverlayText(boolean repeat) throws PDFException {
    // Takes effect only when the original font size is kept or the text is too short to fill the
    // QuadPoints length.
    AnnotsModuleJNI.Redact_enableRepeatOverlayText(swigCPtr, this, repeat);
  }
  
  /**
   *  not used to developer
  */    
  @Override
  protected void finalize() {
    // Frees owned native memory when the wrapper is collected without an explicit delete().
    delete();
  } 

  /**
   *  Get the fill color to apply to black out regions.
   *
   *  @return    The FillColor to apply to black out regions.
   *  @exception      e_errParam, e_errHandle.
   */
  public int getApplyFillColor() throws PDFException {
    return AnnotsModuleJNI.Redact_getApplyFillColor(swigCPtr, this);
  }

  /**
   *  Get the DefaultAppearance of overlay text.
   *
   *  @return    Default appearance.
   *  @exception      e_errParam, e_errHandle.
   */
  public DefaultAppearance getDefaultAppearance() throws PDFException {
    // The returned DefaultAppearance owns its pointer.
    return new DefaultAppearance(AnnotsModuleJNI.Redact_getDefaultAppearance(swigCPtr, this), true);
  }

  /**
   *  Get the fill color.
   *
   *  @return    The fill color.
   *  @exception      e_errParam, e_errHandle.
   */
  public int getFillColor() throws PDFException {
    return AnnotsModuleJNI.Redact_getFillColor(swigCPtr, this);
  }

  /**
   *  Get the overlay text that is drawn over the redacted content (Rect).
   *
   *  @return    The overlay text.
   *  @exception      e_errParam, e_errHandle.
   */
  public String getOverlayText() throws PDFException {
    return AnnotsModuleJNI.Redact_getOverlayText(swigCPtr, this);
  }

  /**
   *  Get the alignment of the overlay text in the redacted area.
   *
   *  @return    The alignment of the overlay text.
   *  @exception      e_errParam, e_errHandle.
   */
  public int getOverlayTextAlignment() throws PDFException {
    return AnnotsModuleJNI.Redact_getOverlayTextAlignment(swigCPtr, this);
  }

  /**
   *  Get the QuadPoints specifying the precise regions (or a 2-point line if LineArtAlignment for Text is true) within the Rect for redaction.
   *  It provides a more precise region than the Rect. When repeating the overlay text, it also specifies the region of the repeated text. 
   *
   *  @return    The quadrilateral area.
   *  @exception      e_errParam, e_errHandle.
   */
  public QuadPointsArray getQuadPoints() throws PDFException {
    // The returned array owns its pointer, separately from this annotation wrapper.
    return new QuadPointsArray(AnnotsModuleJNI.Redact_getQuadPoints(swigCPtr, this), true);
  }

  /**
   *  Check whether the current overlay text is repeated or not.
   *  @return    The repeated flag of overlay text.
   *  @exception      e_errParam, e_errHandle.
   */
  public boolean isOverlayTextRepeated() throws PDFException {
    return AnnotsModuleJNI.Redact_isOverlayTextRepeated(swigCPtr, this);
  }

  /**
   *  Set the fill color to apply to black out regions.
   *
   *  @param applyFillColor    The fill color to apply to black out regions.
   *  @exception      e_errParam, e_errHandle.
   */
  public void setApplyFillColor(int applyFillColor) throws PDFException {
    AnnotsModuleJNI.Redact_setApplyFillColor(swigCPtr, this, applyFillColor);
  }

  /**
   *  Specify the DA of overlay text.
   *
   *  @param da    DA the DefaultAppearance to set.
   *  @return    return true if successful;otherwise false.
   *  @exception      e_errParam, e_errHandle.
   */
  public boolean setDefaultAppearance(DefaultAppearance da) throws PDFException {
    // Success is reported through the return value, while argument and handle errors come as
    // PDFException.
    return AnnotsModuleJNI.Redact_setDefaultAppearance(swigCPtr, this, DefaultAppearance.getCPtr(da), da);
  }

  /**
   *  Set the fill color.
   *
   *  @param fillColor    The fill color to be set.
   *  @exception      e_errParam, e_errHandle.
   */
  public void setFillColor(int fillColor) throws PDFException {
    AnnotsModuleJNI.Redact_setFillColor(swigCPtr, this, fillColor);
  }

  /**
   *  Set the overlay text that is drawn over the redacted content .
   *
   *  @param overlayText    The overlay text to be set. Setting it to null/empty means removing the overlay text. 
   *  @exception      e_errParam, e_errHandle.
   */
  public void setOverlayText(String overlayText) throws PDFException {
    // A null or empty string removes the overlay text.
    AnnotsModuleJNI.Redact_setOverlayText(swigCPtr, this, overlayText);
  }

  /**
   *  Set the alignment of the overlay text in the redacted area. 
   *
   *  @param alignment    The alignment of the overlay text to be set.
   *  @exception      e_errParam, e_errHandle.
   */
  public void setOverlayTextAlignment(int alignment) throws PDFException {
    AnnotsModuleJNI.Redact_setOverlayTextAlignment(swigCPtr, this, alignment);
  }

  /**
   *  Set the QuadPoints specifying the precise regions (or a 2-point line if LineArtAlignment for Text is true) within the Rect for redaction.
   *  In the case of text, these points form a two-point line representing its baseline. During redaction, both sides of the line will be redacted.
   *  The redaction doesn't adhere to the rotation of the text (i.e., the QuadPoints region is rectangular). It intersects with the content stream where it overlaps.
   *
   *  @param quadPointsArray    The precise regions (quadPointsArray) within the Rect for redaction.
   *  @exception      e_errParam, e_errHandle.
   */
  public void setQuadPoints(QuadPointsArray quadPointsArray) throws PDFException {
    // The array object is passed with its pointer so it stays reachable during the call.
    AnnotsModuleJNI.Redact_setQuadPoints(swigCPtr, this, QuadPointsArray.getCPtr(quadPointsArray), quadPointsArray);
  }
}
