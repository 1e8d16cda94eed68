/*
 * Takes the labels found by MipSaveController.scanMipLabels for encryptDocument. It first stores
 * the document, path, encrypt flag and a ClearStateResult in the module's pending fields, which
 * the later dialogs read. With no labels, it opens the full label picker through fetchLabels.
 * Otherwise it asks the user to accept the first label, wiring OK to LabelSelectListener and
 * Cancel to CancelLabelListener.
 */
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

class LabelQueryListener
  implements ProtectionCallback
{
  final MipModule owner;
  final PDFDoc doc;
  final String filePath;
  final boolean encrypt;
  final TaskResult result;
  
  LabelQueryListener(MipModule owner, PDFDoc doc, String filePath, boolean encrypt, TaskResult result)
  {
    this.owner = owner;
    this.doc = doc;
    this.filePath = filePath;
    this.encrypt = encrypt;
    this.result = result;
  }
  
  @Override
  public void handleResult(MipResult mipResult)
  {
    // These are set before either branch, so the picker's Apply and Cancel buttons and the
    // change-account flow all act on this request.
    this.owner.pendingDoc = this.doc;
    this.owner.pendingName = this.filePath;
    this.owner.pendingFlag = this.encrypt;
    this.owner.pendingResult = new ClearStateResult(this);
    ArrayList labels = ((ItemListHolder)mipResult).getItems();
    if ((labels == null) || (labels.size() <= 0))
    {
      this.owner.fetchLabels();
      return;
    }
    MIP_Label label = (MIP_Label)labels.get(0);
    String tooltip = label.getTooltip();
    // The tooltip is shown when present; an empty tooltip falls back to the label's description.
    String description = CommonUtil.isEmpty(tooltip) ? label.getDescription() : tooltip;
    String prompt = FmResource.getString(R.string.default_label_desp) + "\n" + label.getName() + "\n" + description;
    InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
    dialog.setTitle(R.string.default_label);
    dialog.getPromptView().setText(prompt);
    dialog.getInputView().setVisibility(View.GONE);
    // Touching outside cannot dismiss the prompt, so it ends only through OK or Cancel, and each
    // of those reports through pendingResult.
    dialog.getDialog().setCanceledOnTouchOutside(false);
    dialog.getOkButton().setOnClickListener(new LabelSelectListener(this, dialog, label));
    dialog.getCancelButton().setOnClickListener(new CancelLabelListener(this, dialog));
    dialog.show();
  }
  
  @Override
  public void onFailure(MIPException e)
  {
    // A failed scan reports false straight to the caller; the pending fields stay untouched
    // because handleResult never ran.
    this.result.onResult(false, null, null, null);
  }
}
