package com.zaltero.uiextensions.controls.toolbar.impl;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The top bar's content view can be placed in a screen after its divider line is turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class TopBarImplTest {

    @Test
    public void contentViewCanBeAddedAfterSolidLineIsTurnedOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopBarImpl bar = new TopBarImpl(activity);
        bar.getContentView();
        bar.setShowSolidLine(false);

        new FrameLayout(activity).addView(bar.getContentView());
    }
}
