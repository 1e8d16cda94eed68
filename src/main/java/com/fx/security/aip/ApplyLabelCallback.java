/*
 * Receives the outcome of a label fetch that MipModule.protectWithLabel starts on a worker thread.
 * It passes the outcome to the main thread as an ApplyLabelRunnable. The fields carry the caller's
 * document, path, save flags and TaskResult to that runnable unchanged.
 */
package com.fx.security.aip;

import com.zaltero.sdk.TaskResult;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.fx.data.ResultHandlerBase;

class ApplyLabelCallback
  extends ResultHandlerBase
{
  final MipModule owner;
  final PDFDoc doc;
  final String filePath;
  final boolean saveAs;
  final boolean encrypt;
  final TaskResult result;
  
  ApplyLabelCallback(MipModule owner, PDFDoc doc, String filePath, boolean saveAs, boolean encrypt, TaskResult result)
  {
    this.owner = owner;
    this.doc = doc;
    this.filePath = filePath;
    this.saveAs = saveAs;
    this.encrypt = encrypt;
    this.result = result;
  }
  
  public void postToMainThread(boolean success, ProtectionInfo info, Void extra1, Void extra2)
  {
    // Posting to the main thread handler means the document and dialog work happens there,
    // whichever thread calls onResult.
    AppThreadManager.getInstance().getMainThreadHandler().post(new ApplyLabelRunnable(this, success, info));
  }
  
  @Override
  public void onResult(boolean success, Object info, Object extra1, Object extra2)
  {
    // The casts require info to be a ProtectionInfo or null and both extras to be null; any other
    // object throws ClassCastException.
    postToMainThread(success, (ProtectionInfo)info, (Void)extra1, (Void)extra2);
  }
}
