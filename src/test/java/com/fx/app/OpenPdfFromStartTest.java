package com.fx.app;

import static com.fx.app.ui.FileMenu.onePagePdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fx.app.event.DocEventListener2;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.common.Constants;
import com.zaltero.sdk.pdf.PDFDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.module.AppController;

/**
 * A PDF opened from the start (a VIEW intent, as a file manager sends) reaches the PDF library,
 * whose licence check refuses: the reader is told e_ErrInvalidLicense, keeps no document, and the
 * home screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenPdfFromStartTest {

    @Test
    public void openingAPdfStopsAtTheLibraryLicence() throws Exception {
        File pdf = onePagePdf("start");
        final int[] opened = {-1};
        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc doc, int errCode) {
                opened[0] = errCode;
            }
        });

        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        Activity activity = StartRunner.launch(AppActivity.class, intent);

        assertEquals(Constants.e_ErrInvalidLicense, opened[0]);
        assertNull(AppController.getInstance().getReader().getViewCtrl().getDoc());
        assertFalse(AppController.getInstance().getReader().hasEntries());
        assertTrue(StartRunner.visibleTexts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.nui_home)));
    }
}
