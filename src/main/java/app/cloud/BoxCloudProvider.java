/*
 * Connects the app's cloud module to Box: it signs a user in with OAuth, keeps the account and
 * tokens in the "cloudserver" table, and serves browsing, search, download, upload, rename,
 * delete, folder creation and shared links through the Box SDK client. Every public operation
 * first calls prepareSession, which rebuilds the client from the tokens carried in the passed
 * CloudState and refreshes them when needed. The token fields are shared with TokenStorageImpl,
 * the storage handed to the OAuth object, so whatever the SDK stores lands in the fields saved to
 * the database. Folder listings are staged in parallel lists that fetchFolderContents fills and
 * pickFiles and isLoggedIn then read.
 */
package app.cloud;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.box.sdkgen.box.errors.BoxAPIError;
import com.box.sdkgen.box.oauth.BoxOAuth;
import com.box.sdkgen.box.oauth.GetAuthorizeUrlOptions;
import com.box.sdkgen.box.oauth.OAuthConfig;
import com.box.sdkgen.box.tokenstorage.TokenStorage;
import com.box.sdkgen.client.BoxClient;
import com.box.sdkgen.managers.files.GetFileByIdQueryParams;
import com.box.sdkgen.managers.files.UpdateFileByIdRequestBody;
import com.box.sdkgen.managers.folders.CreateFolderQueryParams;
import com.box.sdkgen.managers.folders.CreateFolderRequestBody;
import com.box.sdkgen.managers.folders.CreateFolderRequestBodyParentField;
import com.box.sdkgen.managers.folders.DeleteFolderByIdQueryParams;
import com.box.sdkgen.managers.folders.GetFolderByIdQueryParams;
import com.box.sdkgen.managers.folders.GetFolderItemsQueryParams;
import com.box.sdkgen.managers.folders.UpdateFolderByIdRequestBody;
import com.box.sdkgen.managers.search.SearchForContentQueryParams;
import com.box.sdkgen.managers.sharedlinksfiles.AddShareLinkToFileQueryParams;
import com.box.sdkgen.managers.sharedlinksfiles.AddShareLinkToFileRequestBody;
import com.box.sdkgen.managers.sharedlinksfiles.AddShareLinkToFileRequestBodySharedLinkAccessField;
import com.box.sdkgen.managers.sharedlinksfiles.AddShareLinkToFileRequestBodySharedLinkField;
import com.box.sdkgen.managers.sharedlinksfiles.AddShareLinkToFileRequestBodySharedLinkPermissionsField;
import com.box.sdkgen.managers.sharedlinksfolders.AddShareLinkToFolderQueryParams;
import com.box.sdkgen.managers.sharedlinksfolders.AddShareLinkToFolderRequestBody;
import com.box.sdkgen.managers.sharedlinksfolders.AddShareLinkToFolderRequestBodySharedLinkAccessField;
import com.box.sdkgen.managers.sharedlinksfolders.AddShareLinkToFolderRequestBodySharedLinkField;
import com.box.sdkgen.managers.sharedlinksfolders.AddShareLinkToFolderRequestBodySharedLinkPermissionsField;
import com.box.sdkgen.managers.uploads.UploadFileQueryParams;
import com.box.sdkgen.managers.uploads.UploadFileRequestBody;
import com.box.sdkgen.managers.uploads.UploadFileRequestBodyAttributesField;
import com.box.sdkgen.managers.uploads.UploadFileRequestBodyAttributesParentField;
import com.box.sdkgen.managers.uploads.UploadFileVersionQueryParams;
import com.box.sdkgen.managers.uploads.UploadFileVersionRequestBody;
import com.box.sdkgen.managers.uploads.UploadFileVersionRequestBodyAttributesField;
import com.box.sdkgen.managers.users.GetUserMeQueryParams;
import com.box.sdkgen.schemas.accesstoken.AccessToken;
import com.box.sdkgen.schemas.filefull.FileFull;
import com.box.sdkgen.schemas.files.Files;
import com.box.sdkgen.schemas.folder.Folder;
import com.box.sdkgen.schemas.folderfull.FolderFull;
import com.box.sdkgen.schemas.foldermini.FolderMini;
import com.box.sdkgen.schemas.item.Item;
import com.box.sdkgen.schemas.items.Items;
import com.box.sdkgen.schemas.searchresultitem.SearchResultItem;
import com.box.sdkgen.schemas.searchresults.SearchResults;
import com.box.sdkgen.schemas.searchresultsresponse.SearchResultsResponse;
import com.box.sdkgen.schemas.userfull.UserFull;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;
import com.fx.module.cloud.CloudService;
import com.fx.module.cloud.CloudState;
import com.fx.module.cloud.provider.CloudBoxAuthAct;
import com.fx.module.cpdf.CdrmCryptoHelper;
import app.cloud2.CloudPermissions;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.files.FileRecord;
import app.log.AppLog;
import app.module.AppController;
import app.module.AppModule;
import app.ui.support.CommonUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BoxCloudProvider extends AppModule.ModuleBase implements CloudProvider {
    /**
     * Box user id and display name, filled by loadUserAccount or loadAccountFromDb and written to
     * the unique_id and user_id columns.
     */
    private String accountId = "";
    private String accountName = "";

    /**
     * Listener and activity from the latest login call; later background steps report through this
     * listener, and saveAccount does nothing when it is null.
     */
    private ErrorListener callback;
    private Activity activity;

    /**
     * Mode passed to login; handleAuthCode ignores a code when this is set and differs from
     * CloudModule.requestId.
     */
    private String authMode;

    /**
     * Built lazily by getOAuth and reused; client is built on top of it, so both read and write
     * the token fields below.
     */
    private BoxOAuth oauth;
    private BoxClient client;

    /**
     * Current token pair and the wall-clock time in milliseconds when the access token lapses; 0
     * means unknown, which makes prepareSession and loadUserAccount refresh before use.
     */
    private String accessToken = "";
    private String refreshToken = "";
    private long tokenExpiry = 0;
    /**
     * Identity of the CloudState whose tokens are loaded: its remoteName when present, otherwise
     * its fileId; a change forces a new client.
     */
    private String sessionKey = "";

    /**
     * Field lists sent with item, file, folder and upload requests so the responses carry the
     * names, sizes, timestamps and path_collection the code reads.
     */
    private static final List itemFields = Arrays.asList("id", "name", "type", "size", "created_at", "modified_at", "content_created_at", "content_modified_at", "path_collection");
    private static final List fileFields = Arrays.asList("id", "name", "size", "created_at", "modified_at", "content_created_at", "content_modified_at", "path_collection");
    private static final List folderFields = Arrays.asList("id", "name", "created_at", "modified_at", "content_created_at", "content_modified_at");
    private static final List uploadFields = Arrays.asList("id", "name", "created_at", "content_modified_at", "size");

    /**
     * Index-aligned lists for one folder listing: position i of folderNames, folderIds,
     * folderModifiedTimes and folderCreatedTimes describes the same folder, and likewise for the
     * file lists. Each fetchFolderContents call clears and refills them, so readers must use them
     * before the next fetch.
     */
    private ArrayList folderNames = new ArrayList();
    private ArrayList folderModifiedTimes = new ArrayList();
    private ArrayList folderCreatedTimes = new ArrayList();
    private ArrayList folderIds = new ArrayList();
    private ArrayList fileNames = new ArrayList();
    private ArrayList fileIds = new ArrayList();
    private ArrayList fileModifiedTimes = new ArrayList();
    private ArrayList fileSizes = new ArrayList();
    private ArrayList fileCreatedTimes = new ArrayList();

    @Override
    public String getName() {
        return "Box";
    }

    @Override
    public String getDisplayName() {
        return "Box";
    }

    @Override
    public String getProviderId() {
        return CloudModule.BOX_PATH;
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    /**
     * On unload the provider hands itself to the cloud service's deleteFile, and on app start to
     * refreshFile; both skip silently when no "cloud" module is registered.
     */
    @Override
    public boolean unloadModule() {
        CloudService cloud = (CloudService)AppController.getInstance().findModule("cloud");
        if (cloud != null) {
            cloud.deleteFile(this);
        }
        return true;
    }

    @Override
    public void onAppReady() {
        CloudService cloud = (CloudService)AppController.getInstance().findModule("cloud");
        if (cloud != null) {
            cloud.refreshFile(this);
        }
    }

    @Override
    public void updateTheme() {

    }

    /**
     * Fails at once with 33619968 when CloudPermissions denies access. Otherwise stored tokens are
     * reused when present, either in memory or loaded from the database, and the user lookup runs
     * in the background; only when no token exists at all does it open the browser sign-in
     * activity with a random state value.
     */
    @Override
    public void login(Activity activity, String mode, CloudProvider.ErrorListener callback) {
        if (!CloudPermissions.checkCloudAccess(false)) {
            if (callback != null) {
                callback.onError(33619968, null, null);
            }
            return;
        }
        this.activity = activity;
        this.callback = callback;
        this.authMode = mode;

        // Only hits the database when both tokens are empty, so tokens already in memory are never
        // overwritten by the stored row.
        if (CommonUtil.isEmpty(accessToken) && CommonUtil.isEmpty(refreshToken)) {
            loadAccountFromDb();
        }

        if (!CommonUtil.isEmpty(accessToken) || !CommonUtil.isEmpty(refreshToken)) {
            // loadUserAccount makes network calls, so it runs on the toolbar's background runner
            // rather than on the calling thread.
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                @Override
                public void run() {
                    loadUserAccount();
                }
            });
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, CloudBoxAuthAct.class);
        intent.putExtra("box_oauth_state", UUID.randomUUID().toString());
        activity.startActivity(intent);
    }

    /**
     * Exchanges the authorization code for tokens, then loads the account.
     */
    public void handleAuthCode(final String code, final String state) {
        // A code that arrives for another request mode is dropped without calling the listener. An
        // empty code means the sign-in failed and is reported as 8, while a failed token exchange
        // is reported as 13.
        if (!CommonUtil.isEmpty(authMode) && !authMode.equals(CloudModule.requestId)) {
            return;
        }
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtil.isEmpty(code)) {
                    try {
                        // The code grant stores the new tokens through TokenStorageImpl before
                        // loadUserAccount builds the client that reads them.
                        getOAuth().getTokensAuthorizationCodeGrant(code);
                        loadUserAccount();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(13, null, null);
                        }
                    }
                } else {
                    AppLog.debug("HM_Box2", "authorization failed: " + state);
                    if (callback != null) {
                        callback.onError(8, null, null);
                    }
                }
            }
        });
    }

    /**
     * Creates the OAuth object once, wired to TokenStorageImpl so that token grants, refreshes and
     * clears update this instance's fields.
     */
    private BoxOAuth getOAuth() {
        if (oauth == null) {
            oauth = new BoxOAuth(new OAuthConfig.Builder("YOUR_BOX_CLIENT_ID", "YOUR_BOX_CLIENT_SECRET")
                    .tokenStorage(new TokenStorageImpl())
                    .build());
        }
        return oauth;
    }

    /**
     * Builds the Box authorization URL.
     */
    public static String buildAuthorizeUrl(String state) {
        // Uses a throwaway OAuth object because only the URL is needed; the state passed in is
        // echoed back by Box and surfaces in handleAuthCode.
        return new BoxOAuth(new OAuthConfig(
                "YOUR_BOX_CLIENT_ID",
                "YOUR_BOX_CLIENT_SECRET"))
                .getAuthorizeUrl(new GetAuthorizeUrlOptions.Builder()
                        .clientId("YOUR_BOX_CLIENT_ID")
                        .redirectUri("https://localhost:8080")
                        .responseType("code")
                        .state(state)
                        .build());
    }

    /**
     * Refreshes first when a refresh token exists but no expiry is known, as after loading from
     * the database; a failed refresh is only logged and the stored access token is tried. Then it
     * asks Box for the current user's id and name and saves the account. Any failure, including an
     * empty user id, reports 8.
     */
    private void loadUserAccount() {
        try {
            if (!CommonUtil.isEmpty(refreshToken) && tokenExpiry == 0) {
                try {
                    getOAuth().refreshToken();
                } catch (Exception e) {
                    AppLog.debug("HM_Box2", "refresh on login failed, fall back to access token");
                }
            }
            ensureClient();
            UserFull user = client.users.getUserMe(new GetUserMeQueryParams.Builder()
                    .fields(Arrays.asList("id", "name"))
                    .build());
            if (user != null) {
                accountId = user.getId();
                accountName = user.getName();
            }
            if (CommonUtil.isEmpty(accountId)) {
                if (callback != null) {
                    callback.onError(8, null, null);
                }
                return;
            }
            // Persisting only after a non-empty user id guarantees every saved row has a unique_id
            // that updateStoredTokens can match on.
            saveAccount();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(8, null, null);
            }
        }
    }

    /**
     * Replaces every stored Box row with a single new one, so at most one Box account exists in
     * the table after this runs. The access token is encrypted before storage and an encryption
     * failure stores an empty string instead, while the refresh token is stored as is.
     */
    private void saveAccount() {
        if (callback == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("servername", getName());
        try {
            values.put("accesstoken", CommonUtil.isEmpty(accessToken) ? "" : CdrmCryptoHelper.encrypt("YOUR_TOKEN_KEY", accessToken));
        } catch (Exception e) {
            values.put("accesstoken", "");
        }
        values.put("accesssecret", "");
        values.put("refreshtoken", refreshToken);
        values.put("unique_id", accountId);
        values.put("user_id", accountName);

        Cursor cursor = AppController.getInstance().getDocument().query("cloudserver", null, "servername = ?", new String[]{getName()}, null, null, null);
        if (cursor != null) {
            // Rows are visited from last to first, so the cursor never has to move past rows
            // deleted earlier in the loop.
            for (int i = cursor.getCount() - 1; i >= 0; --i) {
                cursor.moveToPosition(i);
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                AppController.getInstance().getDocument().delete("cloudserver", "_id", new String[]{String.valueOf(id)});
            }
            cursor.close();
        }
        AppController.getInstance().getDocument().insert("cloudserver", values);
        // Code 0 with the provider name and account id is the completion signal the login caller
        // receives on this listener.
        callback.onError(0, getName(), accountId);
    }

    /**
     * Reads only the first matching row. A token that fails to decrypt leaves accessToken
     * unchanged, and an empty refresh column leaves refreshToken unchanged, while the account id
     * and name are always copied from the row.
     */
    private void loadAccountFromDb() {
        Cursor cursor = AppController.getInstance().getDocument().query("cloudserver", null, "servername = ?", new String[]{getName()}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    String token = cursor.getString(cursor.getColumnIndexOrThrow("accesstoken"));
                    if (!CommonUtil.isEmpty(token)) {
                        try {
                            accessToken = CdrmCryptoHelper.decrypt("YOUR_TOKEN_KEY", token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String refresh = cursor.getString(cursor.getColumnIndexOrThrow("refreshtoken"));
                    if (!CommonUtil.isEmpty(refresh)) {
                        refreshToken = refresh;
                    }
                    accountId = cursor.getString(cursor.getColumnIndexOrThrow("unique_id"));
                    accountName = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Drops the client and the session key so the next prepareSession rebuilds both; clearing the
     * storage runs TokenStorageImpl.clear, which empties the same token fields again.
     */
    private void resetSession() {
        client = null;
        sessionKey = "";
        accessToken = "";
        refreshToken = "";
        tokenExpiry = 0;
        if (oauth != null) {
            oauth.tokenStorage.clear();
        }
    }

    /**
     * Downloads the file whose Box id is in sourceFile.preview to localPath. createdTime holds the
     * byte size here, matching how pickFiles fills it, and is compared with free external space
     * before any write; too little space returns 50. localPath must contain a slash because its
     * parent is cut at the last one.
     */
    @Override
    public int authorize(Activity activity, CloudState cloudState, FileRecord sourceFile, String localPath, int taskId) {
        int result = prepareSession(cloudState);
        if (result != 0) {
            return result;
        }
        if (sourceFile.createdTime > StoragePaths.getFreeExternalBytes()) {
            return 50;
        }
        String parent = localPath.substring(0, localPath.lastIndexOf("/"));
        File dir = new File(parent);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(localPath);
        // An existing file is never overwritten: FileUtils2 supplies another path and the download
        // goes there.
        if (target.exists()) {
            target = new File(FileUtils2.getUniquePath(localPath));
        }
        return downloadToFile(target, sourceFile.preview, sourceFile.createdTime, taskId);
    }

    /**
     * Unlike authorize, this writes to localPath even when a file already exists there, because
     * FileOutputStream truncates it. A Box 404 maps to 55 and every other failure to 8.
     */
    @Override
    public int download(CloudState cloudState, FileRecord assetFile, String localPath, CloudProvider.ProgressListener progressListener) {
        int result = prepareSession(cloudState);
        if (result != 0) {
            return result;
        }
        File file = new File(localPath);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(file);
            // assetFile.createdTime is passed as the total byte count, so progress is reported as
            // bytes written against that size.
            client.downloads.downloadFileToOutputStream(assetFile.preview, new ProgressOutputStream(fileOut, assetFile.createdTime, wrapProgressListener(progressListener)));
            return 0;
        } catch (BoxAPIError e) {
            e.printStackTrace();
            if (e.getResponseInfo() != null && 404 == e.getResponseInfo().getStatusCode()) {
                return 55;
            }
            return 8;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        } finally {
            closeQuietly(fileOut);
        }
    }

    /**
     * Lists one Box folder into output, folders first and then files. folder.label is a path of
     * Box ids such as "/0/12/", whose last segment "12" names the folder; a null or "/" label
     * means the root id "0". output is cleared only after the listing succeeds, so a failed fetch
     * leaves it untouched.
     */
    @Override
    public int pickFiles(Activity activity, CloudState cloudState, FileRecord folder, List output) {
        if (folder == null) {
            return 0;
        }
        int result = prepareSession(cloudState);
        if (result != 0) {
            return result;
        }
        String folderId;
        if (folder.label != null && !folder.label.equals("/")) {
            folderId = lastPathSegment(folder.label);
        } else {
            folderId = "0";
        }
        // The folder's own id is recorded only when preview was empty, so an id already set by the
        // caller is kept.
        if (CommonUtil.isEmpty(folder.preview)) {
            folder.preview = folderId;
        }
        result = fetchFolderContents(folderId);
        if (result != 0) {
            return result;
        }
        output.clear();
        FileRecord entry;
        for (int i = 0; i < folderNames.size(); ++i) {
            entry = new FileRecord();
            entry.remark = getName();
            // Folder entries get type 7. Each one carries two parallel paths: path extends the
            // parent's name path with the folder name, and label extends the parent's id path with
            // the folder id, both ending in a slash so they can serve as parents.
            entry.type = 7;
            entry.folder = (String)folderNames.get(i);
            entry.preview = (String)folderIds.get(i);
            entry.modifiedTime = (Long)folderModifiedTimes.get(i);
            // size receives the creation time rather than a byte count; file entries below follow
            // the same layout and keep the byte size in createdTime.
            entry.size = (Long)folderCreatedTimes.get(i);
            entry.path = folder.path + (String)folderNames.get(i) + "/";
            entry.label = folder.label + entry.preview + "/";
            entry.name = folder.path;
            entry.summary = folder.label;
            output.add(entry);
        }
        for (int i = 0; i < fileNames.size(); ++i) {
            entry = new FileRecord();
            entry.remark = getName();
            // File entries get type 6, and their paths do not end in a slash because they are
            // leaves.
            entry.type = 6;
            entry.folder = (String)fileNames.get(i);
            entry.modifiedTime = (Long)fileModifiedTimes.get(i);
            entry.size = (Long)fileCreatedTimes.get(i);
            entry.createdTime = (Long)fileSizes.get(i);
            entry.preview = (String)fileIds.get(i);
            entry.path = folder.path + (String)fileNames.get(i);
            entry.label = folder.label + entry.preview;
            entry.name = folder.path;
            entry.summary = folder.label;
            output.add(entry);
        }
        return 0;
    }

    /**
     * Returns true only when item.preview appears among the folder ids listed in the parent named
     * by item.summary, so a file id is never matched. Any session or listing failure yields false
     * rather than an error code.
     */
    @Override
    public boolean isLoggedIn(CloudState cloudState, FileRecord item) {
        if (item == null) {
            return false;
        }
        int result = prepareSession(cloudState);
        if (result != 0) {
            return false;
        }
        String folderId;
        if (item.summary != null && !item.summary.equals("/")) {
            folderId = lastPathSegment(item.summary);
        } else {
            folderId = "0";
        }
        try {
            if (fetchFolderContents(folderId) != 0) {
                return false;
            }
            for (String id : (ArrayList<String>)folderIds) {
                if (id.equals(item.preview)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Refreshes the entry's name and modified time from Box. Types 19 and 6 are looked up as
     * files, every other type as a folder; a 404 returns 55 and other failures 8.
     */
    @Override
    public int checkStatus(CloudState cloudState, FileRecord entry) {
        int result = prepareSession(cloudState);
        if (result != 0) {
            return result;
        }
        try {
            if (entry.type == 19 || entry.type == 6) {
                FileFull info = client.files.getFileById(entry.preview, new GetFileByIdQueryParams.Builder()
                        .fields(fileFields)
                        .build());
                entry.folder = info.getName();
                entry.modifiedTime = toEpochMillis(info.getContentModifiedAt());
            } else {
                FolderFull info = client.folders.getFolderById(entry.preview, new GetFolderByIdQueryParams.Builder()
                        .fields(folderFields)
                        .build());
                entry.folder = info.getName();
                entry.modifiedTime = toEpochMillis(info.getContentModifiedAt());
            }
            return 0;
        } catch (BoxAPIError e) {
            e.printStackTrace();
            if (e.getResponseInfo() != null && 404 == e.getResponseInfo().getStatusCode()) {
                return 55;
            }
            return 8;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    /**
     * Renames the entry to newName on Box instead of deleting it; types 6 and 19 go through the
     * files endpoint, all others through folders. Any failure returns 8.
     */
    @Override
    public int delete(CloudState cloudState, FileRecord entry, String newName) {
        int result = prepareSession(cloudState);
        if (result != 0) {
            return result;
        }
        int type = entry.type;
        try {
            if (type != 6 && type != 19) {
                client.folders.updateFolderById(entry.preview, new UpdateFolderByIdRequestBody.Builder()
                        .name(newName)
                        .build());
            } else {
                client.files.updateFileById(entry.preview, new UpdateFileByIdRequestBody.Builder()
                        .name(newName)
                        .build());
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    @Override
    public long getAvailableSpace(CloudState cloudState, long reserved) {
        return 0;
    }

    @Override
    public int getSyncState(CloudState cloudState, FileRecord entry) {
        return 0;
    }

    @Override
    public void checkAuthorization(FileRecord result, CloudState cloudState, ResultListener callback) {
    }

    /**
     * getOAuth creates the OAuth object when none exists, so revocation is always attempted; a
     * failure is only logged and the local session is cleared either way.
     */
    @Override
    public void logout() {
        try {
            if (getOAuth() != null) {
                oauth.revokeToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetSession();
    }

    /**
     * Creates an open shared link with downloads allowed and returns its URL. Only type 6 uses the
     * file endpoint; any other type is shared as a folder. An empty string comes back on session
     * failure, on any error, or when the response has no link.
     */
    @Override
    public String getRemotePath(CloudState cloudState, FileRecord entry) {
        if (prepareSession(cloudState) != 0) {
            return "";
        }
        int type = entry.type;
        try {
            if (type == 6) {
                AddShareLinkToFileRequestBody body = new AddShareLinkToFileRequestBody.Builder()
                        .sharedLink(new AddShareLinkToFileRequestBodySharedLinkField.Builder()
                                .access(AddShareLinkToFileRequestBodySharedLinkAccessField.OPEN)
                                .permissions(new AddShareLinkToFileRequestBodySharedLinkPermissionsField.Builder()
                                        .canDownload(true)
                                        .build())
                                .build())
                        .build();
                com.box.sdkgen.schemas.file.File file = client.sharedLinksFiles.addShareLinkToFile(entry.preview, body, new AddShareLinkToFileQueryParams("shared_link"));
                if (file != null && file.getSharedLink() != null) {
                    return file.getSharedLink().getUrl();
                }
            } else {
                AddShareLinkToFolderRequestBody body = new AddShareLinkToFolderRequestBody.Builder()
                        .sharedLink(new AddShareLinkToFolderRequestBodySharedLinkField.Builder()
                                .access(AddShareLinkToFolderRequestBodySharedLinkAccessField.OPEN)
                                .permissions(new AddShareLinkToFolderRequestBodySharedLinkPermissionsField.Builder()
                                        .canDownload(true)
                                        .build())
                                .build())
                        .build();
                Folder folder = client.sharedLinksFolders.addShareLinkToFolder(entry.preview, body, new AddShareLinkToFolderQueryParams("shared_link"));
                if (folder != null && folder.getSharedLink() != null) {
                    return folder.getSharedLink().getUrl();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Searches Box for searchText below the folder whose id is the last segment of folder.label,
     * or below "0" when there is no folder or the label is "/". Only file hits are kept; each one
     * is fetched again by id for the full fields, which costs one extra request per hit.
     */
    @Override
    public int moveFiles(CloudState cloudState, String searchText, FileRecord folder, List output) {
        int result = prepareSession(cloudState);
        if (result != 0) {
            return result;
        }
        String searchFolderId;
        if (folder != null && folder.label != null && !folder.label.equals("/")) {
            searchFolderId = lastPathSegment(folder.label);
        } else {
            searchFolderId = "0";
        }
        try {
            SearchResultsResponse response = client.search.searchForContent(new SearchForContentQueryParams.Builder()
                    .query(searchText)
                    .ancestorFolderIds(Collections.singletonList(searchFolderId))
                    .fields(fileFields)
                    .build());
            SearchResults results = response.isSearchResults() ? response.getSearchResults() : null;
            if (results != null && results.getEntries() != null) {
                for (SearchResultItem searchItem : results.getEntries()) {
                    if (searchItem.isFileFull() && searchItem.getFileFull() != null) {
                        FileFull item = client.files.getFileById(searchItem.getFileFull().getId(), new GetFileByIdQueryParams.Builder()
                                .fields(fileFields)
                                .build());
                        FileRecord entry = new FileRecord();
                        entry.remark = getName();
                        entry.type = 6;
                        entry.sortIndex = 1;
                        entry.folder = item.getName();
                        entry.preview = item.getId();
                        entry.createdTime = item.getSize() == null ? 0 : item.getSize().longValue();
                        long modified = toEpochMillis(item.getContentModifiedAt());
                        // When content_modified_at is missing, toEpochMillis yields 0 and the
                        // creation time is used instead.
                        if (modified == 0) {
                            modified = toEpochMillis(item.getCreatedAt());
                        }
                        entry.modifiedTime = modified;

                        // Builds the name and id paths from path_collection, which lists the
                        // ancestors from the top down. For ancestors A (id 0) and B (id 12) and a
                        // file with id 77, name becomes "/A/B/", summary "/0/12/" and label
                        // "/0/12/77".
                        StringBuilder groupParent = new StringBuilder("/");
                        StringBuilder idParent = new StringBuilder("/");
                        if (item.getPathCollection() != null && item.getPathCollection().getEntries() != null) {
                            for (FolderMini ancestor : item.getPathCollection().getEntries()) {
                                groupParent.append(ancestor.getName()).append("/");
                                idParent.append(ancestor.getId()).append("/");
                            }
                        }
                        entry.name = groupParent.toString();
                        entry.path = entry.name + item.getName();
                        entry.summary = idParent.toString();
                        entry.label = entry.summary + item.getId();
                        output.add(entry);
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    /**
     * Creates a folder named quotaData under the folder given by assetFile.label, or under "0" at
     * the root, and writes its id, its name and, into size, its content creation time back to
     * assetFile. Any failure returns 8.
     */
    @Override
    public int fetchQuota(CloudState cloudState, FileRecord assetFile, String quotaData) {
        int result = prepareSession(cloudState);
        if (result != 0) {
            return result;
        }
        String parentId;
        if (assetFile.label != null && !assetFile.label.equals("/")) {
            parentId = lastPathSegment(assetFile.label);
        } else {
            parentId = "0";
        }
        try {
            FolderFull folder = client.folders.createFolder(new CreateFolderRequestBody(quotaData,
                    new CreateFolderRequestBodyParentField(parentId)),
                    new CreateFolderQueryParams.Builder()
                            .fields(Arrays.asList("id", "name", "content_created_at"))
                            .build());
            assetFile.preview = folder.getId();
            assetFile.folder = folder.getName();
            assetFile.size = toEpochMillis(folder.getContentCreatedAt());
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    /**
     * Deletes each listed entry from Box: types 6 and 19 as files, everything else as a folder
     * with recursive set so non-empty folders are removed too. A failure on one entry does not
     * stop the loop.
     */
    @Override
    public int deleteFiles(CloudState cloudState, List fileList) {
        int result = prepareSession(cloudState);
        if (result == 0) {
            result = 0;
            for (int i = 0; i < fileList.size(); ++i) {
                FileRecord item = (FileRecord)fileList.get(i);
                int type = item.type;
                try {
                    if (type == 6 || type == 19) {
                        client.files.deleteFileById(item.preview);
                    } else {
                        client.folders.deleteFolderById(item.preview, new DeleteFolderByIdQueryParams.Builder()
                                .recursive(true)
                                .build());
                    }
                    // The result reflects only the last item processed
                    result = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 8;
                }
            }
        }
        return result;
    }

    /**
     * Uploads localPath as a new file into the folder named by assetFile.label, or "0" at the
     * root. The name comes from uniqueFileName, so an existing file of the same name gets a "(n)"
     * variant instead of being replaced. Returns 0 even when the response has no entries, in which
     * case assetFile is left unchanged.
     */
    @Override
    public int sync(CloudState cloudState, FileRecord assetFile, String localPath, CloudProvider.ProgressListener progressListener) {
        int result = prepareSession(cloudState);
        if (result != 0) {
            return result;
        }
        String parentId;
        if (assetFile.label != null && !assetFile.label.equals("/")) {
            parentId = lastPathSegment(assetFile.label);
        } else {
            parentId = "0";
        }

        File file = new File(localPath);
        String uploadName = uniqueFileName(parentId, assetFile.folder);
        InputStream rawInput = null;
        InputStream progressInput = null;
        try {
            rawInput = new FileInputStream(file);
            // Progress is measured against the local file length read before the upload starts.
            progressInput = new ProgressInputStream(rawInput, file.length(), wrapProgressListener(progressListener));
            UploadFileRequestBody body = new UploadFileRequestBody.Builder(
                    new UploadFileRequestBodyAttributesField(uploadName, new UploadFileRequestBodyAttributesParentField(parentId)),
                    progressInput)
                    .fileFileName(uploadName)
                    .build();
            Files uploaded = client.uploads.uploadFile(body, new UploadFileQueryParams.Builder()
                    .fields(uploadFields)
                    .build());
            if (uploaded != null && uploaded.getEntries() != null && !uploaded.getEntries().isEmpty()) {
                FileFull entry = uploaded.getEntries().get(0);
                assetFile.preview = entry.getId();
                assetFile.folder = entry.getName();
                // size receives the created_at time in milliseconds, the same convention pickFiles
                // uses for size.
                assetFile.size = toEpochMillis(entry.getCreatedAt());
                assetFile.modifiedTime = toEpochMillis(entry.getContentModifiedAt());
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        } finally {
            // The wrapper is closed first; its close already closes the raw stream, so the second
            // call only matters if the wrapper was never created.
            closeQuietly(progressInput);
            closeQuietly(rawInput);
        }
    }

    /**
     * Uploads localPath as a new version of the existing file whose id is assetFile.preview,
     * keeping assetFile.folder as its name. Only modifiedTime is copied back from the response.
     */
    @Override
    public int upload(CloudState cloudState, FileRecord assetFile, String localPath, CloudProvider.ProgressListener progressListener) {
        int result = prepareSession(cloudState);
        if (result != 0) {
            return result;
        }
        File file = new File(localPath);
        InputStream rawInput = null;
        InputStream progressInput = null;
        try {
            rawInput = new FileInputStream(file);
            progressInput = new ProgressInputStream(rawInput, file.length(), wrapProgressListener(progressListener));
            String fileName = assetFile.folder;
            UploadFileVersionRequestBody body = new UploadFileVersionRequestBody.Builder(
                    new UploadFileVersionRequestBodyAttributesField(fileName),
                    progressInput)
                    .fileFileName(fileName)
                    .build();
            Files updated = client.uploads.uploadFileVersion(assetFile.preview, body, new UploadFileVersionQueryParams.Builder()
                    .fields(uploadFields)
                    .build());
            if (updated != null && updated.getEntries() != null && !updated.getEntries().isEmpty()) {
                FileFull entry = updated.getEntries().get(0);
                assetFile.modifiedTime = toEpochMillis(entry.getContentModifiedAt());
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        } finally {
            closeQuietly(progressInput);
            closeQuietly(rawInput);
        }
    }

    /**
     * Uploads a local file into a Box folder and ends with the file holding the intended name. A
     * missing local file returns 6. The target folder is assetFile.preview for types 7 and 0,
     * otherwise the last id segment of assetFile.summary, with "/" meaning "0"; with neither, the
     * folder id is left empty.
     */
    @Override
    public int importFile(Activity activity, CloudState cloudState, FileRecord assetFile, String localPath, String displayName, int taskId) {
        int result = prepareSession(cloudState);
        if (result != 0) {
            return result;
        }
        File file = new File(localPath);
        if (!file.exists()) {
            return 6;
        }
        String targetName = displayName != null ? displayName : FileUtils2.getFileName(localPath);
        String targetFolderId;
        if (assetFile.type == 7 || assetFile.type == 0) {
            targetFolderId = assetFile.preview;
        } else if (!CommonUtil.isEmpty(assetFile.summary)) {
            targetFolderId = assetFile.summary.equals("/") ? "0" : lastPathSegment(assetFile.summary);
        } else {
            targetFolderId = "";
        }
        String uploadName = uniqueFileName(targetFolderId, targetName);
        int uploadResult = uploadNewFile(file, uploadName, targetFolderId, taskId, assetFile);
        // When uniqueFileName had to alter the name, for example returning "a(1)" because "a"
        // existed, the old file named "a" is deleted first so the name is free, and the new upload
        // is then renamed to "a". A failed rename is only logged and the upload result is still
        // returned.
        if (uploadResult == 0 && !uploadName.equals(targetName)) {
            deleteFileNamed(targetFolderId, targetName);
            try {
                client.files.updateFileById(assetFile.preview, new UpdateFileByIdRequestBody.Builder()
                        .name(targetName)
                        .build());
                assetFile.folder = targetName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uploadResult;
    }

    /**
     * Must run before any client use. It returns 13 when the state is null or carries neither
     * token. The state's fileId is treated as the access token and remoteName as the refresh
     * token. A different session key or a missing client reloads both tokens and clears the
     * expiry, so the first call for a new state always refreshes when it has a refresh token.
     */
    private int prepareSession(CloudState cloudState) {
        if (cloudState == null) {
            return 13;
        }
        String requestToken = cloudState.fileId;
        String server = cloudState.remoteName;
        if (CommonUtil.isEmpty(requestToken) && CommonUtil.isEmpty(server)) {
            return 13;
        }
        String sessionId = !CommonUtil.isEmpty(server) ? server : requestToken;
        if (!sessionId.equals(sessionKey) || client == null) {
            sessionKey = sessionId;
            accessToken = requestToken;
            refreshToken = server;
            tokenExpiry = 0;
            client = null;
        }
        if (client == null) {
            client = new BoxClient.Builder(getOAuth()).build();
        }
        // A refresh is attempted when the expiry is unknown (0) or already passed; a failed
        // refresh is only logged, and the call still returns 0 with the old access token.
        if (!CommonUtil.isEmpty(refreshToken) && (tokenExpiry == 0 || System.currentTimeMillis() > tokenExpiry)) {
            refreshAccessToken(cloudState);
        }
        return 0;
    }

    /**
     * Clears all nine parallel lists before fetching, so a failed fetch leaves them empty rather
     * than holding the previous folder. Items that are neither files nor folders are skipped. A
     * Box 401 returns 13, any other failure 8.
     */
    private int fetchFolderContents(String folderId) {
        List items;
        try {
            folderNames.clear();
            folderModifiedTimes.clear();
            folderIds.clear();
            fileNames.clear();
            fileIds.clear();
            fileModifiedTimes.clear();
            fileSizes.clear();
            folderCreatedTimes.clear();
            fileCreatedTimes.clear();

            items = fetchAllItems(folderId);
            for (Object obj : items) {
                Item item = (Item)obj;
                if (item.isFileFull()) {
                    FileFull file = item.getFileFull();
                    fileIds.add(file.getId());
                    fileNames.add(file.getName());
                    // A missing size is stored as 0, and missing timestamps become 0 through
                    // toEpochMillis, so every list gets one value per item and indices stay
                    // aligned.
                    fileSizes.add(file.getSize() == null ? 0L : file.getSize().longValue());
                    fileModifiedTimes.add(toEpochMillis(file.getContentModifiedAt()));
                    fileCreatedTimes.add(toEpochMillis(file.getCreatedAt()));
                    AppLog.debug("HM_Box2", "file: " + file.toString());
                } else if (item.isFolderFull()) {
                    FolderFull folder = item.getFolderFull();
                    folderIds.add(folder.getId());
                    folderNames.add(folder.getName());
                    folderModifiedTimes.add(toEpochMillis(folder.getContentModifiedAt()));
                    folderCreatedTimes.add(toEpochMillis(folder.getCreatedAt()));
                    AppLog.debug("HM_Box2", "folder: " + folder.toString());
                }
            }
            return 0;
        } catch (BoxAPIError e) {
            e.printStackTrace();
            if (e.getResponseInfo() != null && 401 == e.getResponseInfo().getStatusCode()) {
                return 13;
            }
            return 8;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    /**
     * Used only on the login path, where no CloudState is available; prepareSession builds the
     * client itself.
     */
    private void ensureClient() {
        if (client == null) {
            client = new BoxClient.Builder(getOAuth()).build();
        }
    }

    /**
     * After a refresh, TokenStorageImpl has updated the token fields; they are copied back into
     * the CloudState so later calls with the same state keep the new pair, and then saved to the
     * database. Failures are only logged.
     */
    private void refreshAccessToken(CloudState cloudState) {
        try {
            getOAuth().refreshToken();
            if (cloudState != null) {
                cloudState.fileId = accessToken;
                cloudState.remoteName = refreshToken;
                updateStoredTokens(cloudState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only the row whose unique_id equals cloudState.ownerId, leaving other rows
     * untouched; no row is inserted when none matches.
     */
    private void updateStoredTokens(CloudState cloudState) {
        try {
            ContentValues values = new ContentValues();
            values.put("accesstoken", CommonUtil.isEmpty(accessToken) ? "" : CdrmCryptoHelper.encrypt("YOUR_TOKEN_KEY", accessToken));
            values.put("refreshtoken", refreshToken);
            AppController.getInstance().getDocument().update("cloudserver", values,
                    "servername = ? AND unique_id = ?",
                    new String[]{getName(), cloudState.ownerId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same upload as sync, but progress goes to the cloud service's task status in the fourth and
     * fifth slots, where downloadToFile uses the second and third. On success the new id and name
     * are written to assetFile and the id is appended to a non-empty label, so a folder label
     * "/0/12/" becomes "/0/12/77".
     */
    private int uploadNewFile(File file, String name, String parentId, int taskId, FileRecord assetFile) {
        InputStream rawInput = null;
        InputStream progressInput = null;
        CloudService cloud = (CloudService)AppController.getInstance().findModule("cloud");
        long fileLength = file.length();
        try {
            rawInput = new FileInputStream(file);
            progressInput = new ProgressInputStream(rawInput, fileLength, new ProgressListener() {
                @Override
                public void onProgress(long transferred, long total) {
                    if (cloud != null) {
                        cloud.getStatus(taskId, 0, 0, total, transferred);
                    }
                }
            });
            UploadFileRequestBody body = new UploadFileRequestBody.Builder(
                    new UploadFileRequestBodyAttributesField(name, new UploadFileRequestBodyAttributesParentField(parentId)),
                    progressInput)
                    .fileFileName(name)
                    .build();
            Files uploaded = client.uploads.uploadFile(body, new UploadFileQueryParams.Builder()
                    .fields(uploadFields)
                    .build());
            if (uploaded != null && uploaded.getEntries() != null && !uploaded.getEntries().isEmpty()) {
                FileFull entry = uploaded.getEntries().get(0);
                assetFile.preview = entry.getId();
                assetFile.folder = entry.getName();
                if (!CommonUtil.isEmpty(assetFile.label)) {
                    assetFile.label = assetFile.label + assetFile.preview;
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        } finally {
            closeQuietly(progressInput);
            closeQuietly(rawInput);
        }
    }

    /**
     * Lists the folder and deletes only the first file whose name matches exactly; folders with
     * that name are ignored, and any failure is only logged.
     */
    private void deleteFileNamed(String parentId, String name) {
        try {
            List items = fetchAllItems(parentId);
            for (Object obj : items) {
                Item item = (Item)obj;
                if (item.isFileFull() && name.equals(item.getName())) {
                    client.files.deleteFileById(item.getId());
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Appends "(n)" before the extension until no file in the folder has the name
    private String uniqueFileName(String parentId, String name) {
        String baseName = name;
        try {
            // Lists the folder once and checks each candidate against that same list. Tracing "a"
            // when "a" and "a(1)" exist: the first pass finds "a", so the candidate becomes the
            // base name plus "(1)" plus the extension; the second pass finds that too and tries
            // "(2)", which is free and returned.
            List itemList = fetchAllItems(parentId);
            int suffix = 0;
            // The counter only limits attempts: 99 passes at most, after which the latest
            // candidate is returned without a further check. A listing failure returns whatever
            // candidate was reached.
            for (int index = 100; index > 1; --index) {
                boolean conflict = false;
                Iterator iterator = itemList.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Item item = (Item)iterator.next();
                    if (item.isFileFull() && baseName.equals(item.getName())) {
                        conflict = true;
                        break;
                    }
                }
                if (conflict) {
                    baseName = FileUtils2.getBaseName(name) + "(" + ++suffix + ")" + FileUtils2.getExtension(name);
                } else {
                    return baseName;
                }
            }
            return baseName;
        } catch (Exception e) {
            e.printStackTrace();
            return baseName;
        }
    }

    /**
     * Collects every entry of a folder by following Box's marker paging, 1000 entries per request
     * and at most 1000 requests. It stops early on an empty response or when no next marker comes
     * back. Exceptions from the SDK propagate to the caller.
     */
    private List fetchAllItems(String parentId) {
        List items = new ArrayList();
        String marker = null;
        for (int page = 0; page < 1000; ++page) {
            GetFolderItemsQueryParams.Builder queryBuilder = new GetFolderItemsQueryParams.Builder()
                    .usemarker(true)
                    .limit(1000L)
                    .fields(itemFields);

            if (marker != null) {
                queryBuilder.marker(marker);
            }

            Items collection = client.folders.getFolderItems(parentId, queryBuilder.build());
            if (collection == null || collection.getEntries() == null) {
                return items;
            }
            items.addAll(collection.getEntries());
            marker = collection.getNextMarker();
            if (CommonUtil.isEmpty(marker)) {
                return items;
            }
        }
        return items;
    }

    /**
     * Adapts the public listener to the private interface used by the progress streams; a null
     * listener becomes a no-op so callers need not check.
     */
    private static ProgressListener wrapProgressListener(final CloudProvider.ProgressListener progressListener) {
        if (progressListener == null) {
            return new ProgressListener() {
                @Override
                public void onProgress(long transferred, long total) {
                }
            };
        }
        return new ProgressListener() {
            @Override
            public void onProgress(long transferred, long total) {
                progressListener.onProgress(transferred, total);
            }
        };
    }

    /**
     * Streams the Box file into target while reporting bytes written against fileSize to the cloud
     * service task. A 404 returns 55 and every other failure 8; the output stream is always
     * closed.
     */
    private int downloadToFile(File target, String fileId, long fileSize, final int taskId) {
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(target);
            final CloudService cloud = (CloudService)AppController.getInstance().findModule("cloud");
            ProgressListener progress = new ProgressListener() {
                @Override
                public void onProgress(long transferred, long total) {
                    if (cloud != null) {
                        cloud.getStatus(taskId, total, transferred, 0, 0);
                    }
                }
            };
            client.downloads.downloadFileToOutputStream(fileId, new ProgressOutputStream(fileOut, fileSize, progress));
            return 0;
        } catch (BoxAPIError e) {
            e.printStackTrace();
            if (e.getResponseInfo() != null && 404 == e.getResponseInfo().getStatusCode()) {
                return 55;
            }
            return 8;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        } finally {
            closeQuietly(fileOut);
        }
    }

    /**
     * Close failures are swallowed so that cleanup in a finally block never replaces the method's
     * result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Missing dates become 0 so callers can store them in long fields without a null check;
     * moveFiles also relies on 0 to fall back to another date.
     */
    private static long toEpochMillis(OffsetDateTime dateValue) {
        if (dateValue == null) {
            return 0;
        }
        return dateValue.toInstant().toEpochMilli();
    }

    /**
     * Returns the last segment of a slash-separated path, ignoring one trailing slash: "/0/12/"
     * gives "12", "/0/12/77" gives "77", and a string with no slash comes back unchanged.
     */
    private static String lastPathSegment(String path) {
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf("/") + 1);
    }

    private interface ProgressListener {
        void onProgress(long transferred, long total);
    }

    /**
     * Non-static so that it reads and writes the provider's token fields directly; the OAuth
     * object stores and reads tokens only through this class.
     */
    private class TokenStorageImpl implements TokenStorage {
        @Override
        public void store(AccessToken token) {
            if (token == null) {
                return;
            }
            // Null parts of a new token leave the stored values as they are, so a refresh response
            // without a refresh token keeps the old one.
            if (token.getAccessToken() != null) {
                accessToken = token.getAccessToken();
            }
            if (token.getRefreshToken() != null) {
                refreshToken = token.getRefreshToken();
            }
            Long expiresIn = token.getExpiresIn();
            // expiresIn is in seconds; 3600 gives now plus 3,600,000 ms. A missing value stores 0,
            // which makes prepareSession refresh again on its next call.
            tokenExpiry = expiresIn == null ? 0 : System.currentTimeMillis() + expiresIn * 1000L;
        }

        @Override
        public AccessToken get() {
            // With both tokens empty the storage reports no token at all, rather than a token made
            // of empty strings.
            if (CommonUtil.isEmpty(accessToken) && CommonUtil.isEmpty(refreshToken)) {
                return null;
            }
            return new AccessToken.Builder()
                    .accessToken(accessToken)
                    .refreshToken(refreshToken)
                    .build();
        }

        @Override
        public void clear() {
            accessToken = "";
            refreshToken = "";
            tokenExpiry = 0;
        }
    }

    /**
     * Counts bytes as the upload reads them and reports the running total against the size given
     * at construction. End of stream and zero-length reads are not counted or reported.
     */
    private static class ProgressInputStream extends InputStream {
        private final InputStream source;
        private final ProgressListener listener;
        private final long totalBytes;
        private long bytesRead;

        ProgressInputStream(InputStream source, long totalBytes, ProgressListener listener) {
            this.source = source;
            this.totalBytes = totalBytes;
            this.listener = listener;
        }

        @Override
        public int read() throws IOException {
            int value = source.read();
            if (value != -1) {
                bytesRead++;
                if (listener != null) {
                    listener.onProgress(bytesRead, totalBytes);
                }
            }
            return value;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int count = source.read(buffer, offset, length);
            if (count > 0) {
                bytesRead += count;
                if (listener != null) {
                    listener.onProgress(bytesRead, totalBytes);
                }
            }
            return count;
        }

        @Override
        public void close() throws IOException {
            source.close();
        }
    }

    /**
     * Counts bytes after each write reaches the target, so a failed write is neither counted nor
     * reported; flush and close go straight to the wrapped stream.
     */
    private static class ProgressOutputStream extends OutputStream {
        private final OutputStream target;
        private final ProgressListener listener;
        private final long totalBytes;
        private long bytesWritten;

        ProgressOutputStream(OutputStream target, long totalBytes, ProgressListener listener) {
            this.target = target;
            this.totalBytes = totalBytes;
            this.listener = listener;
        }

        @Override
        public void write(int value) throws IOException {
            target.write(value);
            bytesWritten++;
            if (listener != null) {
                listener.onProgress(bytesWritten, totalBytes);
            }
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            target.write(buffer, offset, length);
            bytesWritten += length;
            if (listener != null) {
                listener.onProgress(bytesWritten, totalBytes);
            }
        }

        @Override
        public void flush() throws IOException {
            target.flush();
        }

        @Override
        public void close() throws IOException {
            target.close();
        }
    }
}
