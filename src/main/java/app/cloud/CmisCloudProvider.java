/*
 * Connects the app's cloud-file operations to a CMIS repository and to HTTP platform services
 * whose URLs come from ServiceConfigManager. Most file operations first call ensureSession, which
 * builds or reuses the shared OpenCMIS session and resolves the user's root folder path. Listing,
 * searching, creating, renaming, deleting, uploading and downloading then address objects either
 * by that root path or by the object id kept in FileRecord.preview. Records for which hasRemoteIds
 * is true take a separate route: a share link is looked up, the document is converted on the
 * platform, and the result is fetched over HTTP. Operations return integer codes, 0 for success
 * and 8 for most failures, and report progress to a listener or to the cloud service's getStatus.
 */
package app.cloud;

import android.app.Activity;

import com.zaltero.uiextensions.utils.AppFileUtil;
import com.fx.app.event.StatusListener;
import com.fx.data.FmParams;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;
import com.fx.module.cloud.CloudService;
import com.fx.module.cloud.CloudState;
import com.fx.module.cooperation.CooperationUtils;
import com.fx.module.cpdf.ServiceConfigManager;

import app.cloud2.CloudPermissions;
import cloud.CmisSessionCreator;
import app.ui.support.CommonUtil;
import app.files.FileRecord;
import app.log.AppLog;
import app.module.AppController;
import app.module.AppModule;
import app.net.download.HttpUtil;
import app.file.FileUtils2;
import app.file.StoragePaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.client.api.CmisObjectProperties;
import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.QueryResult;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.commons.enums.BaseTypeId;
import org.apache.chemistry.opencmis.commons.enums.UnfileObject;
import org.apache.chemistry.opencmis.commons.enums.VersioningState;
import org.apache.chemistry.opencmis.commons.exceptions.CmisObjectNotFoundException;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.ContentStreamImpl;
import org.json.JSONArray;
import org.json.JSONObject;

public class CmisCloudProvider extends AppModule.ModuleBase implements CloudProvider {
    /**
     * Used only by ensureSession, which builds the session from state.fileId.
     */
    CmisSessionCreator sessionFactory = new CmisSessionCreator();
    /**
     * Shared by every operation; logout and the status listener from loadModule set it to null,
     * which makes the next ensureSession call create a new one.
     */
    Session session;
    /**
     * Repository path of the user's root folder, fetched once per owner; reset to null on an owner
     * switch so it is fetched again.
     */
    String rootPath;
    /**
     * Owner id the current session was built for; it starts empty, so the first call with a
     * non-empty ownerId builds a session.
     */
    String sessionKey = "";

    /**
     * Property id read from each listed child into remoteName; a non-empty value pins the record.
     */
    static final String COOPERATION_ID = "smxc:reviewSessionID";

    /**
     * Asks the share-review service for the account's review sessions and returns the fileLink of
     * the entry whose reviewSessionID equals the argument. An empty response, a non-zero ret, no
     * matching entry or any exception, such as a missing JSON field, gives an empty string, which
     * callers test with CommonUtil.isEmpty.
     */
    private String fetchShareLink(String reviewSessionId) {
        try {
            String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_share_review") + "?reviewSessionID=" + reviewSessionId + "&getMore=1";
            String response = HttpUtil.getWithAccessToken(null, url, AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (!CommonUtil.isEmpty(response)) {
                JSONObject result = new JSONObject(response);
                if (result.getInt("ret") == 0) {
                    JSONArray items = result.getJSONArray("data");

                    for (int i = 0; i < items.length(); ++i) {
                        JSONObject item = items.getJSONObject(i);
                        if (item.getString("reviewSessionID").equals(reviewSessionId)) {
                            return item.getString("fileLink");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    // Recreates the session when the account changed and resolves the user's root folder path
    private int ensureSession(CloudState state) {
        // Clearing rootPath here forces the user path to be fetched again for the new owner.
        if (this.session == null || !this.sessionKey.equals(state.ownerId)) {
            this.session = this.sessionFactory.createSession(state.fileId);
            this.sessionKey = state.ownerId;
            this.rootPath = null;
        }

        // If createSession gives null, the method returns 8 before making any HTTP request.
        if (this.session == null) {
            return 8;
        }
        if (CommonUtil.isEmpty(this.rootPath)) {
            String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_cmis_url") + "/cmis/rest/storage/userPath?type=7";
            // The enterpriseId parameter is added only when a license key is set.
            if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getLicenseKey())) {
                url = url + "&enterpriseId=" + AppZalteroAccount.getInstance().getLicenseKey();
            }

            AppLog.debug("devlog", "userPath url: " + url);
            // The user path request authenticates with state.fileId, the same value the session
            // was created from.
            String response = HttpUtil.getWithAccessTokenParam(null, url, state.fileId, null);
            if (CommonUtil.isEmpty(response)) {
                return 8;
            }

            try {
                JSONObject result = new JSONObject(response);
                // For any ret other than "0", rootPath stays empty and the final check returns 8.
                if (result.getString("ret").equals("0")) {
                    this.rootPath = result.getString("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 8;
            }
        }

        return CommonUtil.isEmpty(this.rootPath) ? 8 : 0;
    }

    /**
     * Drops everything from the last comma on, so "a1b2,1.0" becomes "a1b2"; an id with no comma,
     * or whose only comma is at index 0, comes back unchanged.
     */
    private String trimIdSuffix(String fileId) {
        int index = fileId.lastIndexOf(",");
        return index > 0 ? fileId.substring(0, index) : fileId;
    }

    /**
     * Streams a document's content to destPath in 1 KB chunks and reports the running byte count
     * against the content length to the cloud service after each chunk. It returns 51 as soon as
     * CloudModule.downloadTaskState reads 1 between chunks, 0 when the stream ends, and 8 on any
     * exception, such as a missing object or an id that is not a document.
     */
    private int downloadContent(String objectId, String destPath, int taskId) {
        try {
            CloudService service = (CloudService) AppController.getInstance().findModule("cloud");
            AppLog.debug("devlog", "cmis; download file; mSession: " + this.session.toString());
            Document doc = (Document) this.session.getObject(objectId);
            InputStream input = doc.getContentStream().getStream();
            byte[] buffer = new byte[1024];
            FileOutputStream output = new FileOutputStream(destPath);
            int totalBytes = 0;

            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                totalBytes += read;
                service.getStatus(taskId, doc.getContentStreamLength(), totalBytes, 0L, 0L);
                if (CloudModule.downloadTaskState == 1) {
                    return 51;
                }
            }

            output.flush();
            output.close();
            input.close();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    /**
     * Fills the list with the children of the parent folder. The root record, labelled "/", is
     * looked up by rootPath and any other by the id in parent.preview. Documents are appended and
     * folders are inserted at index 0, so folders come first, in the reverse of the order the
     * repository returns them. Returns 0, or 8 after any exception, in which case the list may be
     * partly filled.
     */
    private int listChildren(FileRecord parent, List list) {
        try {
            // Clearing first keeps earlier contents out of the result.
            list.clear();
            Folder folder = parent.label.equals("/") ? (Folder) this.session.getObjectByPath(this.rootPath) : (Folder) this.session.getObject(parent.preview);
            for (CmisObject object : folder.getChildren()) {
                FileRecord record = new FileRecord();
                record.remark = this.getName();
                record.folder = object.getName();
                record.preview = trimIdSuffix(object.getId());
                // modifiedTime receives the last modification time and size receives the creation
                // time, both in epoch milliseconds.
                record.modifiedTime = object.getLastModificationDate().getTime().getTime();
                record.size = object.getCreationDate().getTime().getTime();
                if (object.getBaseTypeId().toString().equals("CMIS_DOCUMENT")) {
                    // For documents, createdTime holds the content stream length in bytes;
                    // download and authorize compare it with free storage.
                    record.createdTime = ((Document) object).getContentStreamLength();
                    record.type = 6;
                    record.path = parent.path + record.folder;
                    record.name = parent.path;
                    // Labels chain object ids: under parent label "/f1/", a document with id "d9"
                    // gets "/f1/d9" and a folder gets "/f1/d9/". path chains display names the
                    // same way.
                    record.label = parent.label + record.preview;
                    record.summary = parent.label;
                    list.add(record);
                } else {
                    record.type = 7;
                    record.path = parent.path + record.folder + "/";
                    record.name = parent.path;
                    record.label = parent.label + record.preview + "/";
                    record.summary = parent.label;
                    list.add(0, record);
                }
                record.remoteUrl = record.preview;
                // The property may be absent; a non-empty value pins the record.
                record.remoteName = (String) object.getPropertyValue(COOPERATION_ID);

                if (!CommonUtil.isEmpty(record.remoteName)) {
                    record.pinned = true;
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    // Escapes a value placed inside a quoted CMIS query literal
    private static String escapeQueryValue(String value) {
        // Null passes through unchanged.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so O'Brien becomes O\'Brien and the
        // added backslash is not doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Runs a CMIS query for documents whose path starts with folder.path and contains the keyword
     * anywhere. For example, folder path "/docs/" and keyword "rep" give LIKE '/docs/%' AND LIKE
     * '%rep%'. Each non-folder hit becomes a type 6 record with sortIndex 1. Exceptions are logged
     * and the method still returns 0, so the caller gets whatever records were added before the
     * failure.
     */
    private int searchDocuments(String keyword, FileRecord folder, List list) {
        try {
            list.clear();
            // %% in the format yields a literal % wildcard, and Locale.ROOT keeps the formatting
            // independent of the device locale.
            String query = String.format(Locale.ROOT, "SELECT * FROM cmis:document WHERE cmis:path LIKE \'%s%%\' AND cmis:path LIKE \'%%%s%%\'", escapeQueryValue(folder.path), escapeQueryValue(keyword));
            // Passing false to query leaves older versions out of the search.
            for (QueryResult result : this.session.query(query, false)) {
                if (!result.getPropertyById("cmis:objectTypeId").toString().equals("CMIS_FOLDER")) {
                    FileRecord record = new FileRecord();
                    record.remark = this.getName();
                    record.type = 6;
                    record.sortIndex = 1;
                    record.preview = trimIdSuffix(result.getPropertyValueById("cmis:objectId").toString());
                    record.folder = result.getPropertyValueById("cmis:name").toString();
                    // The modification date is read from the calendar value of the property; if
                    // reading fails, the exception ends the whole search.
                    record.modifiedTime = ((Calendar) result.getPropertyValueById("cmis:lastModificationDate")).getTimeInMillis();
                    // createdTime holds the content length, parsed from the property's string
                    // form.
                    record.createdTime = Long.parseLong(result.getPropertyValueById("cmis:contentStreamLength").toString());
                    record.path = result.getPropertyValueById("cmis:path").toString();
                    list.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    // Converts a shared review document on the platform and downloads the result
    private int downloadConvertedDocument(FileRecord record, String destPath, int taskId) {
        // Progress is reported as fixed values out of 100: 20 after the share link is found, 35
        // after the conversion request, 45 when conversion completes and 55 when the download
        // starts.
        CloudService service = (CloudService) AppController.getInstance().findModule("cloud");
        // The review session id in remoteName is needed to find the share link; without a link the
        // method returns 8 before any conversion request.
        String shareLink = fetchShareLink(record.remoteName);
        if (CommonUtil.isEmpty(shareLink)) {
            return 8;
        }
        service.getStatus(taskId, 100L, 20L, 0L, 0L);
        String convertTaskId;
        try {
            JSONObject requestDoc = new JSONObject();
            // The request names a single document, keyed by the id in remoteUrl together with the
            // share link, and confText carries the list and annotation URLs as a JSON string.
            requestDoc.put("docid", record.remoteUrl);
            requestDoc.put("url", shareLink);
            JSONArray documents = new JSONArray();
            documents.put(requestDoc);
            JSONObject valueParam = new JSONObject();
            valueParam.put("documents", documents);
            JSONObject confText = new JSONObject();
            // Both URLs carry the access token as a query parameter inside confText.
            String listnewUrl = ServiceConfigManager.getInstance().getUrl("fcp_share_review_listnew") + "?reviewSessionID=" + record.remoteName + "&getYourself=1&lastTime=0000-00-00%2000%3A00%3A00%3A000&pageObjNum=-1&access-token=" + AppZalteroAccount.getInstance().getAccessTokenBlocking();
            String annotnewUrl = ServiceConfigManager.getInstance().getUrl("fcp_share_review_annotnew") + "?access-token=" + AppZalteroAccount.getInstance().getAccessTokenBlocking();
            confText.put("listnewUrl", listnewUrl);
            confText.put("s3Url", annotnewUrl);
            valueParam.put("confText", confText.toString());
            valueParam.put("needReturnPDFInfo", false);
            String convertUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_platform_url") + "/platform/api/doc/convert?type=29";
            String response = HttpUtil.postWithAccessTokenParam("", convertUrl, valueParam.toString(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                return 8;
            }

            JSONObject result = new JSONObject(response);
            if (result.getInt("ret") != 0) {
                return 8;
            }

            // The conversion polling loop queries this task id.
            convertTaskId = result.getJSONObject("data").getString("taskid");
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }

        service.getStatus(taskId, 100L, 35L, 0L, 0L);
        // Each downloadTaskState check between stages stops the work with 51 when it reads 1.
        if (CloudModule.downloadTaskState == 1) {
            return 51;
        }
        String taskUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_platform_url") + "/platform/api/task?taskid=" + convertTaskId;

        // Poll the conversion task until it is complete
        String docId;
        // Each round makes one request and, if the task is not done, sleeps one second. A ret of 0
        // or 1 keeps polling; a higher ret, an empty response or a parse error returns 8. There is
        // no round limit, so the loop runs until percentage reaches 100 or a failure occurs.
        while (true) {
            String response = HttpUtil.getWithAccessTokenParam(null, taskUrl, AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
            if (CommonUtil.isEmpty(response)) {
                return 8;
            }

            try {
                JSONObject result = new JSONObject(response);
                if (result.getInt("ret") > 1) {
                    return 8;
                }

                // Only a value of exactly 100 ends the loop; the converted document id is read
                // from the same response.
                if (result.getJSONObject("data").getInt("percentage") == 100) {
                    docId = result.getJSONObject("data").getString("docid");
                    break;
                }

                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
                return 8;
            }
        }

        service.getStatus(taskId, 100L, 45L, 0L, 0L);
        if (CloudModule.downloadTaskState == 1) {
            return 51;
        }
        String downloadUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_platform_url") + "/platform/api/download?docid=" + docId;

        try {
            // The converted file is fetched with a bearer token in the Authorization header.
            HttpURLConnection conn = (HttpURLConnection) (new URL(downloadUrl)).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Authorization", "Bearer " + AppZalteroAccount.getInstance().getAccessTokenBlocking());
            conn.connect();
            // Any status other than 200, and any exception, fall through to the final return of 8.
            if (conn.getResponseCode() == 200) {
                InputStream input = conn.getInputStream();
                FileOutputStream output = new FileOutputStream(destPath);
                BufferedInputStream bufferedInput = new BufferedInputStream(input);
                if (CloudModule.downloadTaskState == 1) {
                    return 51;
                }

                service.getStatus(taskId, 100L, 55L, 0L, 0L);
                byte[] buffer = new byte[1024];

                int read;
                // After the 55 mark, this copy reports no further progress.
                while ((read = bufferedInput.read(buffer, 0, 1024)) != -1) {
                    output.write(buffer, 0, read);
                }

                output.close();
                bufferedInput.close();
                return 0;
            }
        } catch (Exception e) {
        }
        return 8;
    }

    // Storage quota in GB minus the used storage
    private long getRemainingQuota() {
        // For example, a doc limit of 2 gives 2 × 1073741824 = 2147483648 bytes; with 1073741824
        // used, the result is 1073741824.
        long used = AppZalteroAccount.getInstance().getUsedStorage();
        return AppZalteroAccount.getInstance().getDocLimit() * 1073741824L - used;
    }

    /**
     * Creates a folder named folderName under the parent, then writes the new folder's id into
     * parent.preview and its creation time into parent.size. Returns 56 when the remaining quota
     * is zero or less, and 8 on failure or when the parent is not a folder.
     */
    @Override
    public int fetchQuota(CloudState state, FileRecord parent, String folderName) {
        int result = this.ensureSession(state);
        if (result != 0) {
            return result;
        }
        if (this.getRemainingQuota() <= 0L) {
            return 56;
        }
        try {
            CmisObjectProperties parentObject;
            if (parent.label.equals("/")) {
                parentObject = this.session.getObjectByPath(this.rootPath);
            } else {
                // A non-root label must end with '/'; its last segment is the parent id, so
                // "/f1/f2/" gives "f2".
                String label = parent.label;
                String trimmed = label.substring(0, label.length() - 1);
                String parentId = trimmed.substring(trimmed.lastIndexOf("/") + 1);
                parentObject = this.session.getObject(parentId);
            }

            // The base type is compared by enum name, so a document parent falls through to 8.
            if (parentObject.getBaseTypeId().toString().equals("CMIS_FOLDER")) {
                Map properties = new HashMap<>();
                properties.put("cmis:objectTypeId", "cmis:folder");
                properties.put("cmis:name", folderName);
                Folder folder = ((Folder) parentObject).createFolder(properties);
                if (folder != null) {
                    parent.preview = folder.getId();
                    parent.size = folder.getCreationDate().getTimeInMillis();
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 8;
    }

    /**
     * Copies the document content to destPath and reports bytes read against record.createdTime to
     * the optional listener. destPath must contain a '/', because the directory part is cut at the
     * last one. An existing file is not overwritten; FileUtils2 supplies a unique path instead.
     * Returns 50 when record.createdTime exceeds free external storage, 0 on success and 8 on any
     * exception.
     */
    @Override
    public int download(CloudState state, FileRecord record, String destPath, CloudProvider.ProgressListener listener) {
        int result = this.ensureSession(state);
        if (result != 0) {
            return result;
        }
        String dirPath = destPath.substring(0, destPath.lastIndexOf("/"));
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (new File(destPath).exists()) {
            destPath = FileUtils2.getUniquePath(destPath);
        }

        if (record.createdTime > StoragePaths.getFreeExternalBytes()) {
            return 50;
        }
        try {
            InputStream input = ((Document) this.session.getObject(record.preview)).getContentStream().getStream();
            byte[] buffer = new byte[1024];
            FileOutputStream output = new FileOutputStream(destPath);
            int totalBytes = 0;

            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                totalBytes += read;
                if (listener != null) {
                    listener.onProgress(totalBytes, record.createdTime);
                }
            }

            output.flush();
            output.close();
            input.close();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    /**
     * True when the object's cmis:path begins with record.name. ensureSession is not called here,
     * so any exception, including one from a null session, gives false.
     */
    @Override
    public boolean isLoggedIn(CloudState state, FileRecord record) {
        try {
            return ((String) this.session.getObject(record.preview).getPropertyValue("cmis:path")).startsWith(record.name);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getProviderId() {
        // The provider id is a constant taken from CloudModule.
        return CloudModule.ZALTERO_CLOUD_DOCS_PATH;
    }

    /**
     * Prepares destPath the same way download does, then takes one of two routes. Records for
     * which hasRemoteIds is true go through downloadConvertedDocument. All others stream straight
     * from CMIS through downloadContent, which sends progress for taskId to the cloud service.
     */
    @Override
    public int authorize(Activity activity, CloudState state, FileRecord record, String destPath, int taskId) {
        // The result is not checked here; a null session later makes downloadContent return 8, and
        // the conversion route does not use the session.
        this.ensureSession(state);
        String dirPath = destPath.substring(0, destPath.lastIndexOf("/"));
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (new File(destPath).exists()) {
            destPath = FileUtils2.getUniquePath(destPath);
        }

        if (record.createdTime > StoragePaths.getFreeExternalBytes()) {
            return 50;
        }
        if (record.hasRemoteIds()) {
            return this.downloadConvertedDocument(record, destPath, taskId);
        }
        return this.downloadContent(record.preview, destPath, taskId);
    }

    /**
     * Refreshes record.folder and record.modifiedTime from the repository object. Returns 8 when
     * the record holds no id, 55 when the repository reports the object as not found, and 8 on any
     * other error.
     */
    @Override
    public int checkStatus(CloudState state, FileRecord record) {
        int result = this.ensureSession(state);
        if (result != 0) {
            return result;
        }
        if (CommonUtil.isEmpty(record.preview)) {
            return 8;
        }
        try {
            CmisObjectProperties object = this.session.getObject(record.preview);
            record.folder = object.getName();
            record.modifiedTime = object.getLastModificationDate().getTime().getTime();
            return 0;
        } catch (CmisObjectNotFoundException e) {
            e.printStackTrace();
            return 55;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    @Override
    public String getDisplayName() {
        return "Zaltero Cloud Documents";
    }

    /**
     * getName returns the same string as getDisplayName, and it is written into remark on every
     * record this provider builds.
     */
    @Override
    public String getName() {
        return "Zaltero Cloud Documents";
    }

    /**
     * Once the app is ready, hands this provider to the cloud service's refreshFile; unloadModule
     * passes it to deleteFile.
     */
    @Override
    public void onAppReady() {
        ((CloudService) AppController.getInstance().findModule("cloud")).refreshFile(this);
    }

    /**
     * Reports the outcome through listener.onError, where 0 means success. A failed access check
     * reports a fixed code. A missing token opens the login dialog and reports 0 or 8 from its
     * result. An existing token reports 0 at once, together with the display name and avatar URL.
     */
    @Override
    public void login(Activity activity, String account, CloudProvider.ErrorListener listener) {
        if (!CloudPermissions.checkCloudAccess(false)) {
            if (listener != null) {
                listener.onError(33619968, null, null);
            }
            return;
        }

        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            // The dialog result arrives later through the handler, while login returns right away.
            AppZalteroAccount.getInstance().showLoginDialog(activity, new ResultHandlerBase() {
                public void handleResult(boolean success, Void first, Void second, Void third) {
                    listener.onError(success ? 0 : 8, "Zaltero Cloud Documents", AppZalteroAccount.getInstance().getAvatarUrl());
                }

                @Override
                public void onResult(boolean success, Object first, Object second, Object third) {
                    // Casts the untyped callback arguments and passes them to handleResult.
                    handleResult(success, (Void) first, (Void) second, (Void) third);
                }
            });
            return;
        }

        // This success report runs only when a token already exists.
        listener.onError(0, "Zaltero Cloud Documents", AppZalteroAccount.getInstance().getAvatarUrl());
    }

    /**
     * Overwrites the content of the existing document in record.preview with the local file, then
     * refreshes the object. Progress jumps to a third of the length before the transfer and to the
     * full length after it. Returns 56 when the remaining quota is smaller than the file, and 8 on
     * failure, including a missing local file.
     */
    @Override
    public int upload(CloudState state, FileRecord record, String localPath, CloudProvider.ProgressListener listener) {
        int result = this.ensureSession(state);
        if (result != 0) {
            return result;
        }
        File file = new File(localPath);
        // This check only logs; a missing file fails later when the stream is opened.
        if (file.exists()) {
            AppLog.debug("devlog", "ok");
        }

        if (this.getRemainingQuota() < file.length()) {
            return 56;
        }
        try {
            String fileName = FileUtils2.getFileName(localPath);
            FileInputStream input = new FileInputStream(file);
            // The MIME type comes from record.path, while the stream name comes from the local
            // file name.
            ContentStreamImpl contentStream = new ContentStreamImpl(fileName, BigInteger.valueOf(file.length()), AppFileUtil.getMimeType(record.path), input);
            Document doc = (Document) this.session.getObject(record.preview);
            if (listener != null) {
                listener.onProgress(file.length() / 3L, file.length());
            }

            doc.setContentStream(contentStream, true);
            doc.refresh();
            if (listener != null) {
                listener.onProgress(file.length(), file.length());
            }

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    /**
     * Creates a new document named record.folder in the folder that record.label points to: the
     * root for "/", otherwise the last id segment of the label. It then writes back the new id,
     * the name, the creation time (into size) and the modification time.
     */
    @Override
    public int sync(CloudState state, FileRecord record, String localPath, CloudProvider.ProgressListener listener) {
        int result = this.ensureSession(state);
        if (result != 0) {
            return result;
        }
        File file = new File(localPath);
        if (this.getRemainingQuota() < file.length()) {
            return 56;
        }
        try {
            Folder parentFolder;
            if (record.label.equals("/")) {
                parentFolder = (Folder) this.session.getObjectByPath(this.rootPath);
            } else {
                String label = record.label;
                String trimmed = label.substring(0, label.length() - 1);
                String parentId = trimmed.substring(trimmed.lastIndexOf("/") + 1);
                parentFolder = (Folder) this.session.getObject(parentId);
            }

            String fileName = record.folder;
            FileInputStream input = new FileInputStream(file);
            ContentStreamImpl contentStream = new ContentStreamImpl(fileName, BigInteger.valueOf(file.length()), AppFileUtil.getMimeType(fileName), input);
            Map properties = new HashMap<>();
            properties.put("cmis:name", fileName);
            properties.put("cmis:objectTypeId", BaseTypeId.CMIS_DOCUMENT.value());
            if (listener != null) {
                listener.onProgress(file.length() / 3L, file.length());
            }

            // VersioningState.MAJOR creates the document as a major version.
            Document document = parentFolder.createDocument(properties, contentStream, VersioningState.MAJOR);
            if (listener != null) {
                listener.onProgress(file.length(), file.length());
            }

            if (document == null) {
                return 8;
            }
            record.preview = document.getId();
            record.folder = document.getName();
            record.size = document.getCreationDate().getTime().getTime();
            record.modifiedTime = document.getLastModificationDate().getTime().getTime();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    /**
     * The listener drops the shared session on every status text event, so the next operation
     * rebuilds it through ensureSession.
     */
    @Override
    public boolean loadModule() {
        AppController.getInstance().getEventMgr().addSubscriptionListener(new StatusListener() {
            @Override
            public void onStatusText(String first, String second, String third) {
                CmisCloudProvider.this.session = null;
            }

            @Override
            public void onFlagChanged(boolean flag) {
            }
        });
        return true;
    }

    /**
     * Lists the parent's children once ensureSession has a session and a root path.
     */
    @Override
    public int pickFiles(Activity activity, CloudState state, FileRecord parent, List list) {
        int result = this.ensureSession(state);
        if (result != 0) {
            return result;
        }
        return this.listChildren(parent, list);
    }

    /**
     * Renames the object to newName, stores the id of the returned object in preview, and rebuilds
     * path from the old parent path plus newName. A null object or any error gives 8.
     */
    @Override
    public int delete(CloudState state, FileRecord record, String newName) {
        int result = this.ensureSession(state);
        if (result != 0) {
            return result;
        }
        try {
            CmisObject object = this.session.getObject(record.preview);
            if (object != null) {
                try {
                    record.preview = object.rename(newName, true).getId();
                    record.folder = newName;
                    record.path = FileUtils2.getParentPath(record.path) + newName;
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 8;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 8;
    }

    /**
     * Searches the documents below folder for the keyword through searchDocuments.
     */
    @Override
    public int moveFiles(CloudState state, String keyword, FileRecord folder, List list) {
        int result = this.ensureSession(state);
        if (result != 0) {
            return result;
        }
        return this.searchDocuments(keyword, folder, list);
    }

    /**
     * Only the session is dropped. sessionKey and rootPath stay, so ensureSession builds a new
     * session and reuses rootPath if the owner has not changed.
     */
    @Override
    public void logout() {
        this.session = null;
    }

    /**
     * Deletes each record's object on its own; a failure on one item is logged and the loop
     * continues. The return value is the ensureSession result and says nothing about individual
     * deletions.
     */
    @Override
    public int deleteFiles(CloudState state, List list) {
        int result = this.ensureSession(state);
        if (result == 0) {
            for (int i = 0; i < list.size(); ++i) {
                try {
                    FileRecord record = (FileRecord) list.get(i);
                    CmisObject object = this.session.getObject(record.preview);
                    // Folders are removed with their whole tree and all versions, continuing past
                    // children that fail.
                    if (object.getBaseTypeId().toString().equals("CMIS_FOLDER")) {
                        ((Folder) object).deleteTree(true, UnfileObject.DELETE, true);
                    } else {
                        object.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Looks up the share link, which is empty when none is found, and passes it with record.folder
     * as values 0 and 1 to the "OpenCoperationDoc" command. The listener is told true whatever the
     * lookup gave.
     */
    @Override
    public void checkAuthorization(FileRecord record, CloudState state, CloudProvider.ResultListener listener) {
        String shareLink = fetchShareLink(record.remoteName);
        FmParams params = new FmParams();
        params.setValue(0, shareLink);
        params.setValue(1, record.folder);
        AppController.getInstance().getBookmarkMgr().execute("OpenCoperationDoc", params, null);
        if (listener != null) {
            listener.onResult(true);
        }
    }

    /**
     * Returns 0 for any input.
     */
    @Override
    public long getAvailableSpace(CloudState state, long value) {
        return 0L;
    }

    @Override
    public boolean unloadModule() {
        ((CloudService) AppController.getInstance().findModule("cloud")).deleteFile(this);
        return true;
    }

    /**
     * Records for which hasRemoteIds is true get a URL built from the share link, the display name
     * and the review session id. Others get the CMIS content URL, or null when the lookup fails.
     */
    @Override
    public String getRemotePath(CloudState state, FileRecord record) {
        if (record.hasRemoteIds()) {
            return CooperationUtils.buildCollaborationUrl(fetchShareLink(record.remoteName), record.folder, record.remoteName);
        }
        try {
            return ((Document) this.session.getObject(record.preview)).getContentUrl();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uploads a new document into the folder at rootPath plus the parent of record.path, named
     * after the local file unless remoteName is given. It stores the trimmed new id in remoteUrl
     * and preview. Returns 56 when the quota is short, 51 when downloadTaskState reads 1 before or
     * after the upload, and 8 on failure.
     */
    @Override
    public int importFile(Activity activity, CloudState state, FileRecord record, String localPath, String remoteName, int taskId) {
        int result = this.ensureSession(state);
        if (result != 0) {
            return result;
        }
        Folder folder;
        try {
            String folderPath = FileUtils2.getParentPath(record.path);
            // Only the not-found case is caught here; other exceptions from the lookup propagate
            // to the caller.
            folder = folderPath.equals("/") ? (Folder) this.session.getObjectByPath(this.rootPath) : (Folder) this.session.getObjectByPath(this.rootPath + folderPath);
        } catch (CmisObjectNotFoundException e) {
            return 8;
        }

        String fileName = FileUtils2.getFileName(localPath);
        if (!CommonUtil.isEmpty(remoteName)) {
            fileName = remoteName;
        }

        File file = new File(localPath);
        if (this.getRemainingQuota() < file.length()) {
            return 56;
        }
        try {
            FileInputStream input = new FileInputStream(file);
            ContentStreamImpl contentStream = new ContentStreamImpl(fileName, BigInteger.valueOf(file.length()), AppFileUtil.getMimeType(fileName), input);
            CloudService service = (CloudService) AppController.getInstance().findModule("cloud");
            Map properties = new HashMap<>();
            properties.put("cmis:name", fileName);
            properties.put("cmis:objectTypeId", BaseTypeId.CMIS_DOCUMENT.value());
            if (CloudModule.downloadTaskState == 1) {
                return 51;
            }

            // Wait up to ten seconds for the upload to become ready before reporting progress
            for (int attempts = 10; attempts > 0; attempts--) {
                Thread.sleep(1000L);
                if (CloudModule.hasPendingFlags()) {
                    // A third of the file length is reported here, and the full length once
                    // createDocument returns.
                    service.getStatus(taskId, 0L, 0L, file.length(), file.length() / 3L);
                    break;
                }
            }

            Document document = folder.createDocument(properties, contentStream, VersioningState.MAJOR);
            service.getStatus(taskId, 0L, 0L, file.length(), file.length());
            if (CloudModule.downloadTaskState == 1) {
                return 51;
            }

            if (document == null) {
                return 8;
            }

            // Removing the comma suffix makes the stored id match the ids listChildren produces.
            record.remoteUrl = trimIdSuffix(document.getId());
            record.folder = document.getName();
            record.preview = record.remoteUrl;
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    /**
     * Returns 0 for any record.
     */
    @Override
    public int getSyncState(CloudState state, FileRecord record) {
        return 0;
    }
}
