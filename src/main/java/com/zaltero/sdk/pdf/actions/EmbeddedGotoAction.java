/*
 * Wraps a native action subtype, built from a general Action handle, that holds a destination or
 * destination name, an int new-window flag, a root FileSpec and an EmbeddedGotoTarget. Getters
 * that return Destination, FileSpec or EmbeddedGotoTarget wrap fresh native objects owned by the
 * caller's wrapper. Setters pass the argument's handle, and a null argument is sent as 0.
 */
package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.FileSpec;

public class EmbeddedGotoAction extends Action
{
  /**
   * Kept apart from the handle held by Action, so the native calls here use this subtype's own
   * pointer.
   */
  private transient long swigCPtr;
  
  public EmbeddedGotoAction(long cPtr, boolean cMemoryOwn)
  {
    super(ActionsModuleJNI.EmbeddedGotoAction_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }
  

  public EmbeddedGotoAction(Action action)
  {
    // The given Action's handle goes to the native constructor, and the new object is owned by
    // this wrapper.
    this(ActionsModuleJNI.new_EmbeddedGotoAction(Action.getCPtr(action), action), true);
  }
  
  
  public static long getCPtr(EmbeddedGotoAction obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn)
      {
        // Ownership is cleared before the native free, so a second delete or finalize cannot free
        // it again.
        this.swigCMemOwn = false;
        ActionsModuleJNI.delete_EmbeddedGotoAction(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }
  
 
  
  protected void finalize()
  {
    delete();
  }
  
  public Destination getDestination()  throws PDFException 
  {
    // The returned Destination owns its native object, so it must be deleted or left to finalize
    // apart from this action.
    return new Destination(ActionsModuleJNI.EmbeddedGotoAction_getDestination(this.swigCPtr, this), true);
  }
  
  public String getDestinationName() throws PDFException
  {
    return ActionsModuleJNI.EmbeddedGotoAction_getDestinationName(this.swigCPtr, this);
  }
  public int getNewWindowFlag()  throws PDFException 
  {
    return ActionsModuleJNI.EmbeddedGotoAction_getNewWindowFlag(this.swigCPtr, this);
  }
  
  public FileSpec getRootFile()  throws PDFException 
  {
    // Like getDestination, this returns a new owning wrapper on each call.
    return new FileSpec(ActionsModuleJNI.EmbeddedGotoAction_getRootFile(this.swigCPtr, this), true);
  }
  
  public EmbeddedGotoTarget getTarget()  throws PDFException 
  {
    return new EmbeddedGotoTarget(ActionsModuleJNI.EmbeddedGotoAction_getTarget(this.swigCPtr, this), true);
  }
  
  public void setDestination(Destination dest)  throws PDFException 
  {
    ActionsModuleJNI.EmbeddedGotoAction_setDestination(this.swigCPtr, this, Destination.getCPtr(dest), dest);
  }
  
  public void setDestinationName(String name)  throws PDFException 
  {
    ActionsModuleJNI.EmbeddedGotoAction_setDestinationName(this.swigCPtr, this, name);
  }
  
  public void setNewWindowFlag(int flag)  throws PDFException 
  {
    ActionsModuleJNI.EmbeddedGotoAction_setNewWindowFlag(this.swigCPtr, this, flag);
  }
  
  public void setRootFile(FileSpec file_spec)  throws PDFException 
  {
    ActionsModuleJNI.EmbeddedGotoAction_setRootFile(this.swigCPtr, this, FileSpec.getCPtr(file_spec), file_spec);
  }
  
  public void setTarget(EmbeddedGotoTarget target)  throws PDFException 
  {
    ActionsModuleJNI.EmbeddedGotoAction_setTarget(this.swigCPtr, this, EmbeddedGotoTarget.getCPtr(target), target);
  }
}
