package com.sohu.android.plugin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.sohu.android.plugin.helper.PluginHelper;
import com.sohu.android.plugin.helper.PluginHostHelper;
import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginMananger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The plug-in framework's declared proxy components run through their own code: the proxy service
 * hosts a plug-in service named by its proxy intent (created, started with the plug-in's intent,
 * and stopping itself stops the proxy), and the proxy provider answers a query made through its
 * declared authority by forwarding it to the provider its plug-in URI names. A proxy of an
 * initialised plug-in that already carries the main launcher intent stops without relaunching
 * itself, and a provider lookup by class name gives the plug-in's ProviderInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyComponentsTest {
    static Intent started;

    /** A plug-in's service, as a plug-in would write it. */
    public static class EchoPluginService extends PluginService {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            started = intent;
            stopSelf();
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void proxyServiceAndProviderRunTheirPluginJobs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // an installed app always has a native library dir; Robolectric's host leaves it unset
        context.getApplicationInfo().nativeLibraryDir = new File(context.getFilesDir(), "lib").getPath();

        Intent pluginIntent = new Intent("plugin.echo.START").setClassName("plugin.echo", EchoPluginService.class.getName());
        Intent proxyIntent = PluginHostHelper.createProxyIntent(context, ProxyService.class.getName(), "plugin.echo", pluginIntent);
        ServiceController<ProxyService> proxy = Robolectric.buildService(ProxyService.class, proxyIntent).create().startCommand(0, 1);
        assertNotNull(started);
        assertEquals("plugin.echo.START", started.getAction());
        assertTrue(shadowOf(proxy.get()).isStoppedBySelf());

        File file = new File(context.getFilesDir(), "plugin-note.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("hello".getBytes("UTF-8"));
        out.close();
        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Uri proxyUri = PluginHostHelper.createPluginProviderUri(context, "", fileUri);
        assertEquals(context.getPackageName() + ".steamer.provider", proxyUri.getAuthority());
        Cursor cursor = context.getContentResolver().query(proxyUri, null, null, null, null);
        assertNotNull(cursor);
        assertTrue(cursor.moveToFirst());
        assertEquals("plugin-note.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(5, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        cursor.close();
    }

    @Test
    public void proxyProviderUriCarriesAPluginUriWithItsOwnQueryWhole() {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().nativeLibraryDir = new File(context.getFilesDir(), "lib").getPath();
        SHPluginMananger.sharedInstance(context);
        Uri inner = Uri.parse("content://plugin.notes.provider/notes?id=1&sort=name#top");
        assertEquals(inner.toString(), PluginHelper.createPluginProviderUri(inner).getQueryParameter("pluginUri"));
        assertEquals(inner.toString(), PluginHostHelper.createPluginProviderUri(context, "plugin.notes", inner).getQueryParameter("pluginUri"));
    }

    private static SHPluginLoader loader(String pluginName) {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().nativeLibraryDir = new File(context.getFilesDir(), "lib").getPath();
        return SHPluginMananger.sharedInstance(context).loadPlugin(pluginName);
    }

    @Test
    public void proxyAlreadySentToTheMainLauncherOfAnInitialisedPluginStopsThere() {
        loader("plugin.nomain").init();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class)
                .putExtra("pluginName", "plugin.nomain").putExtra("pluginIntent", mainIntent);
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, launch).create().get();
        assertTrue(proxy.isFinishing());
        assertNull(shadowOf(proxy).getNextStartedActivity());
    }

    @Test
    public void providerLookupByClassNameGivesTheProviderInfo() throws Exception {
        SHPluginLoader loader = loader("plugin.notes");
        File pluginFile = new File(loader.getPluginInfo().pluginFile);
        pluginFile.getParentFile().mkdirs();
        pluginFile.createNewFile();
        ProviderInfo provider = new ProviderInfo();
        provider.name = "plugin.notes.NoteProvider";
        PackageInfo info = new PackageInfo();
        info.providers = new ProviderInfo[]{provider};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(pluginFile.getAbsolutePath(), info);
        Object found = loader.getPluginProviderInfo(".NoteProvider");
        assertEquals("plugin.notes.NoteProvider", ((ProviderInfo) found).name);
    }
}
