/*
 * Connects the app's cloud layer to a remote document-management API over HTTP and JSON, turning
 * each CloudProvider call into one or more authenticated requests against region-specific URLs
 * taken from ServiceConfigManager. Most operations first call ensureAuthorized, which exchanges
 * the account token carried in cloudState.fileId for an access/refresh pair and looks up the uid
 * of the "My Files" root folder. All three values are cached in fields that every method reads
 * until logout clears them. Requests send accessToken as a Bearer header, and on a 401 many of
 * them call refreshAccessToken once and repeat the request. pickFiles turns folder listings into
 * FileRecord objects whose label and summary hold '/'-separated uid paths, which sync and
 * isLoggedIn later parse back into folder uids; uploads follow a create, part, PUT, complete
 * sequence.
 */
package app.cloud;

import android.app.Activity;

import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;
import com.fx.module.cloud.CloudService;
import com.fx.module.cloud.CloudState;
import com.fx.module.cloud.ProgressCallback;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.app.event.StatusListener;
import com.fx.data.ResultHandlerBase;
import com.fx.module.cloud.CloudProvider.ResultListener;
import app.files.FileRecord;
import app.log.AppLog;
import app.module.AppController;
import app.module.AppModule;
import app.net.download.HttpUtil;
import app.net.download.WebUtils;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.cloud2.CloudPermissions;

import static app.ui.support.CommonUtil.isEmpty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds one session. The fields below are written by ensureAuthorized and
 * refreshAccessToken and are read whenever a method builds an Authorization header, so every call
 * on this instance shares them.
 */
public class ZalteroCloudStorage extends AppModule.ModuleBase implements CloudProvider {
    /**
     * Bearer token for the document API. It is null until ensureAuthorized exchanges the account
     * token, refreshAccessToken replaces it, and logout sets it back to null.
     */
    String accessToken = null;
    /**
     * refreshAccessToken sends this as its bearer to obtain a new pair. getRemotePath also appends
     * it to the web link as the sessiontoken value.
     */
    String refreshToken = null;
    /**
     * Uid of the folder whose name is exactly "My Files". Records whose id path (label) is "/" resolve to
     * this folder. It is cleared to null by logout, and isEmpty is relied on to treat that null as
     * not yet loaded.
     */
    String rootFolderUid = "";

    /**
     * Queries the review-session endpoint with the account's own blocking token rather than
     * accessToken. Returns the fileLink of the entry whose reviewSessionID matches. A missing
     * response, a nonzero ret, no match or any exception all yield an empty string, which callers
     * receive unchanged.
     */
    private String getReviewFileLink(String reviewSessionId) {
        try {
            String fcp_share_review = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_share_review");
            // The response carries a data array, and the loop below checks each of its entries for
            // the requested session id rather than taking the first one.
            String resp = HttpUtil.getWithAccessToken(null, fcp_share_review + "?reviewSessionID=" + reviewSessionId + "&getMore=1", AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (isEmpty(resp))
                return  "";

            JSONObject jsonObj = new JSONObject(resp);
            // Any ret other than 0 is treated as a failed query and gives an empty link.
            if (jsonObj.getInt("ret") != 0)
                return "";

            JSONArray jsonArray = jsonObj.getJSONArray ("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                if (data.getString("reviewSessionID").equals(reviewSessionId))
                    return data.getString("fileLink");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Looks up a header case-insensitively, since the map's keys keep whatever casing the server
     * sent. Returns the first value of the first matching key, or null when nothing matches or the
     * matching list is empty. An entry with an empty or null key is skipped by the isEmpty test.
     */
    private String findHeaderValue(String nameKey, Map headerFields) {
        for (Iterator iterator = headerFields.entrySet().iterator(); iterator.hasNext();) {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            String key = (String)entry.getKey();
            List values = (List)entry.getValue();
            if(!isEmpty(key) && key.equalsIgnoreCase(nameKey))
                if(values != null && values.size() > 0)
                    return (String)values.get(0);
        }
        return null;
    }

    /**
     * Loads the owner's accountId into record.owner. owner is reset to "" first, so a failed
     * lookup never leaves a stale owner behind. Returns 0 on success and 8 on failure.
     */
    private int loadOwnerAccount(CloudState state, FileRecord record){
        record.owner = "";

        Map<String,String> headers = new HashMap();
        headers.put("Authorization", "Bearer " + accessToken);
        // record.preview holds the entity uid, which is placed in the owner-details path.
        String path = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + String.format(Locale.ROOT, "/dms/files/v1/api/file/%s/owner-details", record.preview);

        FmResult fmResult = new FmResult();
        String response = WebUtils.getWithAuth(path, headers, fmResult);
        // On a 401 the token is refreshed once and the request repeated. If the refresh fails,
        // response is set to null so that the empty check below returns 8.
        if (((Integer) fmResult.mResult).intValue() == 401) {
            int ret = refreshAccessToken();
            if (ret == 0)
                response = WebUtils.getWithAuth(path, headers, fmResult);
            else
                response = null;
        }

        // The 403 check runs after the possible retry, so a forbidden answer from the final
        // attempt returns 8 before the body is looked at.
        if (((Integer) fmResult.mResult).intValue() == 403) {
            AppLog.error("lenor", "Zaltero file get owner info forbidden: " );
            return 8;
        }

        if (isEmpty(response)) {
            AppLog.error("lenor", "Zaltero file get owner info failed: " );
            return 8;
        }

        try{
            // optString gives an empty string when accountId is absent, so such a response still
            // returns 0 and leaves owner empty.
            record.owner = new JSONObject(response).optString("accountId");
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }

        return 0;
    }

    /**
     * Builds the session lazily in two stages and returns 0 only when both accessToken and
     * rootFolderUid end up set, otherwise 8. Each stage is skipped when its field is already
     * filled, so after one success later calls make no request here. The public operations below
     * depend on it before they use accessToken or rootFolderUid.
     */
    private int ensureAuthorized(CloudState cloudState) {
        if (!isEmpty(accessToken) && !isEmpty(rootFolderUid))
            return 0;

        FmResult fmResult = new FmResult();
        String path = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_exchange_token_dms");
        // Enterprise accounts add their license key as enterpriseId to the token-exchange URL.
        if (!AppZalteroAccount.getInstance().isNotEnterprise())
            path += "?enterpriseId=" + AppZalteroAccount.getInstance().getLicenseKey();

        String resp = null;
        Map<String,String> headers = new HashMap();
        // The exchange authenticates with cloudState.fileId as the bearer, so the caller's state
        // must carry the account token in that field.
        headers.put("Authorization", "Bearer " + cloudState.fileId);
        if(isEmpty(accessToken)) {
            resp = WebUtils.getWithAuth(path, headers, fmResult);
            // After a 401, a successful refresh still leaves resp null, so this call returns 8.
            // refreshAccessToken has by then set accessToken, so the next call skips the exchange
            // and goes straight to the root lookup.
            if (((Integer) fmResult.mResult).intValue() == 401) {
                int ret = refreshAccessToken();
                if (ret == 0)
                    resp = null;
                else
                    return 8;
            }

            if (isEmpty(resp))
                return 8;

            try {
                JSONObject jsonObj = new JSONObject(resp);
                // accessToken is assigned before refreshToken is read, so if refreshToken is
                // missing the method returns 8 while accessToken stays set.
                accessToken = jsonObj.getJSONObject("data").getString("accessToken");
                refreshToken = jsonObj.getJSONObject("data").getString("refreshToken");
            } catch (Exception e) {
                e.printStackTrace();
                return 8;
            }
        }

        // Lists the user's top-level folders and keeps the uid of the one named exactly "My
        // Files". The match is case-sensitive, and the first match ends the loop.
        if (isEmpty(rootFolderUid)) {
            path = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + "/dms/files/v1/userFolders";
            // The header map is reused, and its Authorization value is switched from the account
            // token to the access token just obtained.
            headers.put("Authorization", "Bearer " + accessToken);
            resp = WebUtils.getWithAuth(path, headers, fmResult);
            // Same pattern as the exchange: a 401 with a successful refresh leaves resp null and
            // returns 8 for this call only.
            if (((Integer) fmResult.mResult).intValue() == 401) {
                int ret = refreshAccessToken();
                if (ret == 0)
                    resp = null;
                else
                    return 8;
            }

            if (isEmpty(resp))
                return 8;

            try {
                JSONArray rootFolders = new JSONArray(resp);
                for (int i = 0; i < rootFolders.length(); i++) {
                    JSONObject folder = rootFolders.getJSONObject(i);
                    if (folder.getString("name").equals("My Files")) {
                        rootFolderUid = folder.getString("uid");
                        break;
                    }
                }
            } catch (Exception e){
                // A parse error is only printed. If it happens before a match, rootFolderUid stays
                // empty and the check below returns 8.
                e.printStackTrace();
            }
        }

        // Example: for a user with no "My Files" folder, every call gets a token but returns 8
        // here. Because accessToken is kept, later calls repeat only the folder lookup.
        if (isEmpty(rootFolderUid) || isEmpty(accessToken))
            return 8;

        return 0;
    }

    /**
     * Uploads localFile as a single part through the upload endpoint in three steps. "create"
     * returns uploadId and key, "part" returns a URL to which the bytes are PUT, and "complete"
     * finalizes the upload. The create and complete bodies carry parentUid as fileUid. The method
     * returns 0 or 8, and it does not read the body of the complete response.
     */
    private int uploadFileToRoot(File localFile, String fileName, String parentUid, CloudProvider.ProgressListener listener) {
        Map<String,String> headers = new HashMap();
        JSONObject requestBody = new JSONObject();
        FmResult fmResult = new FmResult();

        try{
            String path = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + "/dms/files/v1/file/upload";
            headers.put("Authorization", "Bearer " + accessToken);
            headers.put("Content-Type", "application/json");

            requestBody.put("action", "create");
            requestBody.put("fileUid", parentUid);
            requestBody.put("fileName", fileName);
            requestBody.put("fileSize", localFile.length());
            // contentType is always application/pdf, whatever the file is.
            requestBody.put("contentType", "application/pdf");
            // An empty parts object goes with create, and the whole file is then sent as part
            // number 1.
            requestBody.put("parts", new JSONObject ());

            String resp = WebUtils.postJsonObject(path, requestBody, headers, fmResult);
            // Only the create request gets the refresh-and-retry on 401; the part and complete
            // steps are sent once.
            if (((Integer) fmResult.mResult).intValue() == 401) {
                int ret = refreshAccessToken();
                if (ret == 0)
                    resp = WebUtils.postJsonObject(path, requestBody, headers, fmResult);
                else
                    resp = null;
            }

            if (isEmpty(resp))
                return 8;

            JSONObject jsonObj = new JSONObject(resp);
            String uploadId = jsonObj.getString("uploadId");
            String key = jsonObj.getString("key");

            requestBody = new JSONObject();
            requestBody.put("action", "part");
            requestBody.put("uploadId", uploadId);
            requestBody.put("key", key);
            requestBody.put("partNumber", 1);
            requestBody.put("contentLength", localFile.length());

            // fmResult is null here, so the status of the part request is not inspected, and only
            // an empty body fails this step.
            resp = WebUtils.postJsonObject(path, requestBody, headers, null);
            if (isEmpty(resp))
                return 8;

            jsonObj = new JSONObject(resp);
            String url = jsonObj.getString("url");

            // Progress from the PUT is forwarded to listener as bytes sent and total bytes, when a
            // listener is given.
            WebUtils.putFile(url, localFile, fmResult, new ProgressCallback() {
                @Override
                public void onProgress(long current, long total) {
                    if (listener != null)
                        listener.onProgress(current, total);
                }
            });

            // Any status other than 200 from the PUT returns 8 before complete is sent.
            if (((Integer) fmResult.mResult).intValue() != 200)
                return 8;

            requestBody = new JSONObject();
            requestBody.put("action", "complete");
            requestBody.put("uploadId", uploadId);
            requestBody.put("key", key);
            requestBody.put("fileSize", localFile.length());
            requestBody.put("fileName", fileName);
            requestBody.put("fileUid", parentUid);

            // Only the status of complete decides success; its body is discarded.
            WebUtils.postJsonObject(path, requestBody, headers, fmResult);
            if (((Integer) fmResult.mResult).intValue() != 200) {
                AppLog.error("lenor", "Zaltero file upload failed" );
                return 8;
            }
        } catch (Exception e){
            e.printStackTrace();
            return 8;
        }

        return 0;
    }

    /**
     * Runs the same create, part, PUT and complete sequence as uploadFileToRoot, with parentUid
     * sent as folderUid. Progress goes to listener, or to the cloud service's status call when
     * there is no listener and statusId is positive. CloudModule.downloadTaskState is read after
     * each network step, so a cancel returns 51. On success the new entity's uid and name are
     * copied into fileRecord, and its timestamps are copied too when a listener is present.
     */
    private int uploadFileToFolder(File localFile, String destName, String parentUid, int statusId, FileRecord fileRecord, CloudProvider.ProgressListener listener) {
        Map<String,String> headers = new HashMap();
        JSONObject requestBody = new JSONObject();
        FmResult fmResult = new FmResult();

        // Looked up once so that the progress callback and the final report can post against
        // statusId.
        final CloudService service = (CloudService) AppController.getInstance().findModule("cloud");
        try{
            String path = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + "/dms/files/v1/file/upload";
            headers.put("Authorization", "Bearer " + accessToken);
            headers.put("Content-Type", "application/json");

            requestBody.put("action", "create");
            requestBody.put("folderUid", parentUid);
            requestBody.put("fileName", destName);
            requestBody.put("fileSize", localFile.length());
            requestBody.put("contentType", "application/pdf");
            requestBody.put("parts", new JSONObject ());

            String resp = WebUtils.postJsonObject(path, requestBody, headers, fmResult);
            if (((Integer) fmResult.mResult).intValue() == 401) {
                int ret = refreshAccessToken();
                if (ret == 0)
                    resp = WebUtils.postJsonObject(path, requestBody, headers, fmResult);
                else
                    resp = null;
            }

            // a cancel state of 1 means the user cancelled the transfer
            if(CloudModule.downloadTaskState == 1){
                return 51;
            }

            if (isEmpty(resp))
                return 8;

            JSONObject jsonObj = new JSONObject(resp);
            String uploadId = jsonObj.getString("uploadId");
            String key = jsonObj.getString("key");

            requestBody = new JSONObject();
            requestBody.put("action", "part");
            requestBody.put("uploadId", uploadId);
            requestBody.put("key", key);
            requestBody.put("partNumber", 1);
            requestBody.put("contentLength", localFile.length());

            resp = WebUtils.postJsonObject(path, requestBody, headers, null);
            // The cancel flag is read again between steps, so a cancel set during a request takes
            // effect only once that request returns.
            if(CloudModule.downloadTaskState == 1){
                return 51;
            }

            if (isEmpty(resp))
                return 8;

            jsonObj = new JSONObject(resp);
            String url = jsonObj.getString("url");

            // Without a listener, progress goes into the last two slots of the status call, the
            // upload slots; authorize uses the second and third slots instead.
            WebUtils.putFile(url, localFile, fmResult, new ProgressCallback() {
                @Override
                public void onProgress(long current, long total) {
                    if (listener != null)
                        listener.onProgress(current, total);
                    else if (statusId > 0)
                        service.getStatus(statusId, 0, 0, total, current);
                }
            });
            if(CloudModule.downloadTaskState == 1){
                return 51;
            }

            if (((Integer) fmResult.mResult).intValue() != 200)
                return 8;

            requestBody = new JSONObject();
            requestBody.put("action", "complete");
            requestBody.put("uploadId", uploadId);
            requestBody.put("key", key);
            requestBody.put("fileSize", localFile.length());
            requestBody.put("fileName", destName);
            requestBody.put("folderUid", parentUid);

            // Unlike uploadFileToRoot, the body of complete is parsed here, because it describes
            // the created entity.
            String result = WebUtils.postJsonObject(path, requestBody, headers, fmResult);
            if (((Integer) fmResult.mResult).intValue() != 200) {
                AppLog.error("lenor", "Zaltero file upload failed" );
                return 8;
            }

            JSONObject fileObj = new JSONObject(result);
            // remoteUrl and preview both receive the new uid. preview is the field the other
            // operations place into their URLs.
            fileRecord.remoteUrl = fileObj.getString("uid");
            fileRecord.folder = fileObj.getString("name");
            if (fileObj.has("uid"))
                fileRecord.preview = fileObj.getString("uid");

            if (listener != null) {
                listener.onProgress(localFile.length(), localFile.length());
                // the server may return seconds instead of milliseconds
                long created = fileObj.getLong("createdAt");
                // Values below 1e12 are read as seconds. For example, 500000000 becomes
                // 500000000000, while a value already at or above 1e12 is kept. size receives the
                // creation time, the same way pickFiles fills its records.
                fileRecord.size = created < 1000000000000L ? created * 1000L : created;
                long updated = fileObj.getLong("updatedAt");
                fileRecord.modifiedTime = updated < 1000000000000L ? updated * 1000L : updated;
            } else if (statusId > 0)
                service.getStatus(statusId, 0, 0, localFile.length(), localFile.length());
        } catch (Exception e){
            e.printStackTrace();
            // An exception thrown while the cancel flag is set is reported as 51, not 8.
            if (CloudModule.downloadTaskState == 1)
                return 51;
            else
                return 8;
        }
        // The flag is read once more after complete, so a cancel set at that point still yields
        // 51.
        if (CloudModule.downloadTaskState == 1)
            return 51;
        return 0;
    }

    /**
     * Remaining quota in bytes: getDocLimit is multiplied by 1073741824 and the used bytes are
     * subtracted. For example, a limit of 5 with 1073741824 used gives 4294967296. A negative
     * limit is returned unchanged. Callers block an upload only when the result is positive and
     * smaller than the file, so zero or a negative result never blocks.
     */
    private long getRemainingStorage() {
        long usedBytes = AppZalteroAccount.getInstance().getUsedStorage();
        long limitBytes = AppZalteroAccount.getInstance().getDocLimit() * 1073741824L;

        if (limitBytes < 0L)
            return limitBytes;
        else
            return limitBytes - usedBytes;
    }

    /**
     * Gets a new token pair with a GET that sends refreshToken as the bearer, then replaces both
     * fields. The tokens are read from the top level of the response, unlike the exchange in
     * ensureAuthorized, which reads them under data. No status is read because fmResult is null,
     * so an empty body or a missing key returns 8.
     */
    private int refreshAccessToken() {
        AppLog.debug("lenor", "Zaltero file refresh token - old");

        String path = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + "/authentication/oauth2/refresh-token";
        HashMap<String,String> headers = new HashMap();
        headers.put("Authorization", "Bearer " + refreshToken);
        String resp = WebUtils.getWithAuth(path, headers, null);
        if (isEmpty(resp))
            return 8;

        try {
            JSONObject jsonObj = new JSONObject(resp);
            accessToken = jsonObj.getString("accessToken");
            refreshToken = jsonObj.getString("refreshToken");
            AppLog.debug("lenor", "Zaltero file refresh token - new");
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
        return 0;
    }

    @Override
    public int fetchQuota(CloudState cloudState, FileRecord fileRecord, String folderName) {
        int ret = ensureAuthorized(cloudState);
        if (ret != 0) {
            AppLog.error("lenor", "Zaltero file init failed: " + ret);
            return ret;
        }

        String parentUid;
        if (fileRecord.label.equals("/"))
            parentUid = rootFolderUid;
        else
            parentUid = fileRecord.preview;

        Map<String,String> headers = new HashMap();
        headers.put("Authorization", "Bearer " + accessToken);

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("name", folderName);
            requestBody.put("parentUid", parentUid);
            // migrationFlag is sent as the string "false", along with a fixed language and six
            // visible-column fields.
            requestBody.put("migrationFlag", "false");
            requestBody.put("language", "eng");
            JSONArray visibleColumns = new JSONArray();
            visibleColumns.put(new JSONObject().put("field", "name"));
            visibleColumns.put(new JSONObject().put("field", "creator"));
            visibleColumns.put(new JSONObject().put("field", "created_at"));
            visibleColumns.put(new JSONObject().put("field", "size"));
            visibleColumns.put(new JSONObject().put("field", "retention_end"));
            visibleColumns.put(new JSONObject().put("field", "id"));
            requestBody.put("visibleColumns", visibleColumns);
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }

        FmResult fmResult = new FmResult();
        String path = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + String.format(Locale.ROOT, "/dms/files/v1/createFolder", parentUid);
        String resp = WebUtils.postJsonString(path, requestBody.toString(), headers, fmResult);
        if (((Integer) fmResult.mResult).intValue() == 401) {
            int rfRet = refreshAccessToken();
            if(rfRet == 0)
                resp = WebUtils.postJsonString(path, requestBody.toString(), headers, fmResult);
            else
                resp = null;
        }
        // Only an empty body counts as failure; apart from the 401 retry, the status code is not
        // checked.
        if (isEmpty(resp)) {
            AppLog.error("lenor", "Zaltero file rename failed: " + resp);
            return 8;
        }
        return 0;
    }

    @Override
    public int download(CloudState cloudState, FileRecord fileRecord, String filePath, CloudProvider.ProgressListener listener) {
        int ret = ensureAuthorized(cloudState);
        if (ret != 0)
            return ret;

        // filePath must contain a '/'. Otherwise lastIndexOf returns -1 and substring throws.
        String localDir = filePath.substring(0, filePath.lastIndexOf("/"));
        File dir = new File(localDir);
        if (!dir.exists())
            dir.mkdirs();

        String localPath = filePath;
        File file = new File(localPath);
        if (file.exists())
            localPath = FileUtils2.getUniquePath(filePath);

        // Example: with createdTime at 20971520 bytes and 10485760 bytes free, the method returns
        // 50 before any file is created.
        if (fileRecord.createdTime > StoragePaths.getFreeExternalBytes())
            return 50;

        String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + String.format(Locale.ROOT, "/dms/files/v1/files/%s/download", fileRecord.preview);
        Map<String, String> headers = new HashMap();
        headers.put("Authorization", "Bearer " + accessToken);

        HttpURLConnection conn = null;
        try {
            // createNewFile returns false when the file already exists, and 8 is then returned
            // before any request is made.
            if (!file.createNewFile()) {
                AppLog.error("lenor", "Zaltero file download failed: " + "create file failed");
                return 8;
            }

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // Both connecting and reading time out after 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            for (String key : headers.keySet())
                conn.setRequestProperty(key, headers.get(key));

            int response = conn.getResponseCode();
            if (response == 200) {
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                // The file is copied in 307200-byte chunks, and listener receives the running
                // total after each write.
                byte[] byteArr = new byte[307200];
                int len;
                int offset = 0;
                while ((len = is.read(byteArr, 0, 307200)) != -1) {
                    fos.write(byteArr, 0, len);
                    offset += len;
                    if (listener != null)
                        listener.onProgress(offset, fileRecord.createdTime);
                }
                fos.flush();
                fos.close();
                is.close();
                return 0;
            } else if (response == 401) {
                // On a 401 the token is refreshed and the whole download is started again by
                // recursion, which rebuilds the header with the new token. A failed refresh
                // returns its own code.
                int nRet = refreshAccessToken();
                if (nRet != 0) {
                    AppLog.error("lenor", "Zaltero file syncdownload failed: " + "refresh token failed");
                    return nRet;
                }
                download(cloudState, fileRecord, localPath, listener);
                return 0;
            } else {
                AppLog.error("lenor", "Zaltero file syncdownload failed: " + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block disconnects on every path, including the returns inside the try.
            if (conn != null)
                conn.disconnect();
        }

        return 8;
    }

    @Override
    public boolean isLoggedIn(CloudState cloudState, FileRecord fileRecord) {
        int ret = ensureAuthorized(cloudState);
        if (ret != 0)
            return false;

        // summary holds the parent's id path, ending in '/'. The substring drops the first and
        // last characters, so a parent at root level stored as "/b2/" gives "b2".
        String parentUid = fileRecord.summary.equals("/") ? "" : fileRecord.summary.substring(1, fileRecord.summary.length() - 1);
        FileRecord curRecord = new FileRecord();
        // remark is set to the provider name, as it is on the records pickFiles builds.
        curRecord.remark = getName();
        curRecord.preview = parentUid;
        // An empty label makes pickFiles list curRecord.preview rather than the root folder.
        curRecord.label = "";
        List<FileRecord> list = new ArrayList();
        if (pickFiles(null, cloudState, curRecord, list) != 0)
            return false;

        for(int i = 0; i < list.size(); i++){
            if(list.get(i).preview.equals(fileRecord.preview))
                return true;
        }
        return false;
    }

    @Override
    public String getProviderId() {
        return CloudModule.ZALTERO_DMS_PATH;
    }

    @Override
    public int authorize(Activity activity, CloudState cloudState, FileRecord fileRecord, String destPath, int statusId) {
        int ret = ensureAuthorized(cloudState);
        if (ret != 0) {
            AppLog.error("lenor", "Zaltero file init failed: " + ret);
            return ret;
        }

        String localDir = destPath.substring(0, destPath.lastIndexOf("/"));
        File dir = new File(localDir);
        if (!dir.exists())
            dir.mkdirs();

        String localPath = destPath;
        File file = new File(destPath);
        if (file.exists())
            localPath = FileUtils2.getUniquePath(destPath);

        if (fileRecord.createdTime > StoragePaths.getFreeExternalBytes())
            return 50;

        final CloudService service = (CloudService) AppController.getInstance().findModule("cloud");

        String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + String.format(Locale.ROOT, "/dms/files/v1/files/%s/download", fileRecord.preview);
        Map<String, String> headers = new HashMap();
        headers.put("Authorization", "Bearer " + accessToken);

        HttpURLConnection conn = null;
        try {
            if (!file.createNewFile()) {
                AppLog.error("lenor", "Zaltero file download failed: " + "create file failed");
                return 8;
            }

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            for (String key : headers.keySet())
                conn.setRequestProperty(key, headers.get(key));

            int response = conn.getResponseCode();
            if (response == 200) {
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] byteArr = new byte[307200];
                int len;
                int offset = 0;
                while ((len = is.read(byteArr, 0, 307200)) != -1) {
                    fos.write(byteArr, 0, len);
                    offset += len;
                    // Progress fills the download slots of the status call, with total equal to
                    // createdTime and current equal to offset, and leaves the upload slots at
                    // zero.
                    service.getStatus(statusId, fileRecord.createdTime, offset, 0, 0);
                    // Cancel is checked after each chunk, so it takes effect within one
                    // 307200-byte read.
                    if (CloudModule.downloadTaskState == 1) {
                        conn.disconnect();
                        return 51;
                    }
                }
                fos.flush();
                fos.close();
                is.close();
                return 0;
            } else if (response == 401) {
                int nRet = refreshAccessToken();
                if (nRet != 0) {
                    AppLog.error("lenor", "Zaltero file download failed: " + "refresh token failed");
                    return nRet;
                }
                // A 401 refreshes the token and restarts the download by recursion with localPath.
                // The recursion runs ensureAuthorized again and rebuilds the header.
                authorize(activity, cloudState, fileRecord, localPath, statusId);
                return 0;
            } else
                AppLog.error("lenor", "Zaltero file download failed: " + response);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.debug("lenor", "Zaltero file download exception: " + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return 8;
    }

    @Override
    public int checkStatus(CloudState cloudState, FileRecord file) {
        if (file == null)
            return 8;

        int ret = ensureAuthorized(cloudState);
        if (ret != 0)
            return ret;

        Map<String,String> headers = new HashMap();
        headers.put("Authorization", "Bearer " + accessToken);
        String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url");
        String path;
        // pickFiles gives folders type 7, and deleteFiles also sends both 7 and 20 as the "folder"
        // entity type.
        if (file.type == 20 ||
                file.type == 7) {
            path = String.format(Locale.ROOT, "/dms/files/v1/folderInfo/%s?expand=parent,meta,tags,reminders,people,fileRelations", file.preview);
        }else{
            path = String.format(Locale.ROOT, "/dms/files/v1/files/%s?expand=parent,meta,tags,reminders,people,fileRelations", file.preview);
        }

        FmResult fmResult = new FmResult();
        String resp = WebUtils.getWithAuth(url + path, headers, fmResult);
        if (((Integer) fmResult.mResult).intValue() == 401) {
            int nRet = refreshAccessToken();
            if (nRet == 0)
                resp = WebUtils.getWithAuth(url + path, headers, fmResult);
            else
                resp = null;
        }

        if (((Integer) fmResult.mResult).intValue() == 403) {
            AppLog.error("lenor", "Zaltero file get info forbidden: " );
            return 55;
        }

        if (isEmpty(resp)) {
            AppLog.error("lenor", "Zaltero file get info failed: " );
            return 8;
        }

        try{
            JSONObject folderInfo = new JSONObject(resp);
            file.folder = folderInfo.getString("name");
            long updated = folderInfo.getLong("updatedAt");
            file.modifiedTime = updated < 1000000000000L ? updated * 1000L : updated;
            // hasJsonId and jsonInfo receive the lock flag and lock id. If either key is missing,
            // the method returns 8 after name and modifiedTime have already been written.
            file.hasJsonId = folderInfo.getBoolean("isLocked");
            file.jsonInfo = folderInfo.getString("lockId");
        } catch (Exception e){
            e.printStackTrace();
            return 8;
        }

        return 0;
    }

    @Override
    public String getDisplayName() {
        return "Zaltero Cloud Documents";
    }

    @Override
    public String getName() {
        return "Zaltero Cloud Documents";
    }

    @Override
    public void onAppReady() {
        CloudService cloudService = (CloudService) AppController.getInstance().findModule("cloud");
        cloudService.refreshFile(this);
    }

    @Override
    public void login(Activity activity, String s, final CloudProvider.ErrorListener listener) {
        if(!CloudPermissions.checkCloudAccess(false)){
            if(listener != null)
                listener.onError(33619968, null, null);
            return;
        }

        if(isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())){
            AppZalteroAccount.getInstance().showLoginDialog(activity, new ResultHandlerBase() {
                @Override
                public void onResult(boolean success, Object v, Object v1, Object v2) {
                    listener.onError(success ? 0 : 8, "Zaltero Cloud Documents", AppZalteroAccount.getInstance().getAvatarUrl());
                }
            });
        }

        listener.onError(0, "Zaltero Cloud Documents", AppZalteroAccount.getInstance().getAvatarUrl());
    }

    @Override
    public int upload(CloudState cloudState, FileRecord fileRecord, String filePath, CloudProvider.ProgressListener listener) {
        int ret = ensureAuthorized(cloudState);
        if (ret != 0)
            return ret;

        File file = new File(filePath);
        long remainSize = getRemainingStorage();
        if (remainSize > 0L && remainSize < file.length())
            return 56;

        String parentUid = fileRecord.preview;
        return uploadFileToRoot(file, fileRecord.folder, parentUid, listener);
    }

    @Override
    public int sync(CloudState cloudState, FileRecord fileRecord, String localPath, CloudProvider.ProgressListener listener) {
        int ret = ensureAuthorized(cloudState);
        if (ret != 0)
            return ret;

        File file = new File(localPath);
        long remainSize = getRemainingStorage();
        if (remainSize > 0L && remainSize < file.length())
            return 56;

        String parentUid;
        if (fileRecord.label.equals("/"))
            parentUid = rootFolderUid;
        else
            parentUid = fileRecord.label.substring(0, fileRecord.label.length() - 1).substring(fileRecord.label.substring(0, fileRecord.label.length() - 1).lastIndexOf("/") + 1);
        // statusId 0 turns off status reporting, so only listener sees progress. The new entity's
        // uid, name and timestamps are written back into fileRecord.
        return uploadFileToFolder(file, fileRecord.folder, parentUid, 0, fileRecord, listener);
    }

    @Override
    public boolean loadModule() {
        AppController.getInstance().getEventMgr().addSubscriptionListener(new StatusListener() {
            @Override
            public void onStatusText(String s, String s1, String s2) {

            }

            @Override
            public void onFlagChanged(boolean b) {

            }
        });
        return true;
    }

    @Override
    public int pickFiles(Activity activity, CloudState cloudState, FileRecord fileRecord, List results) {
        results.clear();

        int ret = ensureAuthorized(cloudState);
        if (ret != 0) {
            AppLog.error("lenor", "Zaltero file init failed: " + ret);
            return ret;
        }

        FmResult fmResult = new FmResult();
        boolean hasMore = true;
        int page = 1;
        // A record whose id path (label) is "/" means the root and resolves to "My Files". Any other record
        // lists fileRecord.preview.
        final String parentUid = fileRecord.label.equals("/") ? rootFolderUid : fileRecord.preview;

        while (hasMore) {
            // page starts at 1 and rises by one per round until the pagination headers show that
            // the current page is the last.
            String path = String.format(Locale.ROOT, "/dms/files/v1/entities/%s/entities?expand=meta,size&page=%d&per-page=%d", parentUid, page, 500);
            String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + path;
            Map<String, String> headers = new HashMap();
            headers.put("Authorization", "Bearer " + accessToken);

            try {
                String resp = WebUtils.getWithResponseHeaders(url, headers, fmResult);
                FmParams respParams = (FmParams) fmResult.mResult;

                // In this call the status comes back in slot 1 of an FmParams, with the response
                // headers in slot 2, rather than directly in mResult.
                if (((Integer) respParams.getValue(1)).intValue() == 401) {
                    int nRet = refreshAccessToken();
                    if (nRet == 0)
                        resp = WebUtils.getWithResponseHeaders(url, headers, fmResult);
                    else
                        resp = null;
                }

                if (isEmpty(resp))
                    break;

                JSONArray contents = new JSONArray(resp);
                for (int i = 0; i < contents.length(); i++) {
                    // Each entry is parsed in its own try, so a malformed entity is skipped
                    // without losing the rest. A file record is added before its meta is read, so
                    // a meta error leaves it listed but unpinned.
                    try {
                        JSONObject folderObj = contents.getJSONObject(i);
                        // Any entity whose type is not "folder" (compared case-insensitively) is
                        // treated as a file.
                        boolean isFolder = folderObj.getString("type").equalsIgnoreCase("folder");
                        if (isFolder) {
                            FileRecord folderRecord = new FileRecord();
                            folderRecord.remark = getName();
                            folderRecord.preview = folderObj.getString("uid");
                            folderRecord.folder = folderObj.getString("name");
                            // Children extend the parent's two paths: path adds the display name
                            // and label adds the uid, each followed by '/' for folders, while name
                            // and summary hold the parent's path and label. Example: parent path
                            // "/Docs/" and label "/a1/" with child folder "Sub" of uid "b2" give
                            // path "/Docs/Sub/" and label "/a1/b2/".
                            folderRecord.path = fileRecord.path + folderRecord.folder + "/";
                            folderRecord.name = fileRecord.path;
                            folderRecord.label = fileRecord.label + folderRecord.preview + "/";
                            folderRecord.summary = fileRecord.label;
                            // Folders get type 7 and files type 6.
                            folderRecord.type = 7;
                            long updated = folderObj.getLong("updatedAt");
                            updated = updated < 1000000000000L ? updated * 1000L : updated;
                            long created = folderObj.getLong("createdAt");
                            created = created < 1000000000000L ? created * 1000L : created;
                            folderRecord.modifiedTime = updated;
                            // size stores the creation time in milliseconds, not a byte count; for
                            // files, the byte count goes into createdTime.
                            folderRecord.size = created;
                            results.add(folderRecord);
                        } else {
                            FileRecord subFileRecord = new FileRecord();
                            subFileRecord.remark = getName();
                            subFileRecord.preview = folderObj.getString("uid");
                            subFileRecord.folder = folderObj.getString("name");
                            subFileRecord.path = fileRecord.path + subFileRecord.folder;
                            subFileRecord.name = fileRecord.path;
                            subFileRecord.label = fileRecord.label + subFileRecord.preview;
                            subFileRecord.summary = fileRecord.label;
                            subFileRecord.type = 6;
                            // download and authorize later compare this byte size with free
                            // storage.
                            subFileRecord.createdTime = folderObj.getLong("size");
                            subFileRecord.remoteUrl = subFileRecord.preview;
                            long updated = folderObj.getLong("updatedAt");
                            updated = updated < 1000000000000L ? updated * 1000L : updated;
                            long created = folderObj.getLong("createdAt");
                            created = created < 1000000000000L ? created * 1000L : created;
                            subFileRecord.size = created;
                            subFileRecord.modifiedTime = updated;
                            results.add(subFileRecord);
                            // A meta entry named reviewSessionID with a real value pins the file
                            // and keeps the session id in remoteName, which checkAuthorization
                            // uses to open the review link. The value "Null", in any letter case,
                            // counts as no value.
                            if (folderObj.has("meta")) {
                                JSONArray metas = folderObj.getJSONArray("meta");
                                for (int idx = 0; idx < metas.length(); idx++) {
                                    JSONObject metaObj = metas.getJSONObject(idx);
                                    if (metaObj.getJSONObject("meta").getString("name").equals("reviewSessionID")) {
                                        String value = metaObj.getString("value");
                                        if (!isEmpty(value) && !value.equalsIgnoreCase("Null")) {
                                            subFileRecord.remoteName = metaObj.getString("value");
                                            subFileRecord.pinned = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // Without response headers, paging cannot be judged, so the loop ends after this
                // page.
                Map respHeaders = (Map) respParams.getValue(2);
                if (respHeaders == null)
                    break;

                String pageCount = findHeaderValue("x-pagination-current-page", respHeaders);
                String pageTotal = findHeaderValue("x-pagination-page-count", respHeaders);
                // Missing headers count as page 1 of 1, which ends the loop. For example, current
                // "2" and count "3" lead to page 3 next. A non-numeric value throws, and the outer
                // catch stops the loop.
                int current = isEmpty(pageCount) ? 1 : Integer.parseInt(pageCount);
                int total = isEmpty(pageTotal) ? 1 : Integer.parseInt(pageTotal);
                hasMore = current < total;
                ++page;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return 0;
    }

    @Override
    public int delete(CloudState cloudState, FileRecord file, String newFilename) {
        int ret = ensureAuthorized(cloudState);
        if (ret != 0)
            return ret;

        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("name", newFilename);

            Map<String,String> headers = new HashMap();
            headers.put("Authorization", "Bearer " + accessToken);
            String path = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + String.format(Locale.ROOT, "/dms/files/v1/update/%s", file.preview);
            FmResult fmResult = new FmResult();
            String resp = WebUtils.putJsonString(path, requestBody.toString(), headers, fmResult);
            if (((Integer) fmResult.mResult).intValue() == 401) {
                int nRet = refreshAccessToken();
                if(nRet == 0)
                    resp = WebUtils.putJsonString(path, requestBody.toString(), headers, fmResult);
                else
                    resp = null;
            }

            if (isEmpty(resp)) {
                AppLog.error("lenor", "Zaltero file rename failed: " + resp);
                return 8;
            }

            file.folder = newFilename;
            file.path = FileUtils2.getParentPath(file.path) + newFilename;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int moveFiles(CloudState cloudState, String folder, FileRecord newParent, List fileRecords) {
        return 0;
    }

    @Override
    public void logout() {
        accessToken = null;
        refreshToken = null;
        rootFolderUid = null;
    }

    @Override
    public int deleteFiles(CloudState cloudState, List records) {
        // The raw list must hold FileRecord items; any other element fails its cast inside the
        // loop's try and is skipped like any other failed record.
        List<FileRecord> list = records;
        int ret = ensureAuthorized(cloudState);
        if (ret != 0)
            return ret;

        Map<String,String> headers = new HashMap();
        headers.put("Authorization", "Bearer " + accessToken);

        for (int i = 0; i < list.size(); i++){
            try {
                String path = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + String.format(Locale.ROOT, "/dms/files/v1/entities/%s", list.get(i).preview);
                JSONObject requestBody = new JSONObject();
                // Types 7 and 20 are sent as folders and every other type as a file.
                requestBody.put("entityType", list.get(i).type == 7 || list.get(i).type == 20 ? "folder" : "file");
                requestBody.put("deleteType", "soft");

                FmResult fmResult = new FmResult();
                String resp = WebUtils.deleteJson(path, requestBody.toString(), headers, fmResult);
                if (((Integer) fmResult.mResult).intValue() == 401) {
                    int rfRet = refreshAccessToken();
                    if(rfRet == 0)
                        resp = WebUtils.deleteJson(path, requestBody.toString(), headers, fmResult);
                    else
                        resp = null;
                }

                if(!isEmpty(resp)){
                    requestBody.put("deleteType", "permanent");
                    WebUtils.deleteJson(path, requestBody.toString(), headers, fmResult);
                    if (((Integer) fmResult.mResult).intValue() == 401) {
                        refreshAccessToken();
                        int rfRet = refreshAccessToken();
                        if(rfRet == 0)
                            WebUtils.deleteJson(path, requestBody.toString(), headers, fmResult);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public void checkAuthorization(FileRecord file, CloudState link, ResultListener listener) {
        String sharedUrl = getReviewFileLink(file.remoteName);
        FmParams params = new FmParams();
        params.setValue(0, sharedUrl);
        params.setValue(1, file.folder);
        AppController.getInstance().getBookmarkMgr().execute("OpenCoperationDoc", params, null);
        if(listener != null)
            listener.onResult(true);
    }

    @Override
    public long getAvailableSpace(CloudState cloudState, long startConvert) {
        ensureAuthorized(cloudState);
        if(isEmpty(accessToken))
            return 0;

        String path = String.format(Locale.ROOT, "/dms/files/v1/files/fetch-file-count-storage");
        String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url") + path;
        Map<String,String> headers = new HashMap();
        headers.put("Authorization", "Bearer " + accessToken);
        String resp = WebUtils.getWithAuth(url, headers, null);
        if (isEmpty(resp))
            return 0;

        try{
            JSONObject result = new JSONObject(resp);
            // Reading totalCount makes a response without it throw and return 0; the value itself
            // is not kept.
            result.getLong("totalCount");
            long totalSizeBytes = result.getLong("totalSizeBytes");
            AppLog.debug("lenor", "Zaltero file fetchFileCountStorage: " + result.toString());
            return totalSizeBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean unloadModule() {
        CloudService cloudService = (CloudService)AppController.getInstance().findModule("cloud");
        cloudService.deleteFile(this);
        return true;
    }

    @Override
    public String getRemotePath(CloudState cloudState, FileRecord fileRecord) {
        return ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_url") + "/file/" + fileRecord.preview + "?sessiontoken=" + refreshToken;
    }

    @Override
    public int importFile(Activity activity, CloudState cloudState, FileRecord parent, String srcPath, String destName, int statusId) {
        int ret = ensureAuthorized(cloudState);
        if (ret != 0) {
            AppLog.error("lenor", "Zaltero file init failed: " + ret);
            return ret;
        }

        String fileName = FileUtils2.getFileName(srcPath);
        if (!isEmpty(destName))
            fileName = destName;

        String folderUid;
        // The root is detected here by the normalized display path, whereas pickFiles and sync
        // detect it by the id path in label.
        if (FileUtils2.getNormalizedPath(parent.path).equals("/"))
            folderUid = rootFolderUid;
        else
            folderUid = parent.preview;

        File srcFile = new File(srcPath);
        long remainSize = getRemainingStorage();
        if (remainSize > 0 && remainSize < srcFile.length())
            return 56;

        return uploadFileToFolder(srcFile, fileName, folderUid, statusId, parent, null);
    }

    @Override
    public int getSyncState(CloudState cloudState, FileRecord file) {
        int err = ensureAuthorized(cloudState);
        // Any ensureAuthorized failure is collapsed to 8.
        if (err != 0)
            return 8;

        Map<String,String> headers = new HashMap();
        headers.put("Authorization", "Bearer " + accessToken);
        String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_zaltero_dms_api_url");
        String path = String.format(Locale.ROOT, "/dms/files/v1/shares/%s", file.preview);
        FmResult fmResult = new FmResult();
        String resp = WebUtils.getWithAuth(url + path, headers, fmResult);
        if (((Integer) fmResult.mResult).intValue() == 401) {
            int nRet = refreshAccessToken();
            if (nRet == 0)
                resp = WebUtils.getWithAuth(url + path, headers, fmResult);
            else
                resp = null;
        }

        if (((Integer) fmResult.mResult).intValue() == 403) {
            AppLog.error("lenor", "Zaltero file get info forbidden: " );
            return 8;
        }

        if (isEmpty(resp)) {
            AppLog.error("lenor", "Zaltero file get info failed: " );
            return 8;
        }

        try{
            JSONObject jsonObj = new JSONObject(resp);
            JSONArray tmp = jsonObj.getJSONArray("data");
            for (int idx = 0; idx < tmp.length(); idx++) {
                JSONObject curData = tmp.getJSONObject(idx);
                if (curData.optString("emailId").equals(AppZalteroAccount.getInstance().getUserEmail())) {
                    // loadOwnerAccount makes a second request. If it fails, the loop goes on to
                    // the next share entry instead of returning.
                    if (loadOwnerAccount(cloudState, file) != 0) {
                        AppLog.error("lenor", "Zaltero file get shared file owner info failed: " );
                    } else if (!file.owner.equals(AppZalteroAccount.getInstance().getAvatarUrl()) && curData.has("dmsShareId")) {
                        file.source = curData.getString("dmsShareId");
                        file.provider = curData.getString("role");
                        return 0;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            return 8;
        }

        return 0;
    }
}
