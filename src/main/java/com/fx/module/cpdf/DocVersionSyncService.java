/*
 * Keeps a local database table of pending connected-PDF requests and drains it on a background
 * worker, and also sends one-off version requests and checks. onBind creates the table and starts
 * SyncWorker, which every ten seconds reads all rows, deletes those isSyncable accepts and posts
 * the others while isCpdfDoc allows, deleting each posted row unless the reply is a 404.
 * fetchVersion and scheduleCheck apply the same isSyncable and 404 rules to direct requests, and
 * the onDoc hooks forward reader document events to the MessagePoller. Reads and deletes on the
 * table lock the app's shared document object.
 */
package com.fx.module.cpdf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

import app.module.AppController;
import app.net.download.HttpUtil;
import db.ColumnDef;
import app.ui.support.CommonUtil;

public class DocVersionSyncService {
    /**
     * Receives the reader document hooks and the polling-config fetch.
     */
    MessagePoller docManager = new MessagePoller();
    private SyncWorker syncWorker = new SyncWorker();

    /**
     * One row of the pending request table, filled by column position in queryPendingDocs.
     */
    class PendingDoc {
        String appId;
        int attempts;
        String docJson;
        String rowId;

        PendingDoc() {
        }
    }

    class SyncWorker implements Runnable {
        /**
         * Checked at the top of each pass, so stop ends the loop only after the current pass and
         * its ten-second sleep.
         */
        private boolean running = false;

        SyncWorker() {
        }

        public void start() {
            this.running = true;
            // The whole polling loop runs as one task on the toolbar's background executor.
            AppController.getInstance().getToolbar().runInBackground(this);
        }

        public void stop() {
            this.running = false;
        }

        @Override
        public void run() {
            while (this.running) {
                // A fresh snapshot each pass; rows added or deleted during the pass are seen only
                // on the next one.
                ArrayList pending = DocVersionSyncService.this.queryPendingDocs();
                if (pending.size() > 0) {
                    for (int i = 0; i < pending.size(); i++) {
                        final ArrayList list;
                        final int index;
                        // Entries isSyncable accepts (incomplete ids or an unparsable body) are
                        // deleted without any request.
                        if (DocVersionSyncService.this.isSyncable(((PendingDoc) pending.get(i)).docJson)) {
                            DocVersionSyncService.this.markSynced(((PendingDoc) pending.get(i)).rowId);
                            try {
                                Thread.sleep(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Copies for the anonymous Runnable, which needs effectively final
                            // values.
                            index = i;
                            list = pending;
                            Runnable uploadTask = new Runnable() {
                                @Override
                                public void run() {
                                    FmResult fmResult = new FmResult();
                                    HttpUtil.post(null, ((PendingDoc) list.get(index)).appId, ((PendingDoc) list.get(index)).docJson, fmResult);
                                    // on 404 the entry is kept unless more than 200 entries follow it
                                    if (fmResult.mResult == null || ((Integer) fmResult.mResult).intValue() != 404) {
                                        DocVersionSyncService.this.markSynced(((PendingDoc) list.get(index)).rowId);
                                    } else if (list.size() - index > 200) {
                                        DocVersionSyncService.this.markSynced(((PendingDoc) list.get(index)).rowId);
                                    }
                                }
                            };
                            // The upload runs inline on the worker thread and only while an open
                            // document passes isCpdfDoc; otherwise the row stays and is retried on
                            // a later pass.
                            if (DocVersionSyncService.this.isCpdfDoc()) {
                                uploadTask.run();
                            }
                            try {
                                // Spaces successive requests 200 ms apart within a pass.
                                Thread.sleep(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    // Ten-second pause between passes, taken also when the table was empty.
                    Thread.sleep(10000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the pending request table with three columns named by CpdfHttpConfig; onBind calls
     * this before starting the worker.
     */
    public static void createTables() {
        ArrayList columns = new ArrayList();
        columns.add(new ColumnDef(CpdfHttpConfig.urlColumnName, "VARCHAR"));
        columns.add(new ColumnDef(CpdfHttpConfig.dataColumnName, "VARCHAR"));
        columns.add(new ColumnDef(CpdfHttpConfig.everyTimeColumnName, "INTEGER"));
        AppController.getInstance().getDocument().createTable(CpdfHttpConfig.httpRequestTable, columns);
    }

    /**
     * Returns every row of the table, reading columns by position: 0 as row id (the value
     * markSynced matches against _id), 1 as app id, 2 as JSON body, 3 as attempt count. An
     * exception while reading is swallowed and the rows read so far are returned.
     */
    private ArrayList queryPendingDocs() {
        ArrayList pendingDocs = new ArrayList();
        // Locks the same shared document object as markSynced, so a read and a delete never
        // interleave.
        synchronized (AppController.getInstance().getDocument()) {
            Cursor cursor = null;
            try {
                cursor = AppController.getInstance().getDocument().query(CpdfHttpConfig.httpRequestTable, null, null, null, null, null, null);
                if (cursor.getCount() > 0) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        PendingDoc pendingDoc = new PendingDoc();
                        pendingDoc.rowId = cursor.getString(0);
                        pendingDoc.appId = cursor.getString(1);
                        pendingDoc.docJson = cursor.getString(2);
                        pendingDoc.attempts = cursor.getInt(3);
                        pendingDocs.add(pendingDoc);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception unused) {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return pendingDocs;
    }

    /**
     * Returns true for entries to drop instead of send: an unparsable body, or one whose cAppID,
     * cDocID or cVersionID is missing or empty. A non-null os key, or newVersion with a non-empty
     * cDocID, gives false before the id check. Example:
     * {"cAppID":"a","cDocID":"","cVersionID":"v"} gives true; a JSON array fails the cast and also
     * gives true.
     */
    private boolean isSyncable(String docJson) {
        try {
            JSONObject json = (JSONObject) new JSONTokener(docJson).nextValue();
            if (!json.isNull("os")) {
                return false;
            }
            if (!json.isNull("newVersion") && !json.isNull("cDocID") && !CommonUtil.isEmpty(json.getString("cDocID"))) {
                return false;
            }
            if (json.isNull("cAppID") || json.isNull("cDocID") || json.isNull("cVersionID") || CommonUtil.isEmpty(json.getString("cAppID")) || CommonUtil.isEmpty(json.getString("cDocID")) || CommonUtil.isEmpty(json.getString("cVersionID"))) {
                return true;
            }
            return false;
        } catch (Exception unused) {
            return true;
        }
    }

    /**
     * Deletes the row whose _id equals rowId, under the same lock as queryPendingDocs.
     */
    private void markSynced(String rowId) {
        synchronized (AppController.getInstance().getDocument()) {
            AppController.getInstance().getDocument().delete(CpdfHttpConfig.httpRequestTable, "_id = ?", new String[]{String.valueOf(rowId)});
        }
    }

    /**
     * Only asks the poller for its polling configuration; the sync worker is started by onBind.
     */
    public void startDocSync() {
        this.docManager.fetchPollingConfig();
    }

    /**
     * Gate for sending: true only when the reader has an open document and either settings allow
     * collection or that document's encryption dictionary enforces tracking.
     */
    boolean isCpdfDoc() {
        PDFDoc doc = AppController.getInstance().getReader().getUiManager().getPDFViewCtrl().getDoc();
        if (doc == null) {
            return false;
        }
        return AppController.getInstance().getSettings().isCpdfCollectAllowed() || CpdfNative.isEnforcedTracking(doc);
    }

    /**
     * Creates the table and starts the worker loop; returns null, so no binder is handed out.
     */
    public IBinder onBind(Intent intent) {
        createTables();
        this.syncWorker.start();
        return null;
    }

    /**
     * Clears the running flag; the loop ends after its current pass.
     */
    public boolean onUnbind(Intent intent) {
        this.syncWorker.stop();
        return true;
    }

    /**
     * runOnCallingThread selects running on the calling thread (true) or on the toolbar executor.
     * The callback gets true only when the response has "ret" equal to 0. Null inputs, a skipped
     * body, a 404, an empty reply or a parse error all give false.
     */
    public void fetchVersion(final String appId, final String docId, final String docJson, boolean runOnCallingThread, final String token, final ResultCallback callback) {
        // Null ids or bodies fail at once without a request.
        if (docId == null || docJson == null) {
            if (callback != null) {
                callback.onResult(false, null, null, null);
                return;
            }
            return;
        }
        // Bodies that isSyncable would drop are reported as failures and never sent.
        if (isSyncable(docJson)) {
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                FmResult fmResult = new FmResult();
                // The HTTP status lands in fmResult.mResult; a null status is handled like any
                // non-404 one.
                String response = HttpUtil.postWithAccessToken(appId, docId, docJson, token, fmResult);
                if (fmResult.mResult == null || ((Integer) fmResult.mResult).intValue() != 404) {
                    if (CommonUtil.isEmpty(response)) {
                        ResultCallback cb = callback;
                        if (cb != null) {
                            cb.onResult(false, null, null, null);
                        }
                    } else {
                        try {
                            JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
                            if (json.isNull("ret") || json.getInt("ret") != 0) {
                                ResultCallback cb = callback;
                                if (cb != null) {
                                    cb.onResult(false, null, null, null);
                                }
                            } else {
                                ResultCallback cb = callback;
                                if (cb != null) {
                                    cb.onResult(true, null, null, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ResultCallback cb = callback;
                            if (cb != null) {
                                cb.onResult(false, null, null, null);
                            }
                        }
                    }
                } else if (callback != null) {
                    callback.onResult(false, null, null, null);
                }
            }
        };
        // Running inline blocks the caller for the whole HTTP exchange.
        if (runOnCallingThread) {
            task.run();
        } else {
            AppController.getInstance().getToolbar().runInBackground(task);
        }
    }

    /**
     * Queues a DocCheckTask only for non-null input that isSyncable would not drop, while an open
     * document passes isCpdfDoc; the task checks isCpdfDoc again when it runs, so a document
     * closed in between stops the request.
     */
    public void scheduleCheck(String appId, String docId, String docJson) {
        if (docId != null && docJson != null && isCpdfDoc()) {
            if (!isSyncable(docJson)) {
                AppController.getInstance().getToolbar().runInBackground(new DocCheckTask(this, appId, docId, docJson));
            }
        }
    }

    /**
     * Asks the poller for a version check only when a document is open.
     */
    public void onDocOpened() {
        if (AppController.getInstance().getReader().getUiManager().getPDFViewCtrl().getDoc() != null) {
            this.docManager.checkDocVersionAsync();
        }
    }

    /**
     * Closing a document starts polling.
     */
    public void onDocClosed() {
        this.docManager.startPolling();
    }

    /**
     * Resets polling only once no document remains open.
     */
    public void onDocDetached() {
        if (AppController.getInstance().getReader().getUiManager().getPDFViewCtrl().getDoc() == null) {
            this.docManager.resetPolling();
        }
    }

    /**
     * Saving a document stops polling.
     */
    public void onDocSaved() {
        this.docManager.stopPolling();
    }
}
