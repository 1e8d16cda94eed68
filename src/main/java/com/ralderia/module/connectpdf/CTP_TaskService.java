/*
 * Bound service that fetches document info from a server and keeps a local table of requests to
 * retry. Binding creates the table, reads the network mode, subscribes to mode changes and starts
 * a poller loop on the shared executor; unbinding stops the poller and unsubscribes.
 * isInvalidDocInfo screens every request by parsing the version argument as JSON. A 404 in
 * fetchDocumentInfo queues a row, which the poller retries about every 10 seconds as the network
 * mode allows. Sync calls go to a CTP_SyncManager, and two of them first check how many documents
 * are open.
 */
package com.ralderia.module.connectpdf;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppResult;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CTP_TaskService extends Service {
    /**
     * One poller instance serves every bind; its running flag is the only signal that ends its
     * loop.
     */
    private RecordPoller taskPoller = new RecordPoller();
    /**
     * Receives the forwarded sync start, stop, sync, pause, resume and cancel calls.
     */
    CTP_SyncManager syncHelper = new CTP_SyncManager();

    /**
     * Gates mode 1: fetches and retries run under that mode only while this is true, and
     * clearMobileAllowance sets it back to false.
     */
    private boolean allowMobileData = false;
    // network mode: 3 always, 1 only when mobile data is allowed, 2 only on Wi-Fi
    private int networkMode = 3;

    public CTP_TaskService() {
        AppLogger.info("log", "CTP_TaskService");
    }

    /**
     * Declares three columns. loadPendingRecords reads four columns by position, with the row id
     * first, so the order here must match its positions 1 to 3. Runs on every bind.
     */
    public static void createTable() {
        ArrayList<com.ralderia.app.db.schema.ColumnDef> colList = new ArrayList<com.ralderia.app.db.schema.ColumnDef>();
        colList.add(new com.ralderia.app.db.schema.ColumnDef(CTP_TaskTable.COLUMN_DOC_ID, "VARCHAR"));
        colList.add(new com.ralderia.app.db.schema.ColumnDef(CTP_TaskTable.COLUMN_DOC_VERSION, "VARCHAR"));
        colList.add(new com.ralderia.app.db.schema.ColumnDef(CTP_TaskTable.COLUMN_PRIORITY, "INTEGER"));
        AppContext.getInstance().getDatabase().createTable(CTP_TaskTable.TABLE_NAME, colList);
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.debug("Service", "7777777 onBind");
        createTable();
        // The mode is read once here; after that, networkModeListener keeps it current until
        // unbind.
        networkMode = AppContext.getInstance().getSettings().getNetworkMode();
        AppContext.getInstance().getEventCenter().registerNetworkModeCallback(networkModeListener);
        // Starts the retry loop on the shared executor; it keeps running until onUnbind calls
        // stop.
        taskPoller.start();
        // Each bind returns a new LocalBinder, which gives in-process callers this service
        // instance.
        IBinder retBinder = null;
        if (retBinder == null) {
            retBinder = new LocalBinder();
        }
        return retBinder;
    }

    /**
     * Clients cast the returned IBinder and call getService to reach public methods such as
     * fetchDocumentInfo directly.
     */
    class LocalBinder extends Binder {
        public CTP_TaskService getService() {
            return CTP_TaskService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.debug("Service", "7777777 onUnbind");
        // stop only clears the flag, so the loop ends only after it finishes its current pass and
        // its 10-second sleep.
        taskPoller.stop();
        AppContext.getInstance().getEventCenter().unregisterNetworkModeCallback(networkModeListener);
        return super.onUnbind(intent);
    }

    /**
     * The event center calls this when the mode changes; the new value applies at the next fetch
     * check or poller record.
     */
    private com.ralderia.app.callback.NetworkModeCallback networkModeListener = new com.ralderia.app.callback.NetworkModeCallback() {
        @Override
        public void onNetworkModeChanged(int mode) {
            networkMode = mode;
        }
    };

    /**
     * The first argument goes to the doc id column and the second to the doc version column. The
     * insert runs under the database object's monitor, the same lock that load and delete use.
     */
    private void insertRecord(String recordAppId, String recordDocId, int recordPriority) {
        ContentValues values = new ContentValues();
        values.put(CTP_TaskTable.COLUMN_DOC_ID, recordAppId);
        values.put(CTP_TaskTable.COLUMN_DOC_VERSION, recordDocId);
        values.put(CTP_TaskTable.COLUMN_PRIORITY, recordPriority);
        synchronized (AppContext.getInstance().getDatabase()) {
            AppContext.getInstance().getDatabase().insert(CTP_TaskTable.TABLE_NAME, values);
        }
    }

    private ArrayList<PendingRecord> loadPendingRecords() {
        ArrayList<PendingRecord> records = new ArrayList<PendingRecord>();
        synchronized (AppContext.getInstance().getDatabase()) {
            // Reads every row with no filter or ordering, so rows come back in whatever order the
            // database returns.
            Cursor cursor = AppContext.getInstance().getDatabase().query(CTP_TaskTable.TABLE_NAME, null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    PendingRecord record = new PendingRecord();
                    // Positions: 0 is the row id, 1 the stored doc id (kept in appId), 2 the
                    // stored doc version (kept in docId), 3 the priority.
                    record.rowId = cursor.getString(0);
                    record.appId = cursor.getString(1);
                    record.docId = cursor.getString(2);
                    record.priority = cursor.getInt(3);
                    records.add(record);
                }
            }
            cursor.close();
            return records;
        }
    }

    private void deleteRecord(String rowId) {
        synchronized (AppContext.getInstance().getDatabase()) {
            ContentValues values = new ContentValues();
            // The row is picked by its _id value, passed inside a ContentValues to the database
            // helper's delete.
            values.put("_id", String.valueOf(rowId));
            AppContext.getInstance().getDatabase().delete(CTP_TaskTable.TABLE_NAME, values);
        }
    }

    /* update document info from server */
    public void scheduleFetchIfAllowed(final String appId, final String docId, final String docVersion) {
        // A null id or version ends the call with no request and nothing queued.
        if (docId == null || docVersion == null) {
            return;
        }

        // Mode 1 without mobile allowance is rejected before any work is queued; the Wi-Fi check
        // for mode 2 happens inside the background task.
        if (networkMode == 1 && allowMobileData == false) {
            return;
        }

        // docVersion must be a JSON object that meets one of the rules in isInvalidDocInfo. For
        // example, {"os":"a"} passes, while {} or a non-JSON string is dropped.
        if (isInvalidDocInfo(docVersion)) {
            return;
        }

        // Runs off the calling thread; unlike fetchDocumentInfo, a 404 here is not queued for
        // retry.
        AppContext.getInstance().getExecutor().execute(new Runnable() {

            public void run() {
                Runnable fetchTask = new Runnable() {
                    public void run() {
                        AppResult resultStatus = new AppResult();
                        String result = NetworkUtil.requestDocumentInfo(appId, docId, docVersion, resultStatus);
                        // A 404 status in resultStatus ends the task; a missing or other status
                        // falls through to the response checks.
                        if (resultStatus.mResult != null && (Integer) resultStatus.mResult == 404) {
                            // 404: nothing to parse
                        } else if (ClickUtil.isEmpty(result)) {
                            // empty response
                        } else {

                            // Parse failures are caught and logged, such as malformed JSON or a
                            // response that is not an object, which fails the cast.
                            try {
                                JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
                            } catch (Exception e) {
                                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                e.printStackTrace();
                            }

                        }
                    }
                };

                // Mode 3 runs on any network, mode 1 only with mobile data allowed, and mode 2
                // only while Wi-Fi is connected; any other mode value skips the request.
                if (networkMode == 3) {
                    fetchTask.run();
                } else if (networkMode == 1 && allowMobileData == true) {
                    fetchTask.run();
                } else if (networkMode == 2) {
                    if (isWifiConnected(AppContext.getInstance().getContext()) == true) {
                        fetchTask.run();
                    }
                }
            }
        });
    }

    /**
     * No network-mode check is made here. runNow true blocks the caller until the request
     * finishes; false hands the request to the shared executor.
     */
    public void fetchDocumentInfo(final String appId, final String docId, final String docVersion, boolean runNow) {
        if (docId == null || docVersion == null) {
            return;
        }

        if (isInvalidDocInfo(docVersion)) {
            return;
        }

        Runnable task = new Runnable() {
            public void run() {
                AppResult resultStatus = new AppResult();
                String result = NetworkUtil.requestDocumentInfo(appId, docId, docVersion, resultStatus);
                // A 404 is queued with priority 1. The poller then also retries it in mode 1
                // without mobile allowance or under an unknown mode, but not in mode 2 while off
                // Wi-Fi.
                if (resultStatus.mResult != null && (Integer) resultStatus.mResult == 404) {

                    // 404: queue the request for the poller to retry

                    insertRecord(docId, docVersion, 1);

                } else if (ClickUtil.isEmpty(result)) {

                    // empty response

                } else {
                    try {
                        JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();

                    } catch (Exception e) {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        };

        if (runNow) {
            task.run();
        } else {
            AppContext.getInstance().getExecutor().execute(task);
        }
    }

    /**
     * Returns false when the context, the connectivity service or the Wi-Fi network info is null;
     * otherwise it reports whether Wi-Fi is connected.
     */
    public boolean isWifiConnected(Context context) {
        boolean retValue = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo != null) {
                    retValue = wifiInfo.isConnected();
                }
            }
        }
        return retValue;
    }

    /**
     * These sync methods forward to syncHelper; syncIfLowQueue and cancelSyncIfIdle first check
     * the count of opened documents.
     */
    public void startSync() {
        syncHelper.start();
    }

    public void stopSync() {
        syncHelper.stop();
    }

    public void syncIfLowQueue() {
        // Syncs only with zero or one opened document; for example, a count of 2 skips the call.
        if (AppContext.getInstance().getDocumentModule().getOpenedDocuments().getCount() <= 1) {
            syncHelper.sync();
        }
    }

    public void pauseSync() {
        syncHelper.pause();
    }

    public void resumeSync() {
        syncHelper.resume();
    }

    public void cancelSyncIfIdle() {
        // Cancels only when no document is open; a count of 1 leaves the sync alone.
        if (AppContext.getInstance().getDocumentModule().getOpenedDocuments().getCount() <= 0) {
            syncHelper.cancel();
        }
    }

    public void clearMobileAllowance() {
        allowMobileData = false;
    }

    /**
     * Starts as invalid and becomes valid when the object has a non-null os, or a non-null
     * newVersion with a non-empty cDocID, or non-empty cAppID, cDocID and cVersionID. For example,
     * {"cAppID":"a","cDocID":"","cVersionID":"v"} stays invalid. A parse error or a non-object
     * value ends in the catch and yields true, which callers treat as reject or delete.
     */
    private boolean isInvalidDocInfo(String docVersion) {
        boolean result = true;

        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(docVersion).nextValue();
            if (jsonObject.isNull("os") == false) {
                result = false;
            } else if (jsonObject.isNull("newVersion") == false && jsonObject.isNull("cDocID") == false
                    && ClickUtil.isEmpty(jsonObject.getString("cDocID")) == false) {
                result = false;
            } else if (jsonObject.isNull("cAppID") == false && jsonObject.isNull("cDocID") == false
                    && jsonObject.isNull("cVersionID") == false && ClickUtil.isEmpty(jsonObject.getString("cAppID")) == false
                    && ClickUtil.isEmpty(jsonObject.getString("cDocID")) == false
                    && ClickUtil.isEmpty(jsonObject.getString("cVersionID")) == false) {
                result = false;
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            result = true;
        }
        return result;
    }

    /* query local pending records */
    class RecordPoller implements Runnable {
        private boolean running = false;

        /**
         * Each pass loads all rows, handles them one at a time with a 200 ms pause after each,
         * then sleeps 10 seconds and checks running again.
         */
        public void run() {
            while (running) {
                final ArrayList<PendingRecord> records = loadPendingRecords();
                if (records.size() > 0) {
                    for (int i = 0; i < records.size(); i++) {

                        // A row whose stored version fails isInvalidDocInfo is deleted without any
                        // request.
                        if (isInvalidDocInfo(records.get(i).docId) == true) {
                            deleteRecord(records.get(i).rowId);
                            try {
                                Thread.sleep(200);
                            } catch (Exception e) {
                                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                e.printStackTrace();
                            }
                            continue;
                        }

                        // The captured index lets the task read this record from the final list,
                        // which does not change during the pass.
                        final int index = i;
                        Runnable taskRun = new Runnable() {
                            public void run() {
                                AppResult resultStatus = new AppResult();
                                // Passes a null app id, then the stored doc id and version, held
                                // in the appId and docId fields.
                                @SuppressWarnings("unused")
                                String result = NetworkUtil.requestDocumentInfo(null, records.get(index).appId, records
                                        .get(index).docId, resultStatus);
                                // records.size() - index counts this row and every row after it.
                                // With 250 rows, a 404 at index 10 (240 left) deletes the row,
                                // while at index 60 (190 left) the row stays.
                                if (resultStatus.mResult != null && (Integer) resultStatus.mResult == 404) {
                                    // keep 404 records unless the queue has grown past 200 entries
                                    if (records.size() - index > 200) {
                                        deleteRecord(records.get(index).rowId);
                                    }
                                } else {
                                    // Any outcome other than 404, including a missing status,
                                    // removes the row, so it is not retried.
                                    deleteRecord(records.get(index).rowId);
                                }
                            }
                        };

                        // The same mode rules as the fetch apply, except that a priority 1 row
                        // still runs when mode 1 lacks mobile allowance or the mode is unknown.
                        if (networkMode == 3) {
                            taskRun.run();
                        } else if (networkMode == 1 && allowMobileData == true) {
                            taskRun.run();
                        } else if (networkMode == 2) {
                            if (isWifiConnected(AppContext.getInstance().getContext()) == true) {
                                taskRun.run();
                            }
                        } else if (records.get(i).priority == 1) {
                            taskRun.run();
                        }

                        // The 200 ms pause happens whether or not the request ran.
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    // A row that stays queued is retried after this pause, so about every 10
                    // seconds plus the time each row takes.
                    Thread.sleep(10000);
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        /**
         * running is set before the loop is submitted, so the loop does not exit on its first
         * check.
         */
        public void start() {
            running = true;
            AppContext.getInstance().getExecutor().execute(this);
        }

        public void stop() {
            running = false;
        }
    }

    /**
     * In-memory copy of one table row; its field names differ from the columns they hold, as
     * mapped in loadPendingRecords.
     */
    class PendingRecord {
        String rowId;
        String appId;
        String docId;
        int priority;
    }
}
