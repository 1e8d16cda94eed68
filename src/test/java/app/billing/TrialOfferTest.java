package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.fx.app.StartRunner;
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
 * The trial: with no trial recorded for the account, buying with a trial offers the free trial
 * first; closing the offer tells the caller nothing was bought.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialOfferTest {

    @Test
    public void noRecordedTrialOffersTheTrial() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        StartRunner.acceptFirstRun(activity);

        TrialManager iap = (TrialManager) AppController.getInstance().findModule("Zaltero_IAP");
        assertEquals(0L, (long) iap.getTrialStartTime("", "20260600"));
        final Boolean[] result = new Boolean[1];
        iap.purchase(true, activity, AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, purchased -> result[0] = purchased);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertNotNull(offer.findViewById(R.id.trials_trials_btn));
        offer.findViewById(R.id.trials_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(offer.isShowing());
        assertFalse(result[0]);
    }
}
