/*
 * Wraps a native action subtype, built from an Action handle, that carries one FileSpec, which
 * getFDFFileSpec reads and setFDFFileSpec replaces through ActionsModuleJNI.
 */
package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.FileSpec;

public class ImportDataAction extends Action
{
  private transient long swigCPtr;
  
  public ImportDataAction(long cPtr, boolean cMemoryOwn)
  {
    super(ActionsModuleJNI.ImportDataAction_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }
  

  public ImportDataAction(Action action)
  {
    this(ActionsModuleJNI.new_ImportDataAction(Action.getCPtr(action), action), true);
  }
  
 
  
  public static long getCPtr(ImportDataAction obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn)
      {
        // Ownership is dropped before the native free, so a repeated delete cannot free it twice.
        this.swigCMemOwn = false;
        ActionsModuleJNI.delete_ImportDataAction(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }
  
  
  protected void finalize()
  {
    delete();
  }
  public FileSpec getFDFFileSpec()  throws PDFException 
  {
    // Each call wraps a new native handle with ownership, so every returned FileSpec needs its own
    // release.
    return new FileSpec(ActionsModuleJNI.ImportDataAction_getFDFFileSpec(this.swigCPtr, this), true);
  }
  
  public void setFDFFileSpec(FileSpec spec)  throws PDFException 
  {
    // A null spec is passed as the handle 0.
    ActionsModuleJNI.ImportDataAction_setFDFFileSpec(this.swigCPtr, this, FileSpec.getCPtr(spec), spec);
  }
}
