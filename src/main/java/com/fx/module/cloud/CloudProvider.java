package com.fx.module.cloud;

import android.app.Activity;

import app.files.FileRecord;

import java.util.List;

/**
 * Contract for one cloud storage back end; most operations return an int result code, and the
 * meaning of each code is left to the implementation.
 */
public interface CloudProvider {
	/**
	 * authorize user with cloud
	 * 
	 * @param activity Activity which will start cloud sign in page.
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 * @param account user's account which is used to authorize.
	 * @param requestCode request code for system auth.
	 */
	public int authorize(Activity activity, CloudState cloudConfig, FileRecord fileRecord, String account,
			int requestCode);
	/**
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark. <br/>
	 * @return true if already logged in with specified account
	 */
	public boolean isLoggedIn(CloudState cloudConfig,FileRecord fileRecord);	
	/**
	 * login to user's cloud.
	 * 
	 * @param activity Activity which will start cloud sign in page.
	 * @param account user's account which is used to authorize.
	 * @param listener callback when error occurs
	 */
	public void login(Activity activity,String account,ErrorListener listener);
	/**
	 * logout from current account
	 */
	public void logout();
	/**
	 * Pick cloud files from current activity/fragment.
	 * 
	 * @param activity Activity which will start cloud file list page.
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 * @param pathSet the paths user selected.
	 * @return result code.
	 */
	public int pickFiles(Activity activity, CloudState cloudConfig, FileRecord fileRecord, List pathSet);
	/**
	 * Import local file to current cloud bookmark.
	 * 
	 * @param activity Activity which will start cloud file list page.
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 * @param fileName which will be upload to server.
	 * @param destPath user selects from cloud file list.
	 * @param requestCode request code to get import result.
	 */
	public int importFile(Activity activity, CloudState cloudConfig, FileRecord fileRecord, String fileName,
			String destPath, int requestCode);
	/**
	 * download cloud file to local path.
	 * 
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 * @param localPath destination path in local device.
	 * @param listener callback for progress.
	 */
	public int download(CloudState cloudConfig, FileRecord fileRecord, String localPath,
			ProgressListener listener);
	/**
	 * upload local file to cloud server.
	 * 
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 * @param srcPath the file path in local device.
	 * @param listener callback for progress.
	 */
	public int upload(CloudState cloudConfig, FileRecord fileRecord, String srcPath,
			ProgressListener listener);
	/**
	 * delete cloud file in cloud server.
	 * 
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 * @param remotePath the file path in cloud server which will be deleted.
	 */
	public int delete(CloudState cloudConfig, FileRecord fileRecord, String remotePath);
	/**
	 * delete cloud files in cloud server.
	 * 
	 * @param cloudConfig basic information of cloud provider.
	 * @param pathSet the file path collection in cloud server which will be deleted.
	 */
	public int deleteFiles(CloudState cloudConfig, List pathSet);
	/**
	 * @param cloudConfig basic information of cloud provider.
	 * @param remoteDstPath folder path which the fileSet will be move to.
	 * @param fileRecord cloud bookmark.
	 * @param remoteSrcPathSet the file path collection in cloud server which will be moved.
	 */
	public int moveFiles(CloudState cloudConfig, String remoteDstPath, FileRecord fileRecord,
			List remoteSrcPathSet);
	/**
	 * sync cloud file in cloud server to local path.
	 * 
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 * @param localPath destination path in local device.
	 * @param listener callback for progress.
	 */
	public int sync(CloudState cloudConfig, FileRecord fileRecord, String localPath,
			ProgressListener listener);
	/**
	 * get sync state of cloud file in cloud server.
	 * 
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 * 
	 * @return sync state.
	 */
	public int getSyncState(CloudState cloudConfig, FileRecord fileRecord);
	
	/**
	 * fetch usage quota from cloud server.
	 * 
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 * @param packagename package name.
	 * 
	 * @return usage quota
	 */
	public int fetchQuota(CloudState cloudConfig, FileRecord fileRecord, String packagename);
	/**
	 * Get remote path of fileRecord
	 * 
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 * 
	 * @return cloud file relative path.
	 */
	public String getRemotePath(CloudState cloudConfig, FileRecord fileRecord);
	/**
	 * Check status of cloud server.
	 * 
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 */
	public int checkStatus(CloudState cloudConfig, FileRecord fileRecord);
	
	/**
	 * Check authorization.
	 * Check whether the cloud file is authorized
	 * 
	 * @param cloudConfig basic information of cloud provider.
	 * @param fileRecord cloud bookmark.
	 * @param listener callback
	 */
	public void checkAuthorization(FileRecord fileRecord, CloudState cloudConfig,ResultListener listener);
	/**
	 * Checks the remaining space in byte of cloud client
	 * @param cloudConfig
	 * @param fileSize
	 */
	public long getAvailableSpace(CloudState cloudConfig, long fileSize);
	/**
	 * 获取当前cloudModule的名称
	 */
	public String getName();
	/**
	 * 用于在更多云服务中，显示的名称
	 */
	public String getDisplayName();
	/**
	 * 用于下载云文件时，标志该云盘
	 */
	public String getProviderId();
	/**
	 * Reports a failure from login with a code, a message and the related URL.
	 */
	public interface ErrorListener{
		public void onError(int errCode, String mesage, String url);
	}
	/**
	 * Reports transfer progress as the total and the amount done so far, so a caller can compute a
	 * percentage from the two values.
	 */
	public interface ProgressListener{
		public void onProgress(long total, long current);
	}
	/**
	 * Delivers the outcome of checkAuthorization as a single true or false.
	 */
	public interface ResultListener{
		public void onResult(boolean state);
	}
}
