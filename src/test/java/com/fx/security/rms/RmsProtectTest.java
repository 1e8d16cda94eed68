package com.fx.security.rms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.module.AppController;

/**
 * The RMS protect flow from the reader's More menu (Protect -> RMS), with a user already signed
 * in: the saved templates load, then the templates are asked of the rights management service,
 * whose stand-in fails; the flow shows that failure as a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class RmsProtectTest {

    @Test
    public void rmsProtectShowsTheServiceFailure() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        RmsModule module = null;
        for (int i = 0; i < 600 && module == null; i++) {
            idle(1);
            module = (RmsModule) AppController.getInstance().findModule("RmsModule");
        }
        assertNotNull("the RMS module is loaded", module);
        idle(10);

        AppController.getInstance().getSettings().setRmsCurUser("run@example.com");
        SubgroupMenuItemImpl protect = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(1);
        protect.getSubItem(12).getRootView().performClick();
        idle(30);

        assertEquals("no rights management service is reachable", ShadowToast.getTextOfLatestToast());
        assertEquals("run@example.com", AppController.getInstance().getSettings().getRmsOwner());
    }

    private static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
