package com.zaltero.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.pdfviewer.pdfcore.FPV_PDFCore;
import com.zaltero.readviewer.RV_ReadViewerAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The older file manager's main screen opens on its own, lists the PDF files of the device's
 * storage on its local tab, and a tap on one opens it in the older reader. Its first run makes the
 * sample document from the app's assets, a one-page PDF that the older reader's core opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FileManagerOpenPdfTest {
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        // the screen makes itself the process's handler (it ends the process)
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    @Test
    public void listsPdfAndOpensItInReader() throws Exception {
        File pdf = new File(Environment.getExternalStorageDirectory(), "report.pdf");
        assertTrue(pdf.createNewFile());
        new File(Environment.getExternalStorageDirectory(), "notes.txt").createNewFile();

        FM_MainAct activity = Robolectric.buildActivity(FM_MainAct.class).setup().get();
        ViewGroup fileView = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.RL_activity_main)).getChildAt(0);
        ListView list = (ListView) ((ViewGroup) fileView.getChildAt(0)).getChildAt(0);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("report.pdf".equals(list.getAdapter().getItem(i))) {
                position = i;
            }
            assertTrue(!"notes.txt".equals(list.getAdapter().getItem(i)));
        }
        assertTrue(position >= 0);

        list.performItemClick(null, position, position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RV_ReadViewerAct.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.fromFile(pdf), started.getData());

        // the sample is copied in the background
        File sample = new File(Environment.getExternalStorageDirectory(), "Zaltero/Sample.pdf");
        FPV_PDFCore core = new FPV_PDFCore();
        for (int i = 0; i < 100 && (core.openDocument(sample.getPath(), false, null, null, null, null, null) != 0
                || core.getPageCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, core.getPageCount());
    }
}
