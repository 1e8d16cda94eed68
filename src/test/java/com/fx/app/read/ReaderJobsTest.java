package com.fx.app.read;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;

import com.fx.app.StartRunner;
import com.fx.app.tts.TTS_BgService;
import com.fx.app.ui.AppActivity;
import com.fx.app.ui.ToolbarItem;
import com.fx.data.FmParams;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.docinfo.DocumentInfoModule;
import app.file.StoragePaths;
import app.files.FileRecord;
import app.module.AppController;

/**
 * The reader's jobs, each from the start. The PDF library refuses its licence, so a job that
 * needs an open document runs up to that refusal and is checked where it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {

    private static final String PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";

    private static File writePdf(String name) throws Exception {
        File pdf = File.createTempFile(name, ".pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(PDF.getBytes("US-ASCII"));
        }
        return pdf;
    }

    private static Activity openFromStart(File pdf) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        return StartRunner.launch(AppActivity.class, intent);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Auto-save on: the timer runs after the refused open, finds nothing to save, writes nothing. */
    @Test
    public void autoSaveStopsAtTheLicenceRefusal() throws Exception {
        File pdf = writePdf("autosave");
        byte[] before = Files.readAllBytes(pdf.toPath());
        AppController.getInstance().getSettings().setDocAutoSave(true);
        AppController.getInstance().getSettings().setDocAutoSaveInterval(1);
        openFromStart(pdf);
        idle(150);

        assertNull(AppController.getInstance().getReader().getViewCtrl().getDoc());
        assertArrayEquals(before, Files.readAllBytes(pdf.toPath()));
        AppController.getInstance().getSettings().setDocAutoSave(false);
    }

    /** Save As (the reader's cmd_save_as) after the refused open: no copy is made. */
    @Test
    public void saveAsStopsAtTheLicenceRefusal() throws Exception {
        File pdf = writePdf("saveas");
        openFromStart(pdf);
        assertNotNull(AppController.getInstance().findModule("LocalSaveAs"));
        File created = new File(StoragePaths.getZalteroPath() + "/Create/" + pdf.getName());

        AppController.getInstance().getBookmarkMgr().execute("cmd_save_as", new FmParams(), null);
        idle(2);

        assertFalse(created.exists());
    }

    /** Document properties from the file's menu: the library refuses to load
     * the PDF, so the page shows the file's name only (the panel for a PDF it cannot open). */
    @Test
    public void documentPropertiesShowTheFile() throws Exception {
        File pdf = writePdf("props");
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        DocumentInfoModule module = (DocumentInfoModule) AppController.getInstance().findModule("DocumentInformation");
        ToolbarItem.ToolbarItemState item = new ToolbarItem.ToolbarItemState();
        item.label = pdf.getAbsolutePath();
        item.data = new FileRecord();
        item.data.label = pdf.getName();
        module.openDocumentInfo(item, activity.getWindow().getDecorView(), null);
        idle(2);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String shown = String.join("\n", StartRunner.visibleTexts(popup.getContentView()));
        assertTrue(shown, shown.contains(activity.getString(R.string.rv_doc_info_fileinfo)));
        assertTrue(shown, shown.contains(pdf.getName().replace(".pdf", "")));
    }

    /** Share (the reader's cmd_share) after the refused open: nothing is handed to other apps. */
    @Test
    public void shareStopsAtTheLicenceRefusal() throws Exception {
        File pdf = writePdf("share");
        Activity activity = openFromStart(pdf);
        assertNotNull(AppController.getInstance().findModule("HomeShare"));
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the start itself opened
        }

        AppController.getInstance().getBookmarkMgr().execute("cmd_share", new FmParams(), null);
        idle(2);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Repairing a file with junk after its last update trims only the junk, also where that
     * update's %%EOF straddles two of the 4 KB blocks the search reads. */
    @Test
    public void trimAfterEofKeepsTheLastUpdate() throws Exception {
        File pdf = writePdf("trim");
        byte[] data = new byte[10000];
        Arrays.fill(data, (byte) 'x');
        byte[] head = Files.readAllBytes(pdf.toPath());
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy("%%EOF".getBytes("US-ASCII"), 0, data, 10000 - 4098, 5);
        Files.write(pdf.toPath(), data);

        assertTrue(PdfEofUtil.truncateAfterEof(pdf));
        assertEquals(10000 - 4098 + 5, pdf.length());
    }

    /** Read aloud: the reader's TTS state starts the background service with its notification. */
    @Test
    public void readAloudStartsTheBackgroundService() throws Exception {
        File pdf = writePdf("tts");
        Activity activity = openFromStart(pdf);
        while (shadowOf(activity).getNextStartedService() != null) {
            // services the start itself started
        }

        AppController.getInstance().getReader().getUiManager().changeState(6);
        idle(1);

        Intent started = shadowOf(activity).getNextStartedService();
        assertNotNull(started);
        assertEquals(TTS_BgService.class.getName(), started.getComponent().getClassName());
    }
}
