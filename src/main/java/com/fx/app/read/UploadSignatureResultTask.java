/*
 * Result step of an upload: it hides the progress dialog, then shows the upload-error toast when
 * the string from SignApi.uploadSign is null, or otherwise sets the tab's loaded flag and shows
 * the success toast.
 */
package com.fx.app.read;

import android.widget.Toast;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import app.module.AppController;

class UploadSignatureResultTask implements Runnable {
    final UploadSignatureTask uploadTask;
    final String fetchError;

    UploadSignatureResultTask(UploadSignatureTask uploadTask, String fetchError) {
        this.uploadTask = uploadTask;
        this.fetchError = fetchError;
    }

    @Override
    public void run() {
        this.uploadTask.tab.hideProgress();
        if (this.fetchError == null) {
            Toast.makeText(AppController.getInstance().getContext(), FmResource.getString(R.string.fx_string_upload_error), Toast.LENGTH_SHORT).show();
        } else {
            // Setting loaded makes the next onPageSelected fetch the list again, so the uploaded
            // signature can appear.
            this.uploadTask.tab.loaded = true;
            Toast.makeText(AppController.getInstance().getContext(), FmResource.getString(R.string.fx_string_upload_success), Toast.LENGTH_SHORT).show();
        }
    }
}
