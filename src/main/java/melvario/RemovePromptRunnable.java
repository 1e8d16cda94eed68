/*
 * Removes the download prompt from its container on the main thread after the download returns any
 * code other than success.
 */
package melvario;

class RemovePromptRunnable implements Runnable {

    final ModelDownloadRunnable downloadRunnable;

    RemovePromptRunnable(ModelDownloadRunnable downloadRunnable) {
        this.downloadRunnable = downloadRunnable;
    }

    @Override
    public void run() {
        downloadRunnable.cameraCallback.containerLayout.removeView(downloadRunnable.cameraCallback.promptLayout);
    }

}
