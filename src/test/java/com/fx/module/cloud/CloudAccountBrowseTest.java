package com.fx.module.cloud;

import static com.fx.module.cloud.DropboxAccount.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fx.app.ui.FileMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.files.FileRecord;

/**
 * Adds a Dropbox account from the Files tab's "Add a place" dialog, browses its root, and downloads
 * a file that lies in the (local) Dropbox folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountBrowseTest {

    @After
    public void finishLoad() throws Exception {
        DropboxAccount.finishLoad();
    }

    @Test
    public void addDropboxAccountBrowseAndDownload() throws Exception {
        File remote = DropboxAccount.putRemote("/remote.pdf", "remote");
        DropboxAccount account = DropboxAccount.add();
        CloudModule module = account.module;
        FileRecord listed = account.listed("remote.pdf");
        assertNotNull("the account's root lists remote.pdf", listed);
        assertEquals("/remote.pdf", listed.path);
        // the device has room for the download
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        final List<Object> got = new ArrayList<>();
        ArrayList<FileRecord> files = new ArrayList<>();
        files.add(listed);
        module.downloadFiles(files, new CloudModule.CloudTransferCallback() {
            @Override
            public void onResult2(int result, List items) {
                got.add(result);
            }
        });
        for (int i = 0; i < 100 && got.isEmpty(); i++) idle(100);
        assertEquals(0, got.get(0));
        assertArrayEquals(Files.readAllBytes(remote.toPath()), Files.readAllBytes(new File(listed.path).toPath()));
        // the Files tab holds each place once, however often the accounts are refreshed: the
        // Cloud Documents row taken out once is gone from the list
        ((com.fx.app.ui.FileSelectionCallback) app.module.AppController.getInstance().getHomeView().getTabAt(2)).onFileSelected(module.addMenuItem);
        assertNull(module.addMenuItem.getView().getParent());
    }

    /** The device turns while the Dropbox sign-in runs: the sign-in goes on and is reported once. */
    @Test
    public void signInGoesOnThroughARotation() throws Exception {
        DropboxAccount account = DropboxAccount.add();
        final List<Integer> reported = new ArrayList<>();
        ((app.cloud.DropboxCloudProvider) app.module.AppController.getInstance().findModule("Dropbox"))
                .login(account.activity, null, (code, name, id) -> reported.add(code));
        org.robolectric.Robolectric.buildActivity(com.fx.module.cloud.provider.CloudDropBoxAuthAct.class).setup().recreate();
        for (int i = 0; i < 50; i++) idle(100);
        assertEquals(java.util.Collections.singletonList(0), reported);
    }

    @Test
    public void browseAFolderListedInSeveralPages() throws Exception {
        // more files than the service sends in one page of a folder's listing
        for (int i = 1; i <= 30; i++) DropboxAccount.putRemote(String.format("/Scans/scan-%02d.pdf", i), "scan " + i);
        DropboxAccount account = DropboxAccount.add();
        FileMenu.openFolderRow(account.activity.getWindow().getDecorView(), "Scans");
        for (int i = 0; i < 100 && account.listed("scan-01.pdf") == null; i++) idle(100);
        assertNotNull("the folder's first file is listed", account.listed("scan-01.pdf"));
        assertNotNull("the folder's last file is listed", account.listed("scan-30.pdf"));
    }
}
