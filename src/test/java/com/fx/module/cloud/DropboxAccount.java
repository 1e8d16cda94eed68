package com.fx.module.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.module.cloud.provider.CloudDropBoxAuthAct;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.module.AppController;

/**
 * The program started and a Dropbox account added from the Files tab's "Add a place" dialog, its
 * root listed. The Dropbox stand-in keeps the account's files in a local folder, {@link #remote}.
 */
final class DropboxAccount {
    /** One stand-in folder for the whole run: the provider keeps its client across tests. */
    private static File stub;

    final Activity activity;
    final CloudModule module;

    private DropboxAccount(Activity activity, CloudModule module) {
        this.activity = activity;
        this.module = module;
    }

    /** The file at the path in the account's (local) Dropbox folder. */
    static File remote(String path) throws Exception {
        if (stub == null) {
            stub = Files.createTempDirectory("cloud-stub").toFile();
            System.setProperty("cloud.stub.dir", stub.getPath());
        }
        return new File(stub, "dropbox/local-DROPBOX_APP_KEY_PLACEHOLDER" + path);
    }

    /** Puts a small PDF at the path in the account's Dropbox folder. */
    static File putRemote(String path, String text) throws Exception {
        File file = remote(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("%PDF-1.4\n" + text + "\n%%EOF\n").getBytes("US-ASCII"));
        return file;
    }

    /** Starts the program, adds the Dropbox account and waits until its root is listed. */
    static DropboxAccount add() throws Exception {
        remote("/").mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        StartRunner.acceptFirstRun(activity);
        CloudModule module = null;
        for (int i = 0; i < 300 && module == null; i++) {
            idle(100);
            module = (CloudModule) AppController.getInstance().findModule("cloud");
        }
        assertNotNull("the cloud module is loaded", module);
        // the Files tab, where the places are
        com.fx.app.ui.FileMenu.clickText(activity.getWindow().getDecorView(), activity.getString(com.zaltero.mobile.pdf.lite.R.string.nui_files));
        idle(200);
        assertEquals(2, AppController.getInstance().getHomeView().getCurrentTab());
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
        return new DropboxAccount(activity, module);
    }

    /** The listed entry of the current folder with that name, or null. */
    app.files.FileRecord listed(String name) {
        for (Object o : module.cachedFiles) {
            app.files.FileRecord r = (app.files.FileRecord) o;
            if (name.equals(r.folder)) return r;
        }
        return null;
    }

    static View findText(View view, String text) {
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

    /**
     * Lets a folder load still under way at a test's end finish. The cloud module outlives the
     * test's start in this JVM, and the load's answer, left on the main looper, would be dropped
     * with it: the module would then wait for it in the next test and list nothing.
     */
    static void finishLoad() throws Exception {
        java.lang.reflect.Field loading = CloudModule.class.getDeclaredField("isLoading");
        loading.setAccessible(true);
        Object module = AppController.getInstance().findModule("cloud");
        for (int i = 0; i < 100 && module != null && loading.getBoolean(module); i++) idle(100);
    }

    /** Lets background work post back and the main looper run it, in real time. */
    static void idle(long ms) throws Exception {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
