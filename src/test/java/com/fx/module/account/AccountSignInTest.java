package com.fx.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx.app.StartRunner;
import com.fx.app.event.StatusListener;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.module.AppController;

/**
 * Signing in and out from the home screen's account entry. The entry opens the login dialog with
 * the sign-in page's web view; the sign-in service is not reachable here, so the test plays its
 * page: it hands the signed-in user to the JavaScript bridge the program gives the page, as the
 * page does after a sign-in. The state other parts read then follows from the program's code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    private static final String SIGNED_IN_USER = "{\"access_token\":\"token-1\",\"refresh_token\":\"refresh-1\","
            + "\"user_email\":\"reader@example.com\",\"is_remember\":1,\"is_enterprise\":0,"
            + "\"login_host\":\"https://signin.invalid\"}";

    @Test
    public void signInFromHomeAccountEntryGivesAFreeAccount() throws Exception {
        AppZalteroAccount account = signInFromHome();

        assertTrue(account.isLoggedIn());
        assertEquals("reader@example.com", account.getUserEmail());
        // no purchase: a free plan, the "signed in without a subscription" state
        assertTrue(account.isFreePlan());
        assertEquals(2, account.getAccountState());
    }

    @Test
    public void signOutDialogEndsTheSession() throws Exception {
        AppZalteroAccount account = signInFromHome();
        Activity activity = AppController.getInstance().getActivity();

        account.showSignOutDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.fx_string_ok)));

        assertFalse(account.isLoggedIn());
        assertEquals("Free", AppController.getInstance().getSettings().getPlanType());
        assertEquals(2, account.getAccountState());
    }

    /**
     * The sign-in goes on to the subscription check: the store's purchase query answers unpaid
     * (no purchase), which the program tells its subscription listeners; the login dialog closes
     * and the account stays on the free plan.
     */
    @Test
    public void subscriptionCheckAfterSignInAnswersUnpaid() throws Exception {
        AppZalteroAccount account = signInFromHome();
        final List<Boolean> subscribed = new ArrayList<>();
        AppController.getInstance().getEventMgr().addSubscriptionListener(new StatusListener.StatusListenerAdapter() {
            @Override
            public void onStatusText(String text, String treeStatus, String enableFile) {
            }

            @Override
            public void onFlagChanged(boolean active) {
                subscribed.add(active);
            }
        });
        for (int i = 0; i < 100 && (account.loginDialog.isShowing() || subscribed.isEmpty()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertFalse(account.loginDialog.isShowing());
        assertTrue(subscribed.contains(false));
        assertFalse(subscribed.contains(true));
        assertTrue(account.isFreePlan());
        assertEquals(2, account.getAccountState());
    }

    /**
     * Starts the program, passes the first-run pages (the start's later batch registers the
     * cloud-documents provider that the sign-in replaces), taps the home screen's account entry
     * and answers as the sign-in page.
     */
    public static AppZalteroAccount signInFromHome() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        StartRunner.acceptFirstRun(activity);
        AppZalteroAccount account = AppZalteroAccount.getInstance();

        activity.findViewById(R.id.id_home_account_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(account.loginDialog.isShowing());

        AppZalteroAccount.LoginJavaScriptObject page =
                (AppZalteroAccount.LoginJavaScriptObject) shadowOf(account.loginWebView).getJavascriptInterface("external");
        page.DispatchFun("ConnectedPDF", "SetUserIdAndUserToken", SIGNED_IN_USER);
        return account;
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
