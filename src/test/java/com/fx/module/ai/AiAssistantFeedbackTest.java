package com.fx.module.ai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fx.app.StartRunner;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.module.AppController;

/**
 * The AI assistant module ("ZalteroAiModule") is loaded at the start; a feedback record posted
 * through it goes to the assistant's bridge call, and with no assistant service configured for
 * the region the call reports failure to its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantFeedbackTest {

    @Test
    public void feedbackToTheAssistantReportsFailureWithoutItsService() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);

        AiModule module = (AiModule) AppController.getInstance().findModule("ZalteroAiModule");
        assertNotNull("the AI module is registered", module);

        FeedbackItem item = new FeedbackItem();
        item.name = "Feedback_AIBookmark_PopWindow";
        item.label = "AI Bookmark";
        item.content = "helpful";
        final boolean[] result = {true};
        final CountDownLatch done = new CountDownLatch(1);
        module.submitFeedback(item, new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, boolean success, int errorCode) {
                result[0] = success;
                done.countDown();
            }
        });
        assertTrue("the bridge call answered", done.await(60, TimeUnit.SECONDS));
        assertFalse("no assistant service: the call fails", result[0]);
    }
}
