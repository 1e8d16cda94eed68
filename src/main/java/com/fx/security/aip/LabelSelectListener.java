/*
 * OK button of the default-label prompt: closes the dialog and applies the offered label to the
 * request's document and path through protectWithLabel, with saveAs false. The outcome reaches the
 * caller through the ClearStateResult in pendingResult.
 */
package com.fx.security.aip;

import android.view.View;

import com.microsoft.mip.MIP_Label;
import dialog.InputDialog;

class LabelSelectListener
  implements View.OnClickListener
{
  final LabelQueryListener listener;
  final InputDialog dialog;
  final MIP_Label label;
  
  LabelSelectListener(LabelQueryListener listener, InputDialog dialog, MIP_Label label)
  {
    this.listener = listener;
    this.dialog = dialog;
    this.label = label;
  }
  
  @Override
  public void onClick(View v)
  {
    this.dialog.dismiss();
    this.listener.owner.protectWithLabel(this.label.id, this.listener.doc, this.listener.filePath, false, this.listener.encrypt, this.listener.owner.pendingResult);
  }
}
