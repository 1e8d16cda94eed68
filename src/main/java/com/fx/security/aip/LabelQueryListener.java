package com.fx.security.aip;

import android.view.View;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.TaskResult;
import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.util.res.FmResource;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_Label;
import app.module.AppController;
import app.protect.holder.ItemListHolder;
import app.protect.holder.MipResult;
import app.protect.holder.ProtectionCallback;
import dialog.InputDialog;
import app.ui.support.CommonUtil;

import java.util.ArrayList;

/**
 * Handles the label scan for encryptDocument. It offers the first label as a default, or opens the
 * full list when there are none.
 */
class LabelQueryListener
  implements ProtectionCallback
{
  final MipModule owner;
  final PDFDoc doc;
  final String filePath;
  final boolean encrypt;
  final TaskResult result;
  
  LabelQueryListener(MipModule paramMipModule, PDFDoc paramPDFDoc, String paramString, boolean paramBoolean, TaskResult paramTaskResult)
  {
    this.owner = paramMipModule;
    this.doc = paramPDFDoc;
    this.filePath = paramString;
    this.encrypt = paramBoolean;
    this.result = paramTaskResult;
  }
  
  @Override
  public void handleResult(MipResult paramMipResult)
  {
    this.owner.pendingDoc = this.doc;
    this.owner.pendingName = this.filePath;
    this.owner.pendingFlag = this.encrypt;
    // Wraps the caller's result so that the pending state is reset before the caller is notified.
    this.owner.pendingResult = new ClearStateResult(this);
    ArrayList localArrayList = ((ItemListHolder)paramMipResult).getItems();
    if ((localArrayList == null) || (localArrayList.size() <= 0))
    {
      this.owner.fetchLabels();
      return;
    }
    MIP_Label localMIP_Label = (MIP_Label)localArrayList.get(0);
    String localTooltip = localMIP_Label.getTooltip();
    // Uses the tooltip as the description and falls back to the label description when it is
    // empty.
    String localDescription = CommonUtil.isEmpty(localTooltip) ? localMIP_Label.getDescription() : localTooltip;
    String str = FmResource.getString(R.string.default_label_desp) + "\n" + localMIP_Label.getName() + "\n" + localDescription;
    InputDialog localInputDialog = new InputDialog(AppController.getInstance().getActivity());
    localInputDialog.setTitle(R.string.default_label);
    localInputDialog.getPromptView().setText(str);
    localInputDialog.getInputView().setVisibility(View.GONE);
    localInputDialog.getDialog().setCanceledOnTouchOutside(false);
    localInputDialog.getOkButton().setOnClickListener(new LabelSelectListener(this, localInputDialog, localMIP_Label));
    localInputDialog.getCancelButton().setOnClickListener(new CancelLabelListener(this, localInputDialog));
    localInputDialog.show();
  }
  
  @Override
  public void onFailure(MIPException paramMIPException)
  {
    this.result.onResult(false, null, null, null);
  }
}
