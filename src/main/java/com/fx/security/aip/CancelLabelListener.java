/*
 * Cancel button of the default-label prompt: closes the dialog and sends false through
 * pendingResult, the ClearStateResult stored by LabelQueryListener, which also clears the pending
 * state.
 */
package com.fx.security.aip;

import android.view.View;

import dialog.InputDialog;

class CancelLabelListener
  implements View.OnClickListener
{
  final LabelQueryListener listener;
  final InputDialog dialog;
  
  CancelLabelListener(LabelQueryListener queryListener, InputDialog inputDialog)
  {
    this.listener = queryListener;
    this.dialog = inputDialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    this.listener.owner.pendingResult.onResult(false, null, null, null);
  }
}
