package com.fx.module.sharedreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fx.app.ui.FileMenu;
import com.fx.module.account.AccountSignInTest;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.module.AppController;

/**
 * Shared review: signed in, the settings' shared-review identity row opens the reviewer identity
 * dialog; the name and email given there are kept, shown in the row, and become the author the
 * reader puts on comments and their replies.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedReviewJobsTest {

    @Test
    public void reviewerIdentityFromSettingsBecomesTheCommentAuthor() throws Exception {
        AccountSignInTest.signInFromHome();
        Activity activity = AppController.getInstance().getActivity();
        activity.findViewById(R.id.id_home_setting_btn).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.getWindow().getDecorView().findViewById(R.id.setting_sharedreview_identity_info).performClick();
        Dialog identity = ShadowDialog.getLatestDialog();
        assertNotSame("the identity dialog shows", settings, identity);

        View root = identity.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.rv_shareview_identity_editText_name)).setText("Jane Doe");
        ((EditText) root.findViewById(R.id.rv_shareview_identity_editText_email)).setText("jane@example.com");
        FileMenu.clickText(root, activity.getString(R.string.fx_string_ok));

        assertFalse(identity.isShowing());
        TextView row = settings.getWindow().getDecorView().findViewById(R.id.setting_sharedreview_identity_description);
        assertEquals("Jane Doe(jane@example.com)", row.getText().toString());
        assertEquals("Jane Doe(jane@example.com)", AppController.getInstance().getReader().getUiManager().getAnnotAuthor());
    }

    @Test
    public void identityWithALongTopLevelDomainIsSaved() throws Exception {
        AccountSignInTest.signInFromHome();
        Activity activity = AppController.getInstance().getActivity();
        activity.findViewById(R.id.id_home_setting_btn).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.setting_sharedreview_identity_info).performClick();
        Dialog identity = ShadowDialog.getLatestDialog();
        View root = identity.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.rv_shareview_identity_editText_name)).setText("Jane Doe");
        ((EditText) root.findViewById(R.id.rv_shareview_identity_editText_email)).setText("jane@example.museum");
        FileMenu.clickText(root, activity.getString(R.string.fx_string_ok));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Jane Doe(jane@example.museum)", AppController.getInstance().getReader().getUiManager().getAnnotAuthor());
    }

    @Test
    public void docInfoFromTheCacheShowsItsReviewers() throws Exception {
        AccountSignInTest.signInFromHome();
        ReviewerInfo reviewer = new ReviewerInfo();
        reviewer.email = "jane@example.com";
        reviewer.count = "0";
        CollabSyncManager.cacheResults(new ArrayList(Arrays.asList("DorneNix", "/sdcard/Reviews/Plan.pdf", "", "", "1")),
                new ArrayList(Arrays.asList(reviewer)));

        ShareReviewDocInfoDialog dialog = new ShareReviewDocInfoDialog(AppController.getInstance().getActivity());
        dialog.setStatusAndDeadlineFlag(1, true);
        assertEquals(1, dialog.reviewerListView.getAdapter().getCount());
        assertTrue("the list has room for its reviewer", dialog.reviewerListView.getLayoutParams().height > 0);
    }

    @Test
    public void cancelledIdentityDialogEndsItsThread() throws Exception {
        AccountSignInTest.signInFromHome();
        Activity activity = AppController.getInstance().getActivity();
        activity.findViewById(R.id.id_home_setting_btn).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.getWindow().getDecorView().findViewById(R.id.setting_sharedreview_identity_info).performClick();
        Dialog identity = ShadowDialog.getLatestDialog();
        FileMenu.clickText(identity.getWindow().getDecorView(), activity.getString(R.string.fx_string_cancel));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(identity.isShowing());
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("srFragmentDlg".equals(thread.getName())) {
                thread.join(2000);
                assertFalse("the dialog's thread ends with it", thread.isAlive());
            }
        }
    }
}
