/*
 * Holds process-wide settings for the plugin framework in one instance, created when the class
 * loads and reached through getInstance. Most members are plain getter and setter pairs with
 * defaults: upgrade check on, crash restart off, empty channel and client IDs, HTTPS off, and both
 * auto-resume flags on. setAllowAutoResumeDownload is the only setter with a side effect: when the
 * flag changes to true, it posts a task that resumes every download. OkHttpClientFactory lets the
 * embedding code supply the HTTP client used elsewhere.
 */
package com.sohu.android.plugin;

import android.content.Context;

import com.sohu.android.plugin.download.DownloadManager;
import com.sohu.android.plugin.internal.PluginHandlerThread;
import com.sohu.android.plugin.widget.DialogFactory;

import okhttp3.OkHttpClient;

public final class STeamerConfiguration {

    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static STeamerConfiguration instance = new STeamerConfiguration();

    public static STeamerConfiguration getInstance() {
        return instance;
    }

    private boolean checkUpgradeAuto = true;

    private boolean crashRestartEnable = false;

    private String channelID = "";

    private String clientID = "";

    private boolean httpsOn = false;

    private boolean allowAutoResumeDownload = true;

    private boolean autoResumeProxyService = true;

    private DialogFactory dialogFactory;

    private OkHttpClientFactory okHttpClientFactory;


    private STeamerConfiguration() {
    }

    public void setCheckUpgradeAuto(boolean checkUpgradeAuto) {
        this.checkUpgradeAuto = checkUpgradeAuto;
    }

    public boolean isCheckUpgradeAuto() {
        return checkUpgradeAuto;
    }

    public void setCrashRestartEnable(boolean crashRestartEnable) {
        this.crashRestartEnable = crashRestartEnable;
    }

    public boolean isCrashRestartEnable() {
        return crashRestartEnable;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setHttpsOn(boolean on) {
        this.httpsOn = on;
    }

    public boolean getHttpsOn() {
        return httpsOn;
    }

    public void setDialogFactory(DialogFactory factory) {
        this.dialogFactory = factory;
    }

    public DialogFactory getDialogFactory() {
        return dialogFactory;
    }

    /**
     * Acts only on a real change, so repeated calls with the same value do nothing. Turning the
     * flag off only records it; turning it on also resumes downloads.
     */
    public void setAllowAutoResumeDownload(final Context context, boolean allow) {
        if (allowAutoResumeDownload != allow) {
            allowAutoResumeDownload = allow;

            if (allow) {
                // Resuming runs later on the plugin handler thread, not on the caller's thread, so
                // the captured context must still be usable when the task runs.
                PluginHandlerThread.defaultHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadManager.getDownloadManager(context).resumeAllTask();
                    }
                });
            }
        }
    }

    public boolean isAllowAutoResumeDownload() {
        return allowAutoResumeDownload;
    }

    public void setAutoResumeProxyService(boolean autoResume) {
        autoResumeProxyService = autoResume;
    }

    public boolean isAutoResumeProxyService() {
        return autoResumeProxyService;
    }

    /**
     * Returns null until setOkHttpClientFactory has been called.
     */
    public OkHttpClientFactory<OkHttpClient> getOkHttpClientFactory() {
        return okHttpClientFactory;
    }

    public void setOkHttpClientFactory(OkHttpClientFactory<OkHttpClient> okHttpClientFactory) {
        this.okHttpClientFactory = okHttpClientFactory;
    }

    public interface OkHttpClientFactory<T> {
        T getOkHttpClient();
    }
}
