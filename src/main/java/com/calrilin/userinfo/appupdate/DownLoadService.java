/*
 * Downloads an app package on the IntentService worker thread. It reads the download URL and MD5
 * from the intent, writes to the path given by ApkPathHelper, shows a progress notification and
 * passes the file and MD5 to a DownloadCallback. A request that arrives while DownloadManager is
 * already downloading only shows a toast and is dropped.
 */
package com.calrilin.userinfo.appupdate;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.zaltero.mobile.pdf.lite.R;
import com.calrilin.config.AppIntentKeys;
import com.calrilin.tools.ApkPathHelper;
import com.lantelix.commonlibrary.net.retrofit.download.DownloadManager;
import com.lantelix.commonlibrary.utils.NotificationHelper;

import java.io.File;

public class DownLoadService extends IntentService {
    /**
     * This is a fixed id, so the same notification id is passed for every download.
     */
    private final int mNotificationId = 1;

    public DownLoadService() {
        super("DownLoadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onHandleIntent(Intent intent) {
        if (DownloadManager.getInstance().isDownloading()) {
            Toast.makeText(this, "正在为您下载", Toast.LENGTH_SHORT).show();
            return;
        }
        // getExtras() must be non-null here, because an intent without extras throws at this line.
        String url = intent.getExtras().getString(AppIntentKeys.EXTRA_DOWNLOAD_URL);
        String md5Str = intent.getExtras().getString(AppIntentKeys.EXTRA_MD5);
        String fileName = ApkPathHelper.getApkPath(DownLoadService.this);
        File file = new File(fileName);

        NotificationHelper.getInstance().showNotification(getApplicationContext(), mNotificationId, R.drawable._30500_fx_launcher,
                "download", "下载", "正在下载", "为您加载中,请稍后");
        DownloadManager.getInstance().download(DownLoadService.this, file, url, new DownloadCallback(this, file, md5Str));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
