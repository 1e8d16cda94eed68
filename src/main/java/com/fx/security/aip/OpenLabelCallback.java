/*
 * Receives the label read when a document opens, from loadFromDoc run by StartProtectRunnable. It
 * posts the label to the main thread as an OpenLabelRunnable. The success flag is not passed on;
 * the runnable gets only the info, which may be null.
 */
package com.fx.security.aip;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.fx.data.ResultHandlerBase;

class OpenLabelCallback
  extends ResultHandlerBase
{
  final MipDocListener listener;
  final PDFDoc doc;
  
  OpenLabelCallback(MipDocListener listener, PDFDoc doc)
  {
    this.listener = listener;
    this.doc = doc;
  }
  
  public void postToMainThread(boolean success, ProtectionInfo info, Void extra1, Void extra2)
  {
    AppThreadManager.getInstance().getMainThreadHandler().post(new OpenLabelRunnable(this, info));
  }
  
  @Override
  public void onResult(boolean success, Object info, Object extra1, Object extra2)
  {
    postToMainThread(success, (ProtectionInfo)info, (Void)extra1, (Void)extra2);
  }
}
