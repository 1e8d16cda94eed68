package com.fx.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
 * tab shown first, over the reader's frame, its content above the bar at the bottom.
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

        // with no document open the home screen is the one shown, the reader's frame is not; the
        // tab's content fills the space above the nav bar
        StartRunner.acceptFirstRun(activity);
        assertTrue("home shown", home.getRootView().isShown());
        assertFalse("reader frame hidden", AppController.getInstance().getReader().getUiManager().getContentView().isShown());
        View tab = home.getTabAt(1).getRootView();
        View bar = home.getRootView().findViewById(R.id.home_bottom_nav_bar_rl);
        assertTrue("tab content " + tab.getHeight(), tab.isShown() && tab.getHeight() > bar.getHeight());
        assertEquals(home.getRootView().getHeight(), bar.getBottom());

        List<String> texts = StartRunner.visibleTexts(activity.getWindow().getDecorView());
        for (int name : new int[]{R.string.nui_home, R.string.nui_files, R.string.nui_tools}) {
            assertTrue(activity.getString(name), texts.contains(activity.getString(name)));
        }
    }
}
