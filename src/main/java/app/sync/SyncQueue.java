/*
 * Runs cloud sync jobs one at a time. The head of the list is the running job: it executes on a
 * background thread, and its result code goes to a main-looper handler, which either starts the
 * next job or handles an error code. executeTask branches on the job's action to create, download,
 * upload, rename, delete or update, and mirrors each result into SyncFolderManager's tree.
 * currentTask and currentPath are shared between threads, and each callback compares currentPath
 * with the path it started with, so the cancel methods can silence a running job by clearing it. A
 * folder update compares local and remote listings and inserts new downloads at index 1, right
 * behind the running job.
 */
package app.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zaltero.uiextensions.R;
import com.fx.app.old.DM_Event;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;
import com.fx.module.cloud.CloudState;
import com.fx.module.syncfolder.SyncFolderConstants.SyncAction;
import com.fx.module.syncfolder.SyncFolderConstants.SyncStatus;
import com.fx.util.res.FmResource;

import app.file.FileUtils2;
import app.file.StoragePaths;
import app.files.FileRecord;
import app.log.AppLog;
import app.module.AppController;
import app.net.download.WebUtils;
import app.ui.support.CommonUtil;
import dialog.InputDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Index 0 of queue is treated as the running job: startNextTask takes it, while renamePathPrefix,
 * removeChildren and removeFirstChild start at index 1 and leave it alone.
 */
public class SyncQueue {

    /**
     * Result codes travel to the handler in msg.arg1. Zero means success, and any code not listed
     * here simply moves on to the next job.
     */
    private final int CODE_REMOVED = 98;
    private final int CODE_AD_ERROR = 99;
    private final int CODE_MEMORY_ERROR = 100;
    private final int CODE_NETWORK_DISABLED = 200;


    /**
     * Holds CloudFile jobs in run order, filled from SyncFolderManager by loadQueue and appended
     * to by enqueue.
     */
    private final List queue = new ArrayList();
    private static SyncQueue instance;
    /**
     * Rooted path of the running job, or empty when idle. Callbacks compare it with their own path
     * to tell whether the job was cancelled or replaced.
     */
    private String currentPath = "";
    private CloudFile currentTask;
    /**
     * Gets byte progress only while the reporting job is still current. Cancelling the current job
     * sets it to null.
     */
    private CloudProvider.ProgressListener progressListener;
    private final int MSG_WHAT = 1;
    /**
     * Set by expandFolder to a folder whose parent chain finishCurrentTask should refresh in place
     * of the current job's own entry.
     */
    CloudFile pendingTask;
    /**
     * Written by executeTask and by upload callbacks on another thread. The latch makes
     * executeTask wait until the callback has stored its code.
     */
    private int result = 0;
    /**
     * Only one dialog is kept; each show method dismisses the previous one before building a new
     * one.
     */
    private InputDialog dialog;

    /**
     * Executes one job on a background thread. It keeps the rooted path it was started for, so it
     * can tell when cancelByPrefix or cancelExact has cleared currentPath.
     */
    class SyncTask implements Runnable {
        private String path;

        public SyncTask(String path) {
            this.path = path;
        }

        public void run() {
            AppLog.debug("syncdbg", String.format("running Task : %s", path));
            Message msg = new Message();
            msg.what = MSG_WHAT;
            // A mismatch means the job was cancelled before it ran. It is dropped from the queue
            // and no message is posted, so the handler does not advance.
            if (!currentPath.equals(path)) {
                if (queue.size() > 0)
                    queue.remove(currentTask);
                return;
            }
            // Only file jobs are marked Running and written to the tree before the work starts;
            // folder jobs keep their status.
            if(!currentTask.folder){
                currentTask.status = SyncStatus.Running.ordinal();
                 updateCurrentTask();
            }
            // executeTask calls this callback directly on the same background thread, exactly once
            // per run, before it returns.
            executeTask(path, new DM_Event.EventCallback() {
                @Override
                public void onEventDispatched(DM_Event dmEvent, boolean success, int code) {
                    if (!currentPath.equals(path)) {
                        if (queue.size() > 0)
                            queue.remove(currentTask);
                        return;
                    }
                    // Any nonzero code marks the job Failed, including the special codes the
                    // handler acts on afterwards.
                    if (code != 0) {
                        currentTask.status = SyncStatus.Failed.ordinal();
                    } else {
                        // A successful folder job becomes Done only if its subtree is empty or the
                        // action was a rename; otherwise its status is left unchanged.
                        if(currentTask.folder){
                            if(SyncFolderManager.getInstance().isFolderEmpty(SyncFileUtils.stripRootSegment(currentTask.path).split("/"))
                                    || currentTask.action == SyncAction.Rename.ordinal()){
                                currentTask.status = SyncStatus.Done.ordinal();
                            }
                        } else
                        {
                            currentTask.status = SyncStatus.Done.ordinal();
                        }
                        // -1 matches no SyncAction ordinal, so a job run again with this value
                        // falls into executeTask's final branch.
                        currentTask.action = -1;
                    }
                    // The job is written to the tree and saved before it leaves the queue. The
                    // message then lets the main thread clear currentTask and pick the next job.
                    finishCurrentTask();
                    queue.remove(currentTask);
                    msg.arg1 = code;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    ;

    /**
     * Runs on the main thread and is the only place where currentTask is cleared after a job
     * finishes normally.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MSG_WHAT) {
                // This returns before clearing currentTask because resetForAdError reads its
                // top-level path. cancelByPrefix then clears the job and restarts the queue.
                if (msg.arg1 == CODE_AD_ERROR) {
                    resetForAdError();
                    return;
                }
                currentTask = null;
                currentPath = "";
                // After a memory error, the next job starts only when the user taps OK in the
                // dialog. After a network error the queue is emptied and nothing restarts.
                if (msg.arg1 == CODE_MEMORY_ERROR)
                    failDownloadTasks();
                else if (msg.arg1 == CODE_NETWORK_DISABLED)
                    failAllTasks();
                else if (msg.arg1 == CODE_REMOVED) {
                    showRemoved();
                    startNextTask();
                }
                else
                    startNextTask();
            }

        }
    };

    /**
     * Starts at 1 so the running job's path, which the caller overwrites itself, is left alone.
     * String.replace swaps every occurrence, so "/a/x" to "/a/y" turns "/a/x/z" into "/a/y/z".
     */
    private synchronized void renamePathPrefix(String oldPrefix, String newPrefix) {
        for (int i = 1; i < queue.size(); i++) {
            CloudFile f = (CloudFile) queue.get(i);
            if (f.path.startsWith(oldPrefix))
                f.path = f.path.replace(oldPrefix, newPrefix);
        }
    }

    /**
     * Runs on the background thread and branches on currentTask.action. Each return path reports
     * through callback exactly once, with success always false; only the code is read.
     */
    private void executeTask(final String path, DM_Event.EventCallback callback) {
        // Determine which cloud provider this item belongs to

        final CountDownLatch latch = new CountDownLatch(1);
        // The network check comes first, so no session is looked up while offline.
        if (!WebUtils.isNetworkAvailable()) {
            callback.onEventDispatched(null, false, CODE_NETWORK_DISABLED);
            return;
        }
        // result is a field reused across jobs, so it is reset here; an action with no branch that
        // sets it reports 0.
        result = 0;
        CloudModule module = (CloudModule) AppController.getInstance().findModule("cloud");
        // paths[0] and paths[1] are passed to findSession, so the stored path needs at least two
        // '/'-separated segments.
        String[] paths = currentTask.path.split("/");
        final CloudState cloudInfo = module.findSession(paths[0], paths[1]);

        // With no session the handler receives CODE_AD_ERROR and cancels every job under this
        // job's top-level path.
        if(cloudInfo == null){
            callback.onEventDispatched(null, false, CODE_AD_ERROR);
            return;
        }
        // record passes the job to the provider: preview takes the id, createdTime the length,
        // folder the name, and type is 20 for folders and 19 for files.
        final FileRecord record = new FileRecord();
        record.preview = currentTask.id;
        record.createdTime = currentTask.length;
        record.folder = currentTask.name;
        record.type = currentTask.folder ? 20 : 19;

        // Builds record.path from the parent of the name path plus the current name. For a name
        // path "/b/old" and name "new", tmpPath becomes empty and the result is "/new". A name
        // path of "/" leaves path and name unset.
        String tmpPath = SyncFileUtils.getLocalNamePath(currentTask);
        if (!tmpPath.equals("/")) {
            tmpPath = tmpPath.substring(0, tmpPath.lastIndexOf("/"));
            if (CommonUtil.isEmpty(tmpPath)) {
                record.path = "/" + record.folder;
            } else
                record.path = tmpPath + File.separator + record.folder;
            record.name = FileUtils2.getParentPath(record.path) + File.separator;
        }

        if (currentTask.action == SyncAction.Create.ordinal()) {
            //sync new folder or file
            tmpPath = SyncFileUtils.getLocalPath(currentTask);
            // label becomes the parent of the local path with a trailing separator, or "/" when
            // that parent is empty.
            if (!tmpPath.equals("/")) {
                tmpPath = tmpPath.substring(0, tmpPath.lastIndexOf("/"));
                if (CommonUtil.isEmpty(tmpPath))
                    record.label = "/";
                else
                    record.label = tmpPath + File.separator;
            }
            if (currentTask.folder) {
                // For the provider type checked through paths[0], record.path is replaced by the
                // parent directory before the folder call.
                if (paths[0].equals("Dropbox"))
                    record.path = record.name;
                result = cloudInfo.document.fetchQuota(cloudInfo, record, currentTask.name);
            } else {
                // A new file is sent from its copy under the synced-folders cache.
                tmpPath = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(currentTask);
                result = cloudInfo.document.sync(cloudInfo, record, tmpPath, new CloudProvider.ProgressListener() {
                    @Override
                    public void onProgress(long total, long completed) {
                        if (currentPath.equals(path) && progressListener != null)
                            progressListener.onProgress(total, completed);
                    }
                });
            }
            // On success the tree stores the server id, name and size. When updateItemIdentity
            // returns an item, the job takes on its identity.
            if (result == 0) {
                //update the server identify
                CloudFile replacedItem = SyncFolderManager.getInstance().updateItemIdentity(SyncFileUtils.stripRootSegment(currentTask.path).split("/"),
                        record.preview, record.folder, record.size);
                if (replacedItem != null) {
                    // This has to run before currentTask.path is overwritten, because it uses the
                    // old path as the prefix to rewrite queued descendants.
                    renamePathPrefix(currentTask.path, replacedItem.path);
                    //新建存在已存在uuid
                    currentTask.id = replacedItem.id;
                    currentTask.name = replacedItem.name;
                    currentTask.path = replacedItem.path;
                    currentTask.namePath = replacedItem.namePath;
                }
            }
        } else if (currentTask.action == SyncAction.Download.ordinal()) {
            //download from cloud to local storage
            result = downloadFile(path, cloudInfo, record);
        } else if (currentTask.action == SyncAction.Upload.ordinal()) {
            //upload to remote server
            uploadFile(path, cloudInfo, record, new DM_Event.EventCallback() {
                // Runs on the cloud module's task thread. It records the modified time on success
                // and then releases executeTask.
                @Override
                public void onEventDispatched(DM_Event dmEvent, boolean success, int result) {
                    if (result == 0) {
                        currentTask.modifyTime = record.modifiedTime;
                    }
                    SyncQueue.this.result = result;
                    latch.countDown();
                }
            });
            // The upload is asynchronous. The latch blocks this background thread until the
            // callback has stored result, and an interrupt counts as failure code 1.
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                result = 1;
            }
        } else if (currentTask.action == SyncAction.Rename.ordinal()) {
            // record.path is built from the parent directory and the old name, while the call
            // receives the new name.
            record.path = record.name + currentTask.oldName;
            result = cloudInfo.document.delete(cloudInfo, record, currentTask.name);
            // The job may have been cancelled during the network call. In that case the code is
            // reported as 1 and the tree is not touched.
            if (!currentPath.equals(path)) {
                callback.onEventDispatched(null, false, 1);
                return;
            }
        } else if (currentTask.action == SyncAction.Delete.ordinal()) {
            // The item is sent as a one-element list. Only after a successful delete is it removed
            // from the tree, using the normalized path.
            List folders = new ArrayList();
            folders.add(record);
            result = cloudInfo.document.deleteFiles(cloudInfo, folders);
            if (result == 0) {
                //删除本地文件
                tmpPath = FileUtils2.getNormalizedPath(currentTask.path);
                SyncFolderManager.getInstance().removeItem(SyncFileUtils.stripRootSegment(tmpPath).split("/"), currentTask.id);
            }
        } else if (currentTask.action == SyncAction.Update.ordinal()) {
            // The remote status is fetched only for files or for folders with a rootPath.
            // Otherwise result stays 0 and the later branches run.
            if (!CommonUtil.isEmpty(currentTask.rootPath) || !currentTask.folder) {
                result = cloudInfo.document.checkStatus(cloudInfo, record);
            }
            if (!currentPath.equals(path)) {
                callback.onEventDispatched(null, false, 1);
                return;
            }
            if (result == 55) {
                // the remote item is gone: drop the cached file and its record
                tmpPath = SyncFileUtils.stripRootSegment(currentTask.path);
                CloudFile srcFile = SyncFolderManager.getInstance().getItemAt(tmpPath.split("/"));
                // The cache path is computed from the tree entry before removeItem deletes it.
                // logUserAction is then posted to the main thread.
                final String coverFilePath = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(srcFile);
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getInstance().getEventMgr().logUserAction(coverFilePath);
                    }
                });
                tmpPath = FileUtils2.getNormalizedPath(currentTask.path);
                SyncFolderManager.getInstance().removeItem(SyncFileUtils.stripRootSegment(tmpPath).split("/"), currentTask.id);
                // A removed folder also loses its queued descendants and has its folder status
                // cleared. If its path splits into exactly three segments, the handler gets
                // CODE_REMOVED and shows a dialog.
                if (currentTask.folder) {
                    removeChildren(currentTask);
                    SyncFolderManager.getInstance().updateFolderStatus(false, SyncFileUtils.stripRootSegment(currentTask.path));
                    if (currentTask.path.split("/").length == 3) {
                        result = CODE_REMOVED;
                    }
                }

            } else {
                // A name that differs from the remote record is treated as a remote rename and
                // written back to the tree.
                if (!record.folder.equals(currentTask.name)) {
                    currentTask.name = record.folder;
                    tmpPath = SyncFileUtils.stripRootSegment(currentTask.path);
                    SyncFolderManager.getInstance().populateItem(tmpPath.split("/"), currentTask);
                }
                if (!currentTask.folder) {
                    // Modify times decide the direction: a newer local time uploads, a newer
                    // remote time downloads, and equal times leave result as checkStatus returned
                    // it.
                    if (record.modifiedTime < currentTask.modifyTime) {
                        //更新远端时间
                        uploadFile(path, cloudInfo, record, new DM_Event.EventCallback() {
                            @Override
                            public void onEventDispatched(DM_Event dmEvent, boolean success, int result) {
                                SyncQueue.this.result = result;
                                latch.countDown();
                            }
                        });
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            result = 1;
                        }
                    } else if (record.modifiedTime > currentTask.modifyTime) {
                        //更新本地文件时间
                        result = downloadFile(path, cloudInfo, record);
                    }
                    // On success the local time is set to the remote record's time, so the next
                    // update compares equal.
                    if (result == 0) {
                        currentTask.modifyTime = record.modifiedTime;
                    }
                } else {
                    try {
                        // Reconciles a folder by comparing its local children with the remote
                        // listing fetched by pickFiles into remoteFiles.
                        List localFiles = SyncFolderManager.getInstance().listItems(SyncFileUtils.stripRootSegment(currentTask.path).split("/"));
                        List<FileRecord> remoteFiles = new ArrayList();
                        tmpPath = SyncFileUtils.getLocalPath(currentTask);
                        if (!tmpPath.equals("/")) {
                            tmpPath += File.separator;
                        }
                        record.label = tmpPath;
                        result = cloudInfo.document.pickFiles(null, cloudInfo, record, remoteFiles);
                        if (result == 0) {
                            //delete not exist files/folders
                            for (int j = 0; j < localFiles.size(); j++) {
                                CloudFile child = (CloudFile) localFiles.get(j);
                                // A local child missing from the remote listing is removed, unless
                                // it is still waiting for its own Create job.
                                if (!containsPath(child.id, remoteFiles) && child.action != SyncAction.Create.ordinal()) {
                                    tmpPath = SyncFileUtils.stripRootSegment(child.path);
                                    CloudFile srcFile = SyncFolderManager.getInstance().getItemAt(tmpPath.split("/"));
                                    final String coverFilePath = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(srcFile);
                                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppController.getInstance().getEventMgr().logUserAction(coverFilePath);
                                        }
                                    });

                                    tmpPath = FileUtils2.getNormalizedPath(child.path);
                                    SyncFolderManager.getInstance().removeItem(SyncFileUtils.stripRootSegment(tmpPath).split("/"),  child.id);
                                    // For a folder, every queued job under it is dropped. For a
                                    // file, only the first queued job whose path starts with its
                                    // path is dropped.
                                    if (child.folder) {
                                        removeChildren(child);
                                    } else {
                                        removeFirstChild(child);
                                    }
                                }
                            }
                            for (int j = 0; j < remoteFiles.size(); j++) {
                                FileRecord recordFile = remoteFiles.get(j);
                                // Remote items with no local child of the same id become new tree
                                // entries.
                                if (!containsItemId(recordFile.preview, localFiles)) {
                                    CloudFile newItem = new CloudFile();
                                    newItem.id = recordFile.preview;
                                    newItem.name = recordFile.folder;
                                    newItem.reviewId = recordFile.remoteName;
                                    newItem.rootPath = currentTask.rootPath;
                                    newItem.path = currentTask.path + File.separator + recordFile.preview;
                                    newItem.namePath = currentTask.namePath + File.separator + recordFile.folder;
                                    newItem.status = SyncStatus.StandBy.ordinal();
                                    newItem.createTime = recordFile.size;
                                    newItem.modifyTime = recordFile.modifiedTime;
                                    // type 7 marks a folder in the remote listing
                                    newItem.folder = recordFile.type == 7;
                                    if (!newItem.folder) {
                                        newItem.length = recordFile.createdTime;
                                    }

                                    if (!newItem.folder) {
                                        //local not exist and remote exist, add download task
                                        newItem.action = SyncAction.Download.ordinal();
                                        SyncFolderManager.getInstance().addItem(SyncFileUtils.stripRootSegment(currentTask.path).split("/"), newItem);
                                        synchronized (SyncQueue.this) {
                                            // Inserting at index 1 puts downloads right after the
                                            // running job but reverses their order: with [cur, A,
                                            // B], adding X and then Y gives [cur, Y, X, A, B].
                                            queue.add(1, newItem);
                                        }
                                    } else {
                                        // Cleared first so finishCurrentTask sees only what this
                                        // expansion set.
                                        pendingTask = null;
                                        result = expandFolder(newItem, cloudInfo);
                                        if (result != 0) {
                                            // A listing failure inside the new subtree ends the
                                            // update with code 1. Entries already added to the
                                            // tree and queue stay.
                                            callback.onEventDispatched(null, false, 1);
                                            return;
                                        }
                                        if (pendingTask != null)
                                            AppLog.debug("syncdbg", String.format("77 - %s", pendingTask.path));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during reconciliation is reported as code 1.
                        callback.onEventDispatched(null, false, 1);
                        return;
                    }
                }
                // A final cancellation check, so a job cancelled during the long update branch
                // reports failure.
                if (!currentPath.equals(path)) {
                    callback.onEventDispatched(null, false, 1);
                    return;
                }
            }
        } else {
            // An action with no branch waits three seconds and then reports result, which is still
            // 0.
            try {
                Thread.sleep(3000);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
        callback.onEventDispatched(null, false, result);
    }

    /**
     * Compares each record's preview, the remote id, with the given value, despite the parameter
     * name.
     */
    private boolean containsPath(String path, List<FileRecord> records) {
        for (final FileRecord r : records) {
            if (r.preview.equals(path))
                return true;
        }
        return false;
    }

    /**
     * Linear scan by id, used to find remote items that have no local child.
     */
    private boolean containsItemId(String id, List<CloudFile> files) {
        for (final CloudFile f : files) {
            if (f.id.equals(id))
                return true;
        }
        return false;
    }

    public SyncQueue() {}

    /**
     * The first call creates the instance and loads saved jobs, which can start the first job
     * right away.
     */
    public static SyncQueue getInstance() {
        if (instance == null) {
            instance = new SyncQueue();
            instance.loadQueue();
        }
        return instance;
    }

    /**
     * Replaces the queue with the items saved in SyncFolderManager, then starts work if nothing is
     * running.
     */
    private void loadQueue() {
        queue.clear();
        SyncFolderManager.getInstance().loadItems(queue);
        startIfIdle();
    }

    /**
     * Walks down to index 1, so removals do not shift entries not yet visited and the running job
     * is kept. The match is a plain startsWith on rooted paths.
     */
    private synchronized void removeChildren(CloudFile parent) {
        String parentPath = SyncFileUtils.getRootedPath(parent);
        for (int i = queue.size() - 1; i > 0; i--) {
            CloudFile f = (CloudFile) queue.get(i);
            String itemPath = SyncFileUtils.getRootedPath(f);
            if (itemPath.startsWith(parentPath)) {
                queue.remove(i);
            }
        }
    }

    /**
     * Removes at most one entry, the first after index 0 whose path starts with the parent's path,
     * which includes the parent itself.
     */
    private synchronized void removeFirstChild(CloudFile parent) {
        String parentPath = SyncFileUtils.getRootedPath(parent);
        for (int i = 1; i < queue.size(); i++) {
            CloudFile f = (CloudFile) queue.get(i);
            String itemPath = SyncFileUtils.getRootedPath(f);
            if (itemPath.startsWith(parentPath)) {
                queue.remove(i);
                break;
            }
        }
    }

    /**
     * The chosen job stays at index 0 until its callback removes it. An empty queue leaves the
     * queue idle.
     */
    private synchronized void startNextTask() {
        if (queue.size() == 0)
            return;
        currentTask = (CloudFile) queue.get(0);
        currentPath = SyncFileUtils.getRootedPath(currentTask);
        //run in background
        AppController.getInstance().getToolbar().runInBackground(new SyncTask(currentPath));
    }

    /**
     * Shows an OK-only error prompt; the handler starts the next job without waiting for it.
     */
    private void showRemoved() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle(FmResource.getString(R.string.fx_string_error));
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.getPromptView().setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.sync_removed));
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getOkButton().setEnabled(true);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Fails every job under the current job's top-level path, then shows the error dialog.
     */
    private void resetForAdError() {
        //清除当前工作目录队列
        String prefix = SyncFileUtils.getTopLevelPath(currentTask);
        cancelByPrefix(prefix);

        showAdError();
    }

    /**
     * Walks the new folder tree breadth-first using folders as a work list. The first entry is
     * listed, added to the tree under its parent, file children are queued as downloads and
     * subfolders are appended. It returns the first nonzero pickFiles code, or 0.
     */
    private int expandFolder(CloudFile newFolder, CloudState cloudInfo) {
        List<FileRecord> remoteFiles = new ArrayList<>();
        FileRecord record = new FileRecord();
        List<CloudFile> folders = new ArrayList();
        folders.add(newFolder);
        while (folders.size() > 0) {
            int count = 0;
            newFolder = (CloudFile) folders.get(0);
            AppLog.debug("syncdbg", String.format("newFolder: %s", newFolder.namePath));
            record.preview = newFolder.id;
            CloudFile child = null;
            // One record object is reused for every folder, so label, path and preview are all
            // reset on each pass.
            String tmpPath = SyncFileUtils.getLocalPath(newFolder);
            if (!tmpPath.equals("/"))
                tmpPath += File.separator;
            record.label = tmpPath;
            tmpPath = SyncFileUtils.getLocalNamePath(newFolder);
            if (!tmpPath.equals("/"))
                tmpPath += File.separator;
            record.path = tmpPath;
            remoteFiles.clear();
            int code = cloudInfo.document.pickFiles(null, cloudInfo, record, remoteFiles);
            if (code != 0)
                return code;
            // An empty folder is marked Done right away and becomes pendingTask, since no job will
            // finish it.
            if (remoteFiles.size() == 0) {
                newFolder.status = SyncStatus.Done.ordinal();
                pendingTask = newFolder;
            }
            // The parent path drops the last segment and the root. When nothing remains, the
            // folder is added at the top of the tree.
            tmpPath = newFolder.path.substring(0, newFolder.path.lastIndexOf("/"));
            tmpPath = SyncFileUtils.stripRootSegment(tmpPath);
            if (CommonUtil.isEmpty(tmpPath)) {
                SyncFolderManager.getInstance().addItem(null, newFolder);
            } else
                SyncFolderManager.getInstance().addItem(tmpPath.split("/"), newFolder);
            for (int j = 0; j < remoteFiles.size(); j++) {
                FileRecord recordFile = remoteFiles.get(j);
                child = new CloudFile();
                child.id = recordFile.preview;
                child.name = recordFile.folder;
                child.rootPath = newFolder.rootPath;
                child.path = newFolder.path + File.separator + recordFile.preview;
                child.namePath = newFolder.namePath + File.separator + recordFile.folder;
                child.reviewId = recordFile.remoteName;
                child.status = SyncStatus.StandBy.ordinal();
                child.createTime = recordFile.size;
                child.modifyTime = recordFile.modifiedTime;
                child.folder = recordFile.type == 7;
                if (!child.folder) {
                    count++;
                    child.length = recordFile.createdTime;
                }

                if (!child.folder) {
                    child.action = SyncAction.Download.ordinal();
                    SyncFolderManager.getInstance().addItem(SyncFileUtils.stripRootSegment(newFolder.path).split("/"), child);
                    synchronized (SyncQueue.this) {
                        queue.add(1, child);
                    }
                } else {
                    folders.add(child);
                }

            }
            // A folder whose children are all folders sets the last child as pendingTask. With
            // children [s1, s2], pendingTask becomes s2 until a later pass replaces it.
            if (count == 0 && child != null) {
                pendingTask = child;
            }
            // The entry just processed is removed; the loop ends once no folders remain.
            folders.remove(0);
        }
        return 0;
    }

    /**
     * Downloads into a temporary file named after the job in the download directory, then copies
     * it into the synced-folders cache. It returns CODE_MEMORY_ERROR when space is short and 1 on
     * local failures.
     */
    private int downloadFile(final String path, CloudState cloudInfo, FileRecord record) {
        if (!SyncFileUtils.hasFreeSpace(currentTask.length)) {
            return CODE_MEMORY_ERROR;
        }
        final File localFile = new File(StoragePaths.getDownloadZalteroPath() + File.separator + currentTask.name);
        try {
            // A name that resolves outside the download directory, such as "../x", returns 1
            // before anything is written.
            if (!isWithinFolder(new File(StoragePaths.getDownloadZalteroPath() + File.separator), localFile))
                return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
        localFile.getParentFile().mkdirs();
        // An old temporary file with the same name is deleted before the download.
        if (localFile.exists()) {
            localFile.delete();
        }
        //download
        final String cacheRootFile = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(currentTask);
        int code = cloudInfo.document.download(cloudInfo, record, localFile.getPath(), new CloudProvider.ProgressListener() {
            @Override
            public void onProgress(long total, long completed) {
                if (currentPath.equals(path) && progressListener != null)
                    progressListener.onProgress(total, completed);
            }
        });
        if (code == 0) {
            // If the job was cancelled during the download, the copy is skipped and 1 is returned.
            if (!currentPath.equals(path))
                return 1;
            if (FileUtils2.copyFile(localFile, new File(cacheRootFile))) {
                localFile.delete();
            } else
                return 1;
        }
        return code;
    }

    /**
     * Canonical paths resolve "." and ".." before the comparison. The trailing separator makes a
     * base of "/d/x" reject "/d/xy".
     */
    private static boolean isWithinFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator))
            basePath += File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Returns at once. The upload of the cached copy runs on the cloud module's task thread, and
     * callback gets the code there with success always true.
     */
    private void uploadFile(final String path, final CloudState cloudInfo, final FileRecord record, final DM_Event.EventCallback callback) {
        final String cacheRootFile = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(currentTask);
        // The provider receives the job's local modified time along with the upload.
        record.modifiedTime = currentTask.modifyTime;
        CloudModule module = (CloudModule) AppController.getInstance().findModule("cloud");
        module.postTask(new Runnable() {
            @Override
            public void run() {
                int code = cloudInfo.document.upload(cloudInfo, record, cacheRootFile, new CloudProvider.ProgressListener() {
                    @Override
                    public void onProgress(long total, long completed) {
                        if (currentPath.equals(path) && progressListener != null)
                            progressListener.onProgress(total, completed);
                    }
                });
                callback.onEventDispatched(null, true, code);
            }
        });
    }

    /**
     * Marks every queued job, the head included, as Failed and writes it to the tree, then empties
     * the queue. Nothing restarts afterwards.
     */
    private synchronized void failAllTasks() {
        for (int i = queue.size() - 1; i >= 0; i--) {
            CloudFile task = (CloudFile) queue.get(i);
            task.status = SyncStatus.Failed.ordinal();
            SyncFolderManager.getInstance().populateItem(SyncFileUtils.stripRootSegment(task.path).split("/"), task);
            queue.remove(i);
        }
        // Folder statuses are cleared for tree items still in StandBy, since their jobs will not
        // run.
        List<CloudFile> allfiles = SyncFolderManager.getInstance().listItems(null);
        for (CloudFile f : allfiles) {
            if (f.status == SyncStatus.StandBy.ordinal() || f.status == SyncStatus.StandBy.ordinal())
                SyncFolderManager.getInstance().updateFolderStatus(false, SyncFileUtils.stripRootSegment(f.path));
        }
        AppController.getInstance().getEventMgr().flushAnalytics();
        showNetworkDisabled();
    }

    /**
     * Fails only download jobs; the others stay queued until the user taps OK.
     */
    private void failDownloadTasks() {
        for (int i = queue.size() - 1; i >= 0; i--) {
            CloudFile task = (CloudFile) queue.get(i);
            if (task.action == SyncAction.Download.ordinal()) {
                task.status = SyncStatus.Failed.ordinal();
                SyncFolderManager.getInstance().populateItem(SyncFileUtils.stripRootSegment(task.path).split("/"), task);
                synchronized (SyncQueue.this) {
                    queue.remove(i);
                }
            }
        }
        List<CloudFile> allfiles = SyncFolderManager.getInstance().listItems(null);
        for (CloudFile f : allfiles) {
            if (f.status == SyncStatus.StandBy.ordinal() || f.status == SyncStatus.StandBy.ordinal())
                SyncFolderManager.getInstance().updateFolderStatus(false, SyncFileUtils.stripRootSegment(f.path));
        }
        AppController.getInstance().getEventMgr().flushAnalytics();

        if (this.dialog != null && this.dialog.isShowing())
            this.dialog.dismiss();
        this.dialog = new InputDialog(AppController.getInstance().getActivity());
        this.dialog.setTitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_warning));
        this.dialog.getInputView().setVisibility(View.GONE);
        this.dialog.getPromptView().setVisibility(View.VISIBLE);
        this.dialog.getPromptView().setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.sync_failed_memory));
        this.dialog.getCancelButton().setVisibility(View.GONE);
        this.dialog.getOkButton().setEnabled(true);
        this.dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Tapping OK is what restarts the queue after a memory error.
                startNextTask();
            }
        });
        dialog.show();
    }

    /**
     * With no running job this returns the Update ordinal, not a sentinel value.
     */
    public int getCurrentAction() {
        return (currentTask != null) ? currentTask.action : SyncAction.Update.ordinal();
    }

    /**
     * When expandFolder left a pendingTask, its parent chain is refreshed and pendingTask is
     * cleared. Otherwise the current job is written and its parent chain refreshed. In both cases
     * saving and flushing are posted to the main thread.
     */
    private void finishCurrentTask() {
        String tmpPath = null;
        if(pendingTask != null){
            tmpPath = pendingTask.path.substring(0, pendingTask.path.lastIndexOf("/"));
            SyncFolderManager.getInstance().updateParentStatuses(SyncFileUtils.stripRootSegment(tmpPath).split("/"));
            pendingTask = null;
        }else{
            SyncFolderManager.getInstance().populateItem(SyncFileUtils.stripRootSegment(currentTask.path).split("/"), currentTask);
            tmpPath = currentTask.path.substring(0, currentTask.path.lastIndexOf("/"));
            SyncFolderManager.getInstance().updateParentStatuses(SyncFileUtils.stripRootSegment(tmpPath).split("/"));
        }
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                SyncFolderManager.getInstance().saveTree();
               AppController.getInstance().getEventMgr().flushAnalytics();
            }
        });
    }

    /**
     * Writes the job's Running status to the tree; only the flush goes to the main thread.
     */
    private void updateCurrentTask() {
        SyncFolderManager.getInstance().populateItem(SyncFileUtils.stripRootSegment(currentTask.path).split("/"), currentTask);
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                AppController.getInstance().getEventMgr().flushAnalytics();
            }
        });
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Compares against the path recomputed from currentTask, not currentPath, and returns false
     * when idle.
     */
    public boolean isCurrentPath(String path) {
        return (currentTask != null) ? SyncFileUtils.getRootedPath(currentTask).equals(path) : false;
    }

    /**
     * Saves the queue as it stands, including the running head.
     */
    public synchronized void saveQueue() {
        SyncFolderManager.getInstance().saveItems(queue);
    }

    public synchronized void setProgressListener(CloudProvider.ProgressListener listener) {
        progressListener = listener;
    }


    /**
     * Same layout as the other prompts. Tapping OK only closes it, and the queue has already
     * restarted.
     */
    public void showAdError() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle(FmResource.getString(R.string.fx_string_error));
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.getPromptView().setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.sync_ad_error));
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getOkButton().setEnabled(true);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown after failAllTasks. Tapping OK only closes it, and the queue stays empty.
     */
    public void showNetworkDisabled() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle(FmResource.getString(R.string.fx_string_error));
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.getPromptView().setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.sync_network_disable));
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getOkButton().setEnabled(true);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only currentTask is checked, so a running job whose state has not yet been cleared blocks
     * the start.
     */
    public void startIfIdle() {
        if (currentTask != null)
            return;
        startNextTask();
    }

    /**
     * Clears the running task if it matches, so its callbacks see a changed currentPath and stop.
     * Then it fails all queued tasks with a plain string prefix match and, when nothing is still
     * running, starts the next remaining task.
     */
    public synchronized void cancelByPrefix(String prefix) {

        //1.cacel the currentTask by prefix;
        //2.cancel all the enqueue tasks by prefix;
        if (currentTask != null && SyncFileUtils.getRootedPath(currentTask).startsWith(prefix)) {
            currentTask = null;
            currentPath = "";
            progressListener = null;
        }

        for (int i = queue.size() - 1; i >= 0; i--) {
            CloudFile task = (CloudFile) queue.get(i);
            String taskPath = SyncFileUtils.getRootedPath(task);
            if (taskPath.startsWith(prefix)) {
                task.status = SyncStatus.Failed.ordinal();
                SyncFolderManager.getInstance().populateItem(SyncFileUtils.stripRootSegment(task.path).split("/"), task);
                queue.remove(i);
            }
        }
        // Clears folder status for tree items whose top-level path equals prefix exactly, passing
        // the item's id rather than its path.
        List<CloudFile> allfiles = SyncFolderManager.getInstance().listItems(null);
        for (CloudFile f : allfiles) {
            String topLevelPath = SyncFileUtils.getTopLevelPath(f);
            if (topLevelPath.equals(prefix)) {
                SyncFolderManager.getInstance().updateFolderStatus(false, f.id);
            }
        }
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                AppController.getInstance().getEventMgr().flushAnalytics();
            }
        });
        startIfIdle();
    }

    /**
     * The prefix is the separator plus driveType. One driveType value also cancels a second
     * prefix.
     */
    public void cancelDrive(String driveType) {
        cancelByPrefix(File.separator + driveType);
        if ("OneDrive Business".equals(driveType))
            cancelByPrefix(File.separator + "OneDrive");
    }

    /**
     * The running job is cleared only on an exact path match, but queued jobs are removed on a
     * prefix match, so descendants go too. No statuses are written to the tree.
     */
    public synchronized void cancelExact(String path) {
        //1.cacel the currentTask;
        //2.cancel all the enqueue tasks;
        if (currentTask != null && SyncFileUtils.getRootedPath(currentTask).equals(path)) {
            currentTask = null;
            currentPath = "";
            progressListener = null;
        }
        for (int i = queue.size() - 1; i >= 0; i--) {
            CloudFile task = (CloudFile) queue.get(i);
            String taskPath = SyncFileUtils.getRootedPath(task);
            if (taskPath.startsWith(path)) {
                queue.remove(i);
            }
        }
        startIfIdle();
    }

    /**
     * A Rename job whose rooted path matches a queued job is merged into it with copyFrom instead
     * of being added. Everything else goes to the end of the queue, and the queue is not started
     * here.
     */
    synchronized public void enqueue(CloudFile task) {
        if (task.action == SyncAction.Rename.ordinal()) {
            for (CloudFile queued : (List<CloudFile>) queue) {
                String path = SyncFileUtils.getRootedPath(queued);
                String destpath = SyncFileUtils.getRootedPath(task);
                if (path.equals(destpath)) {
                    queued.copyFrom(task);
                    return;
                }
            }
        }
        queue.add(task);
    }
}
