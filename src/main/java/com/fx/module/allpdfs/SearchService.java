/*
 * Background Android service that, on each start request, scans device storage for supported files
 * and hands them, folder by folder, to the app's bookmark manager. onCreate starts a
 * background-priority HandlerThread and binds a SearchHandler to its looper. onMAMStartCommand
 * queues one message per start id, and the handler runs scan and then stopSelf on that worker
 * thread, so the scans for repeated starts run one after another. scan keeps a first-in-first-out
 * queue of folders and calls sendResults for each folder holding at least one supported file, and
 * sendResults packs them into a FileRecord array submitted under "allpdfs_search_service".
 */
package com.fx.module.allpdfs;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.fx.app.plat.FxService;
import com.fx.data.FmParams;

import app.module.AppController;

import app.log.AppLog;

import config.FeatureFlags;
import app.features.FileSupportChecker;

import app.files.FileRecord;
import app.files.StarredFolders;

import app.file.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchService extends FxService {
    private Looper looper;
    private SearchService.SearchHandler handler;
    private FileRecord[] ifc;

    @Override
    public IBinder onMAMBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start
        // commands.
        return null;
    }

    // Walks all storage roots breadth-first and reports the supported files of each folder.
    void scan() {
        AppLog.debug("suyu", "~ _scan");
        this.ifc = null;
        List storagePathList = StoragePaths.getStorageRoots();
        // With no storage roots the method sends nothing, even when the public directory exists on
        // R and later.
        if(storagePathList.size() != 0) {
            try {
                List dirList = new ArrayList<File>();
                // From R on the public emulated directory is queued first, ahead of the storage
                // roots.
                if(FeatureFlags.sdkVersion >= Build.VERSION_CODES.R) {
                    String emulatedDir = StoragePaths.getPublicDir();
                    File dir = new File(emulatedDir);
                    if(dir.exists() && dir.isDirectory()) {
                        dirList.add(dir);
                    }
                }
                int fileSize;
                for(fileSize = 0; fileSize < storagePathList.size(); ++fileSize) {
                    File filesArr = new File((String)((String)storagePathList.get(fileSize)));
                    // Hidden roots and roots that are not directories are dropped before the walk
                    // starts.
                    if(!filesArr.isHidden() && filesArr.isDirectory()) {
                        dirList.add(filesArr);
                    }
                }
                ArrayList pdfFileList = new ArrayList();
                while(dirList.size() > 0) {
                    // Removing from the head and appending subfolders at the tail makes the walk
                    // breadth-first.
                    File tempFile = (File)dirList.remove(0);
                    File[] files = tempFile.listFiles();
                    // listFiles returns null for unreadable folders or on I/O errors, so those
                    // folders and empty ones are skipped without a report.
                    if(files != null && files.length != 0) {
                        // One list is reused for every folder, so it is cleared before collecting
                        // this folder's files; sendResults sorts it in place before the next
                        // clear.
                        pdfFileList.clear();
                        File[] children = files;
                        int childCount = files.length;
                        for(int j = 0; j < childCount; ++j) {
                            File file = children[j];
                            if(!file.isHidden() && file.canRead()) {
                                if(file.isDirectory()) {
                                    dirList.add(file);
                                } else if(file.isFile()) {
                                    String fileName = file.getName();
                                    // Names shorter than five characters are rejected before the
                                    // support check, e.g. "a.pdf" (five) reaches
                                    // FileSupportChecker while "x.db" (four) does not.
                                    if(fileName.length() >= 5 && FileSupportChecker.isSupported(fileName)) {
                                        pdfFileList.add(file);
                                    }
                                }
                            }
                        }
                        if(pdfFileList.size() > 0) {
                            this.sendResults(tempFile, pdfFileList);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // The first record describes the folder, the following ones its files sorted by name.
    void sendResults(File parentDir, ArrayList<File> pdfFileList) {
        if(pdfFileList != null && pdfFileList.size() > 0) {
            // One slot more than the file count holds the folder header, e.g. three files give an
            // array of four.
            FileRecord[] fileRecords = new FileRecord[pdfFileList.size() + 1];
            fileRecords[0] = new FileRecord();
            fileRecords[0].type = 5;
            fileRecords[0].path = parentDir.getPath();
            fileRecords[0].folder = parentDir.getPath();
            // Names compare case-insensitively, so "b.pdf" sorts before "C.pdf"; a comparison that
            // throws counts as equal.
            Collections.sort(pdfFileList, new Comparator<File>() {
                public int compareFiles(File file, File file2) {
                    try {
                        return file.getName().compareToIgnoreCase(file2.getName());
                    } catch (Exception e) {
                        return 0;
                    }
                }

                @Override
                public int compare(File first, File second) {
                    return this.compareFiles(first, second);
                }
            });
            int i = 0;

            // count is incremented before each write, so files fill slots 1 to size and slot 0
            // keeps the header.
            for(int count = 0; i < pdfFileList.size(); ++i) {
                File file = (File)pdfFileList.get(i);
                fileRecords[++count] = new FileRecord();
                fileRecords[count].type = 4;
                fileRecords[count].path = file.getPath();
                fileRecords[count].name = file.getParent();
                fileRecords[count].folder = file.getName();
                fileRecords[count].modifiedTime = file.lastModified();
                fileRecords[count].createdTime = file.length();
                fileRecords[count].id = StarredFolders.tagOf(file.getPath());
            }

            FmParams params = new FmParams();
            // The whole record array travels as the value for key 1 of the parameters.
            params.setValue(1, fileRecords);
            AppController.getInstance().getBookmarkMgr().execute("allpdfs_search_service", params, null);
        }

    }

    @Override
    public void onCreate() {
        // The scan does not compete with the UI thread.
        HandlerThread thread = new HandlerThread("ServiceStartAllPdfs", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // getLooper waits until the started thread has created its looper, so the handler is
        // always given a live one.
        this.looper = thread.getLooper();
        this.handler = new SearchService.SearchHandler(this.looper);
    }

    @Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        // Posting to the handler lets this callback return at once while the scan runs on the
        // worker thread.
        Message msg = this.handler.obtainMessage();
        // The start id rides in arg1 so that stopSelf(startId) stops the service only if no newer
        // start has arrived.
        msg.arg1 = startId;
        this.handler.sendMessage(msg);
        // If the process is killed, the system recreates the service and calls this again.
        return Service.START_STICKY;
    }

    public final class SearchHandler extends Handler {
        public SearchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // scan runs to completion on the handler thread before stopSelf is reached.
            SearchService.this.scan();
            SearchService.this.stopSelf(msg.arg1);
        }
    }
}
