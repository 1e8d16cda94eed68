package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;

/**
 * Reference to the native Popup
*/
public class Popup extends Annot {
  /**
   *  not used to developer
  */
  private transient long swigCPtr;
    
  /**
   *  not used to developer
  */
  public Popup(long cPtr, boolean cMemoryOwn) {
    // The Annot base gets the upcast pointer, and this class keeps the Popup pointer.
    super(AnnotsModuleJNI.Popup_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
    
  /**
   *  not used to developer
  */
  public static long getCPtr(Popup obj) {
    if(obj == null)
        return 0;

    return obj.swigCPtr;
  }
  
  /**
   *  delete Popup
  */
  @Override
  public synchronized void delete() {
    if(swigCPtr != 0){
      if(swigCMemOwn) {
        swigCMemOwn=false;
        // The shared ownership flag reads false before super.delete() runs.
        AnnotsModuleJNI.delete_Popup(swigCPtr);
      }
      swigCPtr=0;
    }
    // Releases the base wrapper's own upcast pointer.
    super.delete();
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
   *  constructor
  */
  public Popup() {
    this(AnnotsModuleJNI.new_Popup__SWIG_0(), true);
  }

  /**
   *  Constructor
  */
  public Popup(Annot annot){
    // Creates a Popup view of a general annotation, owned by the new wrapper.
    this(AnnotsModuleJNI.new_Popup__SWIG_1(Annot.getCPtr(annot), annot),true);
  }

  /**
   *  Get the open status of this popup annotation.
	 *
	 *  @return					The open status of the popup annotation.
	 *  @exception    			e_errParam, e_errHandle.
   */
  public boolean getOpenStatus() throws PDFException {
    return AnnotsModuleJNI.Popup_getOpenStatus(swigCPtr, this);
  }

  /**
   *  Get the parent markup annotation associated with this popup annotation.
	 *
	 *  @return					Return the parent markup annotation.
	 *  @exception    			e_errParam, e_errHandle.
   */
  public Markup getParent() throws PDFException {
    // Wraps the parent as an owning Markup, so the caller is responsible for its lifetime.
    return new Markup(AnnotsModuleJNI.Popup_getParent(swigCPtr, this), true);
  }

  /**
   *  Set the open status of this popup annotation.
	 *
	 *  @param bOpenStatus		The parameter to indicate to set to open or close.
	 *  @exception    				e_errParam, e_errHandle.
   */
  public void setOpenStatus(boolean bOpenStatus) throws PDFException {
    AnnotsModuleJNI.Popup_setOpenStatus(swigCPtr, this, bOpenStatus);
  }
}
