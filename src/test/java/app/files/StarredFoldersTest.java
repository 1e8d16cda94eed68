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

/** A starred folder stored twice stays starred when the list is loaded. */
@RunWith(RobolectricTestRunner.class)
public class StarredFoldersTest {

    @Test
    public void duplicateRowKeepsTheFolder() throws Exception {
        StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        new StarredFolders();
        SqlDatabase db = AppController.getInstance().getDocument();
        for (int i = 0; i < 2; i++) {
            ContentValues values = new ContentValues();
            values.put("folderpath", "/sdcard/Docs");
            db.insert("zaltero_file_pdf_dir", values);
        }

        new StarredFolders();

        assertTrue("the folder stays stored", db.exists("zaltero_file_pdf_dir", "folderpath", new String[]{"/sdcard/Docs"}));
    }
}
