package com.fx.module.cloud;

import static com.fx.module.cloud.DropboxAccount.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.fx.app.ui.FileMenu;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.file.StoragePaths;
import app.fileselect.UIFileSelectDialog2;

/**
 * The file jobs of a cloud account, from the Dropbox folder's screen: its top bar's buttons and
 * its rows' menus, through CloudModule and the Dropbox provider, against the Dropbox stand-in's
 * local folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFileJobsTest {

    @After
    public void finishLoad() throws Exception {
        DropboxAccount.finishLoad();
    }

    @Test
    public void uploadALocalPdfIntoAFolder() throws Exception {
        DropboxAccount.remote("/Garden-Plans").mkdirs();
        DropboxAccount account = DropboxAccount.add();
        // the root's listing can come in late
        for (int i = 0; i < 300 && FileMenu.findList(decor(account), "Garden-Plans", 0) == null; i++) idle(100);
        FileMenu.openFolderRow(decor(account), "Garden-Plans");
        byte[] data = upload(account, "pond-survey.pdf");
        File remote = DropboxAccount.remote("/Garden-Plans/pond-survey.pdf");
        // the stand-in's folder gets the file first, then its bytes
        for (int i = 0; i < 100 && remote.length() < data.length; i++) idle(100);
        assertArrayEquals(data, Files.readAllBytes(remote.toPath()));
        assertTrue("the toast names the file", toastNaming("pond-survey.pdf").contains("pond-survey.pdf"));
    }

    /** The row menu's Download keeps the file in the app's download folder and says so. */
    @Test
    public void downloadAFileIntoTheDownloadFolder() throws Exception {
        StartRunner.mediaStore();
        File remote = DropboxAccount.putRemote("/field-notes.pdf", "field notes");
        DropboxAccount account = DropboxAccount.add();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        FileMenu.choose(account.activity, new File("field-notes.pdf"), R.string.fx_string_download);
        String toast = toastNaming("field-notes.pdf");
        assertTrue(toast, toast.contains("field-notes.pdf") && toast.contains(StoragePaths.getDownloadZalteroPath()));
        // at the cloud copy's folder under the download folder (an earlier test of the run may have set its root)
        File local = Files.walk(new File(StoragePaths.getDownloadZalteroPath()).toPath())
                .filter(path -> path.endsWith("Public Cloud/Dropbox/field-notes.pdf")).findFirst().get().toFile();
        assertArrayEquals(Files.readAllBytes(remote.toPath()), Files.readAllBytes(local.toPath()));
    }

    /** The latest toast, once one names the file (a finished transfer task's). */
    private static String toastNaming(String name) throws Exception {
        for (int i = 0; i < 100 && !String.valueOf(ShadowToast.getTextOfLatestToast()).contains(name); i++) idle(100);
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTaskListShowsAnUpload() throws Exception {
        DropboxAccount account = DropboxAccount.add();
        upload(account, "listed.pdf");
        for (int i = 0; i < 100 && !DropboxAccount.remote("/listed.pdf").exists(); i++) idle(100);
        decor(account).findViewById(R.id.id_cloud_topbar_task_btn).performClick();
        idle(300);
        View tasks = dialogTitled(account.activity.getString(R.string.fm_menu_tasklist));
        // it opens on the download tab: the user turns to the uploads
        tasks.findViewById(R.id.tasklist_upload_btn).performClick();
        idle(200);
        String row = null;
        for (String text : StartRunner.visibleTexts(tasks)) {
            if (text.startsWith("listed")) row = text;
        }
        assertNotNull("the uploads list the file", row);
        // the list closes from its title bar: no OK/Cancel row under it
        assertFalse(StartRunner.visibleTexts(tasks).contains(account.activity.getString(R.string.fx_string_ok)));
        FileMenu.clickText(tasks, account.activity.getString(R.string.fx_string_close));
    }

    @Test
    public void renameAFile() throws Exception {
        File remote = DropboxAccount.putRemote("/old-name.pdf", "rename me");
        byte[] data = Files.readAllBytes(remote.toPath());
        DropboxAccount account = DropboxAccount.add();
        FileMenu.choose(account.activity, new File("old-name.pdf"), R.string.fx_string_rename);
        View dialog = dialogTitled(account.activity.getString(R.string.fx_string_rename));
        FileMenu.find(dialog, EditText.class).setText("new-name");
        FileMenu.clickText(dialog, account.activity.getString(R.string.fx_string_ok));
        File renamed = DropboxAccount.remote("/new-name.pdf");
        for (int i = 0; i < 100 && !renamed.exists(); i++) idle(100);
        assertFalse(remote.exists());
        assertArrayEquals(data, Files.readAllBytes(renamed.toPath()));
    }

    @Test
    public void deleteAFile() throws Exception {
        File remote = DropboxAccount.putRemote("/delete-me.pdf", "delete me");
        DropboxAccount account = DropboxAccount.add();
        FileMenu.choose(account.activity, new File("delete-me.pdf"), R.string.fx_string_delete);
        View dialog = dialogTitled(account.activity.getString(com.zaltero.uiextensions.R.string.menu_more_confirm));
        FileMenu.clickText(dialog, account.activity.getString(R.string.fx_string_ok));
        for (int i = 0; i < 100 && remote.exists(); i++) idle(100);
        assertFalse(remote.exists());
        assertTrue(DropboxAccount.remote("/").isDirectory());
    }

    @Test
    public void createAFolder() throws Exception {
        DropboxAccount account = DropboxAccount.add();
        decor(account).findViewById(R.id.id_cloud_topbar_createfolder_btn).performClick();
        idle(200);
        View dialog = dialogTitled(account.activity.getString(R.string.cloud_createfolder_tv));
        FileMenu.find(dialog, EditText.class).setText("Reports");
        FileMenu.clickText(dialog, account.activity.getString(R.string.fx_string_ok));
        File folder = DropboxAccount.remote("/Reports");
        for (int i = 0; i < 100 && !folder.exists(); i++) idle(100);
        assertTrue(folder.isDirectory());
    }

    /** Copy to: the file goes through the cache into the folder picked, and stays where it was. */
    @Test
    public void copyAFileIntoAFolder() throws Exception {
        File remote = DropboxAccount.putRemote("/copy-me.pdf", "copy me");
        DropboxAccount.remote("/Copies").mkdirs();
        DropboxAccount account = DropboxAccount.add();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        com.fx.app.ui.ToolbarItem.ToolbarItemState state = new com.fx.app.ui.ToolbarItem.ToolbarItemState();
        state.data = account.listed("copy-me.pdf");
        assertEquals(0, new CopyToDialog(account.activity, R.string.hm_copy_to, state).transfer(account.listed("Copies")));
        assertArrayEquals(Files.readAllBytes(remote.toPath()), Files.readAllBytes(DropboxAccount.remote("/Copies/copy-me.pdf").toPath()));
        assertTrue(remote.exists());
    }

    @Test
    public void theEditButtonTurnsToSelectMode() throws Exception {
        DropboxAccount account = DropboxAccount.add();
        decor(account).findViewById(R.id.id_cloud_topbar_edit_btn).performClick();
        idle(200);
        // the selection's bottom bar takes the place of the top bar
        assertTrue(decor(account).findViewById(R.id.id_cloud_bottombar_delete_btn).isShown());
        assertFalse(decor(account).findViewById(R.id.id_cloud_topbar_edit_btn).isShown());
        FileMenu.clickText(decor(account), account.activity.getString(com.zaltero.uiextensions.R.string.fx_string_done));
        idle(200);
        assertTrue(decor(account).findViewById(R.id.id_cloud_topbar_edit_btn).isShown());
        assertFalse(decor(account).findViewById(R.id.id_cloud_bottombar_delete_btn).isShown());
    }

    /** Picks a new local PDF in the top bar's upload dialog; answers the PDF's bytes. */
    private static byte[] upload(DropboxAccount account, String name) throws Exception {
        File pdf = new File(StoragePaths.getZalteroPath(), name);
        pdf.getParentFile().mkdirs();
        byte[] data = ("%PDF-1.4\n" + name + "\n%%EOF\n").getBytes("US-ASCII");
        Files.write(pdf.toPath(), data);
        decor(account).findViewById(R.id.id_cloud_topbar_upload_btn).performClick();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the file-select dialog is up", dialog instanceof UIFileSelectDialog2 && dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        RecyclerView files = FileMenu.findList(decor, name, 0);
        assertNotNull("the dialog lists " + name, files);
        FileMenu.rowFor(files, name, 0).performClick();
        idle(200);
        FileMenu.clickText(decor, account.activity.getString(R.string.fx_string_done));
        idle(200);
        return data;
    }

    /**
     * The latest showing dialog with that title (never another one: the start's warning quits on
     * OK), though a dialog of background work came and went after it.
     */
    private static View dialogTitled(String title) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && StartRunner.visibleTexts(dialog.getWindow().getDecorView()).contains(title)) {
                return dialog.getWindow().getDecorView();
            }
        }
        throw new AssertionError("a dialog titled " + title);
    }

    private static View decor(DropboxAccount account) {
        return account.activity.getWindow().getDecorView();
    }
}
