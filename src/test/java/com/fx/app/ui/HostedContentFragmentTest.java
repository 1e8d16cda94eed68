package com.fx.app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import com.fx.app.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.module.AppController;

/**
 * The reader frame of a screen that is rebuilt (a rotation) before the reader exists: once the
 * reader is set up, only the current screen's frame takes its content.
 */
@RunWith(RobolectricTestRunner.class)
public class HostedContentFragmentTest {

    @Test
    public void aRebuiltScreensOldFrameIsLeftAlone() throws Exception {
        AppActivity activity = (AppActivity) StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNull(AppController.getInstance().getReader().getHost());
        HostedContentFragment oldFrame = activity.frameFragment;
        View oldPlaceholder = oldFrame.getDisplayedView();

        activity.recreate();
        StartRunner.acceptPolicy(AppController.getInstance().getActivity());
        assertNotNull(AppController.getInstance().getReader().getHost());

        assertSame(oldPlaceholder, oldFrame.getDisplayedView());
    }
}
