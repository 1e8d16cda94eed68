/*
 * Removes the download prompt from its container; DownloadCompleteRunnable schedules it two
 * seconds after a successful download, ending the countdown.
 */
package melvario;

class RemovePromptLaterRunnable implements Runnable {

    final DownloadCompleteRunnable completeRunnable;

    RemovePromptLaterRunnable(DownloadCompleteRunnable completeRunnable) {
        this.completeRunnable = completeRunnable;
    }

    @Override
    public void run() {
        completeRunnable.downloadRunnable.cameraCallback.containerLayout.removeView(completeRunnable.downloadRunnable.cameraCallback.promptLayout);
    }

}
