/*
 * Client for a shared-document review service. Most methods first check that a blocking access
 * token is non-empty, then build an endpoint URL from ServiceConfigManager for the account's
 * region, send a GET, POST or PUT with a JSON body, and parse a JSON reply whose "ret" field is 0
 * on success. Most int-returning calls give 0 for success and 1 for any failure: a missing token,
 * an empty response, a non-zero ret, or a swallowed exception. The private parsers fill
 * caller-owned lists and objects, storing server keys in generically named fields. shareDocument
 * starts a conversion task and polls it, reporting the outcome through a Message, while the paged
 * calls use ViewState fields as page size and page number in both directions.
 */
package com.fx.module.cooperation;

import android.os.Message;

import app.log.AppLog;
import app.module.AppController;
import app.net.download.HttpUtil;
import app.ui.support.CommonUtil;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.CpdfHttpConfig;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.util.res.FmResource;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Declares no fields; each call reads the region, license key and token fresh from the account and
 * config singletons, so an instance carries nothing between calls.
 */
public class ShareReviewApi {

    // Returns the prohibitComment value of the member matching myUserId, or -1 if there is none.
    private int parseMembers(final JSONArray ary, List<ShareRecordInfo> list, final String myUserId, boolean isOwner) throws JSONException {
        // Stays -1 unless some entry's cUserID equals myUserId; when several entries match, the
        // last one processed sets the value.
        int myProhibitComment = -1;
        for (int index = 0; index < ary.length(); index++) {
            // Each array entry becomes a new ShareRecordInfo whose generic fields hold server
            // keys: cUserID in name, avatar in ownerEmail, email in path, userName in owner,
            // isGuest in numPage, isJoin in version, isOwner in status, commentTime in
            // createdTime, joinTime in modifiedTime, reviewSessionID in cDocID and createTime in
            // keySessionID. Code reading these records must use the same mapping.
            ShareRecordInfo info = new ShareRecordInfo();
            // An entry that is not a JSON object throws ClassCastException; every caller catches
            // Exception, so the request then reports failure.
            JSONObject item = (JSONObject) ary.get(index);
            if (item.has("cUserID") && !item.isNull("cUserID"))
                info.name = item.getString("cUserID");

            if (item.has("avatar") && !item.isNull("avatar"))
                info.ownerEmail = item.getString("avatar");

            if (item.has("email"))
                info.path = item.getString("email");

            if (item.has("userName") && !item.isNull("userName"))
                info.owner = item.getString("userName");

            if (item.has("isGuest"))
                info.numPage = item.getInt("isGuest");

            if (item.has("isJoin"))
                info.version = item.getInt("isJoin");

            if (item.has("isOwner"))
                info.status = item.getInt("isOwner");

            if (item.has("commentTime"))
                info.createdTime = item.getString("commentTime");

            if (item.has("joinTime"))
                info.modifiedTime = item.getString("joinTime");

            if (item.has("reviewSessionID"))
                info.cDocID = item.getString("reviewSessionID");

            if (item.has("createTime"))
                info.keySessionID = item.getString("createTime");

            // prohibitComment goes to revision, authInfoStatus to id and uniqueCode to revHint;
            // the display-name rule below reads id, revHint and numPage.
            if (item.has("prohibitComment"))
                info.revision = item.getInt("prohibitComment");

            if (item.has("authInfoStatus"))
                info.id = item.getInt("authInfoStatus");

            if (item.has("uniqueCode"))
                info.revHint = item.getString("uniqueCode");

            // The isEmpty check runs before equals, so entries without a cUserID never count as
            // the current user.
            if (!CommonUtil.isEmpty(info.name) && info.name.equals(myUserId)) {
                myProhibitComment = info.revision;
            }
            list.add(info);
            // The real userName is shown only when authInfoStatus is 1 or 3. Otherwise the name is
            // "Anonymous#" plus uniqueCode, so status 2 with uniqueCode "ab" gives "Anonymous#ab".
            // An isGuest of 1 overrides both choices with "Guest".
            String name = (info.id == 1 || info.id == 3) ? info.owner :
                    "Anonymous#" + info.revHint;
            if (info.numPage == 1)
                name = "Guest";

            // Side effect of every member parse, fetchParticipants included: the user id is mapped
            // to its display name on the shared reader, where other code can look it up.
            AppController.getInstance().getReader().putTempValue(info.name, name);
        }
        return myProhibitComment;
    }

    /**
     * Required keys are read with getString or getInt, so a missing key throws JSONException
     * midway. docItem is then left partly updated and fetchReviewDetail returns 1.
     */
    private void parseDocDetail(final JSONObject item, final ReviewItem docItem, final String myUserId) throws JSONException {
        docItem.id = item.getString("cDocID");
        docItem.name = item.getString("userName");
        docItem.ownerId = item.getString("cUserID");
        // 1 marks the current user as the document owner; this flag is also passed to
        // parseMembers.
        docItem.ownerFlag = docItem.ownerId.equals(myUserId) ? 1 : 0;

        docItem.attr = item.getString("createTime");
        docItem.version = item.getInt("shareState");
        // Clearing before the parse keeps a repeated detail fetch from stacking duplicate members
        // onto the same ReviewItem.
        docItem.members.clear();

        JSONArray members = item.optJSONArray("memberList");
        int myProhibitComment = -1;
        if (members != null) {
            myProhibitComment = parseMembers(members, docItem.members, myUserId, docItem.ownerFlag == 1);
        }

        JSONArray replies = item.optJSONArray("groups");
        if (replies != null) {
            for (int index = 0; index < replies.length(); index++) {
                // Each groups entry must be a JSON string; any other type throws
                // ClassCastException and fails the whole fetch.
                docItem.replies.add((String) replies.get(index));
            }
        }

        // A deadline whose string form is "null" clears modifiedTime. Any other value is converted
        // to UTC millis by CommonUtil.
        if (item.getString("deadline").equals("null")) {
            docItem.modifiedTime = null;
        } else {
            docItem.modifiedTime = CommonUtil.parseUtcMillis(item.getString("deadline"));
        }

        // The current user's own prohibitComment from the member list wins over the document-level
        // value. A member value of 1 gives width 1 even if the document says 0, and -1 (no
        // matching member) falls back to the document's value.
        docItem.width = myProhibitComment < 0 ? item.getInt("prohibitComment") : myProhibitComment;

        // commentAmount lands in pageIndex and viewedAmount in flags, again reusing generic
        // fields.
        docItem.pageIndex = item.getInt("commentAmount");

        docItem.flags = item.getInt("viewedAmount");
    }

    /**
     * Appends one ReviewItem per entry of data.list. When "list" is absent it returns before
     * touching viewState, so the page counters keep their request values.
     */
    private void parseSharedDocs(final JSONObject obj, List<ReviewItem> list, ViewState viewState, final String myUserId) throws JSONException {
        JSONArray ary = obj.optJSONArray("list");
        if (ary == null)
            return;

        ReviewItem docItem = null;
        JSONObject item = null;
        for (int index = 0; index < ary.length(); index++) {
            docItem = new ReviewItem();
            item = (JSONObject) ary.get(index);
            // Key mapping for list items: docId in id, fileLink in path (the URL downloadFile
            // opens), delFlag in type, lastActivityTime in comment, reviewerAmount in flags,
            // docName in revHint, docThumbnail in authorName and _id in objectId.
            docItem.id = item.getString("docId");
            docItem.attr = item.getString("createTime");
            docItem.path = item.getString("fileLink");
            docItem.version = item.getInt("shareState");
            docItem.type = item.getInt("delFlag");
            docItem.pageIndex = item.getInt("commentAmount");
            docItem.comment = item.getString("lastActivityTime");
            docItem.flags = item.getInt("reviewerAmount");
            docItem.ownerFlag = item.getInt("isOwner");
            docItem.revHint = item.getString("docName");
            // docSize is stored in createTime and later serves as the total size for download
            // progress; a JSON null becomes 0.
            docItem.createTime = item.isNull("docSize") ? 0L : item.getInt("docSize");
            // reviewSessionID is kept in filter, which fetchReviewDetail sends back to load the
            // detail.
            docItem.filter = item.getString("reviewSessionID");
            docItem.authorName = item.getString("docThumbnail");
            docItem.objectId = item.getString("_id");

            JSONArray members = item.optJSONArray("memberList");

            // A document without a memberList keeps an empty member list.
            if (members != null)
                parseMembers(members, docItem.members, myUserId, docItem.ownerFlag == 1);

            list.add(docItem);
        }
        // Overwrites the request values with the server's: visible becomes the returned current
        // page and enabled the page count. The next call to fetchSharedDocList therefore sends the
        // page the server reported.
        viewState.visible = obj.getInt("currentPage");
        viewState.enabled = obj.getInt("pageCount");
    }

    /**
     * Returns 0 only when ret is 0 and the whole page parsed. If parsing throws partway, the items
     * already added stay in list and 1 is returned.
     */
    public int fetchSharedDocList(List<ReviewItem> list, int source, ViewState viewState, final String myUserId) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_share_review_list");
        // enterpriseId is appended whether or not the account has an enterprise, unlike
        // shareDocument and pushAnnot, which check hasEnterprise first.
        apiUrl += "?enterpriseId=" + AppZalteroAccount.getInstance().getLicenseKey();
        apiUrl += "&source=" + source;
        // viewState.selected is the page size and viewState.visible the requested page number.
        apiUrl += "&perPage=" + viewState.selected;
        apiUrl += "&currentPage=" + viewState.visible;
        AppLog.debug("sy", "getSharedDocList url = " + apiUrl);

        try {
            String response = HttpUtil.getWithAccessToken("fcp_share_review_list", apiUrl, AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                // handleEmptyResponse does nothing, so control falls through to the final return
                // of 1.
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();
                if (obj.getInt("ret") == 0) {
                    parseSharedDocs(obj.getJSONObject("data"), list, viewState, myUserId);
                    return 0;
                }
            }
        } catch (Exception e) {
        }
        return 1;
    }


    /**
     * Needs docItem.filter to hold a reviewSessionID, as set by parseSharedDocs. Unlike the list
     * call, it sends the request without the access token.
     */
    public int fetchReviewDetail(ReviewItem docItem, final String myUserId) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review");
        apiUrl += "?reviewSessionID=" + docItem.filter + "&getMore=1";

        try {
            String response = HttpUtil.get("fcp_share_review", apiUrl, null);
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();
                if (obj.getInt("ret") == 0) {
                    // Only the first element of data is used. A missing array makes ary null, and
                    // the get call then throws NullPointerException, which is caught, so the
                    // method returns 1.
                    JSONArray ary = obj.optJSONArray("data");
                    final JSONObject item = (JSONObject) ary.get(0);

                    parseDocDetail(item, docItem, myUserId);
                    return 0;
                } else if (obj.getInt("ret") == 110007) {
                    docItem.filter = null;
                    return 0;
                }
            }
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * Sends a PUT to the review endpoint with delFlag 1 for the session; the result is 0 only when
     * ret is 0.
     */
    public int deleteReview(String reviewSessionId) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review");

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("reviewSessionID", reviewSessionId);
            jsonObj.put("delFlag", 1);
            String response = HttpUtil.put2("fcp_share_review", apiUrl, jsonObj.toString(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();
                return obj.getInt("ret") == 0 ? 0 : 1;
            }
        } catch (Exception ignored) {
        }
        return 1;
    }

    /**
     * Posts the session id and a participant's cUserID to the participant endpoint, authenticated
     * with the access token.
     */
    public int removeParticipant(String reviewSessionId, String participant) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review_participant");

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("reviewSessionID", reviewSessionId);
            jsonObj.put("cUserID", participant);
            String response = HttpUtil.postWithAccessToken("fcp_share_review_participant", apiUrl, jsonObj.toString(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();
                return obj.getInt("ret") == 0 ? 0 : 1;
            }
        } catch (Exception ignored) {
        }
        return 1;
    }

    /**
     * Sends a PUT to the participant endpoint with isJoin 0 for the current token's user.
     */
    public int leaveReview(String reviewSessionId) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review_participant");

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("reviewSessionID", reviewSessionId);
            jsonObj.put("isJoin", 0);

            String response = HttpUtil.put2("fcp_share_review_participant", apiUrl, jsonObj.toString(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();
                return obj.getInt("ret") == 0 ? 0 : 1;
            }
        } catch (Exception ignored) {
        }
        return 1;
    }

    /**
     * Has no token precheck and returns nothing; the caller reads msg.arg1. The value is 0 on
     * success and 8 on a generic failure. It is 3 for one specific poll code, or 4 for others,
     * with msg.obj set to a localized explanation. Both phases block the calling thread, and the
     * polling also sleeps on it.
     */
    public void shareDocument(String sessionId, final CooperationDetail item, Message msg) {
        String taskId = "";

        try {
            JSONObject jsonDoc = new JSONObject();
            // The sessionId argument is sent under "docid". The item's fileType, when non-empty,
            // is sent as the document password.
            jsonDoc.put("docid", sessionId);
            if (!CommonUtil.isEmpty(item.fileType))
                jsonDoc.put("password", item.fileType);
            jsonDoc.put("message", "");

            JSONArray documents = new JSONArray();
            documents.put(jsonDoc);

            JSONObject jsonObj = new JSONObject();
            if (AppZalteroAccount.getInstance().hasEnterprise()) {
                jsonObj.put("enterpriseId", AppZalteroAccount.getInstance().getLicenseKey());
            }
            jsonObj.put("documents", documents);

            JSONObject jsonConfText = new JSONObject();
            JSONArray userArray = new JSONArray();
            // Each selectable member contributes its label as the email and its selected state as
            // that user's prohibitComment.
            for (SelectableItem sharedItem : item.members) {
                JSONObject jsonUser = new JSONObject();
                jsonUser.put("email", sharedItem.label);
                jsonUser.put("prohibitComment", sharedItem.selected);
                userArray.put(jsonUser);
            }
            jsonConfText.put("reviewClientID", item.id);
            // A null createTime sends an empty deadLine; otherwise the Date is formatted as a UTC
            // millis timestamp.
            jsonConfText.put("deadLine", item.createTime == null ? "" : CommonUtil.formatUtcMillisTimestamp(item.createTime.getTime()));
            // The document-level comment restriction is the inverse of isPublic, so a public share
            // sends false.
            jsonConfText.put("prohibitComment", !item.isPublic);
            jsonConfText.put("userEmail", userArray);

            // confText is embedded as a JSON string, not a nested object, so its contents are
            // encoded twice in the request body.
            jsonObj.put("confText", jsonConfText.toString());

            String strReq = jsonObj.toString();
            String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                    "fcp_platform_url") + "/platform/api/doc/convert?type=43";
            String accessToken = AppZalteroAccount.getInstance().getAccessTokenBlocking();
            // Starts the conversion task. The only thing kept from a successful reply is
            // data.taskid, which the polling URL below needs.
            String output = HttpUtil.postWithAccessTokenParam("", apiUrl, strReq, accessToken, null);
            if (CommonUtil.isEmpty(output)) {
                msg.arg1 = 8;
                return;
            }
            jsonObj = new JSONObject(output);

            if (jsonObj.getInt("ret") != 0) {
                msg.arg1 = 8;
                return;
            }
            jsonObj = jsonObj.getJSONObject("data");
            taskId = jsonObj.getString("taskid");
        } catch (Exception e) {
            e.printStackTrace();
            msg.arg1 = 8;
            return;
        }

        // Reached only with a taskid taken from a reply whose ret was 0.
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_platform_url") + "/platform/api/task?taskid=" + taskId;
        // Poll the conversion task once a second until it reports 100 percent or fails
        while (true) {
            // The token is read again on every pass, so each poll uses whatever token the account
            // currently holds.
            String accessToken = AppZalteroAccount.getInstance().getAccessTokenBlocking();
            String output = HttpUtil.getWithAccessTokenParam(null, apiUrl, accessToken, null);
            if (CommonUtil.isEmpty(output)) {
                msg.arg1 = 8;
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(output);
                int errCode = jsonObj.getInt("ret");
                // These server codes end polling early. One code maps to arg1 3 with no text. Four
                // others map to arg1 4 with a resource string in msg.obj that the caller can
                // display.
                if (errCode == 900006) {
                    msg.arg1 = 3;
                    return;
                } else if (errCode == 900007) {
                    msg.arg1 = 4;
                    msg.obj = FmResource.getString(R.string.collaboration_for_signed_doc);
                    return;
                } else if (errCode == 10004) {
                    msg.arg1 = 4;
                    msg.obj = FmResource.getString(R.string.collaboration_for_cpdf_doc);
                    return;
                } else if (errCode == 900003) {
                    msg.arg1 = 4;
                    msg.obj = FmResource.getString(R.string.collaboration_for_digital_encrypted_doc);
                    return;
                } else if (errCode == 119999) {
                    msg.arg1 = 4;
                    msg.obj = FmResource.getString(R.string.collaboration_for_encrypted_doc);
                    return;
                }

                // Any other ret above 1 is a generic failure, while ret 0 or 1 goes on to read
                // data.
                if (errCode > 1) {
                    msg.arg1 = 8;
                    return;
                }
                jsonObj = jsonObj.getJSONObject("data");
                // Below 100 percent, the loop sleeps one second and asks again. No attempt limit
                // exists, so a task that never reaches 100 keeps the thread polling until a
                // request fails.
                if (jsonObj.getInt("percentage") != 100) {
                    Thread.sleep(1000);
                    continue;
                }
                // shareReview holds a JSON string that is parsed again. Its reviewSessionID is
                // stored in item.extension and the fileLink in item.mimeType, and inviteJoin sends
                // both values.
                output = jsonObj.getString("shareReview");
                item.extension = new JSONObject(output).getString("reviewSessionID");
                item.mimeType = jsonObj.getString("fileLink");
                msg.arg1 = 0;
                break;
            } catch (Exception e) {
                // Parse errors and an InterruptedException from the sleep both land here and
                // report arg1 8.
                e.printStackTrace();
                msg.arg1 = 8;
                break;
            }
        }
    }

    /**
     * Depends on shareDocument having filled item.extension and item.mimeType; item.name is sent
     * as cDocID. Only JSONException is caught, so other exceptions from the HTTP call reach the
     * caller.
     */
    public int inviteJoin(CooperationDetail item) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review_invite_join");

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("cDocID", item.name);
            jsonObj.put("reviewSessionID", item.extension);
            jsonObj.put("fileLink", item.mimeType);

            JSONArray participants = new JSONArray();
            // Each member is encoded as in shareDocument, with label as the email and selected as
            // prohibitComment.
            for (int index = 0; index < item.members.size(); ++index) {
                JSONObject member = new JSONObject();
                member.put("email", item.members.get(index).label);
                member.put("prohibitComment", item.members.get(index).selected);
                participants.put(member);
            }

            jsonObj.put("userEmail", participants);
            String strReq = jsonObj.toString();

            String response = HttpUtil.postWithAccessToken("fcp_share_review_invite_join", apiUrl, strReq, AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                jsonObj = (JSONObject) tk.nextValue();
                return jsonObj.getInt("ret") == 0 ? 0 : 1;
            }
        } catch (JSONException ignored) {
        }
        return 1;
    }

    /**
     * A null deadline is sent as an empty string; otherwise the date is formatted as a UTC millis
     * timestamp under the key "deadline".
     */
    public int updateDeadline(String reviewSessionId, Date deadline) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review");

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("reviewSessionID", reviewSessionId);
            jsonObj.put("deadline", deadline == null ? "" : CommonUtil.formatUtcMillisTimestamp(deadline.getTime()));

            String response = HttpUtil.put2("fcp_share_review", apiUrl, jsonObj.toString(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();
                return obj.getInt("ret") == 0 ? 0 : 1;
            }
        } catch (Exception ignored) {
        }
        return 1;
    }


    /**
     * Updates the user's authInfoStatus. parseMembers and parseOperandLogs show a real name only
     * for the values 1 and 3.
     */
    public int updateAuthStatus(String reviewSessionId, int newStatus) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review_participant");

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("reviewSessionID", reviewSessionId);
            jsonObj.put("authInfoStatus", newStatus);

            String response = HttpUtil.put2("fcp_share_review_participant", apiUrl, jsonObj.toString(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();
                return obj.getInt("ret") == 0 ? 0 : 1;
            }
        } catch (Exception ignored) {
        }
        return 1;
    }

    /**
     * Returns 0 whenever ret is 0, even if data has no list and nothing is added. The isJoin flag
     * is passed to parseMembers in its isOwner position.
     */
    public int fetchParticipants(String reviewSessionId, List<ShareRecordInfo> list, final String myUserId, boolean isJoin) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review_invite_participant");

        apiUrl += "?reviewSessionID=" + reviewSessionId;

        try {
            String response = HttpUtil.getWithAccessToken("fcp_share_review_invite_participant", apiUrl, AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();
                if (obj.getInt("ret") == 0) {
                    JSONObject obj2 = obj.getJSONObject("data");
                    JSONArray ary = obj2.optJSONArray("list");
                    if (ary != null) {
                        parseMembers(ary, list, myUserId, isJoin);
                    }
                    return 0;
                }
            }
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * Returns an empty string on any failure, never null. It first fetches the server config to
     * get emqttUrl, then builds the collaboration URL. The query carries the platform, the locale
     * code, that emqttUrl, info as userid and the session id.
     */
    String getMqttUrl(String info, String reviewSessionId) {
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_server_config");

        String mqttUrl = "";
        // This request runs before the try block, so an exception thrown by the GET itself is not
        // caught here.
        String response = HttpUtil.get("fcp_server_config", apiUrl, null);
        try {
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();

                if (obj.getInt("ret") == 0) {
                    obj = obj.getJSONObject("data");
                    String emqttUrl = obj.getString("emqttUrl");

                    apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_collaboration_mqtt_url");
                    mqttUrl = apiUrl + String.format("?platform=%s&al=%s&mqtturl=%s&userid=%s&sessionid=%s", "Android", CpdfHttpConfig.getLocaleCode(), emqttUrl, info, reviewSessionId);
                }
            }
        } catch (Exception ignored) {
        }
        return mqttUrl;
    }

    /**
     * Fetches annotations changed after initialTime, at most numAnnots per request; isMine is
     * forwarded as getYourself. Results are appended to list, and annotation names go to annotated
     * when it is non-null.
     */
    public int fetchAnnotations(String reviewSessionId, String initialTime, int numAnnots, int isMine, List<SharedFileInfo> list, List<String> annotated) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }

        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review_listnew");

        apiUrl += "?reviewSessionID=" + reviewSessionId;
        apiUrl += "&lastTime=" + initialTime;
        apiUrl += "&pageObjNum=" + numAnnots;
        apiUrl += "&getYourself=" + isMine;

        try {
            String response = HttpUtil.getWithAccessToken("fcp_share_review_listnew", apiUrl, AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();
                if (obj.getInt("ret") == 0) {
                    JSONArray ary = obj.optJSONArray("data");
                    if (ary != null) {
                        new SharedFileInfo();
                        JSONObject item;
                        String cUserId;
                        for (int index = 0; index < ary.length(); index++) {
                            item = ary.getJSONObject(index);
                            // Entries without a cUserID are skipped, because each annotation is
                            // tagged with the user who owns its group.
                            if (item.has("cUserID")) {
                                cUserId = item.getString("cUserID");
                                JSONArray notations = item.getJSONArray("notations");
                                if (notations != null) {
                                    parseAnnotations(notations, cUserId, list, annotated);
                                }
                            }
                        }
                    }
                }
                // Reached for any non-empty response that parsed, whatever its ret, so 0 here does
                // not prove the server reported success.
                return 0;
            }
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * Paged like fetchSharedDocList: selected is sent as perPage and visible as currentPage, and
     * parseOperandLogs overwrites both page counters from the reply.
     */
    public int fetchOperandLogs(String reviewSessionId, List<com.fx.module.cooperation.CooperationInfo> list, ViewState viewState, boolean isOwner) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review_operands_log");

        apiUrl += "?reviewSessionID=" + reviewSessionId;
        apiUrl += "&perPage=" + viewState.selected;
        apiUrl += "&currentPage=" + viewState.visible;

        try {
            String response = HttpUtil.getWithAccessToken("fcp_share_review_operands_log", apiUrl, AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();

                if (obj.getInt("ret") == 0) {
                    parseOperandLogs(obj.getJSONObject("data"), list, viewState, isOwner);
                    return 0;
                }
            }
        } catch (Exception e) {
        }
        return 1;
    }

    private void parseOperandLogs(final JSONObject obj, List<com.fx.module.cooperation.CooperationInfo> list, ViewState viewState, boolean isOwner) throws JSONException {
        JSONArray ary = obj.optJSONArray("list");
        if (ary == null)
            return;

        com.fx.module.cooperation.CooperationInfo item = null;
        JSONObject doc = null;
        for (int index = 0; index < ary.length(); index++) {
            item = new com.fx.module.cooperation.CooperationInfo();
            doc = (JSONObject) ary.get(index);

            // Key mapping for a log entry: cUserID in title, userName in remark (email when
            // userName is empty), startTime in url, avatar in password and type as a string in
            // expireDate.
            item.title = doc.getString("cUserID");
            item.remark = doc.getString("userName");
            if (CommonUtil.isEmpty(item.remark))
                item.remark = doc.getString("email");
            item.url = doc.getString("startTime");
            // Computed before visible is overwritten at the end of the method. A request for page
            // 3 stores "2" on every entry of that page.
            item.permission = viewState.visible - 1 + "";
            if (!doc.isNull("avatar"))
                item.password = doc.getString("avatar");
            item.expireDate = doc.getInt("type") + "";

            int authInfoStatus = doc.optInt("authInfoStatus");
            String hint = doc.optString("uniqueCode");
            // Same naming rule as parseMembers: authInfoStatus 1 or 3 keeps the name, other values
            // give "Anonymous#" plus uniqueCode, and isGuest 1 gives "Guest".
            item.remark = (authInfoStatus == 1 || authInfoStatus == 3) ? item.remark :
                    "Anonymous#" + hint;
            if (doc.optInt("isGuest") == 1)
                item.remark = "Guest";
            list.add(item);
        }
        // As in parseSharedDocs, the page counters are updated only when a list was present.
        viewState.visible = obj.getInt("currentPage");
        viewState.enabled = obj.getInt("pageCount");
    }

    /**
     * Turns each notation into a SharedFileInfo tagged with its author's cUserId. A ParseException
     * from createTime or a missing required key aborts the loop, and fetchAnnotations then returns
     * 1.
     */
    private void parseAnnotations(final JSONArray ary, String cUserId, List<SharedFileInfo> list, List<String> annotated) throws ParseException, JSONException {
        SharedFileInfo info;
        JSONObject item;
        int saveFlag;
        for (int index = 0; index < ary.length(); index++) {
            info = new SharedFileInfo();
            info.reviewId = cUserId;
            item = ary.getJSONObject(index);
            saveFlag = item.getInt("saveFlag");
            info.type = saveFlag;
            // A saveFlag of 2 means item holds a reference that fetchAnnotItem resolves with one
            // extra blocking request per entry; a failed lookup stores an empty string. Any other
            // saveFlag uses item directly.
            if (saveFlag == 2) {
                String itemUrl = fetchAnnotItem(item.optString("item"));
                info.outputPath = itemUrl;
            } else {
                info.outputPath = item.getString("item");
            }
            info.userId = item.getString("annotName");

            if (item.has("startTime"))
                info.reviewName = item.getString("startTime");

            // createTime is parsed into a Date with CommonUtil's millisecond format, while
            // startTime and updateTime stay strings.
            if (item.has("createTime"))
                info.startTime = CommonUtil.getMillisDateFormat().parse(item.getString("createTime"));

            info.accessTime = item.getString("updateTime");
            info.status = item.getInt("delFlag");
            info.count = item.getInt("pageObjNum");
            if (item.has("annotType"))
                info.annotType = item.getString("annotType");

            list.add(info);
            if (annotated != null)
                annotated.add(info.userId);
        }
    }

    /**
     * Resolves an item reference through the annotation endpoint and returns data[0].item. Returns
     * an empty string when the token request fails, ret is non-zero or data is missing.
     */
    private String fetchAnnotItem(String itemUrl) {
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review_annotnew");

        apiUrl += "?item=" + itemUrl;
        if (AppZalteroAccount.getInstance().hasEnterprise()) {
            apiUrl += "&enterpriseId=" + AppZalteroAccount.getInstance().getLicenseKey();
        }

        try {
            String response = HttpUtil.getWithAccessToken("fcp_share_review_annotnew", apiUrl, AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();
                if (obj.getInt("ret") == 0) {
                    JSONArray ary = obj.optJSONArray("data");
                    if (ary != null) {
                        obj = (JSONObject) ary.get(0);
                        return obj.getString("item");
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * A type of 1 creates the annotation with a POST; any other type updates it with a PUT. A type
     * of 2 also sets delFlag 1, so a deletion travels as a PUT with delFlag 1. numAnnots is sent
     * as pageObjNum and itemData as operands.
     */
    int pushAnnot(String sessionId, String cUserId, String itemUrl, long numAnnots, String annotType, int type, String itemData) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return 1;
        }
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_share_review_annotnew");

        try {
            JSONObject jsonObj = new JSONObject();
            if (AppZalteroAccount.getInstance().hasEnterprise()) {
                jsonObj.put("enterpriseId", AppZalteroAccount.getInstance().getLicenseKey());
            }
            jsonObj.put("reviewSessionID", sessionId);
            jsonObj.put("annotName", cUserId);
            jsonObj.put("item", itemUrl);
            jsonObj.put("pageObjNum", numAnnots);
            jsonObj.put("annotType", annotType);
            if (type == 2)
                jsonObj.put("delFlag", 1);
            else
                jsonObj.put("delFlag", 0);
            jsonObj.put("operands", itemData);

            String response;
            if (type == 1)
            {
                response = HttpUtil.postWithAccessToken("fcp_share_review_annotnew", apiUrl, jsonObj.toString(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            } else
            {
                response = HttpUtil.put2("fcp_share_review_annotnew", apiUrl, jsonObj.toString(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            }
            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                // A reply that is not valid JSON falls through to the final return of 1.
                try {
                    JSONTokener tk = new JSONTokener(response);
                    jsonObj = (JSONObject) tk.nextValue();
                    int errCode = jsonObj.getInt("ret");
                    if (errCode != 0) {
                        return 1;
                    }
                    AppLog.debug("suyu", "----- pushAnnot success");
                    return 0;
                } catch (JSONException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return 1;
    }

    /**
     * Has an empty body, so every caller treats an empty response as failure by falling through to
     * its own failure return.
     */
    private void handleEmptyResponse() {

    }

    /**
     * Receives the bytes already written and the expected total size as floats.
     */
    interface ProgressListener {
        void onProgress(float rate, float sum);
    }

    /**
     * Opens docItem.path directly with HttpURLConnection and sends no access token, though the
     * method still requires one to exist. Any status other than 200 returns 1.
     */
    public int downloadFile(ReviewItem docItem, String destFile, ProgressListener listener) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking()) || CommonUtil.isEmpty(destFile)) {
            return 1;
        }

        try {
            URL url = new URL(docItem.path);
            // Nothing here sets timeouts, so connect and read use the connection's defaults.
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return 1;

            InputStream inputStream = urlConnection.getInputStream();
            FileOutputStream output = new FileOutputStream(destFile);
            BufferedInputStream inBuffer = new BufferedInputStream(inputStream);
            // Copies the stream in chunks of up to 1024 bytes. read may return fewer bytes, and
            // cnt tracks the exact count written.
            byte data[] = new byte[1024];
            long totalSize = 0, rate = 0;
            int cnt = 0;
            while ((cnt = inBuffer.read(data, 0, 1024)) != -1) {
                output.write(data, 0, cnt);
                if (listener != null) {
                    // rate is the byte count before the current chunk, so each callback lags one
                    // chunk. For 2500 bytes read as 1024, 1024 and 452, the callbacks report 0,
                    // 1024 and 2048. The total passed is docItem.createTime, the docSize from the
                    // list response.
                    rate = totalSize;
                    totalSize += cnt;
                    listener.onProgress(rate, docItem.createTime);
                }
            }
            output.close();
            inBuffer.close();
            return 0;
        } catch (Exception ignored) {
        }
        return 1;
    }

    /**
     * Looks up the review session for a document id without sending the token. Returns
     * data[0].reviewSessionID, or null when the token is empty, ret is non-zero, data is missing
     * or an exception occurs.
     */
    public String getReviewSessionId(String docId) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return null;
        }
        String sessionId = null;
        String apiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_share_review");

        apiUrl += "?cDocID=" + docId;
        try {
            String response = HttpUtil.get("fcp_share_review", apiUrl, null);

            if (CommonUtil.isEmpty(response)) {
                handleEmptyResponse();
            } else {
                JSONTokener tk = new JSONTokener(response);
                JSONObject obj = (JSONObject) tk.nextValue();
                if (obj.getInt("ret") == 0) {
                    JSONArray ary = obj.optJSONArray("data");
                    if (ary != null) {
                        // An empty data array throws on get(0), which the catch below turns into a
                        // null result.
                        obj = (JSONObject) ary.get(0);
                        sessionId = obj.getString("reviewSessionID");
                        return sessionId;
                    }
                    return null;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
