package melvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.data.FmResult;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.pdfscan.PDFScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.module.AppController;

import java.io.File;
import java.time.Duration;

/**
 * The home screen's scan entry (Scan in the Add menu) runs up to the scanning library's licence
 * check, which refuses: the camera screen is not started and the invalid-licence message shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanFromHomeTest {

    @Test
    public void scanEntryStopsAtTheScannerLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);

        MelvaRioModule module = (MelvaRioModule) AppController.getInstance().findModule("MelvaRio");
        assertNotNull("the scan module is registered", module);
        View entry = module.addItem.getContentView();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the start itself opened
        }
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(PDFScanManager.isInitializeScanner());
        assertEquals(activity.getString(R.string.rv_invalid_license), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The border model's download fails (its host cannot be reached); turning border detection
     * off and on again on the camera screen then shows no new progress prompt.
     */
    @Test
    public void failedModelDownloadLeavesNoPrompt() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ScanCameraCallback callback = new ScanCameraCallback(null, new File(activity.getFilesDir(), "scan/model.nb").getPath(),
                new FmResult(), new FmResult(), null);
        callback.containerLayout = new RelativeLayout(activity);
        callback.onBorderDetectChanged(true);
        assertEquals(1, callback.containerLayout.getChildCount());

        new ModelDownloadRunnable(callback).run();
        callback.onBorderDetectChanged(false);
        callback.onBorderDetectChanged(true);

        assertEquals(0, callback.containerLayout.getChildCount());
    }
}
