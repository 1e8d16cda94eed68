package com.fx.security.aip;

import com.zaltero.sdk.TaskResult;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.fx.data.ResultHandlerBase;

/**
 * Carries the save target and flags from protectWithLabel to the main thread.
 */
class ApplyLabelCallback
  extends ResultHandlerBase
{
  final MipModule owner;
  final PDFDoc doc;
  final String filePath;
  final boolean saveAs;
  /**
   * This is the encrypt flag, passed on to saveProtected.
   */
  final boolean encrypt;
  final TaskResult result;
  
  ApplyLabelCallback(MipModule paramMipModule, PDFDoc paramPDFDoc, String paramString, boolean paramBoolean1, boolean paramBoolean2, TaskResult paramTaskResult)
  {
    this.owner = paramMipModule;
    this.doc = paramPDFDoc;
    this.filePath = paramString;
    this.saveAs = paramBoolean1;
    this.encrypt = paramBoolean2;
    this.result = paramTaskResult;
  }
  
  public void postToMainThread(boolean paramBoolean, ProtectionInfo paramProtectionInfo, Void paramVoid1, Void paramVoid2)
  {
    AppThreadManager.getInstance().getMainThreadHandler().post(new ApplyLabelRunnable(this, paramBoolean, paramProtectionInfo));
  }
  
  @Override
  public void onResult(boolean paramBoolean, Object paramObject1, Object paramObject2, Object paramObject3)
  {
    postToMainThread(paramBoolean, (ProtectionInfo)paramObject1, (Void)paramObject2, (Void)paramObject3);
  }
}
