/*
 * Wraps the Microsoft Graph SDK client as a process-wide singleton that uploads, downloads, lists,
 * searches, renames, deletes and shares the signed-in user's OneDrive items, copying server
 * metadata into FileRecord objects. The instance is its own authentication provider, so every
 * request passes through authenticateRequest, which reads the token last given to setAccessToken
 * or fetchMeAsync; a token has to be set before the other calls. Most operations return integer
 * codes: 0 on success, 13 when an exception message mentions InvalidAuthenticationToken and 8 for
 * other failures, with 55 for itemNotFound, 51 while CloudModule.downloadTaskState is 1 and 1 for
 * a newer remote file in some methods. The three upload methods share the status field, which each
 * resets before starting and its failure callback sets to 8.
 */
package cloud;

import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;
import com.fx.module.cloud.CloudService;
import com.google.gson.JsonPrimitive;
import com.microsoft.graph.authentication.IAuthenticationProvider;
import com.microsoft.graph.concurrency.ChunkedUploadProvider;
import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.concurrency.IProgressCallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.GraphErrorCodes;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.http.IHttpRequest;
import com.microsoft.graph.models.extensions.BaseItem;
import com.microsoft.graph.models.extensions.Drive;
import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.DriveItemUploadableProperties;
import com.microsoft.graph.models.extensions.Folder;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.models.extensions.Permission;
import com.microsoft.graph.models.extensions.UploadSession;
import com.microsoft.graph.requests.extensions.GraphServiceClient;
import com.microsoft.graph.requests.extensions.IDriveCollectionPage;
import com.microsoft.graph.requests.extensions.IDriveItemCollectionPage;
import com.microsoft.graph.requests.extensions.IDriveItemDeltaCollectionPage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import app.files.FileRecord;
import app.file.FileUtils2;
import app.module.AppController;
import app.log.AppLog;
import app.ui.support.CommonUtil;

/**
 * OneDrive 客户端实现
 * 实现 IAuthenticationProvider 接口，提供 OneDrive 云存储功能
 *
 */
public class OneDriveClient implements IAuthenticationProvider
{
	/**
	 * 分块大小（字节）
	 */
	private final int chunkSize = 3276800;
	/**
	 * 单例实例
	 */
	private static OneDriveClient instance;
	/**
	 * Graph 服务客户端
	 */
	private IGraphServiceClient graphClient = null;
	/**
	 * 访问令牌
	 */
	private String accessToken = null;
	/**
	 * 状态码
	 */
	private int status;

	/**
	 * 构造方法
	 * 使用当前实例作为认证提供者创建 Graph 客户端
	 */
	private OneDriveClient()
	{
		// Registering this object as the authentication provider routes every request built from
		// graphClient through authenticateRequest, which picks up whatever accessToken holds when
		// the request is sent.
		graphClient = GraphServiceClient.builder().authenticationProvider(this).buildClient();
	}

	/**
	 * 获取单例实例
	 *
	 * @return OneDriveClient 单例实例
	 */
	public static synchronized OneDriveClient getInstance()
	{
		// Lazy creation under the class lock, so concurrent first callers share one instance and
		// one Graph client.
		if (instance == null)
		{
			instance = new OneDriveClient();
		}
		return instance;
	}

	/**
	 * 上传文件
	 *
	 * @param localPath
	 *            本地文件路径
	 * @param folder
	 *            目标文件夹 ID
	 * @param record
	 *            文件记录
	 * @param listener
	 *            进度监听器
	 * @return 操作状态码
	 */
	public int uploadFile(String localPath, String folder, FileRecord record, CloudProvider.ProgressListener listener)
	{
		// Resetting the shared status lets the failure callback below mark this call as failed;
		// the value is returned once upload returns.
		status = 0;
		try
		{
			File source = new File(localPath);
			FileInputStream fi = new FileInputStream(source);

			DriveItemUploadableProperties properties = new DriveItemUploadableProperties();
			// Asks the server to pick a new name on a name clash rather than fail.
			properties.additionalDataManager().put("@microsoft.graph.conflictBehavior", new JsonPrimitive("rename"));
			UploadSession uploadSession = null;
			// With an empty folder ID the record.folder path is resolved from the drive root;
			// otherwise it is resolved under the given folder item.
			if (CommonUtil.isEmpty(folder))
			{
				uploadSession = graphClient.me().drive().root().itemWithPath(record.folder).createUploadSession(properties).buildRequest().post();
			} else
			{
				uploadSession = graphClient.me().drive().items(folder).itemWithPath(record.folder).createUploadSession(properties).buildRequest().post();
			}

			// The whole file length is the upload total; data goes out in chunks of chunkSize,
			// 3,276,800 bytes, with progress forwarded unchanged to the listener.
			ChunkedUploadProvider<DriveItem> chunkedUploadProvider = new ChunkedUploadProvider<DriveItem>(uploadSession, graphClient, fi, source.length(), DriveItem.class);
			chunkedUploadProvider.upload(new IProgressCallback<DriveItem>()
			{
				@Override
				public void progress(long progressSize, long bytesTransferred)
				{
					listener.onProgress(progressSize, bytesTransferred);
				}

				@Override
				public void success(DriveItem result)
				{
					handleItem(result);
				}

				@Override
				public void failure(ClientException ex)
				{
					ex.printStackTrace();
					status = 8;
				}
				// Overwrites the record with the uploaded item's ID, name and last-modified time,
				// and puts the item's creation time in milliseconds into size.
				public void handleItem(DriveItem result){
					record.modifiedTime = result.lastModifiedDateTime.getTimeInMillis();
					record.id = result.id;
					record.folder = result.name;
					record.size = result.createdDateTime.getTimeInMillis();
				}

			}, chunkSize);
		} catch (Exception e)
		{
			e.printStackTrace();
			if (e.getMessage().contains("InvalidAuthenticationToken"))
			{
				return 13;
			}
			return 8;
		}
		return status;
	}

	@Override
	public void authenticateRequest(IHttpRequest request)
	{
		// PUT requests go out without the Authorization header; every other method gets the
		// current bearer token, which stays null until setAccessToken or fetchMeAsync runs.
		if (request.getHttpMethod().name().equals("PUT"))
		{
			return;
		}
		request.addHeader("Authorization", "Bearer " + accessToken);
	}

	/**
	 * 创建文件夹
	 *
	 * @param id
	 *            父文件夹 ID
	 * @param folderName
	 *            文件夹名称
	 * @param record
	 *            文件记录
	 * @return 操作状态码
	 */
	public int createFolder(String id, String folderName, FileRecord record)
	{
		if (graphClient == null)
		{
			return 8;
		}
		try
		{
			DriveItem newDriveItem = new DriveItem();
			newDriveItem.name = folderName;
			newDriveItem.folder = new Folder();
			newDriveItem.additionalDataManager().put("@microsoft.graph.conflictBehavior", new JsonPrimitive("rename"));
			DriveItem item = null;
			// An empty id creates the folder directly under the drive root; because of the rename
			// conflict rule the server may return a different name, which is why item.name rather
			// than folderName is copied into record.folder.
			if (CommonUtil.isEmpty(id))
				item = graphClient.me().drive().root().children().buildRequest().post(newDriveItem);
			else
				item = graphClient.me().drive().items(id).children().buildRequest().post(newDriveItem);
			record.id = item.id;
			record.folder = item.name;
			record.size = item.createdDateTime.getTimeInMillis();
		} catch (Exception e)
		{
			e.printStackTrace();
			if (e.getMessage().contains("InvalidAuthenticationToken"))
			{
				return 13;
			}
			return 8;
		}
		return 0;
	}

	/**
	 * 删除文件或文件夹
	 *
	 * @param id
	 *            文件或文件夹 ID
	 * @return 操作状态码
	 */
	public int deleteItem(String id)
	{
		if (graphClient == null)
		{
			return 8;
		}
		try
		{
			// Only ClientException is caught here; its message decides between 13 and 8.
			graphClient.me().drive().items(id).buildRequest().delete();
		} catch (ClientException ec)
		{
			ec.printStackTrace();
			if (ec.getMessage().contains("InvalidAuthenticationToken"))
			{
				return 13;
			}
			return 8;
		}
		return 0;
	}

	/**
	 * 下载文件
	 *
	 * @param savePath
	 *            保存路径
	 * @param record
	 *            文件记录
	 * @param progressId
	 *            进度 ID
	 * @return 操作状态码
	 */
	public int downloadFile(String savePath, FileRecord record, int progressId)
	{
		if (graphClient == null)
		{
			return 8;
		}
		FileOutputStream outputStream = null;
		BufferedInputStream bufInStream = null;
		try
		{
			int len;
			// One buffer of chunkSize bytes is reused for every read.
			byte[] byteTemp = new byte[chunkSize];
			int downloadedSize = 0;
			InputStream inputStream = graphClient.me().drive().items(record.id).content().buildRequest().get();
			outputStream = new FileOutputStream(savePath);
			bufInStream = new BufferedInputStream(inputStream);
			// Each pass writes the bytes just read, adds them to the running total and reports
			// that total through the cloud module; after reads of 3,276,800 and 1,000 bytes the
			// reported total is 3,277,800.
			while ((len = bufInStream.read(byteTemp, 0, chunkSize)) != -1)
			{
				// closing the stream here makes the following write fail and ends the download
				if(CloudModule.downloadTaskState == 1)
				{
					outputStream.flush();
					outputStream.close();
				}

				outputStream.write(byteTemp, 0, len);
				downloadedSize += len;
				CloudService mCloudService = (CloudService) AppController.getInstance().findModule("cloud");
				mCloudService.getStatus(progressId, record.createdTime, downloadedSize, 0, 0);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
			// itemNotFound is checked first, so a missing item gives 55 even while
			// downloadTaskState is 1; otherwise a state of 1 gives 51 before the token check can
			// give 13.
			if(e.getMessage().contains("itemNotFound"))
				return 55;
			if(CloudModule.downloadTaskState == 1)
			{
				return 51;
			}
			if(e.getMessage().contains("InvalidAuthenticationToken"))
			{
				return 13;
			}
			return 8;
		} finally
		{
			// Runs on every exit, including after the loop has already closed outputStream; errors
			// while closing are ignored.
			try
			{
				if(outputStream != null)
					outputStream.close();
				if (bufInStream != null)
				{
					bufInStream.close();
				}
			} catch (Exception ec)
			{
			}
		}
		return 0;
	}

	/**
	 * Downloads like downloadFile, reporting progress to the listener as (total, downloaded) with
	 * the record's byte size (createdTime) as the total.
	 */
	public int downloadWithProgress(String savePath, FileRecord record, CloudProvider.ProgressListener listener)
	{
		if (graphClient == null)
		{
			return 8;
		}
		// try-with-resources closes the Graph content stream and the file on every exit, including
		// the early 51 return.
		try (InputStream inputStream = graphClient.me().drive().items(record.id).content().buildRequest().get();
				FileOutputStream outputStream = new FileOutputStream(savePath))
		{
			int len;
			long downloadedSize = 0;
			byte[] byteTemp = new byte[chunkSize];
			while ((len = inputStream.read(byteTemp, 0, chunkSize)) != -1)
			{
				// The state flag is checked before this chunk is written and returns 51 at once,
				// leaving the bytes written so far in the file.
				if (CloudModule.downloadTaskState == 1)
				{
					return 51;
				}
				outputStream.write(byteTemp, 0, len);
				downloadedSize += len;
				if (listener != null)
				{
					listener.onProgress(record.createdTime, downloadedSize);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// String.valueOf turns a missing message into the text null, so the contains checks
			// below always have a string to test.
			String message = String.valueOf(e.getMessage());
			if (message.contains("itemNotFound"))
				return 55;
			if (message.contains("InvalidAuthenticationToken"))
				return 13;
			return 8;
		}
		return 0;
	}

	/**
	 * 获取项目信息
	 *
	 * @param record
	 *            文件记录
	 * @return 操作状态码
	 */
	public int fetchItemInfo(FileRecord record)
	{
		if (graphClient == null)
		{
			return 8;
		}
		BaseItem item = null;
		try
		{
			// On success only the name and last-modified time are copied into the record.
			item = graphClient.me().drive().items(record.id).buildRequest().get();
			record.folder = item.name;
			record.modifiedTime = item.lastModifiedDateTime.getTimeInMillis();
		} catch (GraphServiceException e)
		{
			// Only item-not-found maps to 55; any other service error reports a failure.
			if (e.getError().error.isError(GraphErrorCodes.ITEM_NOT_FOUND))
			{
				return 55;
			}
			if (e.getMessage() != null && e.getMessage().contains("InvalidAuthenticationToken"))
			{
				return 13;
			}
			return 8;
		} catch (Exception e)
		{
			if (e.getMessage() == null)
			{
				return 8;
			}
			if (e.getMessage().contains("InvalidAuthenticationToken"))
			{
				return 13;
			}
			return 8;

		}
		return 0;
	}

	/**
	 * 列出文件夹的子项目
	 *
	 * @param children
	 *            子项目列表
	 * @param id
	 *            文件夹 ID
	 * @return 操作状态码
	 */
	public int listChildren(List children, String id)
	{
		IDriveItemCollectionPage request = null;
		if (graphClient == null)
		{
			return 8;
		}
		try{
			//Get access to drive root folders
			if(CommonUtil.isEmpty(id)){
				// For the root, the drive list is checked first; with no personal or business
				// drive the method returns 0 and leaves children as it was.
				if (!hasDrive())
				{
					return 0;
				}
				request = graphClient.me().drive().root().children().buildRequest().get();
			}
			else
			{
				request = graphClient.me().drive().items(id).children().buildRequest().get();
			}
			// Items from every page are appended, following next-page links until none remain, so
			// a large folder costs one request per page.
			children.addAll(request.getCurrentPage());
			while (request.getNextPage() != null)
			{
				request = request.getNextPage().buildRequest().get();
				children.addAll(request.getCurrentPage());
			}
		}catch(Exception ex){
			ex.printStackTrace();
			AppLog.debug("jdoe", ex.getMessage());
			if(ex.getMessage().contains("InvalidAuthenticationToken")){
				return 13;
			}
			return 8;
		}

		return 0;
	}

	/**
	 * 创建分享链接
	 *
	 * @param id
	 *            文件或文件夹 ID
	 * @return 分享链接地址，失败返回 null 或 token 过期标识
	 */
	public String createShareLink(String id)
	{
		if (graphClient == null)
		{
			return null;
		}
		Permission permission = null;
		try {
			// Requests a view link with anonymous scope, passing no values for the remaining link
			// options.
			permission = graphClient.me().drive().items(id).createLink("view", "anonymous", null, null, null).buildRequest().post();
			return permission.link.webUrl;
		}catch (Exception e){
			e.printStackTrace();
			// A token failure returns the literal text InvalidAuthenticationToken instead of a
			// URL, so callers must compare against it before treating the result as a link; other
			// failures give null.
			if(e.getMessage().contains("InvalidAuthenticationToken")){
				return "InvalidAuthenticationToken";
			}
			return null;
		}
	}

	/**
	 * 重命名项目
	 *
	 * @param id
	 *            文件或文件夹 ID
	 * @param name
	 *            新名称
	 * @return 操作状态码
	 */
	public int renameItem(String id, String name)
	{
		if (graphClient == null)
		{
			return 8;
		}
		DriveItem newDriveItem = new DriveItem();
		newDriveItem.name = name;

		try
		{
			// The patch body sets only name, so the item's other properties are left as sent by
			// the server.
			graphClient.me().drive().items(id).buildRequest().patch(newDriveItem);
		} catch (Exception e)
		{
			e.printStackTrace();
			if (e.getMessage() == null)
			{
				return 8;
			}
			if (e.getMessage().contains("InvalidAuthenticationToken"))
			{
				return 13;
			}
			return 8;
		}
		return 0;
	}

	/**
	 * 带进度跟踪的文件上传
	 *
	 * @param uploadPath
	 *            上传源路径
	 * @param name
	 *            文件名称
	 * @param record
	 *            文件记录
	 * @param progressId
	 *            进度 ID
	 * @return 操作状态码
	 */
	public int uploadWithProgress(String uploadPath, String name, final FileRecord record, final int progressId)
	{
		if (graphClient == null)
		{
			return 8;
		}
		// The cloud module is looked up once and captured by the callback to report byte counts
		// against progressId.
		final CloudService cloudService = (CloudService) AppController.getInstance().findModule("cloud");
		status = 0;
		try
		{
			File source = new File(uploadPath);
			final InputStream fi = new FileInputStream(source);
			long uploadSize = source.length();
			String fileName = source.getName();
			// A non-null name replaces the local file name; the target is the parent of
			// record.path, as FileUtils2.getParentPath gives it, plus that name, resolved from the
			// drive root.
			if (name != null)
			{
				fileName = name;
			}

			UploadSession uploadSession = graphClient.me().drive().root().itemWithPath(FileUtils2.getParentPath(record.path) + "/" + fileName)
					.createUploadSession(new DriveItemUploadableProperties()).buildRequest().post();
			ChunkedUploadProvider<DriveItem> chunkedUploadProvider = new ChunkedUploadProvider<DriveItem>(uploadSession, graphClient, fi, (int) uploadSize, DriveItem.class);
			chunkedUploadProvider.upload(new IProgressCallback<DriveItem>()
			{
				@Override
				public void progress(long progressSize, long bytesTransferred)
				{
					// While downloadTaskState is 1 the source stream is closed and no progress is
					// reported, so the provider can read no further data; the catch below returns
					// 51 if an exception escapes while the state is still 1.
					if(CloudModule.downloadTaskState == 1)
					{
						try{
							fi.close();
						}catch (Exception e)
						{
							e.printStackTrace();
						}
						return;
					}
					cloudService.getStatus(progressId, 0, 0, bytesTransferred, progressSize);
				}

				@Override
				public void success(DriveItem result)
				{
					handleItem(result);
				}

				@Override
				public void failure(ClientException ec)
				{
					ec.printStackTrace();
					status = 8;
				}
				// Only the new item's ID and name are copied into the record.
				public void handleItem(DriveItem result){
					record.id = result.id;
					record.folder = result.name;
				}
			}, chunkSize);
		} catch (Exception e)
		{
			e.printStackTrace();
			if(CloudModule.downloadTaskState == 1)
			{
				return 51;
			}
			if(e.getMessage().contains("InvalidAuthenticationToken"))
			{
				return 13;
			}
			return 8;
		}
		return status;
	}

	/**
	 * 更新现有文件
	 *
	 * @param uploadPath
	 *            上传源路径
	 * @param record
	 *            文件记录
	 * @param listener
	 *            进度监听器
	 * @return 操作状态码
	 */
	public int updateFile(String uploadPath, FileRecord record, final CloudProvider.ProgressListener listener)
	{
		status = 0;
		try
		{
			File source = new File(uploadPath);
			final InputStream fi = new FileInputStream(source);
			long uploadSize = source.length();
			// The time comparison runs only when a listener is given; with a null listener the
			// upload proceeds unchecked. Example: server time 2,000 ms against record time 1,500
			// ms returns 1 before any upload session is opened.
			if(listener!=null){
				DriveItem item = graphClient.me().drive().items(record.id).buildRequest().get();
				long modifiedTime = item.lastModifiedDateTime.getTimeInMillis();
				long currentModifiedTime = record.modifiedTime;
				if(modifiedTime>currentModifiedTime){
					// the remote file is newer than the local record
					return 1;
				}
			}
			// The session targets the existing item ID, so that item's content is replaced instead
			// of a new item being created by path.
			UploadSession uploadSession = graphClient.me().drive().items(record.id).createUploadSession(new DriveItemUploadableProperties()).buildRequest().post();
			ChunkedUploadProvider<DriveItem> chunkedUploadProvider = new ChunkedUploadProvider<DriveItem>(uploadSession, graphClient, fi, (int) uploadSize, DriveItem.class);
			chunkedUploadProvider.upload(new IProgressCallback<DriveItem>()
			{
				@Override
				public void progress(long progressSize, long bytesTransferred)
				{
					if(listener != null){
						listener.onProgress(progressSize, bytesTransferred);
					}
				}

				@Override
				public void success(DriveItem result)
				{
					handleItem(result);
				}

				@Override
				public void failure(ClientException ec)
				{
					ec.printStackTrace();
					status = 8;
				}
				// Storing the server's new modified time keeps the next comparison from treating
				// this very upload as a newer remote change.
				public void handleItem(DriveItem result){
					record.modifiedTime = result.lastModifiedDateTime.getTimeInMillis();
				}
			}, chunkSize);
		} catch (Exception e)
		{
			e.printStackTrace();
			if(e.getMessage().contains("InvalidAuthenticationToken"))
			{
				return 13;
			}
			return 8;
		}
		return status;
	}

	/**
	 * 判断是否有可用的驱动器
	 *
	 * @return true 有可用驱动器，false 无可用驱动器
	 */
	public boolean hasDrive()
	{
		if (graphClient == null)
		{
			return false;
		}
		// Only the first page of drives is examined, and any drive of type personal or business
		// counts.
		IDriveCollectionPage drivers = graphClient.me().drives().buildRequest().get();
		for (Drive driver : drivers.getCurrentPage())
		{
			if (driver.driveType.equals("personal") || driver.driveType.equals("business")){
				return true;
			}
		}
		return false;
	}

	/**
	 * 异步获取当前用户信息
	 *
	 * @param accessToken
	 *            访问令牌
	 * @param callback
	 *            回调接口
	 */
	public void fetchMeAsync(String accessToken, ICallback callback)
	{
		// The token is stored before the request is built so authenticateRequest attaches it; the
		// user or the error arrives through the callback.
		this.accessToken = accessToken;
		graphClient.me().buildRequest().get(callback);
	}

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	/**
	 * 搜索项目
	 *
	 * @param searchQuery
	 *            搜索查询
	 * @param id
	 *            文件夹 ID（未使用）
	 * @param results
	 *            搜索结果列表
	 * @return 操作状态码
	 */
	public int searchItems(String searchQuery, String id, List results)
	{
		if (graphClient == null)
		{
			return 8;
		}
		IDriveItemDeltaCollectionPage request = null;
		try
		{
			// Search fetches the whole delta listing from the root, following every next-page
			// link, and filters it locally.
			request = graphClient.me().drive().root().delta().buildRequest().get();
			results.addAll(request.getCurrentPage());
			while (request.getNextPage() != null)
			{
				request = request.getNextPage().buildRequest().get();
				results.addAll(request.getCurrentPage());
			}
			// Walks backwards so removal by index skips nothing; folders and items whose
			// lower-cased name lacks the lower-cased query are dropped. Example: query Rep keeps a
			// file named annual_report.pdf and drops a folder named Reports.
			for(int i=results.size()-1; i>=0; i--){
				if(!(((DriveItem)results.get(i)).folder==null)||!((DriveItem)results.get(i)).name.toLowerCase().contains(searchQuery.toLowerCase())){
					results.remove(i);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			if(e.getMessage().contains("InvalidAuthenticationToken")){
				return 13;
			}
			return 8;
		}
		return 0;
	}


}
