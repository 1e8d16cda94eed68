/*
 * Wraps a native target record that holds an attached file name, a relationship string, a page
 * index, a file-attachment annotation index and a nested target of the same type. The constructors
 * take a document, a document with a dictionary, or another target to copy, and each wrapper owns
 * the native object it creates. getTarget returns a new owned wrapper for the nested target, and
 * that wrapper can in turn be asked for its own nested target. getDict exposes the dictionary
 * without ownership.
 */
package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

public class EmbeddedGotoTarget extends Base
{
  private transient long swigCPtr;
  
  public EmbeddedGotoTarget(long cPtr, boolean cMemoryOwn)
  {
    super(ActionsModuleJNI.EmbeddedGotoTarget_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }
  
  public EmbeddedGotoTarget(PDFDoc document) {
	    // Builds a new native target from the document handle alone, owned by this wrapper.
	    this(ActionsModuleJNI.new_EmbeddedGotoTarget__SWIG_0(PDFDoc.getCPtr(document), document), true);
	  }
  public EmbeddedGotoTarget(PDFDoc document, PDFDictionary dict)
  {
    this(ActionsModuleJNI.new_EmbeddedGotoTarget__SWIG_1(PDFDoc.getCPtr(document), document, PDFDictionary.getCPtr(dict), dict), true);
  }
  public EmbeddedGotoTarget(EmbeddedGotoTarget target)
  {
    // Copy constructor that builds a separate native object from the handle of target.
    this(ActionsModuleJNI.new_EmbeddedGotoTarget__SWIG_2(EmbeddedGotoTarget.getCPtr(target), target), true);
  }
  
  public static long getCPtr(EmbeddedGotoTarget obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        // Ownership is dropped before the free, so a later delete or finalize only resets the
        // handle.
        ActionsModuleJNI.delete_EmbeddedGotoTarget(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }
  
  
  protected void finalize()
  {
    delete();
  }
  
  
  public String getAttachedFileName()  throws PDFException 
  {
    return ActionsModuleJNI.EmbeddedGotoTarget_getAttachedFileName(this.swigCPtr, this);
  }
  
  public PDFDictionary getDict()  throws PDFException 
  {
    long cPtr = ActionsModuleJNI.EmbeddedGotoTarget_getDict(this.swigCPtr, this);
    // A 0 handle becomes null; otherwise the dictionary is wrapped without ownership and is not
    // freed with that wrapper.
    return cPtr == 0L ? null : new PDFDictionary(cPtr, false);
  }
  
  public int getFileAttachmentAnnotIndex() throws PDFException
  {
    return ActionsModuleJNI.EmbeddedGotoTarget_getFileAttachmentAnnotIndex(this.swigCPtr, this);
  }
  
  public int getPageIndex()  throws PDFException 
  {
    return ActionsModuleJNI.EmbeddedGotoTarget_getPageIndex(this.swigCPtr, this);
  }
  
  public String getRelationship() throws PDFException
  {
    return ActionsModuleJNI.EmbeddedGotoTarget_getRelationship(this.swigCPtr, this);
  }
  
  public EmbeddedGotoTarget getTarget()  throws PDFException 
  {
    // Each call returns a fresh owning wrapper, so repeated calls give separate wrappers that each
    // need delete or finalize.
    return new EmbeddedGotoTarget(ActionsModuleJNI.EmbeddedGotoTarget_getTarget(this.swigCPtr, this), true);
  }
  
  public boolean isEmpty()
  {
    return ActionsModuleJNI.EmbeddedGotoTarget_isEmpty(this.swigCPtr, this);
  }
  
  public void setAttachedFileName(String file_name)  throws PDFException 
  {
    ActionsModuleJNI.EmbeddedGotoTarget_setAttachedFileName(this.swigCPtr, this, file_name);
  }
  
  public void setFileAttachmentAnnotIndex(int index)  throws PDFException 
  {
    ActionsModuleJNI.EmbeddedGotoTarget_setFileAttachmentAnnotIndex(this.swigCPtr, this, index);
  }
  
  public void setPageIndex(int page_index)  throws PDFException 
  {
    ActionsModuleJNI.EmbeddedGotoTarget_setPageIndex(this.swigCPtr, this, page_index);
  }
  
  public void setRelationship(String relationship)  throws PDFException 
  {
    ActionsModuleJNI.EmbeddedGotoTarget_setRelationship(this.swigCPtr, this, relationship);
  }
  
  public void setTarget(EmbeddedGotoTarget target)  throws PDFException 
  {
    // The unqualified getCPtr is this class's own static method, so the nested target's handle is
    // sent, and null becomes 0.
    ActionsModuleJNI.EmbeddedGotoTarget_setTarget(this.swigCPtr, this, getCPtr(target), target);
  }
}
