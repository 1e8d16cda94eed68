package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.fx.app.StartRunner;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.AppActivity;
import com.fx.iab.AppSku;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.module.AppController;

/**
 * Subscribing: the purchase module ("Zaltero_IAP") shows the subscribe dialog with its plans; the
 * purchase the dialog starts for a plan reaches the store, which answers unpaid, so the purchase
 * callback is told it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribePurchaseTest {

    @Test
    public void subscribeDialogPurchaseIsAnsweredUnpaid() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        StartRunner.acceptFirstRun(activity);

        TrialManager iap = (TrialManager) AppController.getInstance().findModule("Zaltero_IAP");
        iap.purchase(false, activity, AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, result -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SubscribeDialog);
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.iab_zaltero_mobile_subscribe_btn_editor) != null);

        final Object[] answer = new Object[3];
        PurchaseManager.getInstance().purchase("mobilepdf", "mobile-yearly", new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, boolean success, int code) {
                answer[0] = Boolean.TRUE;
                answer[1] = success;
                answer[2] = event;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the store answered", answer[0] != null);
        assertFalse("unpaid", (Boolean) answer[1]);
        assertNull(answer[2]);
    }
}
