package com.fx.module.cpdf;

import static com.fx.app.ui.FileMenu.onePagePdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.app.ui.FileMenu;
import com.fx.module.account.AccountSignInTest;
import com.zaltero.mobile.pdf.lite.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.module.AppController;
import config.FeatureFlags;
import localservice.LocalCpdfService;

/**
 * Connected PDF in the reader: the module puts its submenu (convert to connected PDF, register a
 * new version, the document's homepage with its info, tutorial) into the reader's More menu and
 * starts its task service. Document info, a new version and converting all read or write the connected-PDF ids
 * of the open document; opening one stops at the PDF library's licence refusal, so no id is read
 * and those entries stay off.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedPdfJobsTest {

    @Test
    public void connectedPdfEntriesStopAtTheLicenceRefusal() throws Exception {
        LocalCpdfService service = LocalCpdfService.start();
        FeatureFlags.switchServer(service.getBaseUrl(), null);
        File pdf = onePagePdf("cpdf");
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        AppController.getInstance().getReader().openDocument(pdf.getAbsolutePath(), null);
        FileMenu.idle();

        ConnectPdfModule module = (ConnectPdfModule) AppController.getInstance().findModule("ConnectPdfModule");
        assertNotNull("the connected PDF module is registered", module);
        // the task service is up: its queue of pending requests is in the app's database
        assertTrue(AppController.getInstance().getDocument().tableExists(CpdfHttpConfig.httpRequestTable));
        // the submenu stands in the reader's More menu
        assertSame(module.subgroupMenu, AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(3));
        assertEquals(activity.getString(R.string.nui_connected_pdf), module.subgroupMenu.getTitle());

        assertNull("the library refused the document", AppController.getInstance().getReader().getViewCtrl().getDoc());
        assertEquals("no convert", View.GONE, module.subgroupMenu.getSubItem(10).getRootView().getVisibility());
        assertEquals("no document homepage", View.GONE, module.subgroupMenu.getSubItem(14).getRootView().getVisibility());
        assertFalse("register a new version stands in the submenu, off", module.subgroupMenu.getSubItem(11).getContentView().isEnabled());
    }

    /**
     * Signed in, the module registers the app with the connected-PDF service (the local
     * replacement, set through the program's server setting) and keeps the app id it is given: the
     * token the reader's "convert to connected PDF" entry asks for.
     */
    @Test
    public void signingInRegistersTheAppWithTheService() throws Exception {
        LocalCpdfService service = LocalCpdfService.start();
        FeatureFlags.switchServer(service.getBaseUrl(), null);
        AccountSignInTest.signInFromHome();
        for (int i = 0; i < 100 && CTP_ToolHandler.getAccountToken() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("local-app-1", CTP_ToolHandler.getAccountToken());
        assertTrue(service.get("fcp_server_client_id", ""), service.get("fcp_server_client_id", "").contains("\"os\":\"Android\""));
    }

    /**
     * The poller sorts an effective message by its change type: 1, 2, 9 and 10 go to the
     * delivery notice (message 7), the others to the change notice (message 8), where 3, 6 and 8
     * are the granted, rejected and new-owner notices the message box shows.
     */
    @Test
    public void polledNoticesReachTheirHandlers() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        final List<String> seen = new ArrayList<String>();
        ((CpdfMessageBoxModule) AppController.getInstance().findModule("Zaltero_CTP_MessageBox")).controller = new PositionPopup() {
            @Override
            public void handleDeliveryNotice(JSONObject payload) {
                seen.add("delivery " + payload.optInt("changeType"));
            }

            @Override
            public void handleChangeNotice(JSONObject payload) {
                seen.add("change " + payload.optInt("changeType"));
            }
        };
        MessagePoller.MessageDispatchHandler dispatcher = new MessagePoller().new MessageDispatchHandler();
        int[][] sent = {{7, 1}, {7, 2}, {7, 9}, {7, 10}, {8, 3}, {8, 6}, {8, 8}};
        for (int[] m : sent) {
            dispatcher.handleMessage(Message.obtain(dispatcher, m[0], new JSONObject().put("changeType", m[1])));
        }

        assertEquals("[delivery 1, delivery 2, delivery 9, delivery 10, change 3, change 6, change 8]", seen.toString());
    }
}
