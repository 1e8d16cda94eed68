/*
 * Wraps a native object that maps int event codes to Action objects, built from a document with a
 * dictionary, a page, an annotation, a form field or another instance. Each public constructor
 * asks ActionsModuleJNI for a new native object and chains to the raw-pointer constructor with
 * ownership on, so this wrapper frees it in delete. Every instance method forwards swigCPtr
 * together with this to the native layer. delete and finalize share the ownership flag and the
 * handle, which keep the native free to a single call.
 */
package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.interform.Field;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

public class AdditionalAction extends Base
{
  /**
   * Consecutive int codes from 0 through 20, of the kind passed as event to getAction, setAction,
   * removeAction and doJSAction.
   */
  public static final int e_TriggerPageOpened = 0;
  public static final int e_TriggerPageClosed = 1;
  public static final int e_TriggerDocWillClose = 2;
  public static final int e_TriggerDocWillSave = 3;
  public static final int e_TriggerDocSaved = 4;
  public static final int e_TriggerDocWillPrint = 5;
  public static final int e_TriggerDocPrinted = 6;
  public static final int e_TriggerFieldKeyStroke = 7;
  public static final int e_TriggerFieldWillFormat = 8;
  public static final int e_TriggerFieldValueChanged = 9;
  public static final int e_TriggerFieldRecalculateValue = 10;
  public static final int e_TriggerAnnotCursorEnter = 11;
  public static final int e_TriggerAnnotCursorExit = 12;
  public static final int e_TriggerAnnotMouseButtonPressed = 13;
  public static final int e_TriggerAnnotMouseButtonReleased = 14;
  public static final int e_TriggerAnnotReceiveInputFocus = 15;
  public static final int e_TriggerAnnotLoseInputFocus = 16;
  public static final int e_TriggerAnnotPageOpened = 17;
  public static final int e_TriggerAnnotPageClosed = 18;
  public static final int e_TriggerAnnotPageVisible = 19;
  public static final int e_TriggerAnnotPageInvisible = 20;
  
  /**
   * Native handle for this object as its own type; delete sets it to 0, after which getCPtr
   * returns 0 for this wrapper.
   */
  private transient long swigCPtr;
  
  public AdditionalAction(long cPtr, boolean cMemoryOwn)
  {
    // The base class gets the upcast pointer, while swigCPtr keeps this type's own pointer for the
    // native calls below.
    super(ActionsModuleJNI.AdditionalAction_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }
  

  public AdditionalAction(PDFDoc document, PDFDictionary dict)  throws PDFException
    {
        // Passing the Java object with its handle keeps the argument reachable while the native
        // call runs.
        this(ActionsModuleJNI.new_AdditionalAction__SWIG_0(PDFDoc.getCPtr(document), document, PDFDictionary.getCPtr(dict), dict), true);
    }
  public AdditionalAction(PDFPage page)  throws PDFException
    {
        this(ActionsModuleJNI.new_AdditionalAction__SWIG_1(PDFPage.getCPtr(page), page), true);
    }
  /**
   * Copy constructor that builds a separate native object from the handle of addi, owned by the
   * new wrapper.
   */
  public AdditionalAction(AdditionalAction addi)
    { this(ActionsModuleJNI.new_AdditionalAction__SWIG_4(AdditionalAction.getCPtr(addi), addi), true);}
  public AdditionalAction(Annot annot)  throws PDFException
    {
        this(ActionsModuleJNI.new_AdditionalAction__SWIG_3(Annot.getCPtr(annot), annot), true);
    }
  public AdditionalAction(Field field)  throws PDFException 
    {
        this(ActionsModuleJNI.new_AdditionalAction__SWIG_2(Field.getCPtr(field), field), true);
    }
  public static long getCPtr(AdditionalAction obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn)
      {
        // Ownership is dropped before the native free, so a second delete or the later finalize
        // call cannot free the same object twice.
        this.swigCMemOwn = false;
        ActionsModuleJNI.delete_AdditionalAction(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }
  public boolean doJSAction(int event)  throws PDFException 
  {
    return ActionsModuleJNI.AdditionalAction_doJSAction(this.swigCPtr, this, event);
  }
  
  protected void finalize()
  {
    delete();
  }
  public Action getAction(int event) throws PDFException
  {
    // The returned Action owns its own native object, so it must be deleted or left to finalize
    // apart from this wrapper.
    return new Action(ActionsModuleJNI.AdditionalAction_getAction(this.swigCPtr, this, event), true);
  }
  
  public PDFDictionary getDict()  throws PDFException 
  {
    long cPtr = ActionsModuleJNI.AdditionalAction_getDict(this.swigCPtr, this);
    // A 0 handle becomes null; otherwise the dictionary wrapper is built without ownership, so
    // deleting it does not free the native dictionary.
    return cPtr == 0L ? null : new PDFDictionary(cPtr, false);
  }
  
  public boolean isEmpty()
  {
    return ActionsModuleJNI.AdditionalAction_isEmpty(this.swigCPtr, this);
  }
  public boolean removeAction(int event) throws PDFException
  {
    return ActionsModuleJNI.AdditionalAction_removeAction(this.swigCPtr, this, event);
  }
  
  public boolean removeAllActions()  throws PDFException 
  {
    return ActionsModuleJNI.AdditionalAction_removeAllActions(this.swigCPtr, this);
  }
  
  public void setAction(int event, Action action) throws PDFException
  {
    // A null action reaches the native layer as the handle 0.
    ActionsModuleJNI.AdditionalAction_setAction(this.swigCPtr, this, event, Action.getCPtr(action), action);
  }
}
