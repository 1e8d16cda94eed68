/*
 * Writes one download percentage into the prompt text on the main thread, appending the number and
 * a percent sign, so 42 shows as the progress prompt followed by 42%.
 */
package melvario;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

class ProgressUpdateRunnable implements Runnable {

    final DownloadProgressCallback progressCallback;
    final Integer percent;

    ProgressUpdateRunnable(DownloadProgressCallback callback, Integer percent) {
        this.progressCallback = callback;
        this.percent = percent;
    }

    @Override
    public void run() {
        progressCallback.downloadRunnable.cameraCallback.promptText.setText(FmResource.getString(R.string.scan_download_progress_prompt)
                + String.valueOf(percent) + "%");
    }

}
