package activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.module.AppController;

/**
 * Help, then activation with a key: the key typed in the activation dialog goes to the licence
 * check, which refuses; the dialog shows the failure and nothing is stored as activated.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationKeyRefusedTest {

    @Test
    public void keyIsRefusedAndTheRefusalShown() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);

        HelpModule help = (HelpModule) AppController.getInstance().findModule("help");
        help.showHelpDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog helpDialog = ShadowDialog.getLatestDialog();
        helpDialog.findViewById(R.id.hm_help_activate).performClick();
        helpDialog.findViewById(R.id.hm_help_offline_activation).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog activation = help.offlineDialog;
        ((EditText) activation.findViewById(R.id.store_activation_code)).setText("ABCD-EFGH-IJKL-MNOP");
        activation.findViewById(R.id.store_activation_button).performClick();
        TextView error = (TextView) activation.findViewById(R.id.store_activation_error);
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.store_activation_title_failed) + "\n"
                + LicenseActivator.REFUSED, error.getText().toString());
        assertFalse(AppController.getInstance().getPreferences()
                .getBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", false));
    }
}
