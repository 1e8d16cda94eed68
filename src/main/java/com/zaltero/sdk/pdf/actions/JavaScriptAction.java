/*
 * Wraps a native action subtype, built from an Action handle, that stores a script; getScript and
 * setScript pass the text as a Java String through ActionsModuleJNI.
 */
package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;

public class JavaScriptAction extends Action
{
  private transient long swigCPtr;
  
  public JavaScriptAction(long cPtr, boolean cMemoryOwn)
  {
    super(ActionsModuleJNI.JavaScriptAction_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }
  
  
  public JavaScriptAction(Action action)
  {
    this(ActionsModuleJNI.new_JavaScriptAction(Action.getCPtr(action), action), true);
  }
  
  public static long getCPtr(JavaScriptAction obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn)
      {
        // Ownership is cleared before the native free, so a second delete or finalize only resets
        // the handle.
        this.swigCMemOwn = false;
        ActionsModuleJNI.delete_JavaScriptAction(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }
 
  protected void finalize()
  {
    delete();
  }
  public String getScript()  throws PDFException 
  {
    return ActionsModuleJNI.JavaScriptAction_getScript(this.swigCPtr, this);
  }
  
  public void setScript(String script)  throws PDFException 
  {
    // The Java side passes the script string as given, with no checks before the native call.
    ActionsModuleJNI.JavaScriptAction_setScript(this.swigCPtr, this, script);
  }
}
