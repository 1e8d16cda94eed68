package com.ralderia.home.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback screen opens on its own and sends the typed feedback; no feedback server is
 * configured here, so the send fails, the failure is shown and the screen stays open with the text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FeedBackTest {
    @Test
    public void sendWithoutServerShowsFailure() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_feed_back_content)).setText("Pages turn slowly");
        activity.findViewById(R.id.activity_feed_back_send).performClick();

        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("发送失败，请连接网络后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
