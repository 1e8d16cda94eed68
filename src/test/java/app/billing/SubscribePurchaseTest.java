package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.fx.iab.AppSku;
import com.fx.module.account.AccountSignInTest;
import com.fx.module.account.AppZalteroAccount;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.module.AppController;

/**
 * Subscribing, signed in: the purchase module ("Zaltero_IAP") shows the subscribe dialog with its
 * plans; the signed-in user's plan (PDF Editor Plus) has its Subscribe button in view, and a tap
 * starts the in-app purchase of the plan at the store, which answers unpaid, so the dialog closes
 * and the account stays on the free plan.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribePurchaseTest {

    @Test
    public void subscribeOnThePlanPageIsAnsweredUnpaid() throws Exception {
        AppZalteroAccount account = AccountSignInTest.signInFromHome();
        // the sign-in's own subscription check runs first
        for (int i = 0; i < 30; i++) idle(100);
        Activity activity = AppController.getInstance().getActivity();

        TrialManager iap = (TrialManager) AppController.getInstance().findModule("Zaltero_IAP");
        iap.purchase(false, activity, AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, result -> { });
        idle(1000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SubscribeDialog);
        assertTrue(dialog.isShowing());
        PurchaseManager.getInstance().origin = "";
        View subscribe = dialog.findViewById(R.id.iab_zaltero_mobile_subscribe_btn_editor_plus);
        Rect onScreen = new Rect();
        assertTrue("Subscribe shows whole on the screen", subscribe.isShown() && subscribe.getGlobalVisibleRect(onScreen)
                && onScreen.height() == subscribe.getHeight() && onScreen.height() > 0);
        subscribe.performClick();
        idle(1000);

        // the in-app store was asked for the plan, answered unpaid: the dialog closes, the plan stays free
        assertEquals("mobile_editor_plus", PurchaseManager.getInstance().origin);
        assertFalse(dialog.isShowing());
        assertTrue(account.isFreePlan());
    }

    private static void idle(long ms) throws Exception {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
