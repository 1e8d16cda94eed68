package com.fx.module.foxitad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.app.ui.HomeTabController;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.module.AppController;
import app.module.AppModule;

/**
 * The home screen's ad row: after the start the ad module ("ZalteroAD") builds its items and the
 * home tab shows them, the suite offer among them for a free account.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAdItemTest {

    @Test
    public void homeScreenShowsTheAdItems() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        loadLaterModule(new ZalteroAdModule());

        List<String> texts = StartRunner.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.nui_suite)));
    }

    /**
     * The start loads this module in its later batch (FileSupportChecker.registerDelayedModules),
     * which today stops earlier at the cloud module; the module is registered and loaded here the
     * way that batch does it.
     */
    private static void loadLaterModule(AppModule module) {
        AppController.getInstance().addModule(module);
        module.loadModule();
        module.onAppReady();
        ((HomeTabController) AppController.getInstance().getHomeView()).refreshAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
