/*
 * Implements the OneDrive provider on top of MSAL sign-in and a shared OneDriveClient for
 * Microsoft Graph calls. login stores the caller's listener and action, then runs interactive
 * sign-in on the main thread. Once a token arrives, a /me request fills displayName and userEmail
 * and replaces this provider's row in the "cloudserver" table with the encrypted token. Most file
 * operations first call ensureClient with the token held in CloudState.fileId, then call the
 * client; on result 13 they refresh the token silently and retry once. Folders are kept in
 * FileRecord.label as slash-terminated chains of item ids, and the last id is used as the parent.
 */
package app.cloud;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import app.module.AppController;
import app.module.AppModule;
import cloud.OneDriveClient;
import com.fx.app.old.DM_Event;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;
import com.fx.module.cloud.CloudService;
import com.fx.module.cloud.CloudState;
import com.fx.module.cpdf.CdrmCryptoHelper;
import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.User;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import config.FeatureFlags;
import app.files.FileRecord;
import app.log.AppLog;
import app.cloud2.CloudPermissions;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.ui.support.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OneDriveCloud extends AppModule.ModuleBase implements CloudProvider {

    /**
     * Filled from the /me response and reset to empty when that request fails.
     */
    private String displayName = "";
    private String userEmail;
    private String accessToken;

    /**
     * Static, so the business wrapper shares it and sets it before delegating. It is cleared here
     * when ensureClient finds the client current, after a login outcome is reported, and on
     * sign-in failure or cancel.
     */
    public static boolean busy = false;

    /**
     * Listener from the latest login call. Sign-in and /me outcomes reach it through onError, with
     * 0 plus name and email on success and 8 on failure.
     */
    private ErrorListener callback;
    private IAuthenticationResult authResult;
    private ISingleAccountPublicClientApplication msalApp;
    /**
     * Sign-in outcomes are reported only while this equals CloudModule.requestId.
     */
    private String action;

    private OneDriveClient apiClient;

    /**
     * Parallel lists filled by fetchItems. Entry i of every folder list describes the same folder,
     * and entry i of every file list the same file; pickFiles reads them by that shared index.
     */
    private ArrayList fileNames = new ArrayList(),
            fileIds = new ArrayList(),
            fileModified = new ArrayList(),
            fileCreated = new ArrayList(),
            fileSizes = new ArrayList(),
            folderChildCounts = new ArrayList(),
            folderNames = new ArrayList(),
            folderIds = new ArrayList(),
            folderModified = new ArrayList(),
            folderCreated = new ArrayList();

    final static String[] scopes = new String[]{"https://graph.microsoft.com/User.Read",
            "https://graph.microsoft.com/Files.ReadWrite",
            "https://graph.microsoft.com/Files.ReadWrite.All"
    };

    /**
     * Raw DriveItems from the last search, cleared before each new one.
     */
    List searchResults = new ArrayList();

    /**
     * Scratch list for listChildren, reused by every fetchItems call.
     */
    private List items = new ArrayList();

    /**
     * Lists the children of folder id path (callers pass an empty string for root) and splits them
     * into the parallel lists. Items with a non-null folder facet go to the folder lists. On a
     * non-zero result the lists keep the previous listing, so callers must check the return before
     * reading them.
     */
    private int fetchItems(String path) {
        int ret;

        items.clear();
        ret = apiClient.listChildren(items, path);

        if (ret == 0) {
            folderIds.clear();
            folderNames.clear();
            folderModified.clear();
            folderCreated.clear();
            fileSizes.clear();
            fileIds.clear();
            fileNames.clear();
            fileModified.clear();
            fileCreated.clear();
            folderChildCounts.clear();

            for (DriveItem item : (List<DriveItem>) items) {
                if (item.folder != null) {
                    folderIds.add(item.id);
                    folderNames.add(item.name);
                    // Stored as epoch milliseconds: the Calendar's getTime gives a Date, and that
                    // Date's getTime gives its millis.
                    folderModified.add(item.lastModifiedDateTime.getTime().getTime());
                    folderCreated.add(item.createdDateTime.getTime().getTime());
                    folderChildCounts.add(item.folder.childCount);
                } else {
                    fileIds.add(item.id);
                    fileNames.add(item.name);
                    fileModified.add(item.lastModifiedDateTime.getTime().getTime());
                    fileCreated.add(item.createdDateTime.getTime().getTime());
                    // A missing size is recorded as 0, so this list stays the same length as the
                    // other file lists.
                    fileSizes.add(item.size == null ? 0 : item.size.longValue());
                }
            }
        }

        return ret;
    }

    /**
     * Keeps the new access token, then requests /me with it. The user callback, built without an
     * event callback, saves the account row and reports to the login listener.
     */
    private void onTokenAcquired(IAuthenticationResult authenticationResult) {
        ICallback callback;
        accessToken = authenticationResult.getAccessToken();
        AppLog.debug("odlog", "Access token acquired");

        String userName = authenticationResult.getAccount().getUsername();
        AppLog.debug("odlog", "User: " + userName);

        apiClient = OneDriveClient.getInstance();
        callback = createUserCallback(null);
        apiClient.fetchMeAsync(accessToken, callback);
    }

    /**
     * Treats CloudState.fileId as the access token. When no client exists yet, or the token
     * differs from the one held, it starts an async /me request with that token and adopts it; the
     * outcome arrives through the user callback. When the client is already current it only clears
     * busy.
     */
    private void ensureClient(CloudState cloudState) {
        ICallback callback;
        if (apiClient == null || !accessToken.equals(cloudState.fileId)) {
            apiClient = OneDriveClient.getInstance();
            callback = createUserCallback(null);
            apiClient.fetchMeAsync(cloudState.fileId, callback);
            accessToken = cloudState.fileId;
        } else {
            busy = false;
        }
    }

    /**
     * With a non-null event callback, the outcome goes to that callback as true or false; with
     * null, it goes to the login listener instead. Both callers in this class pass null.
     */
    private ICallback createUserCallback(DM_Event.EventCallback callback) {
        final DM_Event.EventCallback finalCallback = callback;
        ICallback c = new ICallback<User>() {

            @Override
            public void success(User user) {
                handleUser(user);
            }

            public void handleUser(User user) {
                AppLog.debug("odlog", "User: " + user.displayName);

                displayName = user.displayName.trim();
                // Accounts without a mail value fall back to userPrincipalName.
                userEmail = user.mail != null ? user.mail : user.userPrincipalName;
                String token = accessToken;

                ContentValues cv = new ContentValues();
                cv.put("servername", getName());
                try {
                    // An empty token is stored as an empty string. If encryption throws, the empty
                    // catch leaves accesstoken out of the row altogether.
                    cv.put("accesstoken", CommonUtil.isEmpty(token) ? "" : CdrmCryptoHelper.encrypt("TOKEN_KEY_PLACEHOLDER", token));
                } catch (Exception e) {
                }
                cv.put("accesssecret", "");
                cv.put("refreshtoken", "");
                // unique_id holds the email, which refreshTokenSilently later uses to find this
                // row.
                cv.put("unique_id", userEmail);
                cv.put("user_id", displayName);

                Cursor cursor = AppController.getInstance().getDocument().query("cloudserver",
                        null, "servername = ?", new String[]{getName()}, null, null, null);

                // Every earlier row with this provider name is deleted, walking from the last row
                // to the first, before the insert below. This leaves a single row for the name
                // after sign-in.
                if (cursor != null && cursor.getCount() > 0) {
                    for (int i = cursor.getCount() - 1; i >= 0; i--) {
                        cursor.moveToPosition(i);
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        AppController.getInstance().getDocument().delete("cloudserver", "_id", new String[]{String.valueOf(id)});
                    }
                    cursor.close();
                }

                AppController.getInstance().getDocument().insert("cloudserver", cv);

                if (finalCallback != null) {
                    finalCallback.onEventDispatched(null, true, 0);
                } else {
                    // Code 0 with the provider name and email signals a successful login, and busy
                    // is then cleared.
                    if (OneDriveCloud.this.callback != null) {
                        OneDriveCloud.this.callback.onError(0, getName(), userEmail);
                        OneDriveCloud.busy = false;
                    }
                }
            }

            @Override
            public void failure(ClientException ex) {
                ex.printStackTrace();
                handleError(ex);
            }

            void handleError(ClientException error) {
                AppLog.debug("odlog", String.format("Error getting /me", error));
                displayName = "";
                userEmail = "";
                if (finalCallback != null) {
                    finalCallback.onEventDispatched(null, false, 0);
                } else {
                    // On failure the login listener hears code 8, but only while the pending
                    // action is still requestId.
                    if (OneDriveCloud.this.callback != null && OneDriveCloud.this.action.equals(CloudModule.requestId)) {
                        OneDriveCloud.this.callback.onError(8, null, null);
                        OneDriveCloud.busy = false;
                    }
                }
            }
        };
        return c;
    }

    /**
     * Creates the single-account MSAL app on first use. It then signs out any current account,
     * ignoring errors from that, before starting interactive sign-in.
     */
    private void signInInteractive() {
        try {
            if (msalApp == null) {
                msalApp = PublicClientApplication.createSingleAccountPublicClientApplication(AppController.getInstance().getContext(), FeatureFlags.getMsalConfigResId());
            }

            try {
                msalApp.signOut();
            } catch (Exception ex) {
            }

            // Any other action does nothing here: no sign-in starts and the listener is not
            // called.
            if (action.equals(CloudModule.requestId)) {
                msalApp.signIn(AppController.getInstance().getActivity(), "", scopes, new AuthenticationCallback() {
                    @Override
                    public void onSuccess(IAuthenticationResult authenticationResult) {
                        AppLog.debug("odlog", "Successfully authenticated");

                        /* Successfully got a token, use it to call a protected resource - MSGraph */
                        authResult = authenticationResult;
                        // A later login call can change action while the sign-in screen is open,
                        // so the result is dropped unless action is still requestId.
                        if (!action.equals(CloudModule.requestId)) {
                            return;
                        }
                        // The /me lookup started here completes the login asynchronously.
                        onTokenAcquired(authResult);
                    }

                    @Override
                    public void onError(MsalException exception) {
                        /* Failed to acquireToken */
                        if (!action.equals(CloudModule.requestId)) {
                            return;
                        }
                        // Failure and cancel report the same code 8.
                        callback.onError(8, null, null);
                        busy = false;
                    }

                    @Override
                    public void onCancel() {
                        /* User canceled the authentication */
                        if (!action.equals(CloudModule.requestId)) {
                            return;
                        }
                        AppLog.debug("odlog", "User cancelled login.");
                        callback.onError(8, null, null);
                        busy = false;
                    }
                });
            }
        } catch (Exception ex) {
            // Errors creating the MSAL app or starting sign-in are also reported as 8, when the
            // action is requestId.
            ex.printStackTrace();
            if (action.equals(CloudModule.requestId)) {
                callback.onError(8, null, null);
                busy = false;
            }
        }
    }

    /**
     * Returns 0 on success or 8 on any exception, including having no current account. On success
     * the new token goes to the client, to cloudState.fileId and to the stored row matched by provider name
     * and account email. With no matching row, nothing is persisted.
     */
    private int refreshTokenSilently(CloudState cloudState) {
        try {
            if (msalApp == null) {
                msalApp = PublicClientApplication.createSingleAccountPublicClientApplication(AppController.getInstance().getContext(), FeatureFlags.getMsalConfigResId());
            }

            // These are synchronous MSAL calls and block the calling thread until they finish.
            authResult = msalApp.acquireTokenSilent(scopes, msalApp.getCurrentAccount().getCurrentAccount().getAuthority());
            accessToken = authResult.getAccessToken();
            userEmail = authResult.getAccount().getUsername();

            // The client must already exist. A null client throws here, and the method returns 8.
            apiClient.setAccessToken(accessToken);
            // Writing the token back to cloudState.fileId makes it equal to accessToken, so the
            // next ensureClient call sees no change.
            cloudState.fileId = accessToken;
            ContentValues cv = new ContentValues();
            cv.put("accesstoken", CommonUtil.isEmpty(accessToken) ? "" : CdrmCryptoHelper.encrypt("TOKEN_KEY_PLACEHOLDER", accessToken));
            Cursor cursor = AppController.getInstance().getDocument().query("cloudserver", null, "servername = ? AND unique_id = ?", new String[]{getName(), userEmail}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                AppController.getInstance().getDocument().update("cloudserver", cv, "_id", new String[]{String.valueOf(id)});
            }
            cursor.close();
        } catch (Exception ex) {
            return 8;
        }

        return 0;
    }

    /**
     * Creates a folder named path under the parent taken from fileInfo.label and returns the
     * client's code.
     */
    @Override
    public int fetchQuota(CloudState cloudState, FileRecord fileInfo, String path) {
        int ret;

        ensureClient(cloudState);

        String parentId = "";
        if (fileInfo.label.equals("/")) {
            parentId = "";
        } else {
            // For label "/A1/B2/", dropping the trailing slash gives "/A1/B2", and the text after
            // the last slash, "B2", is the parent id. Label "/" means root and is passed as an
            // empty id.
            parentId = fileInfo.label.substring(0, fileInfo.label.length() - 1);
            parentId = parentId.substring(parentId.lastIndexOf("/") + 1);
        }
        ret = apiClient.createFolder(parentId, path, fileInfo);
        // 13 is the code on which every operation here refreshes silently and retries once. Any
        // other code, or a failed refresh (8), is returned as it is.
        if (ret == 13) {
            ret = refreshTokenSilently(cloudState);
            if (ret == 0) {
                ret = apiClient.createFolder(parentId, path, fileInfo);
            }
        }
        return ret;
    }

    @Override
    public int download(CloudState cloudState, FileRecord fileInfo, String localPath, ProgressListener listener) {
        int ret;

        ensureClient(cloudState);
        ret = apiClient.downloadWithProgress(localPath, fileInfo, listener);
        if (ret == 13) {
            ret = refreshTokenSilently(cloudState);
            if (ret == 0) {
                ret = apiClient.downloadWithProgress(localPath, fileInfo, listener);
            }
        }

        return ret;
    }

    /**
     * Reports whether the item with id fileInfo.preview is listed in its parent folder. It does
     * not call ensureClient, and any listing error, including an expired token, yields false with
     * no retry.
     */
    @Override
    public boolean isLoggedIn(CloudState cloudState, FileRecord fileInfo) {
        int ret;

        String fileId = "";
        if (fileInfo.summary.equals("/")) {
            fileId = "";
        } else {
            // Drops the first and last characters of summary, so "/A1/" gives parent id "A1".
            fileId = fileInfo.summary.substring(1, fileInfo.summary.length() - 1);
        }
        List<DriveItem> list = new ArrayList<>();
        ret = apiClient.listChildren(list, fileId);
        if (ret == 0) {
            for (DriveItem item : list) {
                if (item.id.equals(fileInfo.preview)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public String getProviderId() {
        return CloudModule.ONEDRIVE_PATH;
    }

    /**
     * Downloads the item to localPath. It creates the parent directory, switches to a unique path
     * from FileUtils2 if the file already exists, and returns 50 when fileInfo.createdTime exceeds
     * free external storage.
     */
    @Override
    public int authorize(Activity activity, CloudState cloudState, FileRecord fileInfo, String localPath, int progressId) {
        int ret;
        String folder = null;

        ensureClient(cloudState);

        // localPath must contain a slash. The folder is everything before the last one.
        folder = localPath.substring(0, localPath.lastIndexOf("/"));
        File f = new File(folder);
        if (!f.exists()) {
            f.mkdirs();
        }

        File file = new File(localPath);
        if (file.exists()) {
            localPath = FileUtils2.getUniquePath(localPath);
        }

        long availSize = StoragePaths.getFreeExternalBytes();
        // createdTime holds the byte size here, because pickFiles and moveFiles fill it from the
        // item size.
        if (fileInfo.createdTime > availSize) {
            return 50;
        }

        ret = apiClient.downloadFile(localPath, fileInfo, progressId);
        if (ret == 13) {
            ret = refreshTokenSilently(cloudState);
            if (ret == 0) {
                ret = apiClient.downloadFile(localPath, fileInfo, progressId);
            }
        }

        return ret;
    }

    /**
     * Passes fileInfo to fetchItemInfo, with the same single retry on 13.
     */
    @Override
    public int checkStatus(CloudState cloudState, FileRecord fileInfo) {
        int ret;

        ensureClient(cloudState);
        ret = apiClient.fetchItemInfo(fileInfo);
        if (ret == 13) {
            ret = refreshTokenSilently(cloudState);
            if (ret == 0) {
                ret = apiClient.fetchItemInfo(fileInfo);
            }
        }

        return ret;
    }

    @Override
    public String getDisplayName() {
        return "OneDrive";
    }

    /**
     * This name keys this provider's rows in the cloudserver table.
     */
    @Override
    public String getName() {
        return "OneDrive";
    }

    @Override
    public void onAppReady() {
        CloudService mgr = (CloudService) AppController.getInstance().findModule("cloud");
        mgr.refreshFile(this);
    }

    @Override
    public void login(Activity activity, String action, ErrorListener callback) {
        // The permission check runs before callback and action are stored, so a refused login
        // leaves the previous listener and action in place.
        if (!CloudPermissions.hasOneDriveAccess()) {
            if (callback != null) {
                callback.onError(33619968, null, null);
            }
            return;
        }
        this.callback = callback;
        this.action = action;

        Runnable runInstall = new Runnable() {

            @Override
            public void run() {
                signInInteractive();
            }
        };
        // Interactive sign-in is started on the main thread through the toolbar's runOnMain.
        AppController.getInstance().getToolbar().runOnMain(runInstall);
    }

    /**
     * Sends localPath's content to the existing item described by fileInfo through updateFile.
     * sync, by contrast, uploads into a parent folder.
     */
    @Override
    public int upload(CloudState cloudState, FileRecord fileInfo, String localPath, ProgressListener listener) {
        int ret;

        ensureClient(cloudState);

        ret = apiClient.updateFile(localPath, fileInfo, listener);
        if (ret == 13) {
            ret = refreshTokenSilently(cloudState);
            if (ret == 0) {
                ret = apiClient.updateFile(localPath, fileInfo, listener);
            }
        }
        return ret;
    }

    /**
     * Uploads localPath into the folder whose id is the last segment of fileInfo.label, parsed as
     * in fetchQuota.
     */
    @Override
    public int sync(CloudState cloudState, FileRecord fileInfo, String localPath, ProgressListener listener) {
        int ret;
        String parentFolderId;

        ensureClient(cloudState);

        if (fileInfo.label.equals("/")) {
            parentFolderId = "";
        } else {
            parentFolderId = fileInfo.label.substring(0, fileInfo.label.length() - 1);
            parentFolderId = parentFolderId.substring(parentFolderId.lastIndexOf("/") + 1);
        }
        ret = apiClient.uploadFile(localPath, parentFolderId, fileInfo, listener);
        if (ret == 13) {
            ret = refreshTokenSilently(cloudState);
            if (ret == 0) {
                ret = apiClient.uploadFile(localPath, parentFolderId, fileInfo, listener);
            }
        }

        return ret;
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    /**
     * Lists the folder named by fileInfo.label into out: folders first (type 7), then files (type
     * 6), each in the order the server returned them. Non-13 errors from the first listing are
     * returned at once.
     */
    @Override
    public int pickFiles(Activity activity, CloudState cloudState, FileRecord fileInfo, List out) {
        int ret;

        ensureClient(cloudState);
        if (fileInfo == null) {
            // With no folder record, it returns 0 and leaves out unchanged.
            return 0;
        }

        String parentFolderId = "";
        if (CommonUtil.isEmpty(fileInfo.label) || fileInfo.label.equals("/")) {
            parentFolderId = "";
        } else {
            parentFolderId = fileInfo.label.substring(0, fileInfo.label.length() - 1);
            parentFolderId = parentFolderId.substring(parentFolderId.lastIndexOf("/") + 1, parentFolderId.length());
        }

        if (CommonUtil.isEmpty(fileInfo.preview)) {
            // A record with no id of its own takes the parent id as its preview.
            fileInfo.preview = parentFolderId;
        }

        ret = fetchItems(parentFolderId);
        AppLog.debug("odlog", String.format("OneDrive-RETRIEVE user: %s ret: %d", cloudState.ownerId, ret));
        if (ret == 0) {
            out.clear();
        } else {
            if (ret == 13) {
                ret = refreshTokenSilently(cloudState);
                if (ret == 0) {
                    ret = fetchItems(parentFolderId);
                }
            } else {
                return ret;
            }
        }

        if (ret == 0) {
            out.clear();
            for (int index = 0; index < folderNames.size(); index++) {
                FileRecord myfi = new FileRecord();
                myfi.remark = this.getName();
                myfi.type = 7;
                myfi.folder = (String) folderNames.get(index);
                myfi.preview = (String) folderIds.get(index);
                myfi.modifiedTime = (long) folderModified.get(index);
                // Field use is fixed by the readers: size receives the creation time, and for
                // files createdTime receives the byte size, which authorize compares with free
                // space.
                myfi.size = (long) folderCreated.get(index);
                // Children extend the parent: path by name, label by id, and each folder ends in
                // "/". For a parent with path "/Docs/" and label "/A1/", folder Work with id B2
                // gets path "/Docs/Work/" and label "/A1/B2/".
                myfi.path = fileInfo.path + (String) folderNames.get(index) + "/";
                myfi.label = fileInfo.label + myfi.preview + "/";
                myfi.name = fileInfo.path;
                // name and summary keep the parent's path and label. isLoggedIn later reads the
                // parent id from summary.
                myfi.summary = fileInfo.label;
                myfi.level = fileInfo.level;
                myfi.childCount = (int) folderChildCounts.get(index);
                out.add(myfi);
            }
            for (int index = 0; index < fileNames.size(); index++) {
                FileRecord myfi = new FileRecord();
                myfi.remark = this.getName();
                myfi.type = 6;
                myfi.folder = (String) fileNames.get(index);
                myfi.preview = (String) fileIds.get(index);
                myfi.modifiedTime = (long) fileModified.get(index);
                myfi.size = (long) fileCreated.get(index);
                myfi.createdTime = (long) fileSizes.get(index);
                myfi.path = fileInfo.path + (String) fileNames.get(index);
                myfi.label = fileInfo.label + myfi.preview;
                myfi.name = fileInfo.path;
                myfi.summary = fileInfo.label;
                out.add(myfi);
            }
        }

        return 0;
    }

    /**
     * Sends renameItem for the item with id fileInfo.preview, passing path as the new value, and
     * retries once on 13.
     */
    @Override
    public int delete(CloudState cloudState, FileRecord fileInfo, String path) {
        int ret;

        ensureClient(cloudState);
        ret = apiClient.renameItem(fileInfo.preview, path);
        if (ret == 13) {
            ret = refreshTokenSilently(cloudState);
            if (ret == 0) {
                ret = apiClient.renameItem(fileInfo.preview, path);
            }
        }

        return ret;
    }

    /**
     * Searches for keyword under the folder from current.label, or the whole drive when current is
     * null or root. Only files are added to out, and out is not cleared first.
     */
    @Override
    public int moveFiles(CloudState cloudState, String keyword, FileRecord current, List out) {
        int ret;

        ensureClient(cloudState);

        if (CommonUtil.isEmpty(keyword)) {
            // An empty keyword returns 0 and adds nothing.
            return 0;
        }
        String parentFolderId = "";
        if (current != null && !current.label.equals("/")) {
            parentFolderId = current.label.substring(0, current.label.length() - 1);
            parentFolderId = parentFolderId.substring(parentFolderId.lastIndexOf("/") + 1, parentFolderId.length());
        }
        searchResults.clear();
        ret = apiClient.searchItems(keyword, parentFolderId, searchResults);
        if (ret == 13) {
            ret = refreshTokenSilently(cloudState);
            if (ret == 0) {
                ret = apiClient.searchItems(keyword, parentFolderId, searchResults);
            }
        }

        if (ret != 0) {
            return ret;
        }

        for (Object obj : searchResults) {
            DriveItem res = (DriveItem) obj;
            if (res.folder != null) {
                continue;
            }
            FileRecord myfi = new FileRecord();
            myfi.remark = getName();
            myfi.sortIndex = 1;
            myfi.type = 6;
            myfi.preview = res.id;
            myfi.folder = res.name;
            myfi.modifiedTime = res.lastModifiedDateTime.getTime().getTime();
            myfi.createdTime = res.size == null ? 0 : res.size.longValue();

            // The parent path is the text after the last colon of parentReference.path.
            // "/drive/root:/Docs" gives name "/Docs/" and path "/Docs/report.pdf". "/drive/root:"
            // splits into a single segment, which means root, "/".
            String[] pathSegments = res.parentReference.path.split(":");
            if (pathSegments.length == 1) {
                myfi.name = "/";
            } else {
                myfi.name = pathSegments[pathSegments.length - 1] + "/";
            }
            myfi.path = myfi.name + res.name;

            out.add(myfi);
        }

        return 0;
    }

    /**
     * Signs out of MSAL only. The cached token, the client and the stored cloudserver row are left
     * as they are, and any exception is printed.
     */
    @Override
    public void logout() {
        try {
            msalApp.signOut();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes each record's item by id, from the last record to the first. Only the code for
     * out.get(0), which is processed last, is returned; an empty list gives -1.
     */
    @Override
    public int deleteFiles(CloudState cloudState, List out) {
        int ret = -1;
        ensureClient(cloudState);
        for (int i = out.size() - 1; i >= 0; i--) {
            ret = apiClient.deleteItem(((FileRecord) out.get(i)).preview);
            if (ret == 13) {
                ret = refreshTokenSilently(cloudState);
                if (ret == 0) {
                    ret = apiClient.deleteItem(((FileRecord) out.get(i)).preview);
                }
            }
        }

        return ret;
    }

    /**
     * Left empty, so the listener is never invoked.
     */
    @Override
    public void checkAuthorization(FileRecord fileInfo, CloudState cloudState, ResultListener listener) {

    }

    /**
     * Always 0. No space lookup is made.
     */
    @Override
    public long getAvailableSpace(CloudState cloudState, long fileSize) {
        return 0;
    }

    @Override
    public boolean unloadModule() {
        CloudService mgr = (CloudService) AppController.getInstance().findModule("cloud");
        mgr.deleteFile(this);

        return true;
    }

    @Override
    public void updateTheme() {

    }

    /**
     * Asks the client for a share link to the item. The client signals an expired token by
     * returning the text "InvalidAuthenticationToken", which triggers one refresh and retry. If
     * the refresh fails, that text is what gets returned.
     */
    @Override
    public String getRemotePath(CloudState cloudState, FileRecord fileInfo) {
        String ret = apiClient.createShareLink(fileInfo.preview);
        if (!CommonUtil.isEmpty(ret)) {
            if (ret.equals("InvalidAuthenticationToken")) {
                int rc = refreshTokenSilently(cloudState);
                if (rc == 0) {
                    ret = apiClient.createShareLink(fileInfo.preview);
                }
            }
        }
        return ret;
    }

    /**
     * Uploads fileName into folderId using the given progress id. Unlike most operations here, it
     * skips ensureClient and uses the client as it stands.
     */
    @Override
    public int importFile(Activity activity, CloudState cloudState, FileRecord fileInfo, String fileName, String folderId, int progressId) {
        int ret;

        ret = apiClient.uploadWithProgress(fileName, folderId, fileInfo, progressId);
        if (ret == 13) {
            ret = refreshTokenSilently(cloudState);
            if (ret == 0) {
                ret = apiClient.uploadWithProgress(fileName, folderId, fileInfo, progressId);
            }
        }

        return ret;
    }

    /**
     * Fixed at 0 for any input.
     */
    @Override
    public int getSyncState(CloudState cloudState, FileRecord fileInfo) {
        return 0;
    }
}
