package com.fx.security.aip;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.fx.data.ResultHandlerBase;

/**
 * Moves the result of the label load to the main thread, where showLabelInfo ignores a null info.
 */
class OpenLabelCallback
  extends ResultHandlerBase
{
  final MipDocListener listener;
  final PDFDoc doc;
  
  OpenLabelCallback(MipDocListener paramMipDocListener, PDFDoc paramPDFDoc)
  {
    this.listener = paramMipDocListener;
    this.doc = paramPDFDoc;
  }
  
  public void postToMainThread(boolean paramBoolean, ProtectionInfo paramProtectionInfo, Void paramVoid1, Void paramVoid2)
  {
    AppThreadManager.getInstance().getMainThreadHandler().post(new OpenLabelRunnable(this, paramProtectionInfo));
  }
  
  @Override
  public void onResult(boolean paramBoolean, Object paramObject1, Object paramObject2, Object paramObject3)
  {
    postToMainThread(paramBoolean, (ProtectionInfo)paramObject1, (Void)paramObject2, (Void)paramObject3);
  }
}
