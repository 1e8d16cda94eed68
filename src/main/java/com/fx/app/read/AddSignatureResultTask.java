/*
 * Finishes a page-selection load of the signature list: after PageSelectedLoadTask has refilled
 * the tab's shared signatures list and passed the string returned by SignApi.fetchSignList through
 * runOnMain, run hides the progress dialog and then either shows the unknown-error toast (string
 * null) or gives the refilled list and the selected position to the signature list view.
 */
package com.fx.app.read;

import android.widget.Toast;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.modules.signature.SignatureListView;
import com.fx.util.res.FmResource;

import app.module.AppController;

class AddSignatureResultTask implements Runnable {
    final PageSelectedLoadTask pageSelectedTask;
    final String fetchError;

    AddSignatureResultTask(PageSelectedLoadTask pageSelectedTask, String fetchError) {
        this.pageSelectedTask = pageSelectedTask;
        this.fetchError = fetchError;
    }

    @Override
    public void run() {
        PageSelectedLoadTask pageSelectedTask = this.pageSelectedTask;
        pageSelectedTask.tab.hideProgress();
        if (this.fetchError == null) {
            Toast.makeText(AppController.getInstance().getContext(), FmResource.getString(R.string.esign_unknown_error_occurred), Toast.LENGTH_SHORT).show();
        } else {
            SignatureListView view = this.pageSelectedTask.tab.helper.signatureView;
            // signatureView stays null until the tab's setSignatureListView has run; in that case
            // the refilled list is kept only in tab.signatures.
            if (view != null) {
                view.showSignatures(this.pageSelectedTask.position, this.pageSelectedTask.tab.signatures);
            }
        }
    }
}
