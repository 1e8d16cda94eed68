/*
 * Connects the app's cloud module to Google Drive, mixing hand-built Drive v2 REST calls over
 * HttpURLConnection with calls through the Drive v3 client held in driveService. Login runs from
 * login through the GET_ACCOUNTS permission request and the account chooser (request code 8002) to
 * activityResultListener and then fetchAccessToken. fetchAccessToken gets a token on a worker
 * thread, stores it encrypted as the only cloudserver row for this server name, and reports
 * through callback. The v2 methods take the token from CloudState.fileId; when pickFiles,
 * authorize or importFile gets 13, it calls refreshToken, writes the new token back to the account
 * and its row, and retries once. listFolderEntries fills shared parallel lists that pickFiles and
 * isLoggedIn read right after it, and initDriveService must run before any v3 call.
 */
package app.cloud;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.ActivityListener.ActivityListenerAdapter;
import com.fx.data.ResultHandlerBase;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;
import com.fx.module.cloud.CloudService;
import com.fx.module.cloud.CloudState;
import com.fx.module.cpdf.CdrmCryptoHelper;
import com.fx.module.cloud.CloudProvider.ErrorListener;
import com.fx.module.cloud.CloudProvider.ProgressListener;
import com.fx.module.cloud.CloudProvider.ResultListener;
import com.fx.util.res.FmResource;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.FileList;

import app.files.FileRecord;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.cloud2.CloudPermissions;
import app.log.AppLog;
import app.module.AppController;
import app.module.AppModule;
import app.share2.FileOpenHelper;
import toast.ToastUtil;
import app.ui.support.CommonUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Google Drive module
 */
public class GoogleDriveServer extends AppModule.ModuleBase implements CloudProvider, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Google account picked in the chooser. It is saved under "accountName" in the activity's
     * private preferences, restored by initDriveService, and stored as unique_id in the
     * cloudserver row.
     */
    private String accountName = "";
    /**
     * Latest token from credential.getToken(). It is written by the worker threads of
     * fetchAccessToken and refreshToken, and callers copy it into CloudState.fileId after
     * refreshToken returns 0.
     */
    private String accessToken;
    /**
     * Display name from the v2 about call in fetchAccessToken, stored as user_id. It stays ""
     * until fetchAccessToken has run in this process, so a refreshToken before that stores an
     * empty user_id.
     */
    private String userId = "";
    /**
     * The file lists from here to fileLinks, plus sizes, are parallel: index i in each describes
     * the same file of the last listed folder. listFolderEntries clears and refills them on every
     * call, so readers must use them right after a successful listing.
     */
    private ArrayList fileNames = new ArrayList();
    private ArrayList fileIds = new ArrayList();
    private ArrayList fileModifiedTimes = new ArrayList();
    private ArrayList fileCreatedTimes = new ArrayList();
    private ArrayList sizes = new ArrayList();
    private ArrayList fileLinks = new ArrayList();
    /**
     * Parallel lists for the subfolders of the last listed folder, kept index-aligned the same way
     * as the file lists above.
     */
    private ArrayList folderNames = new ArrayList();
    private ArrayList folderIds = new ArrayList();
    private ArrayList folderModifiedTimes = new ArrayList();
    private ArrayList folderCreatedTimes = new ArrayList();
    private ArrayList folderLinks = new ArrayList();

    /**
     * v3 client built once by initDriveService. It stays null until then, which is why every
     * v3-based method calls initDriveService first.
     */
    private com.google.api.services.drive.Drive driveService;
    /**
     * Created together with driveService. It supplies tokens to fetchAccessToken and refreshToken
     * and the chooser intent to login, and needs a selected account name before getToken can
     * succeed.
     */
    private GoogleAccountCredential credential;
    /**
     * Set in login once the permission is granted. It is used for the account preference and for
     * starting the consent intent from fetchAccessToken.
     */
    private FragmentActivity activity;
    /**
     * Listener stored by login. Every outcome of the login flow goes through onError, with code 0
     * plus server and account names on success and 8 with nulls on failure. activityResultListener
     * and onConnectionFailed use it, so they expect login to have run.
     */
    private ErrorListener callback;
    private boolean ready = true;
    /**
     * Registered with the event manager in onAppReady and removed in unloadModule. Only request
     * codes 8001 and 8002 are acted on; other results pass through untouched.
     */
    ActivityListener activityResultListener = new ActivityListenerAdapter() {
        @Override
        public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(act, requestCode, resultCode, data);
            // 8001 is the code fetchAccessToken uses when it starts the consent intent of a
            // UserRecoverableAuthException. Once the user agrees, the whole token fetch runs
            // again.
            if (requestCode == 8001) {
                if (resultCode == Activity.RESULT_OK) {
                    fetchAccessToken();
                } else {
                    callback.onError(8, null, null);
                }
            }
            if (requestCode == 8002) {// Receiving a result from the AccountPicker
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    // The chooser returns the picked account under
                    // AccountManager.KEY_ACCOUNT_NAME. A cancelled chooser or missing extras ends
                    // in onError(8).
                    accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        // With the account name acquired, go get the auth token
                        SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("accountName", accountName);
                        editor.apply();
                        // The credential must know the account before fetchAccessToken calls
                        // getToken.
                        credential.setSelectedAccountName(accountName);
                        fetchAccessToken();
                    } else {
                        callback.onError(8, null, null);
                    }
                } else {
                    callback.onError(8, null, null);
                }
            }
        }
    };
    /**
     * Shared result slot. refreshToken's worker writes it before counting down the latch and the
     * caller reads it after await; pickFiles also keeps its own listing status here.
     */
    private int status = 0;

    /**
     * Deletes through v2 with the token in the query string. sendDeleteRequest maps 204 to 0 and
     * 401 to 13; any other status or an IOException gives 8. No extra headers are sent.
     */
    private int deleteFile(String token, String fileId) {
        String url = "https://www.googleapis.com/drive/v2/files/" + fileId + "?access_token=" + token;
        Map<String, String> headers = null;
        return sendDeleteRequest(url, headers);
    }

    /**
     * Fetches the v2 metadata first, then streams the file from its downloadUrl. When the file has
     * no downloadUrl, the export link for the item's own mimeType, or else its PDF export link, is
     * used instead. The method
     * returns 0 only when the final HTTP status is 200, 51 when stopped through
     * CloudModule.downloadTaskState, and 8 otherwise. The status of the metadata call is passed through
     * unchanged, for example 13 or 55.
     */
    private int downloadFileContent(String token, String dest, String fileId, int requestId) {
        String url = "https://www.googleapis.com/drive/v2/files/" + fileId + "?access_token=" + token;
        Map<String, String> response = new HashMap();
        // The response map receives "code" with the HTTP status and, only on 200, "meg" with the
        // JSON metadata body.
        int nError = httpGetWithCode(url, response);
        if (nError != 0) {
            return nError;
        }
        // The stop flag is checked once before the content download begins, so a stop requested
        // during the metadata call costs no further traffic.
        if (CloudModule.downloadTaskState == 1) {
            return 51;
        }
        FileOutputStream fileOutputStream = null;
        BufferedInputStream input = null;
        try {
            // "meg" holds the metadata JSON. An empty or non-object body throws here or in the
            // cast and ends in the catch below.
            JSONObject jsonObj = (JSONObject) new JSONTokener(response.get("meg")).nextValue();
            if (jsonObj == null) {
                return 3;
            }
            String downloadUrl = null;
            // Uploaded binary files carry downloadUrl. Items without it must be exported: the link
            // for their own mimeType is preferred, else the PDF link. An item with neither gives
            // 8.
            if (jsonObj.has("downloadUrl"))
                downloadUrl = jsonObj.getString("downloadUrl");
            else {
                String mimeType = jsonObj.getString("mimeType");
                JSONObject exportLinks = jsonObj.optJSONObject("exportLinks");
                if (exportLinks != null) {
                    if (exportLinks.has(mimeType))
                        downloadUrl = exportLinks.getString(mimeType);
                    else if (exportLinks.has("application/pdf"))
                        downloadUrl = exportLinks.getString("application/pdf");
                }
            }
            if (downloadUrl == null) {
                return 8;
            }
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            urlConnection.setRequestMethod("GET");
            // downloadUrl carries no token, so the token goes in a Bearer header instead.
            urlConnection.setRequestProperty("Authorization", "Bearer " + token);// set header
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setUseCaches(false);
            // The status is read before the body but judged only after the whole body is streamed.
            // A non-200 reply still overwrites dest and then returns 8.
            int nHttpStatus = urlConnection.getResponseCode();
            // write the bytes in file
            fileOutputStream = new FileOutputStream(dest);
            input = new BufferedInputStream(urlConnection.getInputStream());
            byte data[] = new byte[1024];
            int count, total = 0;
            // Copies the body in 1024-byte chunks. After each chunk the running byte count goes to
            // the cloud module's getStatus as its third argument; for example, a 2500-byte body
            // reports 1024, 2048 and 2500.
            while ((count = input.read(data, 0, 1024)) != -1) {
                if (CloudModule.downloadTaskState == 1) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    input.close();
                }
                fileOutputStream.write(data, 0, count);
                total += count;
                // publishing the progress....
                CloudService module = ((CloudService) AppController.getInstance().findModule("cloud"));
                module.getStatus(requestId, 0, total, 0, 0);
            }
            // A stop during the copy is reported as 51 even when the HTTP status was 200.
            if (CloudModule.downloadTaskState == 1) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    input.close();
                } catch (Exception closeError) {
                }
                return 51;
            }
            // Only status 200 counts as a finished download; the bytes already written stay in
            // dest on every path.
            if (nHttpStatus == 200) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    input.close();
                } catch (Exception closeError) {
                }
                return 0;
            }
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
                input.close();
            } catch (Exception closeError) {
            }
            return 8;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                if (input != null)
                    input.close();
            } catch (Exception e) {
            }
        }
        if (CloudModule.downloadTaskState == 1) {
            return 51;
        }
        return 8;
    }

    /**
     * Lists the direct, untrashed children of one folder through v2, following nextLink page by
     * page. It returns 0 on success, 1 when httpGet gives null (a status other than 200 or 401, or
     * an IOException), 13 on 401, and 8 on JSON errors or exceptions. A reply without "items"
     * throws in getJSONArray and also gives 8. The id "0" means the root.
     */
    private int listFolderEntries(String token, String folderId) {
        String url = null;
        String nextLink = null;
        boolean hasNext = false;
        do {
            if (nextLink == null) {
                try {
                    // The v2 query names the root by the alias "root". Only the fixed text is
                    // URL-encoded and the id goes in as is; for example, folder "abc" yields
                    // q=trashed%3Dfalse+and+%27abc%27+in+parents.
                    if (folderId.equals("0"))
                        url = "https://www.googleapis.com/drive/v2/files?access_token=" + token + "&q=" + URLEncoder.encode("trashed=false and '", "UTF-8") + "root" + URLEncoder.encode("' in parents", "UTF-8");
                    else
                        url = "https://www.googleapis.com/drive/v2/files?access_token=" + token + "&q=" + URLEncoder.encode("trashed=false and '", "UTF-8") + folderId + URLEncoder.encode("' in parents", "UTF-8");
                } catch (Exception e) {
                }
            } else {
                // Later pages use the server's nextLink, which already holds the query and page
                // token; only the access token is appended.
                url = nextLink + "&access_token=" + token;
            }
            String responseBody;
            try {
                responseBody = httpGet(url);
            } catch (Exception e) {
                e.printStackTrace();
                return 8;
            }
            if (responseBody == null) {
                return 1;
            }
            // httpGet turns a 401 into this literal string, so it becomes 13 here and pickFiles
            // can refresh the token.
            if (responseBody.contains("Invalid Credentials")) {
                return 13;
            }
            try {
                JSONObject jsonObj = (JSONObject) new JSONTokener(responseBody).nextValue();
                if (jsonObj == null) {
                    return 8;
                }
                if (!jsonObj.has("nextLink"))
                    nextLink = null;
                else
                    nextLink = jsonObj.getString("nextLink");
                JSONArray jsonArray = jsonObj.getJSONArray("items");
                if (jsonArray == null) {
                    return 3;
                }
                // The lists are cleared on the first page only, so later pages append to them. If
                // a call fails before its first page parses, the lists keep the previous folder's
                // entries, which is why callers read them only after a 0 result.
                if (!hasNext) {
                    folderNames.clear();
                    folderIds.clear();
                    folderModifiedTimes.clear();
                    folderCreatedTimes.clear();
                    folderLinks.clear();

                    fileNames.clear();
                    fileIds.clear();
                    fileModifiedTimes.clear();
                    fileCreatedTimes.clear();
                    fileLinks.clear();
                    sizes.clear();
                    hasNext = true;
                }
                // get folder and file ids
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Items without parents are skipped, and only the first parent is checked.
                    if (jsonArray.getJSONObject(i).has("parents") && jsonArray.getJSONObject(i).getJSONArray("parents").length() > 0) {
                        JSONObject jsonParent = jsonArray.getJSONObject(i).getJSONArray("parents").getJSONObject(0);
                        String parentId;
                        // isRoot is compared as text, and a root parent becomes "0" so it matches
                        // the root listing's folderId. For example, listing "0" with a parent
                        // {isRoot:true} keeps the item.
                        if (jsonParent.getString("isRoot").equals("false"))
                            parentId = jsonParent.getString("id");
                        else
                            parentId = "0";
                        // Only items whose first parent is the listed folder are kept, so an item
                        // with several parents may be left out.
                        if (folderId.equals(parentId)) {
                            if (jsonArray.getJSONObject(i).getString("mimeType").equals("application/vnd.google-apps.folder")) {
                                folderNames.add(jsonArray.getJSONObject(i).getString("title"));
                                folderIds.add(jsonArray.getJSONObject(i).getString("id"));
                                folderModifiedTimes.add(parseTimestamp(jsonArray.getJSONObject(i).getString("modifiedDate")));
                                folderCreatedTimes.add(parseTimestamp(jsonArray.getJSONObject(i).getString("createdDate")));
                                folderLinks.add(jsonArray.getJSONObject(i).getString("alternateLink"));
                                // No size is added for folders, so sizes stays index-aligned
                                // with fileNames.
                            } else {
                                fileNames.add(jsonArray.getJSONObject(i).getString("title"));
                                fileIds.add(jsonArray.getJSONObject(i).getString("id"));
                                fileModifiedTimes.add(parseTimestamp(jsonArray.getJSONObject(i).getString("modifiedDate")));
                                fileCreatedTimes.add(parseTimestamp(jsonArray.getJSONObject(i).getString("createdDate")));
                                fileLinks.add(jsonArray.getJSONObject(i).getString("alternateLink"));
                                // Items without fileSize, such as Google-native documents, get
                                // size 0 so sizes stays aligned with fileNames.
                                if (jsonArray.getJSONObject(i).has("fileSize"))
                                    sizes.add(jsonArray.getJSONObject(i).getLong("fileSize"));
                                else
                                    sizes.add((long) 0);
                            }
                        }
                    }
                }
            } catch (Exception parseError) {
                parseError.printStackTrace();
                return 8;
            }
        } while (nextLink != null);

        return 0;
    }

    /**
     * Uploads in two v2 steps: a raw POST of the file bytes with uploadType=media, then
     * setFileMetadata to set the title and parent. It returns 51 when stopped after the body is
     * sent, 13 on 401, setFileMetadata's result when the reply has an id, and 8 otherwise.
     * Exceptions give 51 if stopped, else 8.
     */
    private int uploadMedia(String token, String source, String folderName, String destFolderId, String mimeType, int requestId, FileRecord item) {
        int nError = 8;
        CloudService module = ((CloudService) AppController.getInstance().findModule("cloud"));
        File file = new File(source);
        String url = "https://www.googleapis.com/upload/drive/v2/files?uploadType=media";
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) (new URL(url).openConnection());
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("POST");
            // Fixed-length streaming sends the body without buffering it in memory, so the bytes
            // written below must total exactly file.length().
            urlConnection.setFixedLengthStreamingMode((int) file.length());
            urlConnection.setRequestProperty("Content-Length", "" + file.length());
            urlConnection.setRequestProperty("Content-Type", mimeType);
            urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            urlConnection.setUseCaches(false);

            OutputStream output = urlConnection.getOutputStream();
            FileInputStream fileInputStream = new FileInputStream(file);
            byte buffer[] = new byte[1024];
            int count, total = 0;
            // Reports progress as the file length and the bytes sent so far, in the fourth and
            // fifth getStatus arguments.
            while ((count = fileInputStream.read(buffer)) > 0) {
                output.write(buffer, 0, count);
                total += count;
                // publishing the progress....
                module.getStatus(requestId, 0, 0, file.length(), total);
            }
            fileInputStream.close();
            output.flush();
            output.close();
            // The stop flag is read only after the whole body has been sent and before the
            // response code is read.
            if (CloudModule.downloadTaskState == 1) {
                return 51;
            }
            int nHttpStatus = urlConnection.getResponseCode();
            if (nHttpStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return 13;
            } else if (nHttpStatus == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                // A cheap substring test guards the JSON parse; the new file's id is then read
                // from the parsed object.
                if (sb.toString().contains("id")) {// OK
                    JSONObject jsonObj = (JSONObject) new JSONTokener(sb.toString()).nextValue();
                    if (jsonObj == null) {
                        return 8;
                    }
                    String fileId = jsonObj.getString("id");
                    // The passed record, which is the target folder record in importFile, is
                    // overwritten: preview gets the new Drive id and folder gets the title. A
                    // non-empty label gets the id appended, so "/x/" becomes "/x/" plus the id.
                    if (item != null) {
                        item.preview = fileId;
                        item.folder = (folderName != null ? folderName : source.substring(source.lastIndexOf("/") + 1));
                        if (!CommonUtil.isEmpty(item.label))
                            item.label += item.preview;
                    }
                    // The upload's final result is the metadata step's result, so a 401 there also
                    // returns 13 and triggers the caller's retry.
                    return setFileMetadata(token, fileId, destFolderId, source, folderName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (CloudModule.downloadTaskState == 1) {
                return 51;
            }
        }
        return nError;
    }

    /**
     * Renames through a v2 PUT whose JSON body holds only the title. It returns 0 on 200, 13 on
     * 401, and 8 on any other status or an exception.
     */
    private int setTitle(String token, String fileId, String titleName) {
        URL url;
        try {
            url = new URL("https://www.googleapis.com/drive/v2/files/" + fileId);
            String strBody = new JSONObject().put("title", titleName).toString();
            HttpURLConnection urlConnection = (HttpURLConnection) (url.openConnection());
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("PUT");
            urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            // Create the form content
            urlConnection.setRequestProperty("Content-Length", String.valueOf(strBody.getBytes().length));
            urlConnection.setRequestProperty("Content-Type", "application/json");
            OutputStream os = urlConnection.getOutputStream();
            os.write(strBody.getBytes());
            os.flush();
            os.close();
            int nHttpStatus = urlConnection.getResponseCode();
            if (nHttpStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return 13;
            } else if (nHttpStatus == 200) {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 8;
    }

    /**
     * Sets the title and a single parent through a v2 PUT. A null folderName falls back to the
     * file's base name, so "/sdcard/docs/a.pdf" becomes "a.pdf", and destFolderId "0" becomes
     * "root". The status mapping matches setTitle.
     */
    private int setFileMetadata(String token, String fileId, String destFolderId, String pathname, String folderName) {
        URL url;
        if (folderName == null) {
            folderName = pathname.substring(pathname.lastIndexOf("/") + 1, pathname.length());
        }
        try {
            url = new URL("https://www.googleapis.com/drive/v2/files/" + fileId);
            JSONObject parent = new JSONObject().put("id", destFolderId.equals("0") ? "root" : destFolderId);
            String strBody = new JSONObject().put("title", folderName)
                    .put("parents", new JSONArray().put(parent)).toString();
            HttpURLConnection urlConnection = (HttpURLConnection) (url.openConnection());
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("PUT");
            urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            // Create the form content
            urlConnection.setRequestProperty("Content-Length", String.valueOf(strBody.getBytes().length));
            urlConnection.setRequestProperty("Content-Type", "application/json");
            OutputStream os = urlConnection.getOutputStream();
            os.write(strBody.getBytes());
            os.flush();
            os.close();
            int nHttpStatus = urlConnection.getResponseCode();
            if (nHttpStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return 13;
            } else if (nHttpStatus == 200) {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 8;
    }

    /**
     * Reads "name" from the v2 about resource. Any failure, a 401, or a missing field gives "", so
     * an empty user_id is stored rather than login failing.
     */
    private String fetchAccountName(String token) {
        String url = "https://www.googleapis.com/drive/v2/about?access_token=" + token;
        url += "&includeSubscribed=false";

        String responseBody;
        try {
            responseBody = httpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (responseBody == null) {
            return "";
        }
        if (responseBody.contains("Invalid Credentials")) {
            return "";
        }
        try {
            JSONObject jsonObj = (JSONObject) new JSONTokener(responseBody).nextValue();
            if (jsonObj.has("name")) {
                return (String) jsonObj.get("name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Converts an RFC 3339 date string to epoch milliseconds. A malformed string throws, which
     * listFolderEntries turns into 8.
     */
    private long parseTimestamp(String timeStr) {
        return new DateTime(timeStr).getValue();
    }

    /**
     * Runs only while driveService is null, so later calls do nothing even when given another
     * activity. It asks for the full drive scope and restores the account name saved after the
     * chooser.
     */
    private void initDriveService(final Activity act) {
        if (driveService == null) {
            List<String> SCOPES = new ArrayList<>();
            SCOPES.add("https://www.googleapis.com/auth/drive");
            credential = GoogleAccountCredential.usingOAuth2(act, SCOPES);
            driveService = new com.google.api.services.drive.Drive.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), credential)
                    .build();
            SharedPreferences settings = act.getPreferences(Context.MODE_PRIVATE);
            accountName = settings.getString("accountName", "");
            if (!CommonUtil.isEmpty(accountName)) {
                credential.setSelectedAccountName(accountName);
            }
        }
    }

    /**
     * Gets a token on a new thread while the calling thread waits on the latch, so the caller
     * blocks until the token request and the database writes finish. It returns 0 on success or 8
     * on any exception, and never 13. The new token is left in accessToken for the caller.
     */
    private int refreshToken() {
        AppLog.debug("drvlog", "token invalid. [refresh]");
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new Runnable(){
            @Override
            public void run() {
                try
                {
                    // retrieve accesstoken
                    accessToken = credential.getToken();
                    AppLog.debug("drvlog", "refresh token = ***");
                    // The row is rebuilt from scratch: every cloudserver row with this server name
                    // is deleted and one new row is inserted, so the provider keeps only one
                    // stored account.
                    ContentValues values = new ContentValues();
                    values.put("servername", getName());
                    values.put("accesstoken", CommonUtil.isEmpty(accessToken) ? "" : CdrmCryptoHelper.encrypt("TOKEN_KEY_PLACEHOLDER", accessToken));
                    values.put("accesssecret", "");
                    values.put("accesssecret", "");
                    values.put("refreshtoken", "");
                    values.put("user_id", userId);
                    values.put("unique_id", accountName);

                    // clear old
                    Cursor cursor = AppController.getInstance().getDocument().query("cloudserver", null, "servername = ?",
                            new String[]{ getName() }, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        for (int i =0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            AppController.getInstance().getDocument().delete("cloudserver", "_id", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id")))});
                        }
                        cursor.close();
                    }
                    // add to fixed table
                    AppController.getInstance().getDocument().insert("cloudserver", values);

                    // status is set before countDown, so the waiting caller sees it once await
                    // returns.
                    status = 0;
                    latch.countDown();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    status = 8;
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (Exception e) {
            latch.countDown();
        }
        return status;
    }

    /**
     * Finishes login asynchronously: it gets a token, reads the display name, replaces this
     * server's cloudserver row and reports onError(0, server, account) from the worker thread.
     * Play-services errors show a toast and report 8. A recoverable auth error starts the consent
     * intent with 8001, whose result re-enters here through activityResultListener. Any other
     * error reports 8.
     */
    private void fetchAccessToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    accessToken = credential.getToken();
                    AppLog.debug("drvlog", "token = ***");

                    userId = fetchAccountName(accessToken);

                    ContentValues values = new ContentValues();
                    values.put("servername", getName());
                    try {
                        // The token is stored encrypted through CdrmCryptoHelper, and an empty
                        // token as "". An encryption failure leaves the column out of the row.
                        values.put("accesstoken", CommonUtil.isEmpty(accessToken) ? "" : CdrmCryptoHelper.encrypt("TOKEN_KEY_PLACEHOLDER", accessToken));
                    } catch (Exception e) {
                    }
                    values.put("accesssecret", "");
                    values.put("refreshtoken", "");
                    values.put("user_id", userId);
                    values.put("unique_id", accountName);
                    // clear old
                    Cursor cursor = AppController.getInstance().getDocument().query("cloudserver", null, "servername = ?",
                            new String[]{ getName() }, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        // Deletes every existing row for this server by _id before the insert
                        // below.
                        for (int i = cursor.getCount()-1; i >= 0; i--) {
                            cursor.moveToPosition(i);
                            AppController.getInstance().getDocument().delete("cloudserver", "_id", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id")))});
                        }
                        cursor.close();
                    }
                    // add to fixed table
                    AppController.getInstance().getDocument().insert("cloudserver", values);
                    // Success travels through the error listener with code 0, together with the
                    // server name and the chosen account.
                    callback.onError(0, getName(), accountName);
                } catch (GooglePlayServicesAvailabilityException playEx) {
                    playEx.printStackTrace();
                    AppController.getInstance().getResources();
                    ToastUtil.show(GoogleApiAvailability.getInstance().getErrorString(playEx.getConnectionStatusCode()));
                    callback.onError(8, null, null);
                } catch (UserRecoverableAuthException userAuthEx) {
                    userAuthEx.printStackTrace();
                    activity.startActivityForResult(userAuthEx.getIntent(), 8001);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(8, null, null);
                }
            }
        }).start();
    }

    /**
     * Adds a v2 permission that lets anyone read the file. It returns 0 on 200, 13 on 401, and 8
     * otherwise; getRemotePath depends on this before handing out a link.
     */
    private int createPublicPermission(String token, String fileId) {
        URL url;
        try {
            url = new URL("https://www.googleapis.com/drive/v2/files/" + fileId + "/permissions");
            String strBody = "{\"role\": \"reader\", \"type\":\"anyone\", \"value\":\"me\"}";
            HttpURLConnection urlConnection = (HttpURLConnection) (url.openConnection());
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            // Create the form content
            urlConnection.setRequestProperty("Content-Length", String.valueOf(strBody.getBytes().length));
            urlConnection.setRequestProperty("Content-Type", "application/json");
            OutputStream os = urlConnection.getOutputStream();
            os.write(strBody.getBytes());
            os.flush();
            os.close();
            int nHttpStatus = urlConnection.getResponseCode();
            if (nHttpStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return 13;
            } else if (nHttpStatus == 200) {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 8;
    }
    /**
     * Creates a folder named subFolderName through v3 inside the folder taken from the record's
     * label. On success the record gets the new id in preview, the name in folder, and the
     * creation time in size. The label must end with "/"; for example, "/a/b/" drops its last
     * character to give "/a/b" and then keeps "b" after the last slash, while "/" means root.
     */
    @Override
    public int fetchQuota(CloudState account, FileRecord folderRecord, String subFolderName) {
        initDriveService(AppController.getInstance().getActivity());
        String folderId = null;
        if (folderRecord.label.equals("/")) {
            folderId = "root";
        } else {
            folderId = folderRecord.label.substring(0, folderRecord.label.length() - 1);
            folderId = folderId.substring(folderId.lastIndexOf("/") + 1);
        }
        com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
        fileMetadata.setName(subFolderName);
        fileMetadata.setParents(Collections.singletonList(folderId));
        fileMetadata.setMimeType("application/vnd.google-apps.folder");
        try {
            com.google.api.services.drive.model.File file = driveService.files().create(fileMetadata)
                    .setFields("id, name, parents, createdTime, modifiedTime")
                    .execute();
            folderRecord.preview = file.getId();
            folderRecord.folder = file.getName();
            folderRecord.size = file.getCreatedTime().getValue();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 8;
    }
    /**
     * Sends a DELETE with optional headers. 204 gives 0 and 401 gives 13; other statuses and
     * IOExceptions, including a malformed URL, give 8. The connection is always disconnected.
     */
    public int sendDeleteRequest(String urlStr, Map headers) {
        int nError = 8;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("DELETE");

            if (headers != null) {
                Set set = headers.keySet();
                Iterator i = set.iterator();
                while (i.hasNext()) {
                    Object field = i.next();
                    urlConnection.setRequestProperty((String) field, (String) headers.get(field));
                }
            }
            int nHttpStatus = urlConnection.getResponseCode();
            if (nHttpStatus == HttpURLConnection.HTTP_NO_CONTENT) {
                nError = 0;
            } else if (nHttpStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
                nError = 13;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return nError;
    }
    /**
     * Writes the Drive file's content to localPath through the v3 client,
     * using item.preview as the file id. Progress is only reported as steps 1 and 5 of 5.
     */
    @Override
    public int download(CloudState activate, FileRecord item, String localPath, ProgressListener listener) {
        initDriveService(AppController.getInstance().getActivity());
        try {
            listener.onProgress(1, 5);
            java.io.File file = new File(localPath);

            // The stream creates or truncates localPath, whose parent folder must already exist.
            FileOutputStream outputStream = new FileOutputStream(file);
            // item.preview holds the Drive file id, and the v3 media download writes the raw
            // content into the stream.
            driveService.files().get(item.preview)
                    .executeMediaAndDownloadTo(outputStream);
            outputStream.flush();
            outputStream.close();

            listener.onProgress(5, 5);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 8;
    }
    /**
     * GETs a URL and returns the body with its lines joined without separators. A 401 gives the
     * literal "Invalid Credentials", and any other status or an IOException gives null. Callers
     * test for that literal, so a 200 body containing the phrase is also read as a 401.
     */
    public String httpGet(String urlStr) {
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(false);
            int nHttpStatus = urlConnection.getResponseCode();

            if (nHttpStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return "Invalid Credentials";
            } else if (nHttpStatus == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
                urlConnection = null;
            }
        }
        return null;
    }

    /**
     * GETs a URL, puts the status text under "code" and, on 200, the body under "meg". It returns
     * 0 on 200, 13 on 401, 55 on a FileNotFoundException, and 8 for other statuses or exceptions.
     */
    public int httpGetWithCode(String urlStr, Map retVal) {
        int nError = 8;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("GET");
            int nStatus = urlConnection.getResponseCode();
            retVal.put("code", String.valueOf(nStatus));
            if (nStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
                nError = 13;
            } else if (nStatus == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                retVal.put("meg", sb.toString());
                nError = 0;
            }
        } catch (FileNotFoundException e) {
            nError = 55;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
                urlConnection = null;
            }
        }
        return nError;
    }
    @Override
    public boolean isLoggedIn(CloudState account, FileRecord folderItem) {
        boolean bOK = false;
        try {
            String pathname;
            if (folderItem.summary.equals("/")) {
                pathname = "0";
            } else {
                // The summary "/a/b/" becomes "b", which is then passed as the folder id.
                pathname = folderItem.summary.substring(1, folderItem.summary.length() - 1);
                pathname = pathname.substring(pathname.lastIndexOf("/") + 1);
            }
            int ret = listFolderEntries(account.fileId, pathname);
            if (ret != 0)
                return false;

            // Only folder ids are compared, so a record that is a file never matches.
            for (String idStr : (ArrayList<String>) folderIds) {
                if (folderItem.preview.equals(idStr)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bOK;
    }
    /**
     * Maps a file extension to a MIME type with case-insensitive tests, in order, first match
     * wins. A null or unknown extension gives application/octet-stream; importFile sends the
     * result as the upload Content-Type.
     */
    public String getMimeType(String extension) {
        if (extension == null)
            return "application/octet-stream";
        if (extension.equalsIgnoreCase("pdf"))  return "application/pdf";
        if (extension.equalsIgnoreCase("txt"))  return "text/plain";
        if (extension.equalsIgnoreCase("docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (extension.equalsIgnoreCase("dotx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
        if (extension.equalsIgnoreCase("pptx")) return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        if (extension.equalsIgnoreCase("ppsx")) return "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
        if (extension.equalsIgnoreCase("potx")) return "application/vnd.openxmlformats-officedocument.presentationml.template";
        if (extension.equalsIgnoreCase("xlsx")) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        if (extension.equalsIgnoreCase("xltx")) return "application/vnd.openxmlformats-officedocument.spreadsheetml.template";

        if ( extension.equalsIgnoreCase("doc")) return  "application/msword";
        if ( extension.equalsIgnoreCase("dot")) return  "application/msword";
        if ( extension.equalsIgnoreCase("pps")) return  "application/mspowerpoint";
        if ( extension.equalsIgnoreCase("ppt")) return  "application/mspowerpoint";
        if ( extension.equalsIgnoreCase("ppz")) return  "application/mspowerpoint";
        if ( extension.equalsIgnoreCase("xlc")) return  "application/vnd.ms-excel";
        if ( extension.equalsIgnoreCase("xll")) return  "application/vnd.ms-excel";
        if ( extension.equalsIgnoreCase("xlm")) return  "application/vnd.ms-excel";
        if ( extension.equalsIgnoreCase("xls")) return  "application/vnd.ms-excel";
        if ( extension.equalsIgnoreCase("xlw")) return  "application/vnd.ms-excel";
        if ( extension.equalsIgnoreCase("bmp")) return  "application/x-bmp";
        if ( extension.equalsIgnoreCase("gif")) return  "image/gif";
        if (( extension.equalsIgnoreCase("htm")) ||
                ( extension.equalsIgnoreCase("html"))) return  "text/html";
        if (( extension.equalsIgnoreCase("jpe")) ||
                ( extension.equalsIgnoreCase("jpeg")) ||
                ( extension.equalsIgnoreCase("jpg"))) return "image/jpeg";
        if ( extension.equalsIgnoreCase("png")) return "image/png";
        if ( extension.equalsIgnoreCase("pnm")) return "image/x-portable-anymap";
        if ( extension.equalsIgnoreCase("ppm")) return "image/x-portable-pixmap";
        if ( extension.equalsIgnoreCase("xml")) return "text/xml";
        if ( extension.equalsIgnoreCase("mp3")) return "audio/mpeg";
        if (( extension.equalsIgnoreCase("mpeg")|| extension.equalsIgnoreCase("mpg"))) return "video/mpeg";
        if ( extension.equalsIgnoreCase("zip")) return "application/zip";
        if ( extension.equalsIgnoreCase("c")) return "text/plain";
        if ( extension.equalsIgnoreCase("avi")) return "video/x-msvideo";
        if ( extension.equalsIgnoreCase("ai")) return "application/postscript";
        if (( extension.equalsIgnoreCase("aif"))) return "audio/x-aiff";
        if (( extension.endsWith("aifc"))) return "audio/x-aiff";
        if (( extension.equalsIgnoreCase("aiff"))) return "audio/x-aiff";
        if (( extension.equalsIgnoreCase("asc"))) return "text/plain";
        if (( extension.equalsIgnoreCase("au"))) return "audio/basic";
        if (( extension.equalsIgnoreCase("bin"))) return "application/octet-stream";
        if (( extension.equalsIgnoreCase("cc"))) return "text/plain";
        if (( extension.equalsIgnoreCase("class"))) return "application/octet-stream";
        if (( extension.equalsIgnoreCase("cpio"))) return "application/x-cpio";
        if (( extension.equalsIgnoreCase("csh"))) return "application/x-csh";
        if (( extension.equalsIgnoreCase("css"))) return "text/css";
        if (( extension.equalsIgnoreCase("dcr"))) return "application/x-director";
        if (( extension.equalsIgnoreCase("dir"))) return "application/x-director";
        if (( extension.equalsIgnoreCase("dms"))) return "application/octet-stream";
        if (( extension.equalsIgnoreCase("drw"))) return "application/drafting";
        if (( extension.equalsIgnoreCase("dvi"))) return "application/x-dvi";
        if (( extension.equalsIgnoreCase("eps"))) return "application/postscript";
        if (( extension.equalsIgnoreCase("etx"))) return "text/x-setext";
        if (( extension.equalsIgnoreCase("exe"))) return "application/octet-stream";
        if (( extension.equalsIgnoreCase("ez"))) return "application/andrew-inset";
        if (( extension.equalsIgnoreCase("f"))) return "text/plain";
        if (( extension.equalsIgnoreCase("f90"))) return "text/plain";
        if (( extension.equalsIgnoreCase("gtar"))) return "application/x-gtar";
        if (( extension.equalsIgnoreCase("gz"))) return "application/x-gzip";
        if (( extension.equalsIgnoreCase("h"))) return "text/plain";
        if (( extension.equalsIgnoreCase("hdf"))) return "application/x-hdf";
        if (( extension.equalsIgnoreCase("hh"))) return "text/plain";
        if (( extension.equalsIgnoreCase("js"))) return "application/x-javascript";
        if (( extension.equalsIgnoreCase("kar"))) return "audio/midi";
        if (( extension.equalsIgnoreCase("latex"))) return "application/x-latex";
        if (( extension.equalsIgnoreCase("lha"))) return "application/octet-stream";
        if (( extension.equalsIgnoreCase("m"))) return "text/plain";
        if (( extension.equalsIgnoreCase("man"))) return "application/x-troff-man";
        if (( extension.equalsIgnoreCase("mime"))) return "www/mime";
        if (( extension.equalsIgnoreCase("mov"))) return "video/quicktime";
        if (( extension.equalsIgnoreCase("movie"))) return "video/x-sgi-movie";
        if (( extension.equalsIgnoreCase("mp2"))) return "audio/mpeg";
        if (( extension.equalsIgnoreCase("mpe"))) return "video/mpeg";
        if (( extension.equalsIgnoreCase("mpga"))) return "audio/mpeg";
        if (( extension.equalsIgnoreCase("pgm"))) return "image/x-portable-graymap";
        if (( extension.equalsIgnoreCase("qt"))) return "video/quicktime";
        if (( extension.equalsIgnoreCase("ra"))) return "audio/x-realaudio";
        if (( extension.equalsIgnoreCase("ram"))) return "audio/x-pn-realaudio";
        if (( extension.equalsIgnoreCase("ras"))) return "image/cmu-raster";
        if (( extension.equalsIgnoreCase("rgb"))) return "image/x-rgb";
        if (( extension.equalsIgnoreCase("rm"))) return "audio/x-pn-realaudio";
        if (( extension.equalsIgnoreCase("rpm"))) return "audio/x-pn-realaudio-plugin";
        if (( extension.equalsIgnoreCase("rtf"))) return "text/rtf";
        if (( extension.equalsIgnoreCase("rtx"))) return "text/richtext";
        if (( extension.equalsIgnoreCase("sgm"))) return "text/sgml";
        if (( extension.equalsIgnoreCase("sgml"))) return "text/sgml";
        if (( extension.equalsIgnoreCase("sh"))) return "application/x-sh";
        if (( extension.equalsIgnoreCase("shar"))) return "application/x-shar";
        if (( extension.equalsIgnoreCase("spl"))) return "application/x-futuresplash";
        if (( extension.equalsIgnoreCase("src"))) return "application/x-wais-source";
        if (( extension.equalsIgnoreCase("swf"))) return "application/x-shockwave-flash";
        if (( extension.equalsIgnoreCase("tar"))) return "application/x-tar";
        if (( extension.equalsIgnoreCase("tex"))) return "application/x-tex";
        if (( extension.equalsIgnoreCase("texi"))) return "application/x-texinfo";
        if (( extension.equalsIgnoreCase("texinfo"))) return "application/x-texinfo";
        if (( extension.equalsIgnoreCase("tif"))) return "image/tiff";
        if (( extension.equalsIgnoreCase("tiff"))) return "image/tiff";
        if (( extension.equalsIgnoreCase("viv"))) return "video/vnd.vivo";
        if (( extension.equalsIgnoreCase("vivo"))) return "video/vnd.vivo";
        if (( extension.equalsIgnoreCase("wav"))) return "audio/x-wav";
        if (( extension.equalsIgnoreCase("xbm"))) return "image/x-xbitmap";
        if (( extension.equalsIgnoreCase("xpm"))) return "image/x-xpixmap";
        if (( extension.equalsIgnoreCase("xwd"))) return "image/x-xwindowdump";


        return "application/octet-stream";// default application/octet-stream
    }

    @Override
    public String getProviderId() {
        // Path constant from CloudModule that identifies this provider to the cloud module.
        return CloudModule.GDRIVE_PATH;
    }

    @Override
    public int authorize(final Activity act, CloudState account, FileRecord item, String localPath, int requestId) {
        initDriveService(act);
        int nError = 8;

        // check if exists
        String fullFolder = localPath.substring(0, localPath.lastIndexOf("/"));
        File file = new File(fullFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(localPath);
        if (file.exists()) {
            // The unique path is used only within this method; the caller still holds the original
            // localPath.
            localPath = FileUtils2.getUniquePath(localPath);
        }
        // createdTime holds the byte size here, as filled in by pickFiles and moveFiles.
        if (item.createdTime > StoragePaths.getFreeExternalBytes()) {
            return 50;
        }
        nError = downloadFileContent(account.fileId, localPath, item.preview, requestId);
        if (nError == 13) {
            nError = refreshToken();
            if (nError == 0) {
                account.fileId = accessToken;
                ContentValues values = new ContentValues();
                try {
                    values.put("accesstoken", CommonUtil.isEmpty(accessToken) ? "" : CdrmCryptoHelper.encrypt("TOKEN_KEY_PLACEHOLDER", accessToken));
                } catch (Exception e) {
                }
                // Only the first row matching this server and account.ownerId gets the new
                // encrypted token.
                Cursor cursor = AppController.getInstance().getDocument().query("cloudserver", null, "servername = ? AND unique_id = ?",
                        new String[]{ getName(), account.ownerId }, null, null, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    AppController.getInstance().getDocument().update("cloudserver", values, "_id",
                            new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id")))});
                }
                cursor.close();
                // One retry with the refreshed token; its result, including another 13, is
                // returned as is.
                nError = downloadFileContent(account.fileId, localPath, item.preview, requestId);
            }
        }
        return nError;
    }

    @Override
    public int checkStatus(CloudState activate, FileRecord fileItem) {
        initDriveService(AppController.getInstance().getActivity());
        try{
            com.google.api.services.drive.model.File file = driveService.files().get(fileItem.preview).setFields("name, modifiedTime").execute();
            fileItem.folder = file.getName();
            fileItem.modifiedTime = file.getModifiedTime().getValue();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null && e.getMessage().contains("not found"))
                return 55;
        }
        return 8;
    }

    @Override
    public String getDisplayName() {
        return "Google Drive";
    }

    @Override
    public String getName() {
        return "Google Drive";
    }

    @Override
    public void onAppReady() {
        CloudService module = ((CloudService) AppController.getInstance().findModule("cloud"));
        module.refreshFile(this);
        AppController.getInstance().getEventMgr().addActivityResultListener(activityResultListener);
    }

    @Override
    public void login(final Activity act, String userName, ErrorListener _callback) {
        if (CloudPermissions.checkCloudAccess(false)) {
            callback = _callback;
            String permissions[] = { Manifest.permission.GET_ACCOUNTS };
            String resultMsg = FmResource.getString("", R.string.rd_function_google_drive);
            AppController.getInstance().getActivity().checkAndRequestPermissions(permissions, true, resultMsg, new ResultHandlerBase() {
                @Override
                public void onResult(boolean result, Object extra1, Object extra2, Object extra3) {
                    if (result) {
                        activity = (FragmentActivity) act;
                        initDriveService(act);
                        try {
                            // Any failure to build or start the chooser shows a toast and reports
                            // 8.
                            act.startActivityForResult(credential.newChooseAccountIntent(), 8002);
                        } catch (Exception e) {
                            AppController.getInstance().getResources();
                            ToastUtil.show(R.string.hm_cloud_googledrive_noservice, 1);
                            e.printStackTrace();
                            callback.onError(8, null, null);
                        }
                    } else {
                        callback.onError(8, null, null);
                    }
                }
            });
        }  else {
            if (_callback != null)
                _callback.onError(33619968, null, null);
        }
    }

    @Override
    public int upload(CloudState activate, FileRecord fileItem, String localPath, ProgressListener listener) {
        initDriveService(AppController.getInstance().getActivity());
        int nError = 8;
        com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
        metadata.setModifiedTime(new DateTime(new Date()));
        File file = new File(localPath);
        if (listener != null) {
            listener.onProgress(1, 5);
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            InputStreamContent mediaContent = new InputStreamContent(
                    FileOpenHelper.getMimeType(FileUtils2.getExtension(fileItem.folder)), fileInputStream);
            driveService.files().update(fileItem.preview, metadata, mediaContent).execute();
            nError = 0;
            if (listener != null) {
                listener.onProgress(5, 5);
            }
            fileInputStream.close();
            fileInputStream = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            nError = 8;
        }
        return nError;
    }

    @Override
    public int sync(CloudState activate, FileRecord fileItem, String localPath, ProgressListener listener) {

        initDriveService(AppController.getInstance().getActivity());
        String folderId = null;
        if (fileItem.label.equals("/")) {
            folderId = "root";
        } else {
            folderId = fileItem.label.substring(0, fileItem.label.length() - 1);
            folderId = folderId.substring(folderId.lastIndexOf("/") + 1);
        }
        com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
        metadata.setName(fileItem.folder);
        metadata.setParents(Collections.singletonList(folderId));
        File file = new File(localPath);
        // The MIME type comes from the local file name, not from fileItem.folder.
        FileContent mediaContent = new FileContent(FileOpenHelper.getMimeType(FileUtils2.getFileName(localPath)), file);

        listener.onProgress(1, 5);
        try {
            com.google.api.services.drive.model.File returnedfile = driveService.files().create(metadata, mediaContent)
                    .setFields("id, name, parents, createdTime, modifiedTime")
                    .execute();
            fileItem.preview = returnedfile.getId();
            fileItem.folder = returnedfile.getName();
            fileItem.size = returnedfile.getCreatedTime().getValue();
            fileItem.modifiedTime = returnedfile.getModifiedTime().getValue();
            listener.onProgress(5, 5);

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    // get listed files
    @Override
    public int pickFiles(final Activity act, final CloudState activate, FileRecord folderItem, final List fileItems) {
        try {
            initDriveService(act);
            if (folderItem == null) {
                return 0;
            }
            String pathname = "0";
            if (!folderItem.label.equals("/")) {
                pathname = folderItem.label.substring(0, folderItem.label.length() - 1);
                pathname = pathname.substring(pathname.lastIndexOf("/") + 1, pathname.length());
            }
            // A record without a Drive id gets the one derived from its label, "0" for the root.
            if (CommonUtil.isEmpty(folderItem.preview)) {
                folderItem.preview = pathname;
            }

            status = 0;
            AppLog.debug("drvlog", "token = ***");
            status = listFolderEntries(activate.fileId, pathname);
            // On 13 the token is refreshed. Since refreshToken returns only 0 or 8, the flow
            // reaches either the early 8 or a single retry with the new token.
            if (status == 13) {
                status = refreshToken();
                if (status == 13) {
                    return 13;
                } else if (status != 0) {
                    return 8;
                }
                // modify sqliete
                activate.fileId = accessToken;
                ContentValues values = new ContentValues();
                try {
                    values.put("accesstoken", CommonUtil.isEmpty(accessToken) ? "" : CdrmCryptoHelper.encrypt("TOKEN_KEY_PLACEHOLDER", accessToken));
                } catch (Exception e) {
                }
                Cursor cursor = AppController.getInstance().getDocument().query("cloudserver", null, "servername = ? AND unique_id = ?",
                        new String[]{getName(), activate.ownerId}, null, null, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    AppController.getInstance().getDocument().update("cloudserver", values, "_id",
                            new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id")))});
                }
                cursor.close();
                status = listFolderEntries(activate.fileId, pathname);
            }
            if (status == 0) {
                FileRecord subItem;
                // fileItems is cleared only after a successful listing, so a failed call leaves
                // the caller's list unchanged.
                fileItems.clear();
                for (int i = 0; i < folderNames.size(); i++) {
                    subItem = new FileRecord();
                    subItem.type = 7;
                    subItem.folder = (String) folderNames.get(i);
                    subItem.preview = (String) folderIds.get(i);
                    subItem.modifiedTime = (Long) folderModifiedTimes.get(i);
                    // For listed items, size holds the creation time and, for files, createdTime
                    // holds the byte size; authorize and moveFiles read them the same way.
                    subItem.size = (Long)folderCreatedTimes.get(i);
                    subItem.remark = getName();
                    subItem.token = (String) folderLinks.get(i);
                    subItem.path = folderItem.path + (String) folderNames.get(i) + "/";
                    subItem.label = folderItem.label + subItem.preview + "/";
                    subItem.name = folderItem.path;
                    subItem.summary = folderItem.label;
                    // Names containing "/" are dropped because the slash-based path and label
                    // strings would split them wrongly.
                    if (!((String) folderNames.get(i)).contains("/"))
                        fileItems.add(subItem);
                }
                for (int i = 0; i < fileNames.size(); i++) {
                    subItem = new FileRecord();
                    subItem.type = 6;
                    subItem.folder = (String) fileNames.get(i);
                    subItem.preview = (String) fileIds.get(i);
                    subItem.modifiedTime = (Long) fileModifiedTimes.get(i);
                    subItem.size = (Long) fileCreatedTimes.get(i);
                    subItem.remark = getName();
                    subItem.token = (String) fileLinks.get(i);
                    subItem.createdTime = (Long) sizes.get(i);
                    subItem.path = folderItem.path + (String) fileNames.get(i);
                    subItem.label = folderItem.label + subItem.preview;
                    subItem.name = folderItem.path;
                    subItem.summary = folderItem.label;
                    if (!((String) fileNames.get(i)).contains("/"))
                        fileItems.add(subItem);
                }
                return 0;
            }
        } catch (Exception e) {
        }
        return 8;
    }

    @Override
    public int delete(CloudState activate, FileRecord fileItem, String newFileName) {
        return setTitle(activate.fileId, fileItem.preview, newFileName);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        fetchAccessToken();
    }
    @Override
    public void onConnectionSuspended(int i) {
    }
    @Override
    public void onConnectionFailed(ConnectionResult err) {
        if (err.hasResolution()) {
            try {
                err.startResolutionForResult(activity, 6);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                callback.onError(8, null, null);
            }
        } else {
            GoogleApiAvailability.getInstance().getErrorDialog(this.activity, err.getErrorCode(), 0).show();
            callback.onError(8, null, null);
        }
    }

    @Override
    public int moveFiles(CloudState account, String searchName, FileRecord folderItem, List fileItems) {
        initDriveService(AppController.getInstance().getActivity());
        if (CommonUtil.isEmpty(searchName)) {
            return 0;
        }
        String folderId = null;
        if (folderItem == null || folderItem.label.equals("/")) {
            folderId = "root";
        } else {
            folderId = folderItem.label.substring(0, folderItem.label.length() - 1);
            folderId = folderId.substring(folderId.lastIndexOf("/") + 1);
        }
        try {
            // to determine system disk
            String systemDisk = "";
            // The root folder's name marks where the parent walk below stops; any ancestor with
            // that same name also stops it.
            com.google.api.services.drive.model.File file = driveService.files().get("root").execute();
            systemDisk = file.getName();

            // The query only excludes folders and trashed items; the name match happens
            // client-side in the loop below.
            String q = String.format(Locale.ROOT, "mimeType != 'application/vnd.google-apps.folder' and trashed = false", searchName);
            if (!folderId.equals("root"))// sub folder
                q += String.format(Locale.ROOT, " and '%s' in parents", folderId);

            FileList result = driveService.files().list()
                    .setQ(q)
                    .setFields("files(id, name, modifiedTime, size, parents)")
                    .setPageToken(null)
                    .execute();
            java.util.List<com.google.api.services.drive.model.File> files = result.getFiles();

            for (com.google.api.services.drive.model.File ff : files) {
                String fileName = ff.getName().toLowerCase();
                if (!fileName.contains(searchName.toLowerCase())) {
                    continue;
                }
                FileRecord subItem = new FileRecord();
                subItem.remark = getName();
                subItem.type = 6;
                subItem.sortIndex = 1;
                subItem.folder = ff.getName();
                subItem.preview = (String) ff.getId();
                subItem.modifiedTime = ff.getModifiedTime().getValue();
                // createdTime gets the byte size, 0 when Drive reports none, matching the field
                // use in pickFiles.
                subItem.createdTime = ff.getSize() != null ? ff.getSize() : 0;

                StringBuilder pathBuilder = new StringBuilder("/");
                StringBuilder linkBuilder = new StringBuilder("/");
                String nextParent = (ff.getParents() != null && !ff.getParents().isEmpty()) ? ff.getParents().get(0) : "";
                while (!CommonUtil.isEmpty(nextParent)) {
                    try {
                        file = driveService.files().get(nextParent).execute();
                        if (file.getName().equals(systemDisk)) {
                            break;
                        }
                        // Inserting at index 1 prepends after the leading slash: "/" with "B/"
                        // becomes "/B/", then "A/" makes "/A/B/". The id path in linkBuilder grows
                        // the same way.
                        pathBuilder.insert(1, file.getName() + "/");
                        linkBuilder.insert(1, nextParent + "/");
                        // A second get asks for parents explicitly; the first is used only for the
                        // name check.
                        file = driveService.files().get(nextParent).setFields("id, name, parents").execute();
                        if (file == null || file.getParents() == null) {
                        	break;
                        }
                        if (file.getParents().size() == 0) {
                            break;
                        }
                        nextParent = file.getParents().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        nextParent = "";
                    }
                }
                subItem.name = pathBuilder.toString();
                subItem.path = subItem.name + subItem.folder;
                subItem.summary = linkBuilder.toString();
                subItem.label = subItem.summary + subItem.preview;
                fileItems.add(subItem);
            }
            return 0;
        } catch (Exception e) {
            AppLog.debug("drvlog", e.getMessage());
            e.printStackTrace();
        }
        return 8;
    }

    @Override
    public void logout() {
    }
    @Override
    public int deleteFiles(CloudState account, List fileItems) {
        int ret = -1;
        for (int i = 0; i < fileItems.size(); i++) {
            FileRecord item = (FileRecord) fileItems.get(i);
            ret = deleteFile(account.fileId, item.preview);
        }
        return ret;
    }
    @Override
    public void checkAuthorization(FileRecord item, CloudState account, ResultListener listener) {
    }
    @Override
    public long getAvailableSpace(CloudState activate, long totalSize) {
        return 0;
    }
    @Override
    public boolean unloadModule() {
        CloudService module = ((CloudService) AppController.getInstance().findModule("cloud"));
        module.deleteFile(this);
        AppController.getInstance().getEventMgr().removeActivityResultListener(activityResultListener);
        AppController.getInstance().getEventMgr().removeActivityResultListener(activityResultListener);
        return true;
    }
    @Override
    public void updateTheme() {
    }

    @Override
    public String getRemotePath(CloudState activate, FileRecord fileItem) {
        int nError = 8;
        nError = createPublicPermission(activate.fileId, fileItem.preview);
        if (nError == 0)// no error
            return fileItem.token;

        return null;
    }

    @Override
    public int importFile(Activity act, CloudState activate, FileRecord folderItem, String localPath, String folderName, int requestId) {
        if (folderItem == null) {
            return 8;
        }
        int nError = 8;
        String fileName = localPath.substring(localPath.lastIndexOf("/") + 1, localPath.length());

        String mimeType = getMimeType((fileName.indexOf(".") != -1) ? fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()) : null);

        String folderId;
        switch (folderItem.type) {
            case 0:
            case 7:
                folderId = folderItem.preview;
                break;
            default:
                if (!CommonUtil.isEmpty(folderItem.summary)) {
                    if (folderItem.summary.equals("/")) {
                        folderId = "root";
                    } else {
                        // The summary "/a/b/" gives "a/b", and only what follows the last "/" is
                        // kept, giving "b".
                        folderId = folderItem.summary.substring(1, folderItem.summary.length() - 1);
                        int index = folderId.lastIndexOf("/");
                        // For a one-level summary like "/a/", the trimmed "a" has no slash, so the
                        // whole "a" is kept as the id.
                        if (index > 0) {
                            folderId = folderId.substring(index + 1, folderId.length());
                        }
                    }
                } else {
                    // An empty summary leaves the id empty, and setFileMetadata then sends "" as
                    // the parent id.
                    folderId = "";
                }
                break;
        }
        nError = uploadMedia(activate.fileId, localPath, folderName, folderId, mimeType, requestId, folderItem);
        if (nError == 13) {
            nError = refreshToken();
            if (nError == 0) {
                activate.fileId = accessToken;
                ContentValues values = new ContentValues();
                try {
                    values.put("accesstoken", CommonUtil.isEmpty(accessToken) ? "" : CdrmCryptoHelper.encrypt("TOKEN_KEY_PLACEHOLDER", accessToken));
                } catch (Exception e) {
                }
                Cursor cursor = AppController.getInstance().getDocument().query("cloudserver", null, "servername = ? AND unique_id = ?",
                        new String[]{ getName(), activate.ownerId }, null, null, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    AppController.getInstance().getDocument().update("cloudserver", values, "_id",
                            new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id")))});
                }
                cursor.close();
                nError = uploadMedia(activate.fileId, localPath, folderName, folderId, mimeType, requestId, folderItem);
            }
        }
        return nError;
    }

    @Override
    public int getSyncState(CloudState activate, FileRecord folder) {
        return 0;
    }
}
