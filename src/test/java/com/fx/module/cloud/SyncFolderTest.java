package com.fx.module.cloud;

import static com.fx.module.cloud.DropboxAccount.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.fx.app.ui.FileMenu;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.file.StoragePaths;
import app.files.FileRecord;
import app.module.AppController;
import app.sync.CloudFile;
import app.sync.SyncFolderManager;

/**
 * Syncs a Dropbox account's subfolder with the device (that folder screen's sync button,
 * CloudModule, app.sync's manager and queue): the folder's file comes down into the device's synced
 * folder, and a PDF copied into that synced folder goes up into the same folder of the account's
 * (local) Dropbox folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncFolderTest {

    @Test
    public void changesOnEitherSideReachTheOther() throws Exception {
        File remote = DropboxAccount.putRemote("/Garden-Plans/from-cloud.pdf", "from the cloud");
        DropboxAccount account = DropboxAccount.add();
        ConnectivityManager cm = (ConnectivityManager) account.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the device is online
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        // with room to keep the synced files (4 KiB blocks: 8 GB, the sync keeps 3 GB free)
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 2000000, 2000000, 2000000);

        // the sync button of the account's subfolder's screen
        FileMenu.openFolderRow(account.activity.getWindow().getDecorView(), "Garden-Plans");
        account.activity.getWindow().getDecorView().findViewById(R.id.id_cloud_topbar_sync_btn).performClick();
        List<CloudFile> roots = SyncFolderManager.getInstance().listItems(null);
        for (int i = 0; i < 100 && roots.isEmpty(); i++, roots = SyncFolderManager.getInstance().listItems(null)) idle(100);
        assertEquals(1, roots.size());
        assertEquals("Garden-Plans", roots.get(0).name);
        File synced = new File(StoragePaths.getSyncedFoldersPath(), "Dropbox/" + account.module.currentAccount.ownerId + "/" + roots.get(0).id + "/from-cloud.pdf");
        for (int i = 0; i < 150 && !synced.exists(); i++) idle(100);
        assertArrayEquals("the folder's file is on the device", Files.readAllBytes(remote.toPath()), Files.readAllBytes(synced.toPath()));

        // a local PDF copied into the synced folder
        File local = new File(StoragePaths.getZalteroPath(), "from-device.pdf");
        Files.write(local.toPath(), "%PDF-1.4\nfrom the device\n%%EOF\n".getBytes("US-ASCII"));
        FileRecord record = new FileRecord();
        record.type = 1;
        record.path = local.getPath();
        record.name = local.getName();
        List<FileRecord> files = new ArrayList<>();
        files.add(record);
        FmParams params = new FmParams();
        params.setValue(1, files);
        params.setValue(2, StoragePaths.getSyncedFoldersPath() + File.separator + roots.get(0).id);
        final boolean[] pasted = {false};
        AppController.getInstance().getBookmarkMgr().execute("localCopyToSyncFolder", params, new ResultCallback<Object, Object, Object>() {
            @Override
            public void onResult(boolean success, Object a, Object b, Object c) {
                pasted[0] = success;
            }
        });
        assertTrue("the copy is taken into the synced folder", pasted[0]);
        File uploaded = DropboxAccount.remote("/Garden-Plans/from-device.pdf");
        for (int i = 0; i < 150 && !uploaded.exists(); i++) idle(100);
        assertArrayEquals("the device's file is in the cloud's folder", Files.readAllBytes(local.toPath()), Files.readAllBytes(uploaded.toPath()));
    }
}
