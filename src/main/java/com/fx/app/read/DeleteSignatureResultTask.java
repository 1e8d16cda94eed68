/*
 * Result step of a delete: after DeleteSignatureTask has called SignApi.deleteSign, run hides the
 * progress dialog and then, depending on whether the returned string is null, shows the
 * delete-error toast or tells the list view which position and id were removed and shows the
 * success toast.
 */
package com.fx.app.read;

import android.widget.Toast;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import app.module.AppController;

class DeleteSignatureResultTask implements Runnable {
    final DeleteSignatureTask deleteTask;
    final String fetchError;

    DeleteSignatureResultTask(DeleteSignatureTask deleteTask, String fetchError) {
        this.deleteTask = deleteTask;
        this.fetchError = fetchError;
    }

    @Override
    public void run() {
        this.deleteTask.tab.hideProgress();
        if (this.fetchError == null) {
            Toast.makeText(AppController.getInstance().getContext(), FmResource.getString(R.string.fx_string_delete_error), Toast.LENGTH_SHORT).show();
        } else {
            // Only the view is told; the tab's signatures list keeps the entry until the next page
            // load refills it.
            this.deleteTask.tab.helper.signatureView.onSignatureDeleted(this.deleteTask.position, this.deleteTask.id);
            Toast.makeText(AppController.getInstance().getContext(), FmResource.getString(R.string.fx_string_delete_success), Toast.LENGTH_SHORT).show();
        }
    }
}
