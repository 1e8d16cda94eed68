package com.fx.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import app.localfiles.LocalFileModule;
import app.module.AppController;

/**
 * File actions of a PDF's row menu in the Files tab (FileOptionModule's items in FileActionPopup):
 * copy to a folder picked in the folder-select dialog, the information page, and the rename
 * dialog's refusal of an empty or unchanged name.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOptionJobsTest {

    @Test
    public void copyAPdfToAnotherFolder() throws Exception {
        Activity activity = start();
        File dir = folder("CopyFrom");
        // the folder picker opens at the app's own folder
        File target = new File(app.file.StoragePaths.getZalteroPath(), "CopyTarget");
        target.mkdirs();
        File report = new File(dir, "report.pdf");
        write(report);
        showFolder(dir);

        FileMenu.choose(activity, report, R.string.fx_string_copy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the copy-to dialog is up", dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        assertTrue(StartRunner.visibleTexts(decor).toString(),
                StartRunner.visibleTexts(decor).contains(activity.getString(R.string.hm_copy_to)));
        FileMenu.openFolderRow(decor, target.getName());
        FileMenu.clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.fx_string_done));
        FileMenu.idle();

        assertTrue(new File(target, "report.pdf").exists());
        assertTrue(report.exists());
    }

    @Test
    public void showTheInformationOfAPdf() throws Exception {
        Activity activity = start();
        File dir = folder("InfoOf");
        File pdf = new File(dir, "facts.pdf");
        write(pdf);
        showFolder(dir);

        FileMenu.choose(activity, pdf, R.string.fx_string_show_info);
        PopupWindow page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the information page", page);
        assertTrue(page.isShowing());
        // the PDF library refuses to open the document here, so the page shows the name only
        assertTrue(StartRunner.visibleTexts(page.getContentView()).toString(),
                StartRunner.visibleTexts(page.getContentView()).containsAll(
                        Arrays.asList(activity.getString(R.string.rv_doc_info_fileinfo), "facts")));
    }

    @Test
    public void renameRefusesAnEmptyOrUnchangedName() throws Exception {
        Activity activity = start();
        File dir = folder("NameRule");
        File pdf = new File(dir, "kept.pdf");
        write(pdf);
        showFolder(dir);

        FileMenu.choose(activity, pdf, R.string.fx_string_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = FileMenu.find(dialog.getWindow().getDecorView(), EditText.class);
        View ok = FileMenu.findText(dialog.getWindow().getDecorView(), activity.getString(R.string.fx_string_ok));
        input.setText("   ");
        assertFalse("a blank name is refused", ok.isEnabled());
        input.setText("kept");
        assertFalse("the unchanged name is refused", ok.isEnabled());
        input.setText("fresh");
        assertTrue(ok.isEnabled());
        input.setText("");
        assertFalse("an empty name is refused", ok.isEnabled());
        assertTrue(pdf.exists());
    }

    @Test
    public void zipAPdfFromItsMenu() throws Exception {
        Activity activity = start();
        File dir = folder("ZipFromMenu");
        File pdf = new File(dir, "notes.pdf");
        write(pdf);
        showFolder(dir);

        FileMenu.choose(activity, pdf, R.string.nui_string_zip);
        assertTrue(new File(dir, "notes.zip").exists());
    }

    static Activity start() throws Exception {
        return StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    static File folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        return dir;
    }

    static void showFolder(File dir) throws Exception {
        LocalFileModule local = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        local.openFolder(dir.getPath());
        FileMenu.idle();
    }

    static void write(File pdf) throws Exception {
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
    }
}
