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

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.pdfscan.PDFScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.module.AppController;

import java.time.Duration;

/**
 * The Tools tab's Scan item is the other home-screen way into scanning (taking pictures or picking
 * them from the gallery, then crop, colour mode, order and saving as a PDF): it runs up to the
 * scanning library's licence check, which refuses, so the camera screen is not started.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanFromToolsTabTest {

    @Test
    public void toolsTabScanStopsAtTheScannerLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);

        MelvaRioModule module = (MelvaRioModule) AppController.getInstance().findModule("MelvaRio");
        assertNotNull("the scan module is registered", module);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the start itself opened
        }
        module.discoverItem.getContentView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(PDFScanManager.isInitializeScanner());
        assertEquals(activity.getString(R.string.rv_invalid_license), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
