/*
 * Finishes applying a fetched label on the main thread. A failed fetch reports a Faulted status
 * and returns without calling the caller's result. Otherwise the label is written to the given
 * document, or to the viewer's document when none was given. The file is then saved through one of
 * three MipSaveController routes, and the caller's TaskResult receives true.
 */
package com.fx.security.aip;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.util.res.FmResource;
import app.module.AppController;
import app.ui.support.CommonUtil;

class ApplyLabelRunnable
  implements Runnable
{
  final ApplyLabelCallback callback;
  final boolean success;
  final ProtectionInfo info;
  
  ApplyLabelRunnable(ApplyLabelCallback callback, boolean success, ProtectionInfo info)
  {
    this.callback = callback;
    this.success = success;
    this.info = info;
  }
  
  @Override
  public void run()
  {
    if (!this.success)
    {
      this.callback.owner.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Faulted, FmResource.getString(R.string.aip_msg_apply_label_failed), true));
      return;
    }
    PDFDoc viewDoc = AppController.getInstance().getReader().getViewCtrl().getDoc();
    PDFDoc targetDoc = this.callback.doc;
    if (targetDoc == null) {
      targetDoc = viewDoc;
    }
    // Labels with a password, or marked protectOnly, take the protection path. Only the protection
    // parameters are written. Then postSave handles the case of no file path, and saveProtected
    // writes to the given path with the saveAs and encrypt flags.
    if ((!AppUtil.isEmpty(this.info.password)) || (this.info.protectOnly))
    {
      this.callback.owner.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Completed, "Get protection handler completed", true));
      this.callback.owner.applyProtectionParams(targetDoc, this.info);
      if (CommonUtil.isEmpty(this.callback.filePath)) {
        this.callback.owner.flows.postSave(this.info, this.callback.saveAs);
      } else {
        this.callback.owner.flows.saveProtected(this.info, targetDoc, this.callback.filePath, this.callback.saveAs, this.callback.encrypt);
      }
    }
    else
    {
      // A plain label writes its key/value metadata first, then the protection parameters; the
      // second step does nothing when cleanFlags is 0.
      this.callback.owner.applyLabelProperties(targetDoc, this.info);
      this.callback.owner.applyProtectionParams(targetDoc, this.info);
      this.callback.owner.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Completed, "Apply Label Completed", true));
      // Saves callback.doc, which can be null, and not targetDoc.
      this.callback.owner.flows.saveDocument(this.callback.doc, this.callback.filePath, true);
    }
    // Both success branches reach here; a null result is allowed and skipped.
    if (this.callback.result != null) {
      this.callback.result.onResult(true, null, null, null);
    }
  }
}
