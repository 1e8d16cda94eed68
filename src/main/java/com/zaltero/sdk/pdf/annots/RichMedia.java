package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.FileSpec;

/**
 * Reference to the native RichMedia
*/
public class RichMedia extends Annot {
  /**
   *  not used to developer
  */
  private transient long swigCPtr;
    
  /**
   *  not used to developer
  */
  public RichMedia(long cPtr, boolean cMemoryOwn) {
    // The Annot base gets the upcast pointer, and this class keeps the RichMedia pointer.
    super(AnnotsModuleJNI.RichMedia_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
    
  /**
   *  not used to developer
  */
  public static long getCPtr(RichMedia obj) {
    if(obj == null)
        return 0;

    return obj.swigCPtr;
  }

  /**
   *  delete RichMedia
  */
  @Override
  public synchronized void delete() {
    if(swigCPtr != 0){
      if(swigCMemOwn) {
        swigCMemOwn=false;
        // The shared ownership flag reads false before super.delete() runs.
        AnnotsModuleJNI.delete_RichMedia(swigCPtr);
      }
      swigCPtr=0;
    }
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
  public RichMedia() {
    this(AnnotsModuleJNI.new_RichMedia__SWIG_0(), true);
  }

  /**
   *  Constructor
  */
  public RichMedia(Annot annot){
    // Creates a RichMedia view of a general annotation, owned by the new wrapper.
    this(AnnotsModuleJNI.new_RichMedia__SWIG_1(Annot.getCPtr(annot), annot),true);
  }

  /**
   *  Get the FileSpec from this rich media (floated window) annotation.
	 *
	 *  @return					The annotation's FileSpec.
	 *  @exception    			e_errParam, e_errHandle.
  */
  public FileSpec getFileSpec() throws PDFException {
    // The returned FileSpec owns its pointer.
    return new FileSpec(AnnotsModuleJNI.RichMedia_getFileSpec(swigCPtr, this), true);
  }

  /**
   *  Save the embedded media file to another (destination) file.
	 *
	 *  @param dest_file_full_path Save the file's full path.
   */
  public void saveMediaFile(String dest_file_full_path) {
    // Unlike the getters here, this method declares no PDFException.
    AnnotsModuleJNI.RichMedia_saveMediaFile(swigCPtr, this, dest_file_full_path);
  }
}
