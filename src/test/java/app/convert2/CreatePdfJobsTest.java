package app.convert2;

import static com.fx.app.ui.FileMenu.clickText;
import static com.fx.app.ui.FileMenu.find;
import static com.fx.app.ui.FileMenu.findList;
import static com.fx.app.ui.FileMenu.findText;
import static com.fx.app.ui.FileMenu.idle;
import static com.fx.app.ui.FileMenu.rowFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.module.cpdf.ServiceConfigManager;
import com.sun.net.httpserver.HttpServer;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.file.StoragePaths;
import app.fileselect.UIFileSelectDialog2;
import app.module.AppController;
import config.FeatureFlags;
import localservice.LocalConvertService;

/**
 * Creating PDFs from the home screen's "+" popover (CreatePdfModule): a picture or file made into a
 * PDF and a web page made into a PDF by the conversion service (its local replacement,
 * stubs/java/localservice/LocalConvertService, reached through the service list's address), the
 * PDF saved into the app's download folder's Create; and several PDFs merged, which the unlicensed
 * PDF library refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePdfJobsTest {

    @Test
    public void filesToPdfMakesAPdfOfThePickedPicture() throws Exception {
        Activity activity = start(true);
        File photo = photo();
        ByteArrayOutputStream saved = downloadsReceiver();

        module().convertItem.getContentView().performClick();
        idle();
        chooseSource(activity.getString(R.string.files_to_pdf));
        pick(activity, Uri.fromFile(photo));

        waitFor(() -> resultPopup() != null);
        assertNotNull("it tells of the created PDF", findText(resultPopup().getContentView(), activity.getString(R.string.nui_convert_create_success_tips)));
        String pdf = new String(saved.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("/Width 40/Height 30") && pdf.contains("/DCTDecode"));
        assertEquals("photo.pdf", savedName());
    }

    @Test
    public void webToPdfMakesAPdfOfThePage() throws Exception {
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/news.html", exchange -> {
            byte[] page = "<html><head><title>News</title></head><body><h1>Local news</h1><p>Rain &amp; wind today.</p></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        web.start();
        try {
            Activity activity = start(true);
            ByteArrayOutputStream saved = downloadsReceiver();

            module().convertItem.getContentView().performClick();
            idle();
            chooseSource(activity.getString(R.string.convert_createpdf_webtopdf));
            Dialog browser = ShadowDialog.getLatestDialog();
            ((EditText) browser.findViewById(R.id.htmlview_url_edit)).setText("http://localhost:" + web.getAddress().getPort() + "/news.html");
            browser.findViewById(R.id.htmlview_convert_item).performClick();
            idle();
            Dialog name = ShadowDialog.getLatestDialog();
            find(name.getWindow().getDecorView(), EditText.class).setText("news");
            clickText(name.getWindow().getDecorView(), activity.getString(R.string.fx_string_ok));

            waitFor(() -> resultPopup() != null);
            assertNotNull("it tells of the created PDF", findText(resultPopup().getContentView(), activity.getString(R.string.nui_convert_create_success_tips)));
            String pdf = new String(saved.toByteArray(), StandardCharsets.ISO_8859_1);
            assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("(Local news) Tj") && pdf.contains("(Rain & wind today.) Tj"));
            assertEquals("news.pdf", savedName());
        } finally {
            web.stop(0);
        }
    }

    @Test
    public void mergingTwoPdfsStopsAtTheUnlicensedLibrary() throws Exception {
        Activity activity = start(false);
        File dir = new File(Environment.getExternalStorageDirectory(), "Reports");
        dir.mkdirs();
        Uri[] picked = new Uri[2];
        for (int i = 0; i < 2; i++) {
            File pdf = new File(dir, "part" + (i + 1) + ".pdf");
            try (FileOutputStream out = new FileOutputStream(pdf)) {
                out.write("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".getBytes("US-ASCII"));
            }
            picked[i] = Uri.fromFile(pdf);
        }
        // the device's free memory, which the merge weighs the files against
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        module().mergeItem.getContentView().performClick();
        idle();
        Dialog merge = ShadowDialog.getLatestDialog();
        merge.findViewById(R.id.id_merge_add).performClick();
        idle();
        pick(activity, picked);
        waitFor(() -> merge.findViewById(R.id.id_merge_merge).isEnabled());
        merge.findViewById(R.id.id_merge_merge).performClick();

        waitFor(() -> resultPopup() != null);
        assertEquals(activity.getString(R.string.cloud_createfailed), ShadowToast.getTextOfLatestToast());
        assertNotNull("it tells of the failure", findText(resultPopup().getContentView(), activity.getString(R.string.nui_convert_create_failed_tips)));
        assertFalse(merge.isShowing());
        String[] created = new File(StoragePaths.getZalteroPath() + "/Create").list();
        assertTrue("no merged file", created == null || created.length == 0);
    }

    /** Starts the program, with the service list pointing at the local conversion service. */
    static Activity start(boolean service) throws Exception {
        // the user has not given the app all-files access (Android 11's default): files come
        // through the system's document picker
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        if (service) FeatureFlags.switchServer(LocalConvertService.start().getBaseUrl(), null);
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        if (service) waitFor(() -> ServiceConfigManager.getInstance().getUrl("fcp_platform_url") != null);
        return activity;
    }

    static CreatePdfModule module() {
        CreatePdfModule module = (CreatePdfModule) AppController.getInstance().findModule("ConvertCreatePDFModule");
        assertNotNull("the create module is registered", module);
        return module;
    }

    /** Taps the source's row in the Convert dialog's list. */
    static void chooseSource(String text) throws Exception {
        Dialog sources = ShadowDialog.getLatestDialog();
        assertTrue(sources.isShowing());
        RecyclerView list = findList(sources.getWindow().getDecorView(), text, 0);
        assertNotNull("the sources list showing " + text, list);
        clickText(rowFor(list, text, 0), text);
        idle();
    }

    /** In the file chooser: "more files", and the system's document picker answers with the files. */
    static void pick(Activity activity, Uri... files) throws Exception {
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue("the chooser is up: " + chooser, chooser instanceof UIFileSelectDialog2 && chooser.isShowing());
        chooser.findViewById(R.id.nui_file_select_morefiles_ly).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        Intent result = new Intent();
        if (files.length == 1) {
            result.setData(files[0]);
        } else {
            ClipData clip = ClipData.newRawUri("files", files[0]);
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(files[i]));
            result.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    /** A small picture in the camera's folder. */
    static File photo() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        return photo;
    }

    /** Where the device's media store keeps the first file saved into Downloads. */
    static ByteArrayOutputStream downloadsReceiver() {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(AppController.getInstance().getContext().getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), saved);
        return saved;
    }

    private static String savedName() {
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(AppController.getInstance().getContext().getContentResolver()).getInsertStatements();
        assertEquals("one file saved", 1, inserts.size());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals("Download/Zaltero/Create/", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        return values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
    }

    static PopupWindow resultPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.convert_result_content) != null ? popup : null;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("waited 30 s", condition.getAsBoolean());
    }
}
