/*
 * Manages resumable HTTP file downloads for the host app. Requests are keyed by their original
 * URL, saved through a task store and checked against the current network type before they run.
 * Each scheduled request is streamed by the plugin HTTP client, and the nested request object
 * serves as its progress, success and error callback. Progress is kept in a sidecar
 * ".downloadinfo" file next to the download (two longs, then a UTF string), so a later attempt can
 * send a Range header and continue. The manager is a lazily built singleton: it restores stored
 * tasks when built, listens for network changes and sends start, progress, success and failure
 * broadcasts to the host's own package.
 */
package com.sohu.android.plugin.download;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.sohu.android.plugin.STeamerConfiguration;
import com.sohu.android.plugin.exception.STeamerException;
import com.sohu.android.plugin.helper.PluginHelper;
import com.sohu.android.plugin.internal.NetworkMonitor;
import com.sohu.android.plugin.network.BaseHttpClient;
import com.sohu.android.plugin.network.PluginHttpClient;
import com.sohu.android.plugin.utils.FileUtils;
import com.sohu.android.plugin.utils.IOUtils;
import com.sohu.android.plugin.utils.MD5Utils;
import com.sohu.android.plugin.utils.ProcessUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager implements NetworkMonitor.Listener {
    /**
     * Base offset for notification IDs and pending-intent request codes. Each request adds its
     * task id and casts the sum to int.
     */
    public static final int NOTIFICATION_BEGIN_CODE = 300000000;
    /**
     * Intent extra keys used by the broadcasts that the nested request class sends.
     */
    public static final String EXTRA_LOCALFILE_URL = "extra_local_file";
    public static final String EXTRA_DOWNLOAD_URL = "extra_download_url";
    public static final String EXTRA_DOWNLOAD_PROGRESS = "extra_download_progress";
    public static final String EXTRA_DOWNLOAD_PERCENT = "extra_download_percent";
    public static final String EXTRA_DOWNLOAD_TOTAL = "extra_download_total";
    public static final String EXTRA_DOWNLOAD_OUT_OF_SPACE = "extra_download_out_of_space";
    public static final String EXTRA_DOWNLOAD_TASKID = "extra_download_taskid";
    public static final String EXTRA_DOWNLOAD_FILEID = "extra_download_fileid";
	public static final String EXTRA_DOWNLOAD_ERR_CODE = "extra_download_err_code";
    /**
     * Built once by getDownloadManager.
     */
    private static DownloadManager instance;
    /**
     * Every known request, keyed by its original URL, with one request per URL. It is a concurrent
     * map, so resumeAllTask can remove entries through its iterator while enqueue or remove change
     * the map.
     */
    private Map<String, DownloadRequest> requestsByUrl =
            new ConcurrentHashMap<String, DownloadRequest>();
    /**
     * URLs that currently have a stream in flight. scheduleRequest skips any URL found here.
     * Entries leave on success, failure, MD5 mismatch, remove or cancelAllRunningTask.
     */
    private Map<String, DownloadRequest> runningRequests = new HashMap<String, DownloadRequest>();

    private Context appContext;
    private TaskStore taskStore;
    private ConnectivityManager connectivityManager;

    private NotificationManager notificationManager = null;

    /**
     * Snapshot of one download's progress, read from and written to the sidecar file.
     */
    public static class DownloadProgressInfo {
        public long totalSize;
        public long downloadedSize;
        public String contentType;

        /**
         * Complete only when a nonzero total equals the bytes downloaded. A missing sidecar leaves
         * total 0, which never counts as complete; total 500 with 500 downloaded does.
         */
        public boolean isComplete() {
            return totalSize != 0 && totalSize == downloadedSize;
        }
    }

    public interface DownloadListener {
        void onDownloadSuccess(DownloadManager manager, File downloadedFile);
    }

    private DownloadManager(Context context) {
        // Uses the host's application context, so notifications and broadcasts are tied to the
        // host package.
        appContext = PluginHelper.getHostContext(context).getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        taskStore = TaskStore.getInstance(appContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Rebuilds a request bound to this manager for each stored task. A later enqueue of the
        // same URL then merges into it, and resumeAllTask can restart it.
        for(TaskStore.TaskInfo task : taskStore.getAllTasks()) {
            DownloadRequest req = new DownloadRequest(task);
            req.bindManager(this);
            requestsByUrl.put(req.getUrl(), req);
        }
        // Only the main process restarts downloads at startup; other processes just hold the
        // restored request map.
        ProcessUtils.init(context);
        if(ProcessUtils.isMainProcess()) {
            resumeAllTask();
        }
        // Network changes from here on reach onNetChanged.
        NetworkMonitor.getInstance(context).addListener(this);
    }


    /**
     * Double-checked lazy creation. Only the first caller's context is used; later contexts are
     * ignored.
     */
    public static DownloadManager getDownloadManager(Context context) {
        if(instance == null) {
            synchronized (DownloadManager.class) {
                if(instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onNetChanged(int newNetType, int oldNetType) {
        // Only a positive network type means connected. Running connections are aborted and the
        // running set cleared, and every stored task is then rescheduled for the new network.
        if(newNetType > 0) {
            cancelAllRunningTask();
            resumeAllTask();
        }
    }

    /**
     * 放入下载队列
     */
    public long enqueue(DownloadRequest request) {
        // If a request for the same URL already exists, it is updated in place rather than
        // replaced. Its settings come from the new request, but its identity and partial file are
        // kept.
        DownloadRequest originRequest = requestsByUrl.get(request.getUrl());
        long taskId;
        if (originRequest != null) {// 当前已存在一个请求

            // 如果请求允许使用手机网络且不限网络类型，当前网络类型大于1，而之前的请求只允许wifi
            // 那么就修改网络下载策略，改成只允许手机下载
            if(request.taskInfo.usingMobile && request.taskInfo.allowedNetType == DownloadRequest.NETWORK_NONE &&
                    NetworkMonitor.getInstance(appContext).getNetworkType() > 1 &&
                    originRequest.taskInfo.allowedNetType == DownloadRequest.NETWORK_WIFI) {
                request.taskInfo.allowedNetType = DownloadRequest.NETWORK_MOBILE;
            }
            // These three fields are copied from the stored task before taskInfo is swapped. The
            // returned task id then stays the same, and the partial file and resolved redirect URL
            // are reused.
            request.taskInfo.localPath = originRequest.taskInfo.localPath;
            request.taskInfo.taskId = originRequest.taskInfo.taskId;
            request.taskInfo.realUrl = originRequest.taskInfo.realUrl;
            originRequest.taskInfo = request.taskInfo;
            originRequest.storageType = request.storageType;
            // Does nothing if the existing request already has a notification builder.
            originRequest.initNotification();
            taskStore.updateTask(originRequest.taskInfo);
            // Does nothing if this URL is already running, so a repeat enqueue during a download
            // only updates the stored settings.
            scheduleRequest(originRequest);
            taskId = originRequest.taskInfo.taskId;
        } else {
            // The returned id is read from taskInfo after insertTask and scheduling. bindManager
            // must come before initNotification and scheduleRequest, because both read the
            // manager.
            taskStore.insertTask(request.taskInfo);
            request.bindManager(this);
            request.initNotification();
            requestsByUrl.put(request.getUrl(), request);
            scheduleRequest(request);
            taskId = request.taskInfo.taskId;
        }
        return taskId;
    }

    /**
     * 获取下载中的请求
     */
    public DownloadRequest getDownloadRequestOfUrl(String url) {
        return requestsByUrl.get(url);
    }

    /**
     * An unknown task id does nothing. Otherwise the task leaves the map and the store, the local
     * file and its sidecar are deleted, and a running connection for the URL is disconnected.
     */
    public void remove(long taskId) {
        TaskStore.TaskInfo task = taskStore.getTask(taskId);
        if(task != null) {
            requestsByUrl.remove(task.url);
            taskStore.removeTask(task);
            if (!TextUtils.isEmpty(task.localPath)) {
                new File(task.localPath).delete();
                new File(task.localPath + ".downloadinfo").delete();
            }
            // The running entry is removed here, so the disconnect's later callbacks find no entry
            // for this URL to remove.
            DownloadRequest request = runningRequests.remove(task.url);
            if (request != null) {
                if (request.connection != null) {
                    request.connection.disconnect();
                }
                return;
            }

        }
    }

    public void download(DownloadRequest request) {
        enqueue(request);
    }

    /**
     * 获取下载完成的文件的Uri
     */
    public Uri getUriForDownloadedFile(long taskId) {
        // Returns null for task id 0, an unknown task, a task with no local path, or a sidecar
        // that is not complete. The file URI is returned only when recorded bytes equal a nonzero
        // total.
        if (taskId != 0) {
            TaskStore.TaskInfo task = taskStore.getTask(taskId);
            if (task != null) {
                if (!TextUtils.isEmpty(task.localPath)) {
                    File localFile = new File(task.localPath);
                    DownloadProgressInfo progressInfo = getFileDownloadProgress(localFile);
                    if (progressInfo.isComplete()) {
                        return Uri.fromFile(localFile);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取下载完成的文件
     */
    public File getDownloadedFile(long taskId) {
        // Same checks as getUriForDownloadedFile, but returns the File itself.
        if (taskId != 0) {
            TaskStore.TaskInfo task = taskStore.getTask(taskId);
            if (task != null) {
                if (!TextUtils.isEmpty(task.localPath)) {
                    File localFile = new File(task.localPath);
                    DownloadProgressInfo progressInfo = getFileDownloadProgress(localFile);
                    if (progressInfo.isComplete()) {
                        return localFile;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取文件的ContentType
     */
    public String getMimeTypeForDownloadedFile(long taskId) {
        // Returns the content type saved in the sidecar, and only for a complete download;
        // otherwise null.
        if (taskId != 0) {
            TaskStore.TaskInfo task = taskStore.getTask(taskId);
            if (task != null) {
                if (!TextUtils.isEmpty(task.localPath)) {
                    File localFile = new File(task.localPath);
                    DownloadProgressInfo progressInfo = getFileDownloadProgress(localFile);
                    if (progressInfo.isComplete()) {
                        return progressInfo.contentType;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 取消所有任务
     */
    public void cancelAllRunningTask() {
        // Disconnects active connections and forgets which URLs are running so they can be
        // rescheduled.
        synchronized (this) {
            // Each abort only disconnects. The connection callbacks still run afterwards, but the
            // URL can already be scheduled again because the map is cleared.
            for (DownloadRequest request : runningRequests.values()) {
                request.abort();
            }
            runningRequests.clear();
        }
    }

    /**
     * 恢复所有下载任务
     */
    public void resumeAllTask() {
        // Does nothing unless auto-resume is enabled in the configuration.
        if (STeamerConfiguration.getInstance().isAllowAutoResumeDownload()) {
            Iterator<Map.Entry<String, DownloadRequest>> iterator = requestsByUrl
                    .entrySet().iterator();
            boolean changed = false;
            while (iterator.hasNext()) {
                DownloadRequest request = iterator.next().getValue();
                // An expireTime of 0 or less never expires. A past expiry drops the request from
                // the map and deletes its data file. taskStore.commit runs once after the loop,
                // and only if something was dropped.
                if (request.taskInfo.expireTime > 0 && request.taskInfo.expireTime < System.currentTimeMillis()) {
                    changed = true;
                    iterator.remove();
                    if(!TextUtils.isEmpty(request.taskInfo.localPath)) {
                        new File(request.taskInfo.localPath).delete();
                    }
                    continue;
                }
                // Downloads whose sidecar shows completion are not fetched again.
                if (!TextUtils.isEmpty(request.taskInfo.localPath)
                        && getFileDownloadProgress(new File(request.taskInfo.localPath)).isComplete()) {
                    continue;
                }
                // Already-running URLs are skipped inside scheduleRequest. A disallowed network is
                // reported through the request's onException instead of throwing.
                scheduleRequest(request);
            }
            if(changed) {
                taskStore.commit();
            }
        }
    }

    /**
     * Streams one request with an HTTP GET. The anonymous mapper decides whether to reuse a
     * finished file, drop a stale partial file or resume with a Range header.
     */
    private void streamDownload(final DownloadRequest request, String uri) {
        try {
            URL url = request.getRealURL();
            // Rejects a target whose canonical path lies outside the storage directory, such as a
            // URL path containing "..". This is reported as errCode:5 through onException, which
            // also clears the running entry.
            if (!isInsideDir(new File(request.getStorageFilePath()), new File(request.getStorageDir()))) {
                request.onException(url, new STeamerException("errCode:5"));
                return;
            }
            // The request is passed as both the progress callback and the success/error callback,
            // so onBegin, onProgress, onResponse and onException all land in DownloadRequest.
            PluginHttpClient.defaultClient().STREAM(url, "GET", new BaseHttpClient.FileHttpMapper
									(request.getStorageDir(), request) {
                @Override
                public File beforeRequest(URL uri) {
                    // Re-reads the sidecar from disk. If it already shows completion, the existing
                    // file is handed back; otherwise null is returned.
                    if(request.resetProgressInfo().isComplete()) {
                        return new File(request.getStorageFilePath());
                    }
                    return null;
                }

                @Override
                public void beforeConnect(HttpURLConnection connection) {
                    // Kept so abort and remove can disconnect this stream.
                    request.connection = connection;
                    // Runs only when bytes were recorded earlier. If the mapper's path for the
                    // connection URL differs from the saved local path, the old file and sidecar
                    // are deleted and no Range is sent. Otherwise, with 1048576 bytes saved, the
                    // header becomes "bytes=1048576-".
                    if (request.progressInfo.downloadedSize > 0) {
                        String lastPath = request.taskInfo.localPath;
                        File currentFile = new File(getFilePath(connection.getURL()));
                        if (!TextUtils.isEmpty(lastPath) && !currentFile.getAbsolutePath().equals(lastPath)) {
                            new File(lastPath).delete();
                            new File(lastPath + ".downloadinfo").delete();
                        } else {
                            connection.addRequestProperty("RANGE", "bytes="
                                    + request.progressInfo.downloadedSize + "-");
                        }
                    }
                }
            }, request, request);
        } catch (Exception e) {
            // Exceptions thrown here are printed only; they are not passed to the request's
            // callbacks.
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. Adding the separator
     * stops "/data/cache2/x" from counting as inside "/data/cache"; "/data/cache/x" matches
     * "/data/cache/".
     */
    private static boolean isInsideDir(File file, File dir) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Synchronized on the manager, like cancelAllRunningTask, so the check on runningRequests and
     * the insert happen as one step. The code maps network type 1 to NETWORK_WIFI and larger types
     * to NETWORK_MOBILE; zero or below fails with errCode:0.
     */
    private synchronized void scheduleRequest(DownloadRequest request) {
        String url = request.getUrl();
        if (!runningRequests.containsKey(url)) {
            int networkType = NetworkMonitor.getInstance(appContext).getNetworkType();
            int allowedNetType = request.getAllowedNetType();
            if (networkType <= 0) {
                request.onException(null, new STeamerException("errCode:0"));
                return;
            }
            boolean allowWifi = allowedNetType == DownloadRequest.NETWORK_WIFI;
            boolean allowMobile = allowedNetType == DownloadRequest.NETWORK_MOBILE;
            boolean allowAll = allowedNetType == DownloadRequest.NETWORK_NONE;
            // Without usingMobile, a request runs only if it allows mobile, or if it allows Wi-Fi
            // on type 1. For example, allowed WIFI on type 2 fails with errCode:1, and allowed
            // NONE on type 1 fails with errCode:2.
            if (!request.taskInfo.usingMobile) {
                if (!allowMobile && networkType != 1) {
                    request.onException(null, new STeamerException("errCode:1"));
                    return;
                }
                if (allowAll) {
                    request.onException(null, new STeamerException("errCode:2"));
                    return;
                }
            } else {
                // With usingMobile, a Wi-Fi-only request on a type above 1 sends the
                // DOWNLOAD_MOBILE broadcast and stops with errCode:3. An unrestricted request is
                // pinned to the current network's kind, so later network changes are judged
                // against that pinned value.
                if (allowWifi && networkType > 1) {
                    request.broadcastMobile(request.manager, request.taskInfo.localPath);
                    request.onException(null, new STeamerException("errCode:3"));
                    return;
                } else if (allowAll) {
                    if (networkType == 1) {
                        request.taskInfo.allowedNetType = DownloadRequest.NETWORK_WIFI;
                    } else if(networkType > 1) {
                        request.taskInfo.allowedNetType = DownloadRequest.NETWORK_MOBILE;
                    }
                }
            }
            // Marked running before streaming starts, so a second schedule for the same URL during
            // the stream is ignored.
            runningRequests.put(url, request);
            streamDownload(request, url);
        }
    }


    /***
     * 获取文件下载进度
     */
    public static DownloadProgressInfo getFileDownloadProgress(File localFile) {
        DataInputStream in = null;
        DownloadProgressInfo progress = null;
        try {
            progress = new DownloadProgressInfo();
            File progressInfo = new File(localFile.getAbsolutePath()
                    + ".downloadinfo");
            if (!localFile.exists()) {
                progressInfo.delete();
                return progress;
            }
            if (progressInfo.exists()) {
                in = new DataInputStream(new FileInputStream(progressInfo));
                progress.totalSize = in.readLong();
                progress.downloadedSize = in.readLong();
                progress.contentType = in.readUTF();
            }
        } catch (Exception e) {
            return progress;
        } finally {
            IOUtils.closeQuietly(in);
        }
        return progress;
    }

    /**
     * 设置下载进度
     */
    public static void setFileDownloadProgress(String realPath,
                                               DownloadProgressInfo progress) {
        // An empty path or null progress is ignored. Otherwise the sidecar is overwritten with
        // total, downloaded and content type. A null content type makes writeUTF throw after both
        // longs are written, and that exception is swallowed.
        if (TextUtils.isEmpty(realPath) || progress == null) {
            return ;
        }
        DataOutputStream out = null;
        File downloadProgressInfo = new File(realPath
                + ".downloadinfo");
        try {
            out = new DataOutputStream(new FileOutputStream(
                    downloadProgressInfo));
            out.writeLong(progress.totalSize);
            out.writeLong(progress.downloadedSize);
            out.writeUTF(progress.contentType);
        } catch (Exception e) {
        } finally {
            IOUtils.closeQuietly(out);
        }
    }



    /**
     * One download, keyed by its original URL. It joins the persisted TaskInfo with in-memory
     * state (connection, progress, notification builder), and the HTTP client calls back into it.
     */
    public static class DownloadRequest implements BaseHttpClient.HttpErrorCallBack,
            BaseHttpClient.HttpProgressCallBack, BaseHttpClient.HttpSuccessCallBack<File> {
        private long fileSize;
        /**
         * Counts progress callbacks, so the sidecar is rewritten only on every tenth one.
         */
        private int progressCounter;
        /**
         * Bit flags; AUTO is EXTERNAL|INTERNAL. getStorageDir tests only the EXTERNAL bit.
         */
        private int storageType = STORAGE_AUTO;
        private String fileName;
        /**
         * Empty until getStorageDir first resolves it, then fixed for this request's lifetime.
         */
        private String storageDir = "";
        private HttpURLConnection connection;
        private DownloadProgressInfo progressInfo;
        private DownloadManager manager;
        /**
         * True between onBegin and the final success or failure callback. initNotification reads
         * it to pick the progress style.
         */
        private boolean downloading;
        /**
         * Null when no notification is shown. It is cleared after the success notification is
         * posted.
         */
        private Notification.Builder notification = null;

        public static final int STORAGE_EXTERNAL = 0x1;
        public static final int STORAGE_INTERNAL = 0x2;
        public static final int STORAGE_AUTO = 0x3;

        public static final int NETWORK_MOBILE = 0x1;
        public static final int NETWORK_WIFI = 0x2;
        /**
         * In scheduleRequest, NETWORK_NONE means no restriction, and it may be replaced by WIFI or
         * MOBILE when the request runs.
         */
        public static final int NETWORK_NONE = 0x3;


        private TaskStore.TaskInfo taskInfo;

        /**
         * Always reloads from the sidecar, unlike getProgressInfo, which loads only once.
         */
        public DownloadProgressInfo resetProgressInfo() {
            progressInfo = getFileDownloadProgress(new File(getStorageFilePath()));
            return progressInfo;
        }

        public DownloadProgressInfo getProgressInfo() {
            if (progressInfo == null) {
                progressInfo = getFileDownloadProgress(new File(getStorageFilePath()));
            }
            return progressInfo;
        }

        DownloadRequest bindManager(DownloadManager manager) {
            this.manager = manager;
            return this;
        }

        public DownloadRequest(String url) {
            taskInfo = new TaskStore.TaskInfo();
            taskInfo.url = url;
            taskInfo.createTime = System.currentTimeMillis();
        }

        private DownloadRequest(TaskStore.TaskInfo info) {
            this.taskInfo = info;
        }

        /**
         * A missing STORAGE_TYPE reads as 0 from the Bundle and is treated as STORAGE_AUTO.
         */
        public DownloadRequest(Bundle bundle) {
            taskInfo = new TaskStore.TaskInfo(bundle);
            storageType = bundle.getInt("STORAGE_TYPE");
            if(storageType == 0) {
                storageType = STORAGE_AUTO;
            }
        }

        public DownloadRequest setUsingMobile(boolean usingMobile) {
            taskInfo.usingMobile = usingMobile;
            return this;
        }

        public DownloadRequest setAllowedNetType(int type) {
            taskInfo.allowedNetType = type;
            return this;
        }

        public DownloadRequest setShowInNotification(boolean show) {
            taskInfo.showInNotification = show? 1 : 0;
            return this;
        }

        /**
         * Needs a bound manager. It builds and posts a notification only if none exists and the
         * task asks for one. When downloading, 250 of 1000 bytes shows 25 percent.
         */
        public void initNotification() {
            if(notification == null && shouldShowInNotification()) {
                notification = new Notification.Builder(manager.appContext);
                notification.setContentText(getRealURL().getHost());
                if(downloading) {
                    notification.setContentTitle(fileName);
                    notification.setProgress(100, (int) (progressInfo.downloadedSize * 1.0
                            / progressInfo.totalSize * 100.0), false);
                    notification.setSmallIcon(android.R.drawable.stat_sys_download);
                } else {
                    notification.setContentTitle("准备下载");
                    notification.setSmallIcon(android.R.drawable.stat_sys_download_done);
                }
                Intent clickIntent = new Intent("com.sohu.plugin.action.DOWNLOAD_CLICK");
                clickIntent.putExtra(DownloadManager.EXTRA_DOWNLOAD_URL, taskInfo.url);
                clickIntent.putExtra(DownloadManager.EXTRA_DOWNLOAD_TASKID, taskInfo.fileId);
                // The request code equals the notification id, so each task gets its own pending
                // intent. FLAG_UPDATE_CURRENT refreshes its extras.
                notification.setContentIntent(PendingIntent.getBroadcast(manager.appContext, (int) (DownloadManager.NOTIFICATION_BEGIN_CODE + taskInfo.taskId), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                manager.notificationManager.notify(getNotificationId(), notification.getNotification());
            }
        }

        public DownloadRequest setStorageType(int storageType) {
            this.storageType = storageType;
            return this;
        }

        public DownloadRequest setTaskId(long taskId) {
            // Stores the caller-supplied id in fileId; the store's taskId is left unchanged.
            taskInfo.fileId = taskId;
            return this;
        }

        public DownloadRequest setMd5(String md5) {
            taskInfo.md5 = md5;
            return this;
        }

        public DownloadRequest setTag(String tag) {
            taskInfo.tag = tag;
            return this;
        }

        public DownloadRequest setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public long getFileSize() {
            return fileSize;
        }

        public int getStorageType() {
            return storageType;
        }

        public boolean isShowingNotification() {
            return notification != null;
        }

        public boolean shouldShowInNotification() {
            return taskInfo.showInNotification != 0;
        }

        public long getTaskId() {
            return taskInfo.taskId;
        }

        public String getContentType() {
            return progressInfo == null ? null : progressInfo.contentType;
        }

        public int getAllowedNetType() {
            return taskInfo.allowedNetType;
        }

        public String getMd5() {
            return taskInfo.md5;
        }

        public String getTag() {
            return taskInfo.tag;
        }

        public DownloadRequest setUrl(String url) {
            taskInfo.url = url;
            return this;
        }

        /**
         * Only disconnects the stream. Clearing state is left to the callbacks that follow.
         */
        public void abort() {
            if (connection != null) {
                connection.disconnect();
            }
        }

        /**
         * Sent when a Wi-Fi-only request meets a network type above 1. Like the other broadcasts,
         * it is limited to the host package, and a non-empty tag is set as the intent data.
         */
        void broadcastMobile(DownloadManager manager, String realFilePath) {
            Intent intent = new Intent("com.sohu.plugin.action.DOWNLOAD_MOBILE");
            intent.putExtra(DownloadManager.EXTRA_LOCALFILE_URL,
                    realFilePath);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_URL, taskInfo.url);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_TASKID, taskInfo.taskId);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_FILEID, taskInfo.fileId);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_OUT_OF_SPACE, true);
            intent.setPackage(this.manager.appContext.getPackageName());
            if(!TextUtils.isEmpty(taskInfo.tag)) {
                intent.setData(Uri.parse(taskInfo.tag));
            }
            this.manager.appContext.sendBroadcast(intent);
        }

        /**
         * Reports a failure caused by lack of space, with the fixed code errCode:4.
         */
        void broadcastOutOfSpace(DownloadManager manager, String realFilePath) {
            Intent intent = new Intent("com.sohu.plugin.action.DOWNLOAD_FAILED");
            intent.putExtra(DownloadManager.EXTRA_LOCALFILE_URL, realFilePath);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_URL, taskInfo.url);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_TASKID, taskInfo.taskId);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_FILEID, taskInfo.fileId);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_OUT_OF_SPACE, true);
			intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ERR_CODE, "errCode:4");
            intent.setPackage(this.manager.appContext.getPackageName());
            if(!TextUtils.isEmpty(taskInfo.tag)) {
                intent.setData(Uri.parse(taskInfo.tag));
            }
            this.manager.appContext.sendBroadcast(intent);
        }

        /**
         * The error code is the text passed in, such as an exception message or errCode:5 or
         * errCode:6.
         */
        void broadcastFailure(DownloadManager manager, String realFilePath, String errCode) {
            Intent intent = new Intent("com.sohu.plugin.action.DOWNLOAD_FAILED");
            intent.putExtra(DownloadManager.EXTRA_LOCALFILE_URL, realFilePath);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_URL, taskInfo.url);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_TASKID, taskInfo.taskId);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_FILEID, taskInfo.fileId);
			intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ERR_CODE, errCode);
            intent.setPackage(this.manager.appContext.getPackageName());
            if(!TextUtils.isEmpty(taskInfo.tag)) {
                intent.setData(Uri.parse(taskInfo.tag));
            }
            this.manager.appContext.sendBroadcast(intent);
        }

        /**
         * Broadcasts success, turns any notification into a tappable "completed" entry, and clears
         * the running entry.
         */
        void broadcastSuccess(DownloadManager manager, File localFile) {
            Intent intent = new Intent("com.sohu.plugin.action.DOWNLOAD_SUCCESS");
            intent.putExtra(DownloadManager.EXTRA_LOCALFILE_URL, localFile.getAbsolutePath());
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_URL, taskInfo.url);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_TASKID, taskInfo.taskId);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_FILEID, taskInfo.fileId);
            intent.setPackage(this.manager.appContext.getPackageName());
            if(!TextUtils.isEmpty(taskInfo.tag)) {
                intent.setData(Uri.parse(taskInfo.tag));
            }
            this.manager.appContext.sendBroadcast(intent);
            if (isShowingNotification()) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(!TextUtils.isEmpty(progressInfo.contentType) && !progressInfo.contentType.equalsIgnoreCase("application/octet-stream")) {
                    viewIntent.setDataAndType(Uri.fromFile(localFile), progressInfo.contentType);
                }
                else {
                    if (localFile.getAbsolutePath().endsWith(".apk")) {
                        viewIntent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
                    } else {
                        viewIntent.setDataAndType(Uri.fromFile(localFile), "*/*");
                    }
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(this.manager.appContext, 0, viewIntent, 0);
                notification.setContentTitle(localFile.getName());
                notification.setContentText("下载已完成");
                notification.setContentIntent(pendingIntent);
                notification.setAutoCancel(true);
                notification.setSmallIcon(android.R.drawable.stat_sys_download_done);
                this.manager.notificationManager.notify(getNotificationId(), notification.getNotification());
                // Dropped so that later progress calls cannot change the finished notification.
                notification = null;
            }
            this.manager.runningRequests.remove(getUrl());
        }

        private int getNotificationId() {
            // Task id 5 gives 300000005.
            return (int) (NOTIFICATION_BEGIN_CODE + taskInfo.taskId);
        }

        /**
         * Prefers the URL recorded in onBegin (after any redirect) over the original one. A
         * malformed URL gives null.
         */
        public URL getRealURL() {
            URL realURL = null;
            try {
                realURL = new URL(TextUtils.isEmpty(taskInfo.realUrl) ? taskInfo.url : taskInfo.realUrl);
            } catch (MalformedURLException e) {
            }
            return realURL;
        }

        public String getUrl() {
            return taskInfo.url;
        }

        /**
         * External storage is chosen only when the host package holds the write permission, the
         * EXTERNAL bit is set, media is mounted and free space is above zero. Every other case
         * uses a subfolder of the app cache directory. The result is cached.
         */
        public String getStorageDir() {
            if (!TextUtils.isEmpty(storageDir)) {
                return storageDir;
            }

            // 有外部存储
            if (hasExternalStoragePermission(manager.appContext)
                    && (storageType & STORAGE_EXTERNAL) != 0
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                long size = FileUtils.getExternalAvailableSpace();
                if (size > 0) {
                    storageDir = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + File.separator
                            + ".SohuPluginCache";
                } else {
                    storageDir = manager.appContext.getCacheDir().getAbsolutePath()
                            + File.separator + ".SohuPluginCache";
                }
            } else {
                storageDir = manager.appContext.getCacheDir().getAbsolutePath()
                        + File.separator + ".SohuPluginCache";
            }
            return storageDir;
        }

        private boolean hasExternalStoragePermission(Context context) {
            int perm = context
                    .getPackageManager()
                    .checkPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            PluginHelper.getHostPackageName(context));
            return perm == PackageManager.PERMISSION_GRANTED;
        }

        public String getStorageFilePath() {
            URL url = getRealURL();
            return getStorageDir() + File.separator + url.getHost()
                    + File.separator + url.getPath();
        }

        public long getExpTime() {
            return taskInfo.expireTime;
        }

        /**
         * Takes a duration, not a timestamp. 3600000 expires one hour from now, and zero or less
         * gives 30 days. The long literal keeps 2592000000 from overflowing int.
         */
        public DownloadRequest setExpTime(long expTime) {
            this.taskInfo.expireTime = System.currentTimeMillis() + (expTime > 0 ? expTime : 30L * 24 * 3600 * 1000);
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof DownloadRequest)) {
                return false;
            }
            return taskInfo.url.equals(((DownloadRequest) o).getUrl());
        }

        @Override
        public int hashCode() {
            return (taskInfo.url).hashCode();
        }

        @Override
        public void onException(URL url, Exception e) {
            if(e != null) {
                e.printStackTrace();
            }
            if(e instanceof BaseHttpClient.HttpCodeException) {
                String localPath = taskInfo.localPath;
                if (!TextUtils.isEmpty(localPath)) {
                    new File(localPath).delete();
                    new File(localPath + ".downloadinfo").delete();
                }
            }
            connection = null;
            downloading = false;
            if (isShowingNotification()) {
                notification.setContentText("下载已暂停");
                notification.setSmallIcon(android.R.drawable.stat_sys_download_done);
                manager.notificationManager.notify(getNotificationId(),
                        notification.getNotification());
            }
            DownloadManager.setFileDownloadProgress(taskInfo.localPath, progressInfo);
            manager.runningRequests.remove(getUrl());
            // Out-of-space errors get their own broadcast; every other error passes its message as
            // the error code.
            if(e instanceof BaseHttpClient.OutOfFreeSpaceException) {
                broadcastOutOfSpace(manager, taskInfo.localPath);
            } else {
                broadcastFailure(manager, taskInfo.localPath, e.getMessage());
            }
        }

        @Override
        public void onResponse(URL url, File localFile) {
            connection = null;
            downloading = false;
            if(localFile == null) {
                broadcastFailure(manager, null, "errCode:5");
            } else {
                // With an expected MD5 set, a mismatch or a hashing failure counts as errCode:6.
                // The sidecar is reset to zero, the file is deleted and the URL is freed, so the
                // next schedule downloads from scratch.
                if(!TextUtils.isEmpty(taskInfo.md5)) {
                    String onlineMd5 = null;
                    try {
                        onlineMd5 = MD5Utils.md5File(localFile);
                    } catch (Exception ignored) {

                    }
                    if (!taskInfo.md5.equalsIgnoreCase(onlineMd5)) {// md5校验不同
                        broadcastFailure(manager, localFile.getAbsolutePath(), "errCode:6");// MD5校验错误
                        progressInfo.downloadedSize = 0;
                        progressInfo.totalSize = 0;
                        progressInfo.contentType = "";
                        DownloadManager.setFileDownloadProgress(taskInfo.localPath, progressInfo);
                        manager.runningRequests.remove(getUrl());
                        localFile.delete();
                        return ;
                    }
                }
                // Records the path if onBegin did not, so the completion getters can find the
                // file.
                if(TextUtils.isEmpty(taskInfo.localPath)) {
                    taskInfo.localPath = localFile.getAbsolutePath();
                    manager.taskStore.updateTask(taskInfo);
                }
                fileName = localFile.getName();
                // Saves the final progress before broadcasting, so completion checks made by
                // receivers see a complete sidecar.
                DownloadManager.setFileDownloadProgress(taskInfo.localPath, progressInfo);
                broadcastSuccess(manager, localFile);
            }
        }

        @Override
        public void onBegin(URL url, File downloadingFile, String contentType) {
            progressInfo.contentType = contentType;
            downloading = true;
            String realPath = downloadingFile.getAbsolutePath();
            String realUrl = url.toString();
            if(!realPath.equals(taskInfo.localPath) || !realUrl.equals(taskInfo.realUrl)) {
                taskInfo.localPath = realPath;
                taskInfo.realUrl = realUrl;
                manager.taskStore.updateTask(taskInfo);
            }

            fileName = downloadingFile.getName();
            if (isShowingNotification()) {
                notification.setContentTitle(fileName);
                notification.setContentText(url.getHost());
                notification.setSmallIcon(android.R.drawable.stat_sys_download);
                // Notification.Builder.setProgress exists only from API level 14.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    notification.setProgress(100, 0, false);
                }
                manager.notificationManager.notify(getNotificationId(), notification.getNotification());
            }
            Intent intent = new Intent("com.sohu.plugin.action.DOWNLOAD_START");
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_URL, taskInfo.url);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_TASKID, taskInfo.taskId);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_FILEID, taskInfo.fileId);
            intent.setPackage(this.manager.appContext.getPackageName());
            if(!TextUtils.isEmpty(taskInfo.tag)) {
                intent.setData(Uri.parse(taskInfo.tag));
            }
            this.manager.appContext.sendBroadcast(intent);
        }

        @Override
        public void onProgress(long totalSize, long currentSize) {
            progressInfo.downloadedSize = currentSize;
            progressInfo.totalSize = totalSize;
            progressCounter++;
            if(progressCounter == 10) {
                progressCounter = 0;
                DownloadManager.setFileDownloadProgress(taskInfo.localPath, progressInfo);
            }
            if (isShowingNotification()) {
                notification.setContentTitle(fileName);
                notification.setProgress(100, (int) (currentSize * 1.0
                        / totalSize * 100.0), false);
                notification.setSmallIcon(android.R.drawable.stat_sys_download);
                manager.notificationManager.notify(getNotificationId(), notification.getNotification());
            }
            Intent intent = new Intent("com.sohu.plugin.action.DOWNLOAD_PROGRESS");
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_URL, taskInfo.url);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_PERCENT, (int) (currentSize * 1.0
                    / totalSize * 100.0));
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_TOTAL, totalSize);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_PROGRESS, currentSize);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_TASKID, taskInfo.taskId);
            intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_FILEID, taskInfo.fileId);
            intent.setPackage(this.manager.appContext.getPackageName());
            if(!TextUtils.isEmpty(taskInfo.tag)) {
                intent.setData(Uri.parse(taskInfo.tag));
            }
            this.manager.appContext.sendBroadcast(intent);
        }
    }
}
