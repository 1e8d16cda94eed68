/*
 * Polls a messaging service on its own looper thread and passes the results to a handler on the
 * thread that built the poller. startPolling runs a runnable that prepares a looper, creates
 * pollHandler and loops. Each message 6 builds a request for types 102, 103, 105 and 110, posts
 * it, parses the reply, checks for a newer document version and queues the next poll after
 * msgPollInterval. Results become numbered messages to MessageDispatchHandler, which forwards them
 * to the message box module or the event manager. fetchPollingConfig can change the interval and
 * stores it in preferences, which the constructor reads; stopPolling quits the looper.
 */
package com.fx.module.cpdf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.data.TextBuilder;
import com.fx.module.account.AppZalteroAccount;
import app.module.AppController;
import config.FeatureFlags;
import app.ui.support.CommonUtil;
import app.net.download.HttpUtil;
import app.log.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MessagePoller {
    /**
     * Milliseconds between polls. It starts from preferences, which hold seconds, and is replaced
     * by a reply's nextPollingTime or the config's minimumPollingTime times 1000.
     */
    private long msgPollInterval;
    private Runnable pollRunnable;
    /**
     * Bound to the poll thread's looper. It stays null until the polling runnable has started, and
     * until then requestPoll and stopPolling do nothing.
     */
    private Handler pollHandler;
    private long reviewPollInterval = 10 * 1000;
    /**
     * Server-supplied limit that fetchPollingConfig reads and saves to preferences under the same
     * key.
     */
    private int maxPollingNotResultCount = 1000;
    private ArrayList pendingReviewSessions = new ArrayList();
    private MessageDispatchHandler messageHandler;
    private boolean reviewStarted = false;
    private boolean shareEnabled = false;
    /**
     * Holds at most one entry, because the list is cleared before each add. Element 0 is therefore
     * the latest type 106 entry with a nonzero shareState.
     */
    private ArrayList shareStates = new ArrayList();

    /**
     * Asks the version-notification endpoint whether the open document has a newer version. If the
     * reply lists any, it sends message 1 with the list to messageHandler. The network call blocks
     * the calling thread; it is called from the poll loop and through checkDocVersionAsync.
     */
    private void requestDocVersionNotify() {
        if (FeatureFlags.pollingEnabled) {
            // True means there is no access token; the request goes out only when a token is
            // present.
            boolean networkCheck = true;
            if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                networkCheck = false;
            }
            if (!networkCheck && AppController.getInstance().getReader().getViewCtrl() != null && AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
                PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
                // Both ids come from the document. An empty doc id skips the request, but an empty
                // version id is still sent.
                String docID = CpdfNative.getDocId(doc);
                String versionID = CpdfNative.getVersionId(doc);
                if (!CommonUtil.isEmpty(docID)) {
                    // Builds a query such as ?cDocID=D&cVersionID=V&latest=1, which is appended to
                    // the configured endpoint URL.
                    TextBuilder doc_cdp_build_filepath_str = new TextBuilder();
                    doc_cdp_build_filepath_str.appendString("?cDocID=").appendString(docID);
                    doc_cdp_build_filepath_str.appendString("&cVersionID=").appendString(versionID);
                    doc_cdp_build_filepath_str.appendString("&latest=").appendInt(1);
                    String url = ServiceConfigManager.getInstance().getUrl("fcp_documents_version_notification") + doc_cdp_build_filepath_str.toString();
                    String temp = HttpUtil.getWithAccessToken("fcp_documents_version_notification", url, AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
                    if (!CommonUtil.isEmpty(temp)) {
                        try {
                            JSONObject jsonObject = (JSONObject) new JSONTokener(temp).nextValue();
                            int ret = jsonObject.getInt("ret");
                            // Only ret 0 counts as success. Any other value, an empty reply or a
                            // parse error leaves the UI untouched.
                            if (ret == 0) {
                                JSONArray jsonArray = null;
                                if (!jsonObject.isNull("data")) {
                                    jsonArray = jsonObject.getJSONArray("data");
                                }

                                if (jsonArray.length() != 0) {
                                    // In messageHandler, case 1 shows a notification for the first
                                    // array element on that handler's thread.
                                    messageHandler.obtainMessage(1, jsonArray).sendToTarget();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Chooses which handler case receives a change: types 1, 2, 9 and 10 go to 7, and any other
     * type goes to 8. For example, changeType 9 yields 7 and changeType 3 yields 8.
     */
    private int mapChangeType(int changeType) {
        switch (changeType) {
            case 1:
            case 2:
            case 9:
            case 10:
                return 7;
            default:
                return 8;
        }
    }

    /**
     * Sends one polling request and acts on each entry of the reply: it adjusts the poll interval,
     * logs out, updates the untreated count, tracks share state or forwards change notices.
     * Without an access token it sends nothing. In that case it only checks DRM revocation for an
     * active CPDF document of encryption type 6 that has no server time.
     */
    private void handleMessagesResponse(String jsonStr) {
        if (AppController.getInstance().getReader().getViewCtrl() != null) {
            if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                PDFDoc doc;
                doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
                if (AppController.getInstance().getReader().isDocActive(doc)) {
                    try {
                        if (AppController.getInstance().getReader().encryptionTypeOf(doc) == 6 && CpdfNative.isCpdfDocument(doc) && CommonUtil.isEmpty(CpdfHelper.getServerTime())) {
                            CpdfMessageBoxModule messagePanelManager = (CpdfMessageBoxModule) AppController.getInstance().findModule("Zaltero_CTP_MessageBox");
                            // Any exception from these checks, including a missing module, is
                            // printed and the method ends without polling.
                            messagePanelManager.controller.checkDrmRevoked();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The access token travels inside each entry of jsonStr, so this post attaches
                // none. A null or empty reply leads to a DRM revocation check.
                String temp = HttpUtil.post("fcp_messages_polling", ServiceConfigManager.getInstance().getUrl("fcp_messages_polling"), jsonStr, null);
                if (CommonUtil.isEmpty(temp)) {
                    CpdfMessageBoxModule messagePanelManager = (CpdfMessageBoxModule) AppController.getInstance().findModule("Zaltero_CTP_MessageBox");
                    if (messagePanelManager != null) {
                        messagePanelManager.controller.checkDrmRevoked();
                    }

                } else {
                    JSONArray jsonArray;
                    try {
                        JSONObject jsonObject = (JSONObject) new JSONTokener(temp).nextValue();
                        // A reply without ret is dropped entirely, including any interval or
                        // logout information in it.
                        if (jsonObject.isNull("ret")) {
                            return;
                        }

                        if (jsonObject.getInt("ret") == 0) {
                            if (!jsonObject.isNull("data")) {
                                jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() == 0) {
                                    return;
                                }

                                int i;
                                JSONObject object;
                                // The first entry that carries a polling time overrides both intervals
                                for (i = 0; i < jsonArray.length(); ++i) {
                                    object = jsonArray.getJSONObject(i);
                                    if (!object.isNull("nextPollingTime")) {
                                        // i is reused to hold the seconds; the break right after
                                        // ends this loop, and the next loop resets i.
                                        // nextPollingTime 30 gives 30000 ms, while 0 leaves both
                                        // intervals as they were.
                                        i = object.getInt("nextPollingTime");
                                        if (i != 0) {
                                            msgPollInterval = (long) (i * 1000);
                                            reviewPollInterval = msgPollInterval;
                                        }
                                        break;
                                    }
                                }

                                for (i = 0; i < jsonArray.length(); ++i) {
                                    object = jsonArray.getJSONObject(i);
                                    // Code 210007 posts a logout to the toolbar's handler, and
                                    // processing of the remaining entries continues. If the token
                                    // is already empty, the rest of the reply is abandoned.
                                    if (!object.isNull("messageCode") && object.getInt("messageCode") == 210007) {
                                        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                                            return;
                                        }

                                        AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                                            public void run() {
                                                AppZalteroAccount.getInstance().logout();
                                            }
                                        });
                                    }

                                    if (!object.isNull("parameter")) {
                                        JSONObject parameterObj = object.getJSONObject("parameter");
                                        if (!parameterObj.isNull("type")) {
                                            String pollType = parameterObj.getString("type");
                                            // typeTemp is computed before branching and is -1 on
                                            // the 110 and 106 paths.
                                            int typeTemp = this.parseMessageType(pollType);
                                            if (!object.isNull("data")) {
                                                // Type 110 carries an object rather than an array.
                                                // Its untreatedNotify count is boxed and sent as
                                                // message 9.
                                                if (CommonUtil.isEqual(pollType, "110")) {
                                                    JSONObject untreatedNotifyObject = object.getJSONObject("data");
                                                    if (untreatedNotifyObject.isNull("untreatedNotify")) {
                                                        continue;
                                                    }

                                                    int untreatedNotify = untreatedNotifyObject.getInt("untreatedNotify");
                                                    this.messageHandler.obtainMessage(9, untreatedNotify).sendToTarget();
                                                } else {
                                                    JSONArray dataArray = object.getJSONArray("data");
                                                    if (dataArray.length() != 0) {
                                                        for (int j = 0; j < dataArray.length(); ++j) {
                                                            JSONObject dataJSON = dataArray.getJSONObject(j);
                                                            // For types other than 1, 2 and 4, only type 106
                                                            // share state is inspected; entries of types 1, 2
                                                            // and 4 take the else branch.
                                                            if (typeTemp != 2 && typeTemp != 1 && typeTemp != 4) {
                                                                if ("106".equals(pollType)) {
                                                                    if (!dataJSON.isNull("shareState")) {
                                                                        // The list is cleared only when the entry has
                                                                        // shareState. An entry without it keeps the previous
                                                                        // state, and that state may be sent again below.
                                                                        this.shareStates.clear();
                                                                        int shareState = dataJSON.getInt("shareState");
                                                                        if (shareState != 0) {
                                                                            this.shareStates.add(dataJSON);
                                                                        }
                                                                    }

                                                                    if (this.shareStates.size() != 0 && this.shareEnabled && !((JSONObject) this.shareStates.get(0)).isNull("reviewSessionID")) {
                                                                        this.messageHandler.obtainMessage(5, this.shareStates.get(0)).sendToTarget();
                                                                    }
                                                                }
                                                            } else if (!dataJSON.isNull("isEffective") && !dataJSON.isNull("changeType")) {
                                                                // Only effective entries (isEffective 1) are
                                                                // forwarded and acknowledged. For example, type 103
                                                                // with changeType 2 becomes message 7 and is
                                                                // reported with msgType 2.
                                                                int isEffective = dataJSON.getInt("isEffective");
                                                                if (isEffective == 1) {
                                                                    int changeType = dataJSON.getInt("changeType");
                                                                    this.messageHandler.obtainMessage(this.mapChangeType(changeType), dataJSON).sendToTarget();
                                                                    if (!dataJSON.isNull("_id")) {
                                                                        // The acknowledgement is a blocking POST on the poll
                                                                        // thread, made once for each forwarded entry that
                                                                        // has an _id.
                                                                        this.reportMessageDelivered(typeTemp, dataJSON.getString("_id"));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                return;
                            }
                        } else if (jsonObject.getString("message").equals("TOKEN_ERROR")) {
                            if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                                return;
                            }

                            AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                                public void run() {
                                    AppZalteroAccount.getInstance().logout();
                                }
                            });
                        }

                        return;
                    } catch (Exception e) {
                        // Errors are logged only when they carry a message. Any exception ends
                        // this poll, and the loop still schedules the next one.
                        if (e.getMessage() != null) {
                            AppLog.error("cpdf_getMsg_err", e.getMessage());
                        }

                        if (!(e instanceof JSONException)) {
                            AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                                public void run() {
                                }
                            });
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds the poll loop and keeps it in pollRunnable. The thread that runs it prepares its own
     * looper, creates pollHandler there and queues the first poll at once. It then blocks in
     * Looper.loop until stopPolling quits the looper.
     */
    private Runnable createPollingRunnable() {
        return this.pollRunnable = new Runnable() {
            public void run() {
                // Looper.prepare throws if the running thread already has a looper, so this
                // runnable needs a thread without one.
                Looper.prepare();
                // Created after prepare so that it binds to this thread's looper. Each poll step,
                // network calls included, then runs on this thread.
                pollHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 6:
                                // Type 103 is the only one whose entry uses this value, as its
                                // cAppID.
                                String accountToken = CTP_ToolHandler.getAccountToken();
                                int[] pollTypes = new int[]{102, 103, 105, 110};
                                String jsonStr = MessagePoller.this.buildPollRequest(pollTypes, accountToken);
                                MessagePoller.this.handleMessagesResponse(jsonStr);
                                MessagePoller.this.requestDocVersionNotify();
                                // Schedule the next poll on this thread's looper
                                pollHandler.sendEmptyMessageDelayed(6, msgPollInterval);
                                break;
                            default:
                                break;
                        }

                    }
                };
                // The first poll runs as soon as the loop starts. Every handled 6, including one
                // sent by requestPoll, queues its own delayed follow-up.
                pollHandler.sendEmptyMessage(6);
                Looper.loop();
            }
        };
    }

    /**
     * Serializes one request listing each poll type with the current access token, or an empty
     * string when the token is null. For 102 and 103 with token T and app id A, the result has the
     * form {"parameterList":[{"token":"T","type":102},{"token":"T","type":103,"cAppID":"A"}]}. On
     * a JSON error it returns an empty string.
     */
    private String buildPollRequest(int[] pollTypes, String accountToken) {
        JSONObject rootObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            // The array is attached before it is filled. The object holds the same array, so the
            // later puts still appear in the output.
            rootObj.put("parameterList", jsonArray);

            for (int i = 0; i < pollTypes.length; ++i) {
                int type = pollTypes[i];
                JSONObject object = new JSONObject();
                if (AppZalteroAccount.getInstance().getAccessTokenBlocking() != null) {
                    object.put("token", AppZalteroAccount.getInstance().getAccessTokenBlocking());
                } else {
                    object.put("token", "");
                }

                object.put("type", type);
                if (type == 103) {
                    String msg_appID = accountToken;
                    if (accountToken == null) {
                        msg_appID = "";
                    }

                    object.put("cAppID", msg_appID);
                }

                jsonArray.put(object);
            }

            return rootObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Turns a reply's type string into the code used for forwarding and acknowledgement: 102
     * becomes 1, 103 becomes 2, 105 becomes 4, and anything else or a non-number becomes -1.
     */
    private int parseMessageType(String pollType) {
        try {
            int typeTemp = Integer.parseInt(pollType);
            if (typeTemp == 102) {
                return 1;
            } else if (typeTemp == 103) {
                return 2;
            } else {
                return typeTemp == 105 ? 4 : -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reports one message to the server as delivered and effective, with the access token
     * attached; the reply is not read. A build error is printed, and the partly filled body is
     * still sent.
     */
    private void reportMessageDelivered(int messageType, String messageId) {
        String url = ServiceConfigManager.getInstance().getUrl("fcp_messages");
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("msgType", messageType);
            jsonObject.put("id", messageId);
            jsonObject.put("isEffective", 1);
            jsonObject.put("isDelivery", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String body = jsonObject.toString();
        String accessToken = AppZalteroAccount.getInstance().getAccessTokenBlocking();
        HttpUtil.postWithAccessToken("fcp_messages", url, body, accessToken, null);
    }

    /**
     * Loads polling limits in the background when a token exists. minimumPollingTime 20 sets both
     * intervals to 20000 ms and stores 20 under both preference keys, so a poller built later
     * starts with that interval. A running loop picks up msgPollInterval at its next reschedule.
     */
    public void fetchPollingConfig() {
        if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                public void run() {
                    String url = "";
                    if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
                        url = ServiceConfigManager.getInstance().getUrl("fcp_messages_polling_config");
                    } else {
                        url = ServiceConfigManager.getInstance().getUrl("fcp_messages_polling_config");
                    }
                    String accessToken = AppZalteroAccount.getInstance().getAccessTokenBlocking();
                    String jsonStr = HttpUtil.getWithAccessToken("fcp_messages_polling_config", url, accessToken, null);
                    if (!CommonUtil.isEmpty(jsonStr)) {
                        try {
                            JSONObject jsonObject = (JSONObject) new JSONTokener(jsonStr).nextValue();
                            int ret = jsonObject.getInt("ret");
                            if (ret == 0) {
                                JSONObject dataObject = null;
                                if (!jsonObject.isNull("data")) {
                                    // Only the first data element is read.
                                    dataObject = jsonObject.getJSONArray("data").getJSONObject(0);
                                }

                                if (!dataObject.isNull("minimumPollingTime")) {
                                    msgPollInterval = (long) (dataObject.getInt("minimumPollingTime") * 1000);
                                    AppController.getInstance().getPreferences().putInt2("msgCenter", "mAskMsgIntervalTime", (int) (msgPollInterval / 1000));
                                    reviewPollInterval = msgPollInterval;
                                    AppController.getInstance().getPreferences().putInt2("msgCenter", "mAskSRIntervalTime", (int) (reviewPollInterval / 1000));
                                }

                                if (!dataObject.isNull("maxPollingNotResultCount")) {
                                    maxPollingNotResultCount = dataObject.getInt("maxPollingNotResultCount");
                                    AppController.getInstance().getPreferences().putInt2("msgCenter", "maxPollingNotResultCount", maxPollingNotResultCount);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    /**
     * The no-argument Handler constructor binds messageHandler to the calling thread's looper. The
     * poller must therefore be built on a thread that has one, and every dispatched message then
     * runs there.
     */
    public MessagePoller() {
        msgPollInterval = 15 * 1000;
        this.messageHandler = new MessageDispatchHandler();
        // Preferences hold seconds. With nothing stored, the defaults give 15000 ms for messages
        // and 10000 ms for reviews.
        msgPollInterval = (long) (AppController.getInstance().getPreferences().getInt2("msgCenter", "mAskMsgIntervalTime", 15) * 1000);
        reviewPollInterval = (long) (AppController.getInstance().getPreferences().getInt2("msgCenter", "mAskSRIntervalTime", 10) * 1000);
    }

    /**
     * Asks for an extra poll now; it does nothing until the poll thread has created pollHandler.
     */
    public void requestPoll() {
        if (this.pollHandler != null) {
            this.pollHandler.sendEmptyMessage(6);
        }

    }

    /**
     * Runs the version check once in the background, outside the poll loop.
     */
    public void checkDocVersionAsync() {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            public void run() {
                MessagePoller.this.requestDocVersionNotify();
            }
        });
    }

    /**
     * Each call builds a new loop and replaces pollRunnable; once that thread starts, it also
     * replaces pollHandler.
     */
    public void startPolling() {
        Runnable msgPollingRunnable = this.createPollingRunnable();
        AppController.getInstance().getToolbar().runInBackground(msgPollingRunnable);
    }

    public void resetPolling() {
    }

    /**
     * Quitting drops queued messages, including the scheduled next poll, and lets Looper.loop
     * return so the poll runnable ends. pollHandler still refers to the quit looper afterwards.
     */
    public void stopPolling() {
        if (this.pollHandler != null) {
            this.pollHandler.getLooper().quit();
        }

    }

    /**
     * Receives poll results on the looper it was created with and routes them by what. Message 1
     * shows an update notice, 7 and 8 pass change notices to the message box controller after
     * filtering by changeType, and 9 reports the untreated count.
     */
    class MessageDispatchHandler extends Handler {
        MessageDispatchHandler() {
        }

        public void handleMessage(Message msg) {
            // Looked up for every message; cases 1, 7 and 8 use it.
            CpdfMessageBoxModule commentPanelMgr = (CpdfMessageBoxModule) AppController.getInstance().findModule("Zaltero_CTP_MessageBox");
            // Messages 4 and 5 are ignored, so their cases below are never reached
            if (msg.what == 4 || msg.what == 5) {
                return;
            }
            switch (msg.what) {
                case 1:
                    try {
                        JSONArray array = (JSONArray) msg.obj;
                        // Only the first element of the version list is shown.
                        if (array.length() > 0) {
                            JSONObject jsonObject = array.getJSONObject(0);
                            commentPanelMgr.controller.showUpdateNotification(jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4: {
                    JSONObject obj = (JSONObject) msg.obj;
                    reviewStarted = true;
                    try {
                        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
                            AppController.getInstance().getEventMgr().notifyToolValueChanged(obj.getString("reviewSessionID"), obj.getString("cUserID"), obj.getInt("isAnonymous") == 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 5: {
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String reviewSessionID = obj.getString("reviewSessionID");
                        if (pendingReviewSessions.contains(reviewSessionID)) {
                            pendingReviewSessions.remove(reviewSessionID);
                        }
                        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
                            AppController.getInstance().getEventMgr().notifyToolAction(obj.getString("reviewSessionID"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Change types 0, 3 to 6 and 8 stop here. The types mapChangeType sends here (1, 2,
                // 9 and 10), 7, values outside that list, or an entry whose changeType cannot be
                // read reach handleDeliveryNotice, because the read error is swallowed.
                case 7: {
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        int changeType = obj.getInt("changeType");
                        switch (changeType) {
                            case 0:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 8:
                                return;
                            case 1:
                            case 2:
                            case 7:
                            case 9:
                            case 10:
                            default:
                                break;
                        }
                    } catch (Exception e) {
                    }
                    commentPanelMgr.controller.handleDeliveryNotice(obj);
                    break;
                }
                // Change types 0, 1, 2, 4, 5, 9 and 10 stop here; 3, 6 and 8 (the notices
                // handleChangeNotice shows), 7 and other values reach handleChangeNotice.
                case 8: {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        int changeType = jsonObject.getInt("changeType");
                        switch (changeType) {
                            case 0:
                            case 1:
                            case 2:
                            case 4:
                            case 5:
                            case 9:
                            case 10:
                                return;
                            case 3:
                            case 6:
                            case 7:
                            case 8:
                            default:
                                break;
                        }
                    } catch (Exception e) {
                    }
                    commentPanelMgr.controller.handleChangeNotice(jsonObject);
                    break;
                }
                case 9:
                    // msg.obj is the Integer boxed from untreatedNotify when message 9 was sent.
                    int untreatedNotify = (Integer) msg.obj;
                    AppController.getInstance().getEventMgr().notifyToolClosed(untreatedNotify);
                    break;
                default:
                    break;
            }

        }
    }}
