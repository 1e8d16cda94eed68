/*
 * Marks the model download as cancelled when the prompt's cancel text is tapped, by setting the
 * shared cancel flag to true.
 */
package melvario;

import android.view.View;

class CancelDownloadClickListener implements View.OnClickListener {

    final ScanCameraCallback cameraCallback;

    CancelDownloadClickListener(ScanCameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    @Override
    public void onClick(View v) {
        cameraCallback.cancelFlag.mResult = Boolean.TRUE;
    }

}
