/*
 * Runs on the main thread to tell the user that permission on a protected document has expired. It
 * uses an input dialog with the input field and Cancel button hidden, so OK is the only way out.
 * It holds the unwrapped document and the result carrying the message until
 * ExpiredWarningClickListener releases the document and reports failure.
 */
package com.fx.security.rms;

import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.data.FmResult;
import com.fx.util.res.FmResource;

import app.module.AppController;
import dialog.InputDialog;

class ExpiredWarningTask implements Runnable {
    final DocumentOpenTask owner;
    /**
     * DocumentOpenTask does not delete this document on the expired path; it stays open until OK
     * is pressed.
     */
    final PDFDoc doc;
    final FmResult result;

    ExpiredWarningTask(DocumentOpenTask owner, PDFDoc doc, FmResult result) {
        this.owner = owner;
        this.doc = doc;
        this.result = result;
    }

    @Override
    public void run() {
        InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle(FmResource.getString(R.string.fx_string_warnning));
        dialog.getPromptView().setText(R.string.aip_permission_expired);
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getOkButton().setOnClickListener(new ExpiredWarningClickListener(this, dialog));
        dialog.show();
    }
}
