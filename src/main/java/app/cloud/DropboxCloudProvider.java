/*
 * Connects the app's cloud module to Dropbox through the Dropbox Java SDK v2 client. login opens
 * an auth activity, and onAccessToken builds a client from the returned token on a worker thread,
 * reads the account, rewrites this provider's stored row and reports to the login listener. Every
 * remote operation first passes the token in CloudState.fileId to ensureClient, so the cached
 * client follows whichever token the caller supplies. listFolder fills seven parallel lists that
 * pickFiles then turns into FileRecords, so the two share state and must not interleave across
 * threads. Results are int codes, with 0 for success.
 */
package app.cloud;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.dropbox.core.BadResponseCodeException;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.SearchMatchV2;
import com.dropbox.core.v2.files.SearchOptions;
import com.dropbox.core.v2.files.SearchV2Result;
import com.dropbox.core.v2.files.WriteMode;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;
import com.fx.module.cloud.CloudService;
import com.fx.module.cloud.CloudState;
import com.fx.module.cloud.provider.CloudDropBoxAuthAct;
import com.fx.module.cpdf.CdrmCryptoHelper;

import app.module.AppController;
import app.module.AppModule;
import app.files.FileRecord;
import app.log.AppLog;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.ui.support.CommonUtil;
import app.cloud2.CloudPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DropboxCloudProvider extends AppModule.ModuleBase implements CloudProvider {
  /**
   * Account display name from getCurrentAccount, stored as user_id by onAccessToken.
   */
  private String userId = "";
  
  /**
   * Parallel per-folder lists filled by listFolder: index i in folderNames, folderModTimes and
   * folderCreateTimes describes the same folder, and both time lists hold 0 for every folder.
   */
  private ArrayList folderNames = new ArrayList();
  
  private ArrayList folderModTimes = new ArrayList();
  
  private ArrayList folderCreateTimes = new ArrayList();
  
  /**
   * Parallel per-file lists filled by listFolder in listing order: fileModTimes holds
   * server-modified times, fileCreateTimes client-modified times and fileSizes byte sizes, all as
   * Long in milliseconds or bytes.
   */
  private ArrayList fileNames = new ArrayList();
  
  private ArrayList fileModTimes = new ArrayList();
  
  private ArrayList fileSizes = new ArrayList();
  
  private ArrayList fileCreateTimes = new ArrayList();
  
  /**
   * Set by login; launchAuth starts the auth screen from it, so login must run first.
   */
  private Activity activity;
  
  /**
   * Account id from getCurrentAccount; only a non-empty value lets onAccessToken write the
   * cloudserver row.
   */
  private String uniqueId;
  
  /**
   * Login listener kept by login; onAccessToken reports through it without a null check, so login
   * must have set it before a token arrives.
   */
  private CloudProvider.ErrorListener listener;
  
  private String accessSecret;
  
  private String appKey = "YOUR_DROPBOX_APP_KEY";
  
  /**
   * Cached client, replaced by ensureClient when a different token is passed and by onAccessToken
   * after login.
   */
  private DbxClientV2 dbxClient;
  
  /**
   * Shared by every client built here, so all requests carry the same client identifier.
   */
  private DbxRequestConfig requestConfig = new DbxRequestConfig("dropbox/java-tutorial");
  
  /**
   * Token the cached client was built with; ensureClient compares each incoming token against it.
   */
  private String accessToken;
  
  /**
   * Passes this provider to the cloud module's deleteFile on unload and always reports success.
   */
  @Override
  public boolean unloadModule() {
    ((CloudService)AppController.getInstance().findModule("cloud")).deleteFile(this);
    return true;
  }
  
  /**
   * When cloud access is denied, the listener, if any, gets code 33619968 with null name and id,
   * and no auth screen opens. Otherwise listener and activity are stored for onAccessToken and
   * launchAuth.
   */
  @Override
  public void login(Activity activity, String account, CloudProvider.ErrorListener listener) {
    if (!CloudPermissions.checkCloudAccess(false)) {
      if (listener != null)
        listener.onError(33619968, null, null); 
      return;
    } 
    this.listener = listener;
    this.activity = activity;
    launchAuth();
  }
  
  /**
   * Lists folder.path with the token in cloudState.fileId, then rebuilds records with all
   * subfolders first (type 7) and then files (type 6). A nonzero listing code is returned at once
   * and records is left untouched.
   */
  @Override
  public int pickFiles(Activity activity, CloudState cloudState, FileRecord folder, List records) {
    int result = listFolder(cloudState.fileId, cloudState.folderId, folder.path);
    if (result != 0)
      return result; 
    if (result == 0) {
      records.clear();
      int index;
      for (index = 0; index < this.folderNames.size(); index++) {
        FileRecord fileRecord = new FileRecord();
        fileRecord.type = 7;
        fileRecord.preview = fileRecord.folder = (String)this.folderNames.get(index);
        // Child paths are the parent path plus the name, so folder.path should end with '/':
        // parent '/docs/' and name 'a' give '/docs/a/'.
        fileRecord.path = folder.path + (String)this.folderNames.get(index) + "/";
        // remark carries the provider name 'Dropbox' so each record shows its source.
        fileRecord.remark = getName();
        try {
          long modTime = ((Long)this.folderModTimes.get(index)).longValue();
          modTime = ((Long)this.folderModTimes.get(index)).longValue();
          fileRecord.modifiedTime = Long.valueOf(modTime);
        } catch (Exception exception) {
          exception.printStackTrace();
          fileRecord.modifiedTime = Long.valueOf(0L);
        } 
        try {
          long createTime = ((Long)this.folderCreateTimes.get(index)).longValue();
          createTime = ((Long)this.folderCreateTimes.get(index)).longValue();
          // size takes the folder create-time entry, which listFolder always sets to 0; the catch
          // sets 0 too if the list is shorter or holds a non-Long.
          fileRecord.size = Long.valueOf(createTime);
        } catch (Exception exception) {
          exception.printStackTrace();
          fileRecord.size = Long.valueOf(0L);
        } 
        // label is the URL-encoded counterpart of path; URLEncoder turns spaces into '+', so those
        // are rewritten to '%20', e.g. folder 'My Docs' appends 'My%20Docs/' to folder.label.
        fileRecord.label = folder.label + URLEncoder.encode((String)this.folderNames.get(index)).replace("+", "%20") + "/";
        // name and summary hold the parent's path and label, so each child records the folder it
        // was listed from.
        fileRecord.name = folder.path;
        fileRecord.summary = folder.label;
        records.add(fileRecord);
      } 
      for (index = 0; index < this.fileNames.size(); index++) {
        FileRecord fileRecord = new FileRecord();
        fileRecord.remark = getName();
        fileRecord.type = 6;
        fileRecord.preview = fileRecord.folder = (String)this.fileNames.get(index);
        try {
          long modTime = ((Long)this.fileModTimes.get(index)).longValue();
          modTime = ((Long)this.fileModTimes.get(index)).longValue();
          fileRecord.modifiedTime = Long.valueOf(modTime);
        } catch (Exception exception) {
          exception.printStackTrace();
          fileRecord.modifiedTime = Long.valueOf(0L);
        } 
        try {
          long createTime = ((Long)this.fileCreateTimes.get(index)).longValue();
          createTime = ((Long)this.fileCreateTimes.get(index)).longValue();
          fileRecord.size = Long.valueOf(createTime);
        } catch (Exception exception) {
          exception.printStackTrace();
          fileRecord.size = Long.valueOf(0L);
        } 
        // modifiedTime ends as the server-modified time whatever the try above set.
        fileRecord.modifiedTime = (Long)this.fileModTimes.get(index);
        // createdTime receives the byte size; download passes it as the total to the progress
        // listener and authorize compares it with free storage.
        fileRecord.createdTime = (Long)this.fileSizes.get(index);
        fileRecord.path = folder.path + (String)this.fileNames.get(index);
        // Files get the same '%20' encoding as folders but no trailing '/'.
        fileRecord.label = folder.label + URLEncoder.encode((String)this.fileNames.get(index)).replace("+", "%20");
        fileRecord.name = folder.path;
        fileRecord.summary = folder.label;
        records.add(fileRecord);
      } 
    } 
    return 0;
  }
  
  /**
   * Moves fileRecord.path to fileRecord.name + suffix through moveFile; for listed records name is
   * the parent path, so name '/docs/' and suffix 'a.pdf' target '/docs/a.pdf'.
   */
  @Override
  public int delete(CloudState cloudState, FileRecord fileRecord, String suffix) {
    return moveFile(cloudState.fileId, cloudState.folderId, fileRecord.path, fileRecord.name + suffix);
  }
  
  /**
   * Streams fileRecord.path into localPath, reporting bytes written against fileRecord.createdTime
   * as the total; any exception during opening, transfer or close returns 8.
   */
  @Override
  public int download(CloudState cloudState, FileRecord fileRecord, String localPath, CloudProvider.ProgressListener progressListener) {
    ensureClient(cloudState.fileId);
    try {
      FileOutputStream fileOutputStream = new FileOutputStream(localPath);
      this.dbxClient.files().download(fileRecord.path).download(fileOutputStream, new IOUtil.ProgressListener() {
            @Override
            public void onProgress(long bytesWritten) {
              progressListener.onProgress(bytesWritten, fileRecord.createdTime);
            }
          });
      fileOutputStream.flush();
      fileOutputStream.close();
    } catch (Exception exception) {
      exception.printStackTrace();
      return 8;
    } 
    return 0;
  }
  
  @Override
  public boolean isLoggedIn(CloudState cloudState, FileRecord fileRecord) {
    return true;
  }
  
  @Override
  public String getDisplayName() {
    return "DropBox";
  }
  
  @Override
  public String getProviderId() {
    return CloudModule.DROPBOX_PATH;
  }
  
  /**
   * Starts the Dropbox auth activity from the activity stored by login.
   */
  private void launchAuth() {
    Intent intent = new Intent();
    intent.setClass(this.activity, CloudDropBoxAuthAct.class);
    this.activity.startActivity(intent);
  }
  
  /**
   * Downloads fileRecord.path to localPath through downloadToPath after three checks: the parent
   * directory is created if missing, an existing localPath is replaced by
   * FileUtils2.getUniquePath's result, and 50 is returned when createdTime, the listed byte size,
   * exceeds free external storage. 1 means UTF-8 decoding was unsupported.
   */
  @Override
  public int authorize(Activity activity, CloudState cloudState, FileRecord fileRecord, String localPath, int taskId) {
    ensureClient(cloudState.fileId);
    // localPath must contain '/', otherwise lastIndexOf gives -1 and substring throws;
    // '/sdcard/x/a.pdf' gives the directory '/sdcard/x'.
    String path = localPath.substring(0, localPath.lastIndexOf("/"));
    File file = new File(path);
    if (!file.exists())
      file.mkdirs(); 
    if ((new File(localPath)).exists())
      localPath = FileUtils2.getUniquePath(localPath); 
    path = fileRecord.path;
    if (fileRecord.createdTime > StoragePaths.getFreeExternalBytes())
      return 50; 
    try {
      // Decoding turns escapes back into characters, e.g. '/My%20Docs/a.pdf' becomes '/My
      // Docs/a.pdf'.
      path = URLDecoder.decode(path, "utf-8");
      return downloadToPath(fileRecord.createdTime, localPath, path, taskId);
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      return 1;
    } 
  }
  
  /**
   * Listed folder paths end with '/', which is removed before the move; any failure returns 2.
   */
  private int moveFile(String accessToken, String folderId, String sourcePath, String targetPath) {
    ensureClient(accessToken);
    String trimmedPath = sourcePath;
    if (sourcePath.endsWith("/"))
      trimmedPath = sourcePath.substring(0, sourcePath.length() - 1); 
    try {
      this.dbxClient.files().moveV2(trimmedPath, targetPath);
      return 0;
    } catch (Exception exception) {
      exception.printStackTrace();
      return 2;
    } 
  }
  
  /**
   * Refreshes fileRecord.folder with the remote name and sets modifiedTime to the server-modified
   * time for type 19 records, 0 for others. A not-found path returns 55 and other SDK errors 8.
   */
  @Override
  public int checkStatus(CloudState cloudState, FileRecord fileRecord) {
    String remotePath = fileRecord.path;
    // Strips one trailing '/'; path must be non-empty, since substring(-1) would throw outside the
    // try.
    if (remotePath.substring(remotePath.length() - 1).equals("/"))
      remotePath = remotePath.substring(0, remotePath.length() - 1); 
    ensureClient(cloudState.fileId);
    try {
      Metadata metadata = this.dbxClient.files().getMetadata(remotePath);
      fileRecord.folder = metadata.getName();
      if (fileRecord.type == 19) {
        // Type 19 must denote a file, because the metadata is cast to FileMetadata here.
        FileMetadata fileMetadata = (FileMetadata)metadata;
        fileRecord.modifiedTime = fileMetadata.getServerModified().getTime();
      } else {
        fileRecord.modifiedTime = 0L;
      } 
      return 0;
    } catch (GetMetadataErrorException getMetadataErrorException) {
      getMetadataErrorException.printStackTrace();
      return getMetadataErrorException.errorValue.getPathValue().isNotFound() ? 55 : 8;
    } catch (DbxException dbxException) {
      dbxException.printStackTrace();
      return 8;
    } 
  }
  
  /**
   * Progress reports expectedSize and the bytes done so far, under taskId.
   */
  private int downloadToPath(long expectedSize, String localPath, String remotePath, int taskId) {
    final CloudService service = (CloudService)AppController.getInstance().findModule("cloud");
    try {
      FileOutputStream fileOutputStream = new FileOutputStream(localPath);
      this.dbxClient.files().download(remotePath).download(fileOutputStream, new IOUtil.ProgressListener() {
            @Override
            public void onProgress(long bytesWritten) {
              // Download progress fills the second and third arguments with zeros in the last two;
              // uploadFile uses the last two instead.
              service.getStatus(taskId, expectedSize, bytesWritten, 0L, 0L);
            }
          });
      fileOutputStream.close();
    } catch (Exception exception) {
      exception.printStackTrace();
      // An SDK message saying the path fails its pattern check maps to 55, the code checkStatus
      // uses for not found.
      if (exception.getMessage() != null && exception.getMessage().contains("String 'path' does not match pattern"))
        return 55; 
      return 8;
    } 
    return 0;
  }
  
  /**
   * Creates folderPath with autorename on, so a clash yields a differently named folder instead of
   * an error; preview and folder take the name actually created, and size is reset to 0. Any
   * failure returns 2.
   */
  private int createFolder(String accessToken, String folderId, String folderPath, FileRecord fileRecord) {
    ensureClient(accessToken);
    try {
      FolderMetadata folderMetadata = this.dbxClient.files().createFolderV2(folderPath, true).getMetadata();
      fileRecord.preview = folderMetadata.getName();
      fileRecord.folder = folderMetadata.getName();
      fileRecord.size = Long.valueOf(0L);
    } catch (Exception exception) {
      exception.printStackTrace();
      return 2;
    } 
    return 0;
  }
  
  /**
   * All seven lists are cleared before the call, so a failed listing leaves them empty. The root
   * '/' becomes '' because the API names the root with an empty path. Pages are read through
   * listFolderContinue on the cursor until getHasMore is false; the result is 0, 13 for HTTP 410,
   * or 1 for any other failure.
   */
  private int listFolder(String accessToken, String folderId, String folderPath) {
    ensureClient(accessToken);
    this.fileNames.clear();
    this.fileSizes.clear();
    this.fileModTimes.clear();
    this.folderNames.clear();
    this.folderModTimes.clear();
    this.folderCreateTimes.clear();
    this.fileCreateTimes.clear();
    if (folderPath.equals("/"))
      folderPath = ""; 
    int result = 1;
    try {
      ListFolderResult listResult = this.dbxClient.files().listFolder(folderPath);
      while (true) {
      for (Metadata metadata : (List<Metadata>)listResult.getEntries()) {
        String name = metadata.getName();
        // Folders record only their name and zero times.
        if (metadata instanceof FolderMetadata) {
          this.folderNames.add(name);
          this.folderModTimes.add(Long.valueOf(0L));
          this.folderCreateTimes.add(Long.valueOf(0L));
          continue;
        } 
        // Each file appends to four lists in one pass so index i stays aligned across them.
        long size = ((FileMetadata)metadata).getSize();
        this.fileNames.add(name);
        Date created = ((FileMetadata)metadata).getClientModified();
        this.fileCreateTimes.add(Long.valueOf(created.getTime()));
        Date modified = ((FileMetadata)metadata).getServerModified();
        this.fileModTimes.add(Long.valueOf(modified.getTime()));
        this.fileSizes.add(Long.valueOf(size));
      } 
      if (!listResult.getHasMore())
        break;
      listResult = this.dbxClient.files().listFolderContinue(listResult.getCursor());
      } 
      return 0;
    } catch (BadResponseCodeException badResponseCodeException) {
      // an HTTP 410 answer is reported as result 13
      if (badResponseCodeException.getStatusCode() == 410)
        result = 13; 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return result;
  }
  
  /**
   * The remote name is target when given, otherwise the local file's last path segment. It is
   * placed in the parent folder of siblingPath.
   */
  private int uploadFile(String accessToken, String folderId, String localPath, String target, String siblingPath, int taskId, FileRecord fileRecord) {
    ensureClient(accessToken);
    final CloudService service = (CloudService)AppController.getInstance().findModule("cloud");
    File file = new File(localPath);
    // Local size read before uploading; progress reports it as the total in the fourth argument.
    final long sizeprogress = file.length();
    String fileName = localPath.substring(localPath.lastIndexOf("/") + 1, localPath.length());
    if (target != null)
      fileName = target; 
    try {
      target = FileUtils2.getParentPath(siblingPath) + "/" + fileName;
      FileInputStream fileInputStream = new FileInputStream(file);
      // Uses the SDK's default write mode, unlike upload, which asks for overwrite.
      FileMetadata fileMetadata = (FileMetadata)this.dbxClient.files().uploadBuilder(target).uploadAndFinish(fileInputStream, new IOUtil.ProgressListener() {
            @Override
            public void onProgress(long bytesWritten) {
              service.getStatus(taskId, 0L, 0L, sizeprogress, bytesWritten);
            }
          });
      fileInputStream.close();
      // On success the record points at the uploaded file's display path and name.
      if (fileRecord != null && fileMetadata != null) {
        fileRecord.path = fileMetadata.getPathDisplay();
        fileRecord.preview = fileRecord.folder = fileMetadata.getName();
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      return 8;
    } 
    return 0;
  }
  
  @Override
  public void checkAuthorization(FileRecord fileRecord, CloudState cloudState, CloudProvider.ResultListener listener) {}
  
  @Override
  public boolean loadModule() {
    return true;
  }
  
  @Override
  public void logout() {}
  
  /**
   * Deletes each record's path in order and returns only the last call's code; an empty list
   * returns -1.
   */
  @Override
  public int deleteFiles(CloudState cloudState, List records) {
    int result = -1;
    for (int index = 0; index < records.size(); index++)
      result = deleteFile(cloudState.fileId, cloudState.folderId, ((FileRecord)records.get(index)).path); 
    return result;
  }
  
  @Override
  public String getName() {
    return "Dropbox";
  }
  
  @Override
  public String getRemotePath(CloudState cloudState, FileRecord fileRecord) {
    // Returns a temporary download link for the record's path, or null on failure.
    return getTemporaryLink(cloudState.fileId, cloudState.folderId, fileRecord.path);
  }
  
  /**
   * Strips one trailing '/' and returns the link text from the SDK, or null on any exception.
   */
  private String getTemporaryLink(String accessToken, String folderId, String remotePath) {
    ensureClient(accessToken);
    String trimmedPath = remotePath;
    if (remotePath.endsWith("/"))
      trimmedPath = remotePath.substring(0, remotePath.length() - 1); 
    try {
      return this.dbxClient.files().getTemporaryLink(trimmedPath).getLink();
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    } 
  }
  
  /**
   * Uploads localPath over fileRecord.path in overwrite mode and stores the server-modified time
   * in modifiedTime. listener may be null; progress uses the local file size as total, and the
   * stream is closed in finally on every path. Failures return 8.
   */
  @Override
  public int upload(CloudState cloudState, FileRecord fileRecord, String localPath, CloudProvider.ProgressListener listener) {
    ensureClient(cloudState.fileId);
    File file = new File(localPath);
    final long sizeprogress = file.length();
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      fileRecord.modifiedTime = ((FileMetadata)this.dbxClient.files().uploadBuilder(fileRecord.path).withMode(WriteMode.OVERWRITE).uploadAndFinish(
          fis, new IOUtil.ProgressListener() {
                @Override
                public void onProgress(long bytesWritten) {
                  CloudProvider.ProgressListener progressListener = listener;
                  if (progressListener != null)
                    progressListener.onProgress(bytesWritten, sizeprogress); 
                }
              })).getServerModified().getTime();
    } catch (Exception exception) {
      exception.printStackTrace();
      return 8;
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception exception) {
          exception.printStackTrace();
        } 
      } 
    } 
    return 0;
  }
  
  /**
   * Uploads localPath to fileRecord.path with the default write mode, then refreshes the record's
   * name, preview and times from the returned metadata; failures return 8 and the stream is closed
   * in finally.
   */
  @Override
  public int sync(CloudState cloudState, FileRecord fileRecord, String localPath, CloudProvider.ProgressListener progressListener) {
    ensureClient(cloudState.fileId);
    File file = new File(localPath);
    final long sizeprogress = file.length();
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      // Unlike upload, this needs a non-null progress listener.
      FileMetadata fileMetadata = (FileMetadata)this.dbxClient.files().uploadBuilder(fileRecord.path).uploadAndFinish(
          fis, new IOUtil.ProgressListener() {
                @Override
                public void onProgress(long bytesWritten) {
                  progressListener.onProgress(bytesWritten, sizeprogress);
                }
              });
      fileRecord.folder = fileMetadata.getName();
      fileRecord.preview = fileMetadata.getName();
      // modifiedTime and size both receive the client-modified time reported by the server.
      fileRecord.modifiedTime = fileMetadata.getClientModified().getTime();
      fileRecord.size = fileMetadata.getClientModified().getTime();
    } catch (Exception exception) {
      exception.printStackTrace();
      return 8;
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception exception) {
          exception.printStackTrace();
        } 
      } 
    } 
    return 0;
  }
  
  /**
   * Deletes the path without its trailing '/'; any failure returns 8.
   */
  private int deleteFile(String accessToken, String folderId, String remotePath) {
    ensureClient(accessToken);
    String trimmedPath = remotePath;
    if (remotePath.endsWith("/"))
      trimmedPath = remotePath.substring(0, remotePath.length() - 1); 
    try {
      this.dbxClient.files().deleteV2(trimmedPath);
    } catch (Exception exception) {
      exception.printStackTrace();
      return 8;
    } 
    return 0;
  }
  
  @Override
  public long getAvailableSpace(CloudState cloudState, long fileSize) {
    return 0L;
  }
  
  /**
   * Runs account setup on a new thread so the blocking SDK calls stay off the caller. An empty
   * token reports 8 with no name or id. Otherwise it builds a client, reads the account id and
   * display name and, when an id is known, replaces every cloudserver row for this provider with
   * one holding the encrypted token. The listener receives 0 only when the lookup succeeded and
   * the row was written, else 8.
   */
  public void onAccessToken(String accessToken) {
    AppLog.debug("rowan", "token back");
    new Thread(new Runnable() {
      @Override
      public void run() {
        boolean empty = CommonUtil.isEmpty(accessToken);
        int error = 8;
        if (!empty) {
          DropboxCloudProvider.this.accessToken = accessToken;
          int result = 1;
          int clientResult;
          try {
            DropboxCloudProvider.this.dbxClient = new DbxClientV2(
                  DropboxCloudProvider.this.requestConfig, DropboxCloudProvider.this.accessToken);
            DropboxCloudProvider.this.uniqueId = DropboxCloudProvider.this.dbxClient.users().getCurrentAccount().getAccountId();
            DropboxCloudProvider.this.userId = DropboxCloudProvider.this.dbxClient.users().getCurrentAccount().getName().getDisplayName();
            clientResult = 0;
          } catch (Exception exception) {
            exception.printStackTrace();
            clientResult = 1;
          } 
          // If the lookup failed but uniqueId holds an id from an earlier login, the row is still
          // rewritten while clientResult 1 leads to 8 being reported.
          if (!CommonUtil.isEmpty(DropboxCloudProvider.this.uniqueId)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("servername", DropboxCloudProvider.this.getName());
            try {
              // If encryption throws, the empty catch leaves accesstoken out of the row.
              contentValues.put("accesstoken", 
                  CommonUtil.isEmpty(DropboxCloudProvider.this.accessToken) ? "" : CdrmCryptoHelper.encrypt("YOUR_TOKEN_KEY", DropboxCloudProvider.this.accessToken));
            } catch (Exception exception) {}
            contentValues.put("accesssecret", DropboxCloudProvider.this.accessSecret);
            contentValues.put("unique_id", DropboxCloudProvider.this.uniqueId);
            contentValues.put("user_id", DropboxCloudProvider.this.userId);
            Cursor cursor = AppController.getInstance().getDocument().query("cloudserver", null, "servername = ?", new String[] { DropboxCloudProvider.this.getName() }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
              // Deletes matching rows walking the cursor backwards, so the insert below leaves a
              // single row for this provider name.
              for (int i = cursor.getCount() - 1; i >= 0; i--) {
                cursor.moveToPosition(i);
                AppController.getInstance().getDocument().delete("cloudserver", "_id", new String[] { String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id"))) });
              } 
              cursor.close();
            } 
            AppController.getInstance().getDocument().insert("cloudserver", contentValues);
            result = clientResult;
          } 
          // onError with 0 serves as the success report, passing the provider name and account id.
          DropboxCloudProvider.this.listener.onError((result == 0) ? 0 : error, DropboxCloudProvider.this.getName(), DropboxCloudProvider.this.uniqueId);
          return;
        } 
        DropboxCloudProvider.this.listener.onError(8, null, null);
      }
    }).start();
  }
  
  /**
   * Rebuilds the client only when none exists or the token differs from the cached one; token must
   * be non-null because equals is called on it.
   */
  private void ensureClient(String token) {
    if (this.dbxClient == null || !token.equals(this.accessToken)) {
      this.accessToken = token;
      this.dbxClient = new DbxClientV2(this.requestConfig, token);
    } 
  }
  
  @Override
  public void updateTheme() {}
  
  /**
   * Searches for query. Matches are appended to results and never cleared, and any failure is
   * swallowed so the method always returns 0.
   */
  @Override
  public int moveFiles(CloudState cloudState, String query, FileRecord folder, List results) {
    ensureClient(cloudState.fileId);
    String searchPath = "";
    // searchPath is set only when folder.path is exactly '/', so a search from '/docs/' runs over
    // the whole account, while '/' passes '/' as the search path.
    if (folder != null && folder.path.equals("/"))
      searchPath = folder.path; 
    try {
      SearchV2Result searchResult;
      if (CommonUtil.isEmpty(searchPath)) {
        searchResult = this.dbxClient.files().searchV2(query);
      } else {
        SearchOptions searchOptions = SearchOptions.newBuilder().withPath(searchPath).build();
        searchResult = this.dbxClient.files().searchV2Builder(query).withOptions(searchOptions).start();
      } 
      for (SearchMatchV2 match : (List<SearchMatchV2>)searchResult.getMatches()) {
        Metadata metadata = match.getMetadata().getMetadataValue();
        if (metadata instanceof FolderMetadata) {
          FileRecord fileRecord = new FileRecord();
          fileRecord.remark = getName();
          fileRecord.type = 7;
          // sortIndex is 1 here, while pickFiles leaves it at FileRecord's default.
          fileRecord.sortIndex = 1;
          fileRecord.folder = metadata.getName();
          fileRecord.modifiedTime = Long.valueOf(0L);
          fileRecord.path = metadata.getPathDisplay();
          results.add(fileRecord);
        } else {
          FileRecord fileRecord = new FileRecord();
          fileRecord.remark = getName();
          fileRecord.type = 6;
          fileRecord.sortIndex = 1;
          fileRecord.folder = metadata.getName();
          FileMetadata fileMetadata = (FileMetadata)metadata;
          // Same field layout as pickFiles: createdTime is the byte size, modifiedTime the server
          // time and size the client-modified time.
          fileRecord.createdTime = fileMetadata.getSize();
          fileMetadata = (FileMetadata)metadata;
          fileRecord.modifiedTime = fileMetadata.getServerModified().getTime();
          fileMetadata = (FileMetadata)metadata;
          fileRecord.size = fileMetadata.getClientModified().getTime();
          fileRecord.path = metadata.getPathDisplay();
          results.add(fileRecord);
        } 
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return 0;
  }
  
  /**
   * Hands this provider to the cloud module's refreshFile once the app is ready.
   */
  @Override
  public void onAppReady() {
    ((CloudService)AppController.getInstance().findModule("cloud")).refreshFile(this);
  }
  
  @Override
  public int importFile(Activity activity, CloudState cloudState, FileRecord fileRecord, String localPath, String newName, int taskId) {
    // Uploads the local file localPath, optionally renamed to newName, next to fileRecord.path.
    return uploadFile(cloudState.fileId, cloudState.folderId, localPath, newName, fileRecord.path, taskId, fileRecord);
  }
  
  /**
   * For example, fileRecord.path '/docs/' and folderName 'New' create '/docs/New'.
   */
  @Override
  public int fetchQuota(CloudState cloudState, FileRecord fileRecord, String folderName) {
    // Creates the folder fileRecord.path + folderName and fills the record from the result.
    return createFolder(cloudState.fileId, cloudState.folderId, fileRecord.path + folderName, fileRecord);
  }
  
  @Override
  public int getSyncState(CloudState cloudState, FileRecord fileRecord) {
    return 0;
  }
}
