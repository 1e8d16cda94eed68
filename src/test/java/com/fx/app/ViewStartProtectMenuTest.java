package com.fx.app;

import static com.fx.app.ui.FileMenu.onePagePdf;
import static com.fx.app.ui.FileMenu.waitForModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fx.app.event.DocEventListener2;
import com.fx.app.ui.AppActivity;
import com.zaltero.sdk.common.Constants;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.module.AppController;

/**
 * A first start with a VIEW intent for a PDF sets the reader up before the modules loaded after
 * the start page: those (certificate, RMS and MIP protect) still add their entries to the reader's
 * Protect menu. The PDF itself is refused by the PDF library's licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewStartProtectMenuTest {

    @Test
    public void protectEntriesAreInTheReaderMenuAfterAViewStart() throws Exception {
        final int[] opened = {-1};
        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc doc, int errCode) {
                opened[0] = errCode;
            }
        });
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(onePagePdf("view")), "application/pdf");
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        assertEquals(Constants.e_ErrInvalidLicense, opened[0]);
        StartRunner.acceptFirstRun(activity);
        waitForModule("PubkeyModule");

        SubgroupMenuItemImpl protect = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(1);
        assertNotNull("certificate protect", protect.getSubItem(7));
        assertNotNull("RMS protect", protect.getSubItem(12));
        assertNotNull("MIP protect", protect.getSubItem(13));
    }
}
