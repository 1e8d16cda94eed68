package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.module.AppController;

/**
 * After the start the app database holds the recent-files table; a file put on the recent list is
 * kept there and read back by a fresh list, as on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentFilesDatabaseTest {

    @Test
    public void recentFileIsKeptInDatabase() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartRunner.launch(AppActivity.class, intent);

        File pdf = new File(Environment.getExternalStorageDirectory(), "recent-report.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
        AppController.getInstance().getLocalFiles().addPath(pdf.getPath());

        Cursor cursor = AppController.getInstance().getDocument().query(HistoryManager.TABLE_NAME,
                null, null, null, null, null, "_id desc");
        assertTrue(cursor.moveToFirst());
        assertEquals(pdf.getPath(), cursor.getString(cursor.getColumnIndexOrThrow("_path")));
        cursor.close();

        HistoryManager reloaded = new HistoryManager();
        HistoryManager.HistoryItem first = (HistoryManager.HistoryItem) reloaded.getItems().get(0);
        assertEquals(pdf.getPath(), first.getPath());
        assertEquals("recent-report.pdf", first.getName());
    }

    @Test
    public void deletedFolderLeavesNoneOfItsFilesInTheList() throws Exception {
        StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        File dir = new File(Environment.getExternalStorageDirectory(), "Gone").getCanonicalFile();
        dir.mkdirs();
        HistoryManager history = AppController.getInstance().getLocalFiles();
        for (String name : new String[]{"a.pdf", "b.pdf"}) {
            File pdf = new File(dir, name);
            pdf.createNewFile();
            history.addPath(pdf.getPath());
        }
        assertEquals(dir.getPath() + "/b.pdf", ((HistoryManager.HistoryItem) history.getItems().get(0)).getPath());

        AppController.getInstance().getEventMgr().logUserAction(dir.getPath());

        for (Object item : history.getItems()) {
            assertFalse(((HistoryManager.HistoryItem) item).getPath().startsWith(dir.getPath()));
        }
    }
}
