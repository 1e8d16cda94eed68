package com.fx.module.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.module.AppController;
import app.settings.AppSettings;

/**
 * A first run shows the startup (policy) page over the home screen; accepting it with the data
 * statistics box ticked stores that choice and takes the page away.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpPagesTest {

    @Test
    public void firstRunPolicyPageIsAccepted() throws Exception {
        StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        View home = AppController.getInstance().getHomeView().getRootView();
        View page = home.findViewById(R.id.nui_startup_page_id);
        assertNotNull("the startup page is up", page);

        CheckBox statistics = page.findViewById(R.id.nui_startup_checkbox);
        statistics.setChecked(true);
        page.findViewById(R.id.nui_startup_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("true", AppController.getInstance().getPreferences().getString2(AppSettings.SETTINGS_NAME, "data_statistic", ""));
        assertNull(home.findViewById(R.id.nui_startup_page_id));
    }
}
