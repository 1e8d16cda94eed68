package melvario;

import app.module.AppController;
import app.net.download.WebUtils;
import app.file.FileUtils2;
import app.settings.AppSettings;

/**
 * Records the remote size first, so the next configureDetectModel can tell a complete file from a
 * partial one.
 */
class ModelDownloadRunnable implements Runnable {

    final ScanCameraCallback cameraCallback;

    ModelDownloadRunnable(ScanCameraCallback callback) {
        this.cameraCallback = callback;
    }

    @Override
    public void run() {
        String modelUrl = "https://models.cdn.example/model.nb";
        long fileSize = WebUtils.getRemoteContentLength(modelUrl);
        AppController.getInstance().getPreferences().putLong2(AppSettings.SETTINGS_NAME, "SCAN_MODEL_FILE_SIZE", fileSize);

        int retCode = WebUtils.downloadFile(modelUrl, cameraCallback.modelPath, null,
                cameraCallback.cancelFlag, new DownloadProgressCallback(this));
        // A return code of 1 means success. On any other code the partial file is deleted, so no
        // broken model is left behind, and the download is marked ended (false) so no new prompt
        // is shown for it.
        if (retCode == 1) {
            cameraCallback.doneFlag.mResult = Boolean.TRUE;

            cameraCallback.scanManager.setBorderDetectModelPath(FileUtils2.getParentPath(cameraCallback.modelPath));

            // A UI update is posted only while a prompt exists.
            if (cameraCallback.promptLayout != null) {
                AppController.getInstance().getToolbar().runOnMain(new DownloadCompleteRunnable(this));
            }
        } else {
            cameraCallback.doneFlag.mResult = Boolean.FALSE;
            FileUtils2.deleteFile(cameraCallback.modelPath);

            if (cameraCallback.promptLayout != null) {
                AppController.getInstance().getToolbar().runOnMain(new RemovePromptRunnable(this));
            }
        }
    }

}
