/*
 * Static helpers for the wifi web server: reading asset text, building the JSON directory listing
 * under the storage root and formatting the device's Wi-Fi IPv4 address. listFiles and loadAsset
 * are called from the request handler's response producers. listFiles keeps its own copy of the
 * root containment check.
 */
package com.fx.module.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.file.FileUtils2;
import app.file.StoragePaths;
import app.ui.support.CommonUtil;

abstract class WebUtils {
	/**
	 *  读入流，返回为UTF-8
	 */
	public static String readStream(InputStream inputStream)
	{
		// A null stream gives an empty string. After a read error the text read before the failure
		// is still returned, because valueString is taken from the writer after the catch blocks,
		// and the stream is closed in every case.
		String valueString = "";
		if(null != inputStream)
		{
			Writer writer = new StringWriter();
			char[] buffer = new char[1024];

			try
			{
				Reader reader = new BufferedReader(new InputStreamReader(
						inputStream, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1)
				{
					writer.write(buffer, 0, n);
				}
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				valueString = "";
			} catch (java.io.IOException e)
			{
				e.printStackTrace();
				valueString = "";
			} finally
			{
				try
				{
					inputStream.close();
				} catch (java.io.IOException e)
				{
					e.printStackTrace();
				}
			}

			valueString = writer.toString();
		}
		return valueString;
	}

	/**
	 * Lists a root-relative directory as a JSON array. Hidden or unreadable entries are skipped,
	 * and folders come first, then files, each sorted by name ignoring case. A path outside the
	 * root, missing or not a directory gives "[]".
	 */
	public static String listFiles(String path){
		String filePath = StoragePaths.getZalteroPath() + path;
		File file = new File(filePath);
		JSONArray array = new JSONArray();
		if (isInsideRoot(filePath) && file.exists() && file.isDirectory()) {
			File[] fileArray = file.listFiles();
			if (fileArray != null) {
                List<File> files = new ArrayList<File>();// 文件
                List<File> folders  = new ArrayList<File>();// 文件夹
                for (File child : fileArray) {
                    if (!child.isHidden() && child.canRead()) {
                        if (child.isDirectory()) folders.add(child);
                        else files.add(child);
                    }
                }
                //排序
                Collections.sort(files, new Comparator() {/*实现compare方法*/
                    public int compareByName(File f1, File f2) {
                        try{
                            return f1.getName().compareToIgnoreCase(f2.getName());
                        }catch(Exception e){

                        }
                        return 0;
                    }
                    public int compare(Object o1, Object o2) {
                        return compareByName((File)o1,(File)o2);
                    }
                });
                Collections.sort(folders, new Comparator() {/*实现compare方法*/
                    public int compareByName(File f1, File f2) {
                        try{
                            return f1.getName().compareToIgnoreCase(f2.getName());
                        }catch(Exception e){

                        }
                        return 0;
                    }
                    public int compare(Object o1, Object o2) {
                        return compareByName((File)o1,(File)o2);
                    }
                });
				List<File> fileList = new ArrayList<File>();
				fileList.addAll(folders);
                fileList.addAll(files);
				for (File tmpFile : fileList) {
					try {
						JSONObject entryObj = new JSONObject();
						entryObj.put("folder", tmpFile.isDirectory());
						entryObj.put("ext",FileUtils2.getFileName(tmpFile.getPath()));
						entryObj.put("name", FileUtils2.getFileName(tmpFile.getPath()));
						// The root prefix text is removed so that each entry's path is again
						// relative to the storage root, the form the request handler joins back
						// onto the root.
						entryObj.put("path", tmpFile.getPath().replace(StoragePaths.getZalteroPath(),""));
						entryObj.put("time",  CommonUtil.formatTimestamp(tmpFile.lastModified()));
						// Folders report an item count from FileUtils2.countVisibleFiles with an "
						// Items" suffix, and files a formatted byte size.
						entryObj.put("size",  tmpFile.isDirectory()?FileUtils2.countVisibleFiles(tmpFile.getPath(),true) + " Items":FileUtils2.formatFileSize(FileUtils2.getFileSize(tmpFile.getPath())));
						array.put(entryObj);
					} catch (JSONException e) {
					}
				}
			}
		}

		return array.toString();
	}
	
	public static String getIpAddress2(Context context){
		WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		// The address from WifiInfo.getIpAddress is handed to formatIpAddress, which prints its
		// low byte first.
		return formatIpAddress(wifiInfo.getIpAddress());
	}

	/**
	 * Loads content of file from the assets folder
	 *
	 * @return Returns the loaded file as string
	 */
	public static String loadAsset(Context context, String fileName) {

		String content = "";

		// The root path "/" maps to index.html; any other name is opened under "web" unchanged,
		// and null is returned when it cannot be opened.
		if (fileName.equals("/"))
			fileName = "/index.html";

		try {
			InputStream input = context.getAssets().open("web" + fileName);
			content = readStream(input);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return content;

	}
	
	/**
	 * Same canonical prefix test as in WebRequestHandler: equal to the root or under the root plus
	 * a separator, and false on IOException.
	 */
	private static boolean isInsideRoot(String fullPath) {
		try {
			String base = new File(StoragePaths.getZalteroPath()).getCanonicalPath();
			String target = new File(fullPath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private static String formatIpAddress(int ipAddress) {
		return (ipAddress & 0xFF) + "." +
				((ipAddress >> 8) & 0xFF) + "." +
				((ipAddress >> 16) & 0xFF) + "." +
				((ipAddress >> 24) & 0xFF);
	}
}
