/*
 * Runs one cloud operation in the background and reports its outcome to a Handler. doInBackground
 * looks up the provider named serviceName through the "cloud" module, copies the constructor
 * values into a FileRecord and a CloudState, and calls authorize for operation 0 or importFile for
 * operation 1; after cancel it returns a failure result instead. onPostExecute turns the result
 * into a Message for the handler given to setHandler. After a successful import to the Zaltero
 * provider it also queues reportEvent, which reads the FileRecord kept from operation 1.
 */
package com.fx.module.cloud;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import analytics.Analytics;
import app.module.AppController;
import app.files.FileRecord;
import com.fx.module.account.AppZalteroAccount;
import app.threading.TaskBase;
import app.ui.support.CommonUtil;

import java.util.HashMap;
import java.util.Map;

class CloudTask extends TaskBase {

    /**
     * Outcome handed from doInBackground to onPostExecute: status becomes Message.what (8
     * authorize, 9 import, 13 failure, 0 when the operation matches neither branch) and code
     * becomes arg1.
     */
    static class TaskResult2 {

        public int status;
        public int code;
    }

    /**
     * Stores every argument as given. mode starts at 0 and there is no handler until setHandler is
     * called; fileName and index are only kept as public fields.
     */
    public CloudTask(final int operation, final String serviceName, final String docPath,
                     final String docUrl, final String title, final String localPath,
                     final String fileName, final String modifiedTime, final long fileSize,
                     final String accountId, final String accessToken, final String extraId,
                     final String extra, final String format, final int index) {

        this.operation = operation;
        this.serviceName = serviceName;
        this.title = title;
        this.localPath = localPath;
        this.fileName = fileName;
        this.modifiedTime = modifiedTime;
        this.fileSize = fileSize;
        this.accountId = accountId;
        this.accessToken = accessToken;
        this.extraId = extraId;
        this.mode = 0;
        this.handler = null;
        this.pending = false;
        this.extra = extra;
        this.format = format;
        this.index = index;
        this.docPath = docPath;
        this.docUrl = docUrl;
    }

    /**
     * Only sets the flag. doInBackground checks it before and after the provider call, so a call
     * already in progress runs to its end and its result is then replaced by the failure result.
     */
    public void cancel() {

        cancelled = true;
    }

    /**
     * 上传或更新成功后，向Analytics发送某些统计信息
     *
     * @param action :"Upload", "Replace", "Update", "Share", "Delete"
     */
    public void reportEvent(final String action) {

        // The report is built on a background thread because the access token is fetched with a
        // blocking call; with no token nothing is logged.
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {

            public void run() {

                String accessToken = AppZalteroAccount.getInstance().getAccessTokenBlocking();

                if (CommonUtil.isEmpty(accessToken)) {

                    return;
                }

                // Raw map mixing String and long values, passed whole to Analytics.logEvent.
                Map map = new HashMap();
                String event = "";
                map.put("extraInformation.action", action);
                long curTime = System.currentTimeMillis();
                // Each known action sets the event name and one timestamp key: createtime for
                // Upload, modifiedtime for the other four. An unknown action leaves the event name
                // empty, but the map is still logged.
                switch (action) {
                    case "Upload": {

                        event = "CloudDocuments_upload";
                        map.put("extraInformation.createtime", CommonUtil.formatTimestamp(curTime));
                        break;
                    }

                    case "Replace": {

                        event = "CloudDocuments_replace";
                        map.put("extraInformation.modifiedtime", CommonUtil.formatTimestamp(curTime));
                        break;
                    }

                    case "Update": {

                        event = "CloudDocuments_update";
                        map.put("extraInformation.modifiedtime", CommonUtil.formatTimestamp(curTime));
                        break;
                    }

                    case "Share": {

                        event = "CloudDocuments_share";
                        map.put("extraInformation.modifiedtime", CommonUtil.formatTimestamp(curTime));
                        break;
                    }

                    case "Delete": {

                        event = "CloudDocuments_delete";
                        map.put("extraInformation.modifiedtime", CommonUtil.formatTimestamp(curTime));
                        break;
                    }

                    default: {

                    }
                }

                String eventTypeAndPlan = AppZalteroAccount.getInstance().isFreePlan() ? "Free" : "Pay";
                String eventUserType = "";
                // An empty account flag leaves usertype empty; "1" gives Individual and any other
                // value gives Enterprise.
                if (!TextUtils.isEmpty(AppZalteroAccount.getInstance().getAccountFlag())) {

                    if ("1".equals(AppZalteroAccount.getInstance().getAccountFlag())) {

                        eventUserType = "Individual";
                    } else {

                        eventUserType = "Enterprise";
                    }
                }

                // The doc limit is multiplied by 1024 three times, the third time in long
                // arithmetic. For example, a limit of 2 gives 2 × 1,048,576 = 2,097,152, then ×
                // 1024 = 2,147,483,648.
                long plan = AppZalteroAccount.getInstance().getDocLimit() * 1024 * 1024;
                plan = plan * 1024;
                // Stored in the usage field rather than a local, so the value stays on the task
                // after the report.
                usage = AppZalteroAccount.getInstance().getUsedStorage();
                // Every report sends the share status "Only You".
                String docShareStatus = "Only You";

                map.put("extraInformation.usertype", eventUserType);
                map.put("extraInformation.isfree", eventTypeAndPlan);
                map.put("extraInformation.totaldocsnum", AppZalteroAccount.getInstance().getDocCount());
                map.put("extraInformation.totalusage", usage);
                map.put("extraInformation.totalusagesupply", plan);
                // Sends the text after the last '/' of remoteUrl; for example, "files/abc/123"
                // gives "123", and a URL with no slash is sent whole. document is the FileRecord
                // built by operation 1, the only operation whose status 9 leads onPostExecute to
                // call this method.
                map.put("extraInformation.docID", document.remoteUrl.contains("/") ? document.remoteUrl
                        .substring(document.remoteUrl.lastIndexOf('/') + 1) : document.remoteUrl);
                map.put("extraInformation.docstatus", docShareStatus);
                map.put("extraInformation.docsize", fileSize);
                map.put("extraInformation.appVersion",
                        AppController.getInstance().getVersionInfo().getAppVersion());
                map.put("productName", AppController.getInstance().getVersionInfo().getProductName());

                Analytics.logEvent(event, map);
            }
        });
    }

    /**
     * Returns the provider's result unchanged unless cancel was called. When operation is neither
     * 0 nor 1, no provider call is made and the result keeps status 0 and code 0, which
     * onPostExecute forwards without analytics.
     */
    @Override
    public TaskResult2 doInBackground(Object... params) {

        if (cancelled) {
            return failureResult();
        }

        // The provider is resolved by service name on each run, before the operation value is
        // checked.
        CloudProvider provider = ((CloudService) AppController.getInstance().findModule("cloud")).
                findProvider(this.serviceName);

        TaskResult2 result = new TaskResult2();
        FileRecord file;

        if (operation == 0) {

            // The constructor values go into fields by position, not by name: modifiedTime into
            // preview, format into tagName, fileSize into createdTime, docPath into remoteUrl and
            // docUrl into remoteName.
            file = new FileRecord();
            file.path = localPath;
            file.preview = modifiedTime;
            file.tagName = format;
            file.createdTime = fileSize;
            file.remoteUrl = docPath;
            file.remoteName = docUrl;


            // Both branches use the same mapping: accountId to fileId, accessToken to folderId,
            // extra to remoteName and extraId to ownerId.
            CloudState cloudState = new CloudState();
            cloudState.fileId = accountId;
            cloudState.folderId = accessToken;
            cloudState.remoteName = extra;
            cloudState.ownerId = extraId;


            // Status is set before the call so the result records which operation ran; the
            // provider's return value becomes the code.
            result.status = 8;
            result.code = provider.authorize(AppController.getInstance().getActivity(), cloudState, file, this.title, mode);
        }

        // This is not an else branch, but the two operation values exclude each other, so at most
        // one provider call is made.
        if (operation == 1) {

            // Kept in a field, unlike the local record of operation 0, because reportEvent later
            // reads it for the docID.
            document = new FileRecord();
            document.path = localPath;
            document.preview = modifiedTime;
            document.createdTime = fileSize;

            CloudState cloudState = new CloudState();
            cloudState.fileId = accountId;
            cloudState.folderId = accessToken;
            cloudState.remoteName = extra;
            cloudState.ownerId = extraId;


            result.status = 9;
            result.code = provider.importFile(AppController.getInstance().getActivity(),
                                         cloudState,
                                         document,
                                         this.title,
                                         null,
                                         mode);
        }

        // A cancel that arrives during the provider call still discards the provider's code.
        if (cancelled) {
            return failureResult();
        }

        return result;
    }

    public void setHandler(final Handler handler) {

        this.handler = handler;
    }

    /**
     * setHandler must have been called before this runs, because the message is sent to the
     * handler field.
     */
    @Override
    public void onPostExecute(Object result) {

        super.onPostExecute(result);

        TaskResult2 taskResult = (TaskResult2) result;
        Message msg = new Message();

        msg.what = taskResult.status;
        msg.arg1 = taskResult.code;

        // Only status 13, the value failureResult produces, adds mode as arg2; other results leave
        // arg2 at 0.
        if (taskResult.status == 13) {

            msg.arg2 = mode;
        }

        if (taskResult.code == 0) {

            // Analytics go out only after a successful import to "Zaltero Cloud Documents";
            // isReplace picks "Replace" over "Upload".
            if (taskResult.status == 9 &&
                    this.serviceName.equals("Zaltero Cloud Documents")) {

                if (isReplace) {

                    reportEvent("Replace");
                } else {

                    reportEvent("Upload");
                }
            }
        }

        // Sent after reportEvent has been queued. The report runs on its own background thread, so
        // the handler does not wait for the event to be logged.
        handler.sendMessage(msg);
    }

    /**
     * Used by both cancel checks: status 13 with the fixed code 0x02010000, which onPostExecute
     * sends as arg1.
     */
    private TaskResult2 failureResult() {

        TaskResult2 taskResult = new TaskResult2();

        taskResult.status = 13;
        taskResult.code = 0x02010000;

        return taskResult;
    }

    public String docUrl;
    public String docPath;
    public int index;
    public String format;
    public String extra;
    public long fileSize;
    public String modifiedTime;
    public String fileName;
    public String title;
    public String localPath;
    public String serviceName;
    /**
     * Only 0 (authorize) and 1 (import) lead to a provider call.
     */
    public int operation;
    /**
     * Passed to both provider calls and returned in arg2 of a failure message; it stays 0 unless
     * changed after construction.
     */
    public int mode;
    public String extraId;
    public String accessToken;
    public String accountId;
    public boolean pending;
    public boolean isReplace;

    private FileRecord document;
    private Handler handler;
    /**
     * Volatile so that a cancel made on another thread is seen by the background thread running
     * doInBackground.
     */
    private volatile boolean cancelled = false;
    /**
     * Written only inside reportEvent's background runnable.
     */
    private long usage;
}
