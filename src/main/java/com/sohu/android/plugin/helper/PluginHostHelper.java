/*
 * Builds intents that send plugin activities and services through host proxy components, then
 * starts, binds or addresses them. Every start and bind overload ends in createProxyIntent, which
 * targets the proxy class, stores the plugin name and the original intent as the "pluginName" and
 * "pluginIntent" extras, and gives the proxy intent a unique action. Overloads without an explicit
 * proxy pick one: activities through getDefaultProxyActivity, which asks SHPluginMananger for the
 * proxy registered for the current process suffix, and services through ProxyService. The static
 * intentCounter is the class's only shared state and is bumped once per proxy intent.
 */
package com.sohu.android.plugin.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.sohu.android.plugin.app.ProxyActivity;
import com.sohu.android.plugin.app.ProxyService;
import com.sohu.android.plugin.internal.PluginServiceBinder;
import com.sohu.android.plugin.internal.SHPluginMananger;
import com.sohu.android.plugin.utils.ProcessUtils;

public class PluginHostHelper {
    // makes every proxy intent action unique
    private static long intentCounter = System.currentTimeMillis();

    /**
     * The proxy component is the named class inside context's own package, and the whole plugin
     * intent travels as a Parcelable extra, where PluginInstrumentation.newActivity and
     * setupPluginActivity read it back.
     */
    public static Intent createProxyIntent(Context context, String proxyActivityClassName, String pluginName, Intent pluginIntent) {
        Intent intent = new Intent();
        intent.setClassName(context, proxyActivityClassName);
        intent.putExtra("pluginName", pluginName);
        intent.putExtra("pluginIntent", pluginIntent);
        ComponentName componentName = pluginIntent.getComponent();
        // targetTag stays empty for an implicit plugin intent, so the action then looks like
        // "steamerhost:demo.plugin/#1001".
        String targetTag = "";

        if (componentName != null) {
            targetTag = componentName.getClassName();
        }
        // The caller's pluginIntent is changed here: its package becomes pluginName, which
        // PluginInstrumentation.getPluginPackageName falls back to when the intent has no
        // component.
        pluginIntent.setPackage(pluginName);

        StringBuilder proxyTagBuilder = new StringBuilder();

        // Example: pluginName "demo.plugin", target "demo.plugin.MainActivity" and a counter at
        // 1000 give the action "steamerhost:demo.plugin/demo.plugin.MainActivity#1001"; the
        // pre-increment means the first action uses the seed plus one.
        proxyTagBuilder.append("steamerhost:").append(pluginName).append('/').append(targetTag).append('#').append(++intentCounter);

        intent.setAction(proxyTagBuilder.toString());

        // Only the plugin intent's flag bits that survive this fixed mask are copied onto the
        // proxy intent; the other bits are dropped.
        int addFlags = pluginIntent.getFlags() & 0xdbfdffff;
        intent.addFlags(addFlags);
        return intent;
    }

    /**
     * The process name is reduced to a suffix by ProcessUtils and looked up in the shared
     * SHPluginMananger; ProxyActivity is returned when no proxy is registered for that suffix.
     */
    public static Class getDefaultProxyActivity(Context context) {
        String processName = getCurrentProcessName(context);
        String proxyProcessSuffix = ProcessUtils.getProcessSuffix(processName);
        Class proxyActivityClass = SHPluginMananger.sharedInstance(context).getProxyActivityOfProcess(proxyProcessSuffix);
        if (proxyActivityClass == null) {
            proxyActivityClass = ProxyActivity.class;
        }
        return proxyActivityClass;
    }

    /**
     * Finds this process by matching its pid in the running-process list; the application's
     * default processName is returned when there is no ActivityManager, the list is null, or no
     * entry matches.
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningAppProcessInfo> processes = (am != null) ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /**
     * Builds the same intent as the four-argument form with the per-process default proxy, but
     * does not start it.
     */
    public static Intent createProxyIntent(Context context, String pluginName, Intent pluginIntent) {
        Class proxyActivityClass = getDefaultProxyActivity(context);
        return createProxyIntent(context, proxyActivityClass.getName(), pluginName, pluginIntent);
    }

    public static void startPluginActivity(Context context, String pluginName, Intent pluginIntent) {
        startPluginActivity(context, getDefaultProxyActivity(context), pluginName, pluginIntent);
    }

    public static void startPluginActivity(Context context, Class proxyActivity, String pluginName, Intent pluginIntent) {
        startPluginActivity(context, proxyActivity.getName(), pluginName, pluginIntent);
    }

    /**
     * Every Context-based startPluginActivity overload ends here; the Class overload passes only
     * the class name.
     */
    public static void startPluginActivity(Context context, String proxyActivityClassName, String pluginName, Intent pluginIntent) {
        Intent proxyIntent = createProxyIntent(context, proxyActivityClassName, pluginName, pluginIntent);
        context.startActivity(proxyIntent);
    }

    public static void startPluginActivityForResult(Activity activity, String pluginName, Intent pluginIntent, int requestCode) {
        startPluginActivityForResult(activity, getDefaultProxyActivity(activity), pluginName, pluginIntent, requestCode);
    }

    public static void startPluginActivityForResult(Activity activity, Class proxyActivity, String pluginName, Intent pluginIntent, int requestCode) {
        startPluginActivityForResult(activity, proxyActivity.getName(), pluginName, pluginIntent, requestCode);
    }

    /**
     * The request code goes to the caller activity, which receives the result from the proxy
     * activity.
     */
    public static void startPluginActivityForResult(Activity activity, String proxyActivityClassName, String pluginName, Intent pluginIntent, int requestCode) {
        Intent proxyIntent = createProxyIntent(activity, proxyActivityClassName, pluginName, pluginIntent);
        activity.startActivityForResult(proxyIntent, requestCode);
    }

    /**
     * Fragment overloads take their context from fragment.getActivity(), so the fragment must be
     * attached when they are called.
     */
    public static void startPluginActivity(Fragment fragment, String pluginName, Intent pluginIntent) {
        startPluginActivity(fragment, getDefaultProxyActivity(fragment.getActivity()), pluginName, pluginIntent);
    }

    public static void startPluginActivity(Fragment fragment, Class proxyActivity, String pluginName, Intent pluginIntent) {
        startPluginActivity(fragment, proxyActivity.getName(), pluginName, pluginIntent);
    }

    public static void startPluginActivity(Fragment fragment, String proxyActivityClassName, String pluginName, Intent pluginIntent) {
        Intent proxyIntent = createProxyIntent(fragment.getActivity(), proxyActivityClassName, pluginName, pluginIntent);
        fragment.startActivity(proxyIntent);
    }

    public static void startPluginActivityForResult(Fragment fragment, String pluginName, Intent pluginIntent, int requestCode) {
        startPluginActivityForResult(fragment, getDefaultProxyActivity(fragment.getActivity()), pluginName, pluginIntent, requestCode);
    }

    public static void startPluginActivityForResult(Fragment fragment, Class proxyActivity, String pluginName, Intent pluginIntent, int requestCode) {
        startPluginActivityForResult(fragment, proxyActivity.getName(), pluginName, pluginIntent, requestCode);
    }

    /**
     * fragment.startActivityForResult routes the result to the fragment instead of its host
     * activity.
     */
    public static void startPluginActivityForResult(Fragment fragment, String proxyActivityClassName, String pluginName, Intent pluginIntent, int requestCode) {
        Intent proxyIntent = createProxyIntent(fragment.getActivity(), proxyActivityClassName, pluginName, pluginIntent);
        fragment.startActivityForResult(proxyIntent, requestCode);
    }

    /**
     * Services default to ProxyService in every process; there is no per-process lookup as there
     * is for activities.
     */
    public static void startPluginService(Context context, String pluginName, Intent pluginIntent) {
        startPluginService(context, ProxyService.class, pluginName, pluginIntent);
    }

    public static void startPluginService(Context context, Class proxyService, String pluginName, Intent pluginIntent) {
        startPluginService(context, proxyService.getName(), pluginName, pluginIntent);
    }

    public static void startPluginService(Context context, String proxyServiceClassName, String pluginName, Intent pluginIntent) {
        Intent proxyIntent = createProxyIntent(context, proxyServiceClassName, pluginName, pluginIntent);
        context.startService(proxyIntent);
    }

    public static boolean bindPluginService(Context context, String pluginName, Intent pluginIntent, ServiceConnection connection, int flags) {
        return bindPluginService(context, ProxyService.class, pluginName, pluginIntent, connection, flags);
    }

    public static boolean bindPluginService(Context context, Class proxyService, String pluginName, Intent pluginIntent, ServiceConnection connection, int flags) {
        return bindPluginService(context, proxyService.getName(), pluginName, pluginIntent, connection, flags);
    }

    /**
     * Binding goes through PluginServiceBinder.getInstance(context) instead of
     * Context.bindService, and its boolean is returned as-is.
     */
    public static boolean bindPluginService(Context context, String proxyServiceClassName, String pluginName, Intent pluginIntent, ServiceConnection connection, int flags) {
        Intent proxyIntent = createProxyIntent(context, proxyServiceClassName, pluginName, pluginIntent);
        return PluginServiceBinder.getInstance(context).bindService(proxyIntent, connection, flags);
    }

    /**
     * Unbinding goes through the same PluginServiceBinder accessor that bindPluginService uses.
     */
    public static void unbindPluginService(Context context, ServiceConnection conn) {
        PluginServiceBinder.getInstance(context).unbindService(conn);
    }

    /**
     * Unlike PluginHelper.createPluginProviderUri, this always wraps the uri and also carries
     * pluginName. Only pluginUri is encoded.
     */
    public static Uri createPluginProviderUri(Context context, String pluginName, Uri pluginUri) {
        StringBuffer uri = new StringBuffer();
        uri.append("content://").
                append(context.getPackageName()).
                append(".steamer.provider").
                append("/?").
                append("pluginName").
                append("=").
                append(pluginName).
                append("&").
                append("pluginUri").
                append("=").
                append(Uri.encode(pluginUri.toString()));
        return Uri.parse(uri.toString());
    }

    /**
     * Falls back to the given context when it has no application context.
     */
    public static Context getApplicationContext(Context context) {
        return (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
    }

}
