/*
 * Drives the border-detection model download while the scanner camera is on screen. When the
 * camera appears it finds the container above the bottom bar, shows a progress prompt if detection
 * is enabled, and starts ModelDownloadRunnable in the background. The runnables update the
 * prompt's views through these fields on the main thread.
 */
package melvario;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.pdfscan.PDFScanManager;
import com.zaltero.pdfscan.fragment.ScannerCameraFragment;
import com.fx.data.FmResult;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.ui.support.CommonUtil;

class ScanCameraCallback implements PDFScanManager.CameraFragmentCallback {

    final MelvaRioModule module;
    final String modelPath;
    /**
     * Both flags hold null until set: cancelFlag by the cancel text, doneFlag by the download,
     * true on success and false otherwise.
     */
    final FmResult cancelFlag;
    final FmResult doneFlag;
    final PDFScanManager scanManager;

    /**
     * These views stay null until showDownloadPrompt builds them; promptLayout returns to null
     * when detection is turned off.
     */
    LinearLayout promptLayout;
    RelativeLayout containerLayout;
    ProgressBar progressBar;
    ImageView okIcon;
    TextView promptText;
    TextView cancelText;

    ScanCameraCallback(MelvaRioModule module, String modelPath, FmResult cancelFlag, FmResult doneFlag, PDFScanManager scanManager) {
        this.module = module;
        this.modelPath = modelPath;
        this.cancelFlag = cancelFlag;
        this.doneFlag = doneFlag;
        this.scanManager = scanManager;
    }

    @Override
    public void onBorderDetectChanged(boolean enable) {
        if (enable) {
            showDownloadPrompt();
        } else {
            // Nulling the field also stops progress updates from being posted.
            if (promptLayout != null) {
                CommonUtil.removeViewFromParent(promptLayout);
                promptLayout = null;
            }
        }
    }

    @Override
    public void onCameraFragmentHidden(ScannerCameraFragment fragment, View scanView) {
        // The callback removes itself once the camera hides, so a later showing starts no download
        // unless configureDetectModel installs a new callback.
        scanManager.setCameraFragmentCallback(null);
    }

    @Override
    public void onCameraFragmentShown(ScannerCameraFragment fragment, View scanView) {
        // The prompt is added to the bottom bar's parent and placed above that bar.
        containerLayout = (RelativeLayout) scanView.findViewById(com.zaltero.pdfscan.R.id.scan_bottom_bar).getParent();

        if (fragment.isBorderDetectEnabled()) {
            showDownloadPrompt();
        }

        // The download starts on every showing, whether or not detection is enabled; only the
        // prompt depends on it.
        AppController.getInstance().getToolbar().runInBackground(new ModelDownloadRunnable(this));
    }

    /**
     * Skipped after a cancel, when a prompt already exists, or once the download has ended (done or
     * failed), so at most one prompt is ever shown.
     */
    void showDownloadPrompt() {
        if (cancelFlag.mResult != null)
            return;

        RelativeLayout.LayoutParams lpScan = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpScan.addRule(RelativeLayout.ABOVE, com.zaltero.pdfscan.R.id.scan_bottom_bar);

        if (promptLayout != null || doneFlag.mResult != null) {
            return;
        }

        promptLayout = (LinearLayout) View.inflate(AppController.getInstance().getContext(), R.layout.scan_download_prompt, null);
        containerLayout.addView(promptLayout, lpScan);

        progressBar = (ProgressBar) promptLayout.findViewById(R.id.scan_download_progress_bar);
        okIcon = (ImageView) promptLayout.findViewById(R.id.scan_download_ok_icon);
        promptText = (TextView)promptLayout.findViewById(R.id.scan_download_progress_prompt);

        // The prompt starts at 0% with the spinner visible and the OK icon hidden.
        progressBar.setVisibility(View.VISIBLE);
        okIcon.setVisibility(View.GONE);
        promptText.setText(FmResource.getString(R.string.scan_download_progress_prompt) + "0%");

        cancelText = (TextView)promptLayout.findViewById(R.id.scan_cancel_download);
        cancelText.setOnClickListener(new CancelDownloadClickListener(this));
    }

}
