package com.fx.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/**
 * The home screen after the start: its bar shows the Home, Files and Tools tabs (and, in English,
 * the add button and Templates), and Home is the tab shown first.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void homeScreenShowsItsTabs() throws Exception {
        Class<? extends Activity> activityClass = StartRunner.activityClass();
        assumeTrue("the start activity is not in the build yet", activityClass != null);

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Object controller = Class.forName("app.module.AppController").getMethod("getInstance").invoke(null);
        Object home = controller.getClass().getMethod("getHomeView").invoke(controller);
        Method getTabAt = home.getClass().getMethod("getTabAt", int.class);
        for (int order : new int[]{1, 2, 4}) {
            assertNotNull("tab " + order, getTabAt.invoke(home, order));
        }
        assertEquals(1, home.getClass().getMethod("getCurrentTab").invoke(home));

        List<String> texts = StartRunner.visibleTexts(activity.getWindow().getDecorView());
        for (String name : new String[]{"nui_home", "nui_files", "nui_tools"}) {
            int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
            assertTrue(name, texts.contains(activity.getString(id)));
        }
    }
}
