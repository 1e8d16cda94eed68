package app.files;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.module.AppController;
import app.sqlite.SqlDatabase;

/** Replacing one stored opened-file path keeps the other stored paths. */
@RunWith(RobolectricTestRunner.class)
public class OpenedFilesDbTest {

    @Test
    public void replacingOnePathKeepsTheOthers() throws Exception {
        StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        OpenedFilesDb.ensureTable();
        SqlDatabase db = AppController.getInstance().getDocument();
        for (String path : new String[]{"/sdcard/a.pdf", "/sdcard/b.pdf"}) {
            ContentValues values = new ContentValues();
            values.put("field_opend_files_path", path);
            db.insert("Table_opend_files_path", values);
        }

        OpenedFilesDb.replaceOpenedPath("/sdcard/c.pdf", "/sdcard/a.pdf");

        assertTrue("the renamed path is stored", db.exists("Table_opend_files_path", "field_opend_files_path", new String[]{"/sdcard/c.pdf"}));
        assertTrue("the other path stays stored", db.exists("Table_opend_files_path", "field_opend_files_path", new String[]{"/sdcard/b.pdf"}));
    }
}
