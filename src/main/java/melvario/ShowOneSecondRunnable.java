/*
 * Advances the completion countdown by setting the cancel text to 1s, one second after the
 * download finished.
 */
package melvario;

class ShowOneSecondRunnable implements Runnable {

    final DownloadCompleteRunnable completeRunnable;

    ShowOneSecondRunnable(DownloadCompleteRunnable completeRunnable) {
        this.completeRunnable = completeRunnable;
    }

    @Override
    public void run() {
        completeRunnable.downloadRunnable.cameraCallback.cancelText.setText("1s");
    }

}
