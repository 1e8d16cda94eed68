/*
 * Result step of a download: it hides the progress dialog, then shows the download-error toast
 * when no bitmap arrived, or passes the bitmap and the item's id to the list view's
 * onSignatureDownloaded and shows the success toast.
 */
package com.fx.app.read;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import app.module.AppController;

class DownloadSignatureResultTask implements Runnable {
    final DownloadSignatureTask downloadTask;
    final Bitmap bitmap;

    DownloadSignatureResultTask(DownloadSignatureTask downloadTask, Bitmap bitmap) {
        this.downloadTask = downloadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.downloadTask.tab.hideProgress();
        // A null bitmap is the only failure signal here; the download task passes on no error
        // text.
        if (this.bitmap == null) {
            Toast.makeText(AppController.getInstance().getContext(), FmResource.getString(R.string.fx_string_download_error), Toast.LENGTH_SHORT).show();
        } else {
            this.downloadTask.tab.helper.signatureView.onSignatureDownloaded(this.bitmap, this.downloadTask.data.getId());
            Toast.makeText(AppController.getInstance().getContext(), FmResource.getString(R.string.fx_string_download_success), Toast.LENGTH_SHORT).show();
        }
    }
}
