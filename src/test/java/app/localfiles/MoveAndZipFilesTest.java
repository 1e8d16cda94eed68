package app.localfiles;

import static com.fx.app.ui.FileMenu.clickText;
import static com.fx.app.ui.FileMenu.findList;
import static com.fx.app.ui.FileMenu.findText;
import static com.fx.app.ui.FileMenu.idle;
import static com.fx.app.ui.FileMenu.rowFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.file.StoragePaths;
import app.module.AppController;

/**
 * The Files tab's selection mode: a PDF picked in the list is moved to a folder chosen in the
 * move-to dialog, and another is zipped next to itself from the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveAndZipFilesTest {

    @Test
    public void moveASelectedPdfToAnotherFolder() throws Exception {
        Activity activity = start();
        File dir = new File(Environment.getExternalStorageDirectory(), "MoveFrom");
        dir.mkdirs();
        File pdf = new File(dir, "moved.pdf");
        BrowseLocalFilesTest.writePdf(pdf);
        // the folder picker opens at the app's own folder
        File target = new File(StoragePaths.getZalteroPath(), "MoveTarget");
        target.mkdirs();
        LocalFileModule module = select(dir, pdf.getName());

        module.moveItem.getContentView().performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the move-to dialog is up", dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        assertTrue(StartRunner.visibleTexts(decor).contains(activity.getString(R.string.hm_move_to)));
        RecyclerView folders = findList(decor, target.getName(), 0);
        assertNotNull("the picker lists " + target.getName(), folders);
        rowFor(folders, target.getName(), 0).performClick();
        idle();
        clickText(decor, activity.getString(R.string.fx_string_done));
        idle();

        assertTrue(new File(target, "moved.pdf").exists());
        assertFalse(pdf.exists());
    }

    @Test
    public void zipASelectedPdf() throws Exception {
        Activity activity = start();
        File dir = new File(Environment.getExternalStorageDirectory(), "ZipHere");
        dir.mkdirs();
        File pdf = new File(dir, "packed.pdf");
        BrowseLocalFilesTest.writePdf(pdf);
        LocalFileModule module = select(dir, pdf.getName());

        module.zipItem.getContentView().performClick();
        idle();

        assertTrue(new File(dir, "packed.zip").exists());
        assertEquals(String.format(activity.getString(R.string.nui_zip_result_toast), dir.getPath()),
                ShadowToast.getTextOfLatestToast());
    }

    private static Activity start() throws Exception {
        return StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Shows the folder in the Files tab, taps Edit and ticks the file's row. */
    private static LocalFileModule select(File dir, String name) throws Exception {
        LocalFileModule module = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        module.openFolder(dir.getPath());
        idle();
        module.editItem.getContentView().performClick();
        idle();
        assertTrue("selection mode", module.multiSelect);
        RecyclerView list = BrowseLocalFilesTest.findList(module.fileList.getRootView());
        rowFor(list, name, 0).performClick();
        idle();
        assertEquals(1, module.fileList.getSelectedCopies().size());
        return module;
    }
}
