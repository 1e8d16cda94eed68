package com.fx.module.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.module.cloud.provider.CloudDropBoxAuthAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.files.FileRecord;

import app.module.AppController;

/**
 * Adds a Dropbox account from the Files tab's "Add a place" dialog, browses its root, and downloads
 * a file that lies in the (local) Dropbox folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountBrowseTest {

    @Test
    public void addDropboxAccountBrowseAndDownload() throws Exception {
        File stub = Files.createTempDirectory("cloud-stub").toFile();
        System.setProperty("cloud.stub.dir", stub.getPath());
        File remote = new File(stub, "dropbox/local-DROPBOX_APP_KEY_PLACEHOLDER/remote.pdf");
        remote.getParentFile().mkdirs();
        Files.write(remote.toPath(), "%PDF-1.4\nremote\n%%EOF\n".getBytes("US-ASCII"));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        StartRunner.acceptFirstRun(activity);
        CloudModule module = null;
        for (int i = 0; i < 300 && module == null; i++) {
            idle(100);
            module = (CloudModule) AppController.getInstance().findModule("cloud");
        }
        assertNotNull("the cloud module is loaded", module);
        module.showTaskDialog(false);
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dropbox = findText(dialog.getWindow().getDecorView(), "Dropbox");
        assertNotNull("the add-connection dialog lists Dropbox", dropbox);
        while (!dropbox.isClickable() && dropbox.getParent() instanceof View) dropbox = (View) dropbox.getParent();
        dropbox.performClick();
        idle(200);
        Intent auth = shadowOf(activity).getNextStartedActivity();
        ActivityController<CloudDropBoxAuthAct> signIn = Robolectric.buildActivity(CloudDropBoxAuthAct.class, auth).setup();
        signIn.pause().resume();
        for (int i = 0; i < 50; i++) idle(100);
        assertEquals("Dropbox", module.currentAccount.document.getName());
        FileRecord listed = null;
        for (Object o : module.cachedFiles) {
            FileRecord r = (FileRecord) o;
            if ("/remote.pdf".equals(r.path)) listed = r;
        }
        assertNotNull("the account's root lists remote.pdf", listed);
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
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle(long ms) throws Exception {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
