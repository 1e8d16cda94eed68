/*
 * Lets the user browse local storage and pick files to upload. onCreate copies the server and
 * credential extras from the launching intent, wires the upload and cancel buttons, and loads the
 * external storage root if it is mounted. loadDirectory rebuilds the rows for a path as maps of
 * display and path values. It hands that list to a new adapter and a new item-click listener, and
 * it clears the selection and disables upload on every load. Folders come before files, and which
 * files appear depends on serverName.
 */
package com.zaltero.cloud.disk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.filemanager.view.FM_MarqueeTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import com.zaltero.mobile.pdf.lite.R;

public class FCS_ChooseUploadSRC extends Activity {
	/**
	 * Positions of selected rows; cleared on every load because positions refer only to the
	 * current rows.
	 */
	ArrayList<Integer>selectedPositions = new ArrayList<Integer>(0);
	/**
	 * In a normal directory, row 0 is "..", folders fill rows 1 through folderCount, and files
	 * follow. In the storage-root view every row is a root and counts here.
	 */
	int folderCount = 0;
	/**
	 * Copied from intent extras in onCreate; each is null when its extra is absent.
	 */
	String serverPath,serverName,userId,accessToken,accessSecret,id,refreshToken;
	Button uploadButton;
	FM_MarqueeTextView pathText;
	ArrayList<HashMap<String, Object>> fileItems;
	AppContextManager appContext;
	boolean isCloudMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = AppContextManager.getInstance(this);	
		new Intent();
		Intent intent = this.getIntent();
		serverPath = intent.getStringExtra("serverpath");
		serverName = intent.getStringExtra("servername");
		userId = intent.getStringExtra("user_id");
		accessToken = intent.getStringExtra("accesstoken");
		accessSecret = intent.getStringExtra("accesssecret");
		id = intent.getStringExtra("id");
		refreshToken = intent.getStringExtra("refreshtoken");
		this.setContentView(2130903054);
		pathText = (FM_MarqueeTextView)findViewById(2131427478);
		pathText.setText(Environment.getExternalStorageDirectory().getPath());
		ListView list = (ListView)findViewById(2131427479);
		uploadButton = (Button)findViewById(2131427475);
		// Starts disabled; loadDirectory disables it again on every load.
		uploadButton.setEnabled(false);
		Button cancelButton = (Button)findViewById(R.id.cfgt_file_folder_upload_cancel);
		SubmitClickListener submitClickListener = new SubmitClickListener(this);
		uploadButton.setOnClickListener(submitClickListener);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		ArrayList<String>fileIds = new ArrayList<String>();
		// Without mounted external storage no rows are loaded and the list stays empty.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			loadDirectory(Environment.getExternalStorageDirectory().getPath(),list);
		}
	}
	final void loadDirectory(String path,ListView list){
		selectedPositions.clear();
		uploadButton.setEnabled(false);
		folderCount = 0;
		ArrayList<String>fileIds = new ArrayList<String>();
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// A path that is a parent of the storage roots lists the roots themselves instead of its
		// contents, with the path label hidden.
		if(android.support.v4.a.CloudFileUtil.getStorageRootParents().contains(path)){
			ArrayList<File> rootFiles = android.support.v4.a.CloudFileUtil.getStorageRoots();
			pathText.setVisibility(View.GONE);
			isCloudMode = true;
			for(File file : rootFiles){
				map = new HashMap<String, Object>();
				map.put("fileimage", 2130837718);
				map.put("filename", file.getName());
				map.put("path", file.getPath());
				data.add(map);
				folderCount++;
			}
		}else{
			isCloudMode = false;
			pathText.setVisibility(View.VISIBLE);
			pathText.setText(path);
			File[]files = new File(path).listFiles();
			map = new HashMap<String, Object>();
			// In a normal directory the ".." row always comes first, and it carries the current
			// path, not the parent's.
			map.put("fileimage", android.R.drawable.btn_star_big_on);
			map.put("filename", "..");
			map.put("createdate", "");
			map.put("path", path);
			data.add(map);
			// listFiles returns null when the path is not a readable directory, which leaves only
			// the ".." row.
			if(files != null){
				// This first pass adds visible folders in listFiles order, unsorted, and the
				// second pass adds files, so folders always come before files.
				for(File file : files){
					map = new HashMap<String, Object>();
					if(file.isDirectory()&&!file.isHidden()){
						map.put("fileimage", 2130837718);
						map.put("filename", file.getName());
						Date date = new Date(file.lastModified());
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						map.put("createdate", format.format(date));
						map.put("dircount", "");
						map.put("filesize", "");
						map.put("path", file.getPath());
						map.put("islike", (Integer) 8);
						data.add(map);
						folderCount++;
					}
				}
				for(File file : files){
					if(file.isFile()&&!file.isHidden()){
						map = new HashMap<String, Object>();
						// When serverName is not "Zaltero Cloud", every visible file is listed with
						// an icon chosen by its extension. Otherwise only PDF files are listed.
						// serverName must be non-null here.
						if(!serverName.equals("Zaltero Cloud")){
							// Extension matching ignores case, so "Deck.PPTX" gets the same icon
							// as "ppt"; any extension not in this chain gets the fallback icon.
							if(android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("xls")||android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("xlsx")){
								map.put("fileimage", 2130837713);
							}else if(android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("png")){
								map.put("fileimage", 2130837710);
							}else if(android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("jpg")){
								map.put("fileimage", 2130837708);
							}else if(android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("ppt")||android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("pptx")){
								map.put("fileimage", 2130837711);
							}else if(android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("txt")){
								map.put("fileimage", 2130837712);
							}else if(android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("doc")||android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("docx")){
								map.put("fileimage", 2130837707);
							}else if(android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("xml")){
								map.put("fileimage", 2130837714);
							}else if(android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("pdf")){
								map.put("fileimage", 2130837665);
							}else{
								map.put("fileimage", 2130837602);
							}
							map.put("filename", file.getName());
							Date date = new Date(file.lastModified());
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							map.put("createdate", format.format(date));
							map.put("filesize", String.valueOf(file.length()));
							map.put("dircount", "");				
							map.put("islike", (Integer)0);
							map.put("path", file.getPath());
							data.add(map); 
						}else if(android.support.v4.a.CloudFileUtil.getExtension(file.getName()).equalsIgnoreCase("pdf")){
							map.put("fileimage", 2130837665);
							map.put("filename", file.getName());
							Date date = new Date(file.lastModified());
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							map.put("createdate", format.format(date));
							map.put("filesize", String.valueOf(file.length()));
							map.put("dircount", "");				
							map.put("islike", (Integer)0);
							map.put("path", file.getPath());
							data.add(map); 
						}
					}
				}
			}
		}
		// fileItems, the adapter and the click listener all hold this same list, so they agree on
		// row positions.
		fileItems = data;
		list.setAdapter(new UploadFileAdapter(this,this,data));
		list.setOnItemClickListener(new UploadItemClickListener(this, data,list));
	}
}
