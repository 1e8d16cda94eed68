/*
 * Switches the download prompt to its finished state on the main thread: the spinner gives way to
 * the OK icon, the text says the download completed, and the cancel text turns grey and shows a
 * countdown.
 */
package melvario;

import android.graphics.Color;
import android.view.View;

import app.module.AppController;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

class DownloadCompleteRunnable implements Runnable {

    final ModelDownloadRunnable downloadRunnable;

    DownloadCompleteRunnable(ModelDownloadRunnable downloadRunnable) {
        this.downloadRunnable = downloadRunnable;
    }

    @Override
    public void run() {
        downloadRunnable.cameraCallback.progressBar.setVisibility(View.GONE);
        downloadRunnable.cameraCallback.okIcon.setVisibility(View.VISIBLE);
        downloadRunnable.cameraCallback.promptText.setText(FmResource.getString(R.string.scan_download_completed));
        downloadRunnable.cameraCallback.cancelText.setTextColor(Color.argb(255, 139, 139, 139));
        downloadRunnable.cameraCallback.cancelText.setText("2s");

        // The countdown reads 2s now and 1s after one second, and the prompt is removed after two
        // seconds; both delays count from this run.
        AppController.getInstance().getToolbar().runOnMainDelayed(new ShowOneSecondRunnable(this), 1000L);
        AppController.getInstance().getToolbar().runOnMainDelayed(new RemovePromptLaterRunnable(this), 2000L);
    }

}
