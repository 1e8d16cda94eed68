package com.fx.security.aip;

import static com.fx.app.ui.FileMenu.idle;
import static com.fx.app.ui.FileMenu.waitForModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.module.AppController;

/**
 * The MIP label protect flow from the reader's More menu (Protect -> sensitivity label), with a
 * user already signed in: the label list is asked of the MIP service, whose stand-in answers with
 * a failure, so the flow ends Faulted with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class MipLabelProtectTest {

    @Test
    public void labelProtectEndsAtTheServiceFailure() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        MipModule module = waitForModule("MipModule");

        AppController.getInstance().getSettings().setRmsCurUser("run@example.com");
        final List<MipFlows.TaskStatus> statuses = new ArrayList<>();
        module.getMipFlows().setListener(new MipFlows.TaskListener() {
            @Override
            public void onStatus(MipFlows.TaskStatus status) {
                statuses.add(status);
            }
        });
        SubgroupMenuItemImpl protect = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(1);
        protect.getSubItem(13).getRootView().performClick();
        idle(30);

        assertEquals(2, statuses.size());
        assertEquals(MipFlows.TaskState.Starting, statuses.get(0).getState());
        assertEquals(MipFlows.TaskState.Faulted, statuses.get(1).getState());
        assertNotNull(statuses.get(1).getMessage());
    }

}
