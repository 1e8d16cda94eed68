package com.fx.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fx.app.ui.AppActivity;
import com.fx.app.ui.MainViewHost;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.module.AppController;

/**
 * The home screen after the start: its bar shows the Home, Files and Tools tabs, and Home is the
 * tab shown first.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void homeScreenShowsItsTabs() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);

        MainViewHost home = AppController.getInstance().getHomeView();
        for (int order : new int[]{1, 2, 4}) {
            assertNotNull("tab " + order, home.getTabAt(order));
        }
        assertEquals(1, home.getCurrentTab());

        List<String> texts = StartRunner.visibleTexts(activity.getWindow().getDecorView());
        for (int name : new int[]{R.string.nui_home, R.string.nui_files, R.string.nui_tools}) {
            assertTrue(activity.getString(name), texts.contains(activity.getString(name)));
        }
    }
}
