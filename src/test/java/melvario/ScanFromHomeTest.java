package melvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The home screen's scan entry (Scan in the Add menu) runs up to the scanning library's licence
 * check, which refuses: the camera screen is not started and the invalid-licence message shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanFromHomeTest {

    @Test
    public void scanEntryStopsAtTheScannerLicence() throws Exception {
        Class<?> activityClass = load("com.fx.app.ui.AppActivity");
        assumeTrue("the start or the scan module is not in the build yet",
                activityClass != null && load("melvario.MelvaRioModule") != null);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Object controller = Class.forName("app.module.AppController").getMethod("getInstance").invoke(null);
        Object module = controller.getClass().getMethod("findModule", String.class).invoke(controller, "MelvaRio");
        assertNotNull("the scan module is registered", module);
        Field addItem = module.getClass().getDeclaredField("addItem");
        addItem.setAccessible(true);
        Object item = addItem.get(module);
        View entry = (View) item.getClass().getMethod("getContentView").invoke(item);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the start itself opened
        }
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Class<?> scanManager = Class.forName("com.zaltero.pdfscan.PDFScanManager");
        assertFalse((Boolean) scanManager.getMethod("isInitializeScanner").invoke(null));
        int message = activity.getResources().getIdentifier("rv_invalid_license", "string", activity.getPackageName());
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
