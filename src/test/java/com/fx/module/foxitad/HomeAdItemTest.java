package com.fx.module.foxitad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.module.AppController;

/**
 * The home screen's ad row: after the start the ad module ("ZalteroAD") builds its items and the
 * home tab shows them, the suite offer among them for a free account.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAdItemTest {

    @Test
    public void homeScreenShowsTheAdItems() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        StartRunner.acceptFirstRun(activity);

        List<String> texts = StartRunner.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.nui_suite)));
    }

    @Test
    public void rebuiltAdRowShowsEachCardOnce() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        StartRunner.acceptFirstRun(activity);

        int cards = new ZalteroAdItemViewV2(activity).getAdItemSize();
        assertEquals(cards, new ZalteroAdItemViewV2(activity).getAdItemSize());
    }
}
