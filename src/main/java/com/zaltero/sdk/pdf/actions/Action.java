package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

/**
 * Wrapper over a native PDF action; the typed actions (GotoAction, LaunchAction...) are built from it.
 */
public class Action extends Base {
  private transient long swigCPtr;

  public Action(long cPtr, boolean cMemoryOwn) {
    super(ActionsModuleJNI.Action_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Action obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ActionsModuleJNI.delete_Action(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Action(PDFDoc document, PDFDictionary actionDict) {
    this(ActionsModuleJNI.new_Action(PDFDoc.getCPtr(document), document, PDFDictionary.getCPtr(actionDict), actionDict), true);
  }
}
