package app.dornenix;

import static com.fx.app.ui.FileMenu.onePagePdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.app.ui.FileMenu;
import com.fx.module.account.AccountSignInTest;
import com.fx.module.sharedreview.CollabSyncManager;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.module.AppController;

/**
 * Email review: a review received by email is kept in the shared-review sync data; signed in, the
 * settings' tracker row lists it and opens its details (document, sender and reviewers). The
 * review itself starts in the reader, when the PDF opens: there the library's licence refusal
 * stops it before the email-review toolbar comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailReviewJobsTest {

    private static final String SYNC_DATA = "<CollabSyncData><SyncData><index>0</index><commentServer/>"
            + "<type>DorneNix</type><commentSource/><reviewID>review-1</reviewID><pathName>/sdcard/Reviews/Plan.pdf</pathName>"
            + "<sentDate>20261214090000</sentDate><deadDate/><from>owner@example.com</from>"
            + "<to>jane@example.com;joe@example.com</to><cc/><numReviewers>2</numReviewers><workstate>1</workstate>"
            + "<isInitiator>false</isInitiator></SyncData></CollabSyncData>";

    @Test
    public void trackerFromSettingsListsTheReviewAndItsReviewers() throws Exception {
        AccountSignInTest.signInFromHome();
        File data = new File(new CollabSyncManager().getBaseDir() + CollabSyncManager.SYNC_DATA_FILE_NAME);
        data.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(data)) {
            out.write(SYNC_DATA.getBytes("UTF-8"));
        }
        Activity activity = AppController.getInstance().getActivity();
        activity.findViewById(R.id.id_home_setting_btn).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.getWindow().getDecorView().findViewById(R.id.setting_sharereview_tracker_llayout).performClick();
        Dialog tracker = ShadowDialog.getLatestDialog();
        assertNotSame("the tracker shows", settings, tracker);
        ListView list = tracker.findViewById(R.id.setting_tracker_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(FileMenu.findText(row, "Plan"));

        row.findViewById(R.id.setting_sharereview_track_gotoiv).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertNotSame("the review's details show", tracker, details);
        List<String> shown = StartRunner.visibleTexts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("/sdcard/Reviews/Plan.pdf"));
        assertTrue(shown.toString(), shown.contains("2026-12-14 09:00:00"));
        ListView reviewers = details.findViewById(R.id.rv_sharereview_docinfo_lv);
        assertEquals("the sender and two reviewers", 3, reviewers.getAdapter().getCount());
        assertNotNull(FileMenu.findText(reviewers.getAdapter().getView(0, null, reviewers), "owner@example.com"));
        assertNotNull(FileMenu.findText(reviewers.getAdapter().getView(2, null, reviewers), "joe@example.com"));
    }

    @Test
    public void emailReviewInTheReaderStopsAtTheLicenceRefusal() throws Exception {
        File pdf = onePagePdf("review");
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        AppController.getInstance().getReader().openDocument(pdf.getAbsolutePath(), null);
        FileMenu.idle();

        assertNotNull("the email review module is registered", AppController.getInstance().findModule("DorneNix"));
        assertNull(AppController.getInstance().getReader().getViewCtrl().getDoc());
        assertNull("no email-review toolbar in the reader",
                AppController.getInstance().getReader().getUiManager().getRootView().findViewById(R.id.rv_er_tool_send_iv));
    }
}
