/*
 * Binds Java calls to native cloud-storage routines in the "FxCloud" library, which the static
 * block loads when the class is first initialized. getInstance hands out one lazily created shared
 * object. Every other member is a native method grouped by a service-name prefix: authorization
 * and token calls, listing calls, transfers, and edits such as delete, rename, create folder and
 * share. Listing calls take FCS_IntReceiver holders whose int field native code can fill. The
 * name, size, time, ID and link getters take no arguments, so their results come from state kept
 * on the native side between calls.
 */
package com.zaltero.cloud.disk;

public class FCS_NativeCloud
{		
	static {
	    	// If the library cannot be loaded, an UnsatisfiedLinkError escapes class
	    	// initialization and none of the methods here can be used.
	    	System.loadLibrary("FxCloud");
	}
	
	private static FCS_NativeCloud instance;
    	
    /**
     * Synchronized so that concurrent first calls create only one object; later calls return that
     * same instance.
     */
    public static synchronized FCS_NativeCloud getInstance() {
    		if ( instance == null ) instance = new FCS_NativeCloud();
    	return instance;
	}
    //->Dropbox
    
    public native int DropBoxGetRequestToken();
    public native String DropBoxGetAuthURL();
    public native String[] DropBoxGetAccessToken();
    public native String DropBoxSetAccessToken( String accessToken, String accessSecret, String userID );
    /**
     * This group addresses folders by path, while the Google Drive, SkyDrive and Box listing calls
     * take a folder ID.
     */
    public native int DropBoxGetFolderFromServer( String path, FCS_IntReceiver folderCount, FCS_IntReceiver fileCount);
    public native int DropBoxDownloadFile( String path, String localPath, String url, String ciKey, String size );
    public native int DropBoxUploadFile( String localPath, String parentPath, String fileName, String ciKey, String size );
    public native int DropBoxDelete( String path );
    public native int DropBoxCreateFolder( String path );
    public native String[] DropBoxGetFilename();
    public native String[] DropBoxGetFoldername();
    public native String[] DropBoxGetFileSize();
    public native String[] DropBoxGetFolderPath();
    public native int DropBoxReName ( String oldPath, String newName);
    public native String[] DropBoxGetFileModifyTime();
    public native String[] DropBoxGetFolderModifyTime();
    public native String DropBoxGetShareUrl( String path );
    //<-
	
	//->HighLight
    
	public native int InitMemory();
	public native void SetIsForceStopTask( int pauseTask );

	//<-
	

	//->Google Drive

	public native String GoogleDriveGetAuthURL();
	public native String[] GoogleDriveGetAccessToken( String code);
	/**
	 * Takes a refresh code instead of an authorization code and returns a String array, like the
	 * access-token call above.
	 */
	public native String[] GoogleDriveRefreshToken( String refreshCode);
	/**
	 * Takes both a folder ID and a path, plus the two count holders.
	 */
	public native int GoogleDriveGetFileAndFolderFromServer(String folderId,String path, FCS_IntReceiver folderCount, FCS_IntReceiver fileCount);
	public native int GoogleDriveDownloadFile( String fileId, String localPath, String url, String ciKey);
	/**
	 * This is the only upload call here that also takes an upload ID; GoogleGetUploadFileID below
	 * returns a single String rather than an array.
	 */
	public native int GoogleDriveUploadFile( String localPath, String fileName, String parentId, String uploadId, String ciKey );
	public native int GoogleDriveDelete( String fileId, String fileName);
	public native String[] GoogleDriveGetFolderID();
	public native String[] GoogleDriveGetFolderName();
	public native String[] GoogleDriveGetFolderModifyTime();
	public native String[] GoogleDriveGetFileID();
	public native String[] GoogleDriveGetFileName();
	public native String[] GoogleDriveGetFileSize();
	public native String[] GoogleDriveGetFileModifyTime();
	public native String[] GoogleDriveGetFolderLink();
	public native String[] GoogleDriveGetFileLink();
	public native String GoogleGetUploadFileID();
	//<-
    
	//->SkyDrive
    
    public native String SkyDriveGetAuthURL();
    public native String[] SkyDriveGetAccessToken( String code);
    public native String[] SkyDriveRefreshToken( String refreshCode);
    public native int SkyDriveGetFileAndFolderFromServer(String folderId,String path,FCS_IntReceiver folderCount, FCS_IntReceiver fileCount);
    public native int SkyDriveDownloadFile( String fileId, String localPath, String url, String ciKey);
    /**
     * Uploads by parent ID rather than parent path, and takes no size argument, unlike the
     * path-based groups.
     */
    public native int SkyDriveUploadFile( String localPath, String fileName, String parentId, String ciKey );   
    public native int SkyDriveDelete( String fileId, String fileName);
    public native String[] SkyDriveGetFolderID();
	public native String[] SkyDriveGetFolderName();
	public native String[] SkyDriveGetFolderModifyTime();
	public native String[] SkyDriveGetFileID();
	public native String[] SkyDriveGetFileName();
	public native String[] SkyDriveGetFileSize();
	public native String[] SkyDriveGetFileModifyTime();
	/**
	 * Unlike the other share-URL calls, this one takes both a path and a name.
	 */
	public native String SkyDriveGetShareUrl( String path, String name );
    //<-
	
	//->KuaiPan
    
	public native int KuaiPanGetRequestToken();
    public native String KuaiPanGetAuthURL();
    public native String[] KuaiPanGetAccessToken();
    /**
     * Unlike the Dropbox setter, this one takes no user ID.
     */
    public native String KuaiPanSetAccessToken( String accessToken, String accessSecret );
    public native int  KuaiPanGetFileAndFolderFromServer(String path,  FCS_IntReceiver folderCount, FCS_IntReceiver fileCount);
    public native int KuaiPanDownloadFile( String path, String localPath, String url, String ciKey, String size );
    public native int KuaiPanUploadFile( String localPath, String parentPath, String fileName, String ciKey, String size );
    public native int KuaiPanDelete( String path );
    public native int KuaiPanCreateFolder( String path );
    public native String[] KuaiPanGetFileName();
    public native String[] KuaiPanGetFolderName();
    public native String[] KuaiPanGetFileSize();
    public native int KuaiPanReName ( String oldPath, String newName);
    public native String[] KuaiPanGetFileModifyTime();
    public native String[] KuaiPanGetFolderModifyTime();
    public native String KuaiPanGetShareUrl( String path );

    //<-
    
    //->BOX
    
    public native int BoxGetRequestToken();
    public native String BoxGetAuthURL();
    public native String[] BoxGetAccessToken();
    public native String BoxSetAccessToken( String accessToken, String accessSecret );
    /**
     * Box calls address folders and files by ID, and download and upload take a stream type string
     * where other groups take a URL.
     */
    public native int  BoxGetFolderListFromServer( String folderID,  FCS_IntReceiver folderCount, FCS_IntReceiver fileCount);
    public native int BoxDownloadFile( String fid, String localPath, String filename, String size, String streamtype );
    public native int BoxUploadFile( String path, String filename, String folderID, String fid, String streamtype  );
    public native String[] BoxGetFileName();
    /**
     * Delete, rename and share take an int type argument ahead of the ID.
     */
    public native int BoxDelete( int type, String fid );
    public native int	BoxReName( int type, String fid , String newName);
    public native String[] BoxGetFolderName();
    public native String[] BoxGetFolderID();
    public native String[] BoxGetFileID();
    public native String[] BoxGetFileSize();
    public native int BoxCreateFolder( String parentFolderID, String folderName );
    public native String[] BoxGetFileModifyTime();
    public native String[] BoxGetFolderModifyTime();
    public native String BoxShare( int type, String fid );
    public native String[] BoxGetFolderLink();
    public native String[] BoxGetFileLink();
    //<-
}
