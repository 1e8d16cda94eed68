package app.settingpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.module.account.AccountSignInTest;
import com.fx.module.setting.SettingPolicyAct;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.module.AppController;
import app.settings.AppSettings;

/**
 * Settings open from the home screen's settings button; tapping the screen-hold switch is kept in
 * the app's settings, and so is the screen timeout picked from the timeout row's picker. Signed in
 * with no RMS user stored, the RMS row starts the RMS sign-in. The data policy link opens the
 * policy screen, which shows the policy page under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromHomeTest {

    @Test
    public void settingsFromHomeKeepScreenHold() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        AppSettings settings = AppController.getInstance().getSettings();

        activity.findViewById(R.id.id_home_setting_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();

        boolean screenOn = settings.isScreenOn();
        content.findViewById(R.id.setting_screen_hold).performClick();
        assertEquals(!screenOn, settings.isScreenOn());

        // with the screen kept on, the timeout row opens its picker; the picked row is stored
        // (taps within 500 ms of the last one count as a double tap and are dropped)
        if (!settings.isScreenOn()) {
            Thread.sleep(600);
            content.findViewById(R.id.setting_screen_hold).performClick();
        }
        Thread.sleep(600);
        content.findViewById(R.id.setting_screen_timeout_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("1 minute", ((TextView) picker.findViewById(R.id.time_2)).getText().toString());
        picker.findViewById(R.id.time_layout_2).performClick();
        assertEquals(60, settings.getScreenOnTime());
        assertFalse(picker.isShowing());
    }

    @Test
    public void rmsRowStartsTheSignInWithoutAStoredUser() throws Exception {
        AccountSignInTest.signInFromHome();
        AppController.getInstance().getActivity().findViewById(R.id.id_home_setting_btn).performClick();
        View rmsRow = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.setting_rms_notify_layout);
        assertTrue(rmsRow.isShown());
        assertTrue("the row starts the RMS sign-in", rmsRow.performClick());
    }

    @Test
    public void settingsDataPolicyLinkShowsThePolicyPage() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        activity.findViewById(R.id.id_home_setting_btn).performClick();
        TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.setting_cpdf_collect_policy);
        // the screen it starts must be one the manifest declares
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);

        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity policy = Robolectric.buildActivity(SettingPolicyAct.class, started).setup().get();
        WebView page = policy.findViewById(R.id.setting_cpdf_collect_policy_wv);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("title=cPDF-privacy-policy"));
        assertEquals(activity.getString(R.string.setting_cpdf_collect_policy),
                ((TextView) policy.findViewById(R.id.setting_cpdf_collect_policy_title)).getText().toString());
    }
}
