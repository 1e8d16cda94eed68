package com.fx.security.pubkey;

import static com.fx.app.ui.FileMenu.onePagePdf;
import static com.fx.app.ui.FileMenu.idle;
import static com.fx.app.ui.FileMenu.waitForModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fx.app.StartRunner;
import com.fx.app.event.DocEventListener2;
import com.fx.app.ui.AppActivity;
import com.zaltero.sdk.common.Constants;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.module.AppController;

/**
 * Encrypting the open PDF with a certificate: the reader's Protect menu holds the certificate
 * protect entry, but the PDF the user opens is refused by the PDF library's licence check, so no
 * document is open, the entry stays hidden and the document's security can't be edited.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateProtectTest {

    @Test
    public void certificateProtectIsNotOfferedForTheRefusedDocument() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        PubkeyModule module = waitForModule("PubkeyModule");
        SubgroupMenuItemImpl protect = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(1);
        IMenuItem certProtect = protect.getSubItem(7);
        assertNotNull("the Protect menu holds certificate protect", certProtect);

        File pdf = onePagePdf("secure");
        final int[] opened = {-1};
        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc doc, int errCode) {
                opened[0] = errCode;
            }
        });
        AppController.getInstance().getReader().openDocument(pdf.getPath(), null);
        idle(20);

        assertEquals(Constants.e_ErrInvalidLicense, opened[0]);
        assertNotEquals(View.VISIBLE, certProtect.getRootView().getVisibility());
        assertFalse(module.canEditSecurity());
    }
}
