package com.zaltero.filemanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltero.appcontext.AppConstants;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The file manager's settings screen opens on its own; tapping the link-highlight switch turns
 * the stored setting off, and tapping it again on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingsTest {
    @Test
    public void switchStoresSetting() {
        FM_Settings activity = Robolectric.buildActivity(FM_Settings.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences(AppConstants.PREF_SECTION, Context.MODE_PRIVATE);

        activity.findViewById(R.id.highlight_links_switch).performClick();
        assertFalse(prefs.getBoolean("highlight_links", true));

        activity.findViewById(R.id.highlight_links_switch).performClick();
        assertTrue(prefs.getBoolean("highlight_links", false));
    }
}
