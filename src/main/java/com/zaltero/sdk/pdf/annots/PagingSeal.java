package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PagingSealSignature;

/**
 * Reference to the native PagingSeal
*/
public class PagingSeal extends Annot {
  /**
   *  not used to developer
  */
  private transient long swigCPtr;

  /**
   *  not used to developer
  */
  public PagingSeal(long cPtr, boolean cMemoryOwn) {
    // The base wrapper gets the pointer converted to the Annot type, while this class keeps the
    // PagingSeal pointer for its own calls.
    super(AnnotsModuleJNI.PagingSeal_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   *  not used to developer
  */
  public static long getCPtr(PagingSeal obj) {
    if(obj == null)
        return 0;

    return obj.swigCPtr;
  }
  
  /**
   *  delete PagingSeal
  */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // swigCMemOwn is inherited, so it already reads false when super.delete() runs below.
        AnnotsModuleJNI.delete_PagingSeal(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  /**
   * Frees owned native memory when the wrapper is collected without an explicit delete().
   */
  @Override
  protected void finalize(){
    delete();
  } 

  /**
   *  Constructor
  */
  public PagingSeal(Annot in){
	  this(AnnotsModuleJNI.new_PagingSeal(Annot.getCPtr(in), in),true);
  }
  
  /**
   *  Get the paging seal signature associated with this paging seal annot.
   *
   *  @return					The signature associated with this paging seal.
   *  @exception    			e_errParam, e_errHandle.
   */
  public PagingSealSignature getPagingSealSignature() throws PDFException {
    // The returned signature wrapper owns its pointer.
    return new PagingSealSignature(AnnotsModuleJNI.PagingSeal_getPagingSealSignature(swigCPtr, this), true);
  }
}
