/*
 * Receives progress from the model download and posts each percentage to the main thread as a
 * ProgressUpdateRunnable.
 */
package melvario;

import app.module.AppController;
import com.fx.data.ResultHandlerBase;

class DownloadProgressCallback extends ResultHandlerBase {

    final ModelDownloadRunnable downloadRunnable;

    DownloadProgressCallback(ModelDownloadRunnable downloadRunnable) {
        this.downloadRunnable = downloadRunnable;
    }

    public void onProgress(boolean result, Integer progress, Void field2, Void field3) {
        // Updates are dropped while no prompt exists, for example before one is shown or after
        // detection was turned off.
        if (downloadRunnable.cameraCallback.promptLayout != null) {
            AppController.getInstance().getToolbar().runOnMain(new ProgressUpdateRunnable(this, progress));
        }
    }

    @Override
    public void onResult(boolean z, Object o, Object o1, Object o2) {
        onProgress(z, (Integer) o, (Void) o1, (Void) o2);
    }

}
