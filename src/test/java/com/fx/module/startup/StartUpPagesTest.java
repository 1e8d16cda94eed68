package com.fx.module.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.file.StoragePaths;
import app.history.HistoryManager;
import app.module.AppController;
import app.settings.AppSettings;

/**
 * A first run shows the startup (policy) page over the home screen; accepting it with the data
 * statistics box ticked stores that choice and takes the page away. Past the policy dialog and the
 * feature pages the guide "Get Started.pdf" is copied from the app's assets into the app's download
 * folder (through the device's media store) and listed as recent. Text is measured as on a device,
 * so the pages' buttons sit where a user sees them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class StartUpPagesTest {

    @Test
    public void firstRunPolicyPageIsAccepted() throws Exception {
        StartRunner.mediaStore();
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        View home = AppController.getInstance().getHomeView().getRootView();
        View page = home.findViewById(R.id.nui_startup_page_id);
        assertNotNull("the startup page is up", page);

        CheckBox statistics = page.findViewById(R.id.nui_startup_checkbox);
        statistics.setChecked(true);
        page.findViewById(R.id.nui_startup_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("true", AppController.getInstance().getPreferences().getString2(AppSettings.SETTINGS_NAME, "data_statistic", ""));
        assertNull(home.findViewById(R.id.nui_startup_page_id));

        // the start's policy dialog shows its prompt and worded accept button
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(StartRunner.visibleTexts(policy.getWindow().getDecorView()).contains(activity.getString(R.string.fx_accept)));
        // accepted, then the AI feature pages, skipped from the first one
        StartRunner.acceptPolicy(activity);
        View skip = findTagged(home, R.id.button2);
        assertNotNull("the feature page's skip button", skip);
        skip.performClick();
        for (int i = 0; i < 100 && AppController.getInstance().getLocalFiles().getItems().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the recent list holds the guide in the app's download folder, where the file is
        HistoryManager.HistoryItem guide = (HistoryManager.HistoryItem) AppController.getInstance().getLocalFiles().getItems().get(0);
        assertEquals(new File(StoragePaths.getDownloadZalteroPath(), "Get Started.pdf").getPath(), guide.path);
        String pdf = new String(Files.readAllBytes(new File(guide.path).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("/Count 1") && pdf.endsWith("%%EOF\n"));
    }

    /** The first view on the screen kept under the tag key (the feature pages keep their buttons so). */
    private static View findTagged(View view, int key) {
        Object tagged = view.getTag(key);
        if (tagged instanceof View && ((View) tagged).isShown()
                && ((View) tagged).getGlobalVisibleRect(new android.graphics.Rect())) return (View) tagged;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }
}
