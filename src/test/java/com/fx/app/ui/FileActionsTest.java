package com.fx.app.ui;

import static com.fx.app.ui.FileMenu.choose;
import static com.fx.app.ui.FileMenu.clickText;
import static com.fx.app.ui.FileMenu.find;
import static com.fx.app.ui.FileMenu.findText;
import static com.fx.app.ui.FileMenu.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.fx.app.StartRunner;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.localfiles.LocalFileModule;
import app.module.AppController;

/**
 * File actions on a PDF of the Files tab, from its row's menu button: rename (a name already
 * taken is refused with the code's toast) and delete after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

    @Test
    public void renameAndDeleteFromTheFileMenu() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        File dir = new File(Environment.getExternalStorageDirectory(), "Actions");
        dir.mkdirs();
        File report = new File(dir, "report.pdf");
        write(report);
        write(new File(dir, "taken.pdf"));
        LocalFileModule local = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        local.openFolder(dir.getPath());
        idle();

        // rename to a taken name: refused, the file stays
        choose(activity, report, R.string.fx_string_rename);
        submit(activity, "taken");
        assertEquals(activity.getString(R.string.fm_file_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(report.exists());
        Thread.sleep(600);
        submit(activity, "final");
        File renamed = new File(dir, "final.pdf");
        assertTrue(renamed.exists());
        assertFalse(report.exists());

        local.openFolder(dir.getPath());
        idle();
        choose(activity, renamed, R.string.fx_string_delete);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.fx_string_ok));
        idle();
        assertFalse(renamed.exists());
    }

    /** Types the name into the open input dialog and presses OK. */
    private static void submit(Activity activity, String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(name);
        clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.fx_string_ok));
        idle();
    }

    private static void write(File pdf) throws Exception {
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
    }
}
