/*
 * Hosts the PDF reader screen, opening the document named by the launching Intent. It resolves
 * that Intent to a file path, copying a content URI into a private temporary file, and passes the
 * path to a ViewController that owns the content view. The controller and its layout are static,
 * so they outlive one activity instance, and a later onCreate reattaches the same controller
 * instead of building another. Lifecycle, menu, key and configuration callbacks are all forwarded
 * to it. The static initializer loads the native libraries that FPV_PDFCore's methods need.
 */
package com.zaltero.readviewer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaltero.appcontext.AppContextHolder;
import com.zaltero.pdfviewer.config.AppConfig;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RV_ReadViewerAct extends FragmentActivity {

	private Context context;

	private String filePath = null;
	private boolean isContentUri = false;

	/**
	 * Static so the controller survives activity recreation; onCreate builds it only while
	 * contentLayout is still null.
	 */
	private static ViewController viewController = null;
	private static RelativeLayout contentLayout = null;

	/**
	 * @brief 根据Intent取得文件路径
	 */
	private String getFilePathFromIntent(Intent intent) {
		String result = null;
		// Only ACTION_VIEW intents use this branch. A file URI yields its path directly, while any
		// other scheme is read through the ContentResolver and copied, because the document is
		// opened by path.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri contentUri = intent.getData();
			if (contentUri.getScheme().equals("file")) {
				result = contentUri.getPath();
			} else {
				ContentResolver contentResolver = getContentResolver();
				try {
					ParcelFileDescriptor parcelfd = contentResolver
							.openFileDescriptor(contentUri, "r");
					FileDescriptor fd = parcelfd.getFileDescriptor();
					result = copyDescriptorToFile(fd);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		// Fallback when nothing was resolved. A "cloud" extra set to true makes the "filePath"
		// extra the path; otherwise the path part of the intent data is used.
		if (null == result) {
			if (intent.getBooleanExtra("cloud", false) == true) {
				result = intent.getStringExtra("filePath");
			} else {
				Uri uri = intent.getData();
				result = uri.getPath();
			}
		}
		return result;
	}

	/**
	 * @brief 根据查看文档URI(FileDescriptor),创建一个本次查看间有效的临时文件
	 */
	private String copyDescriptorToFile(FileDescriptor fd) {
		String result = null;

		File outFile = null;
		// With external storage mounted, the copy goes to a fixed name, contentFile, inside a
		// Zaltero folder under the internal files directory. That folder is created if missing and
		// must be a directory, or null is returned.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String zalteroRootPath = getFilesDir().getAbsolutePath()
					+ "/Zaltero";
			File rootFile = new File(zalteroRootPath);
			if (rootFile.exists() || rootFile.mkdirs()) {				
				if (rootFile.isDirectory()) {					
					outFile = new File(zalteroRootPath + "/contentFile");
				}
			}
		} else {
			outFile = getDir("contentFile", Context.MODE_PRIVATE);
		}
		if (null == outFile) {
			return result;
		}

		try {
			// The same name is reused for every copy, so any old file is removed first and the new
			// one holds only this document's bytes.
			if (outFile.exists()) {
				outFile.delete();
			}
			outFile.createNewFile();

			FileInputStream fis = new FileInputStream(fd);
			FileOutputStream fos = new FileOutputStream(outFile);

			// Copies in 8 KiB chunks until read returns 0 or -1. The path is recorded only after
			// both streams close, so an IOException anywhere leaves the result null.
			byte buffer[] = new byte[8 * 1024];
			int size = 0;
			while ((size = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, size);
			}
			fis.close();
			fos.flush();
			fos.close();

			result = outFile.getAbsolutePath();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void finish() {		
		super.finish();
					
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		viewController.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		AppContextHolder.setContext(context);
		
		Intent intent = getIntent();
		filePath = getFilePathFromIntent(intent);
		Uri contentUri = intent.getData();
		// Any data URI whose scheme is not "file" counts as a content URI, and this flag is passed
		// with the path to openDocument.
		if (null != contentUri && !contentUri.getScheme().equals("file")) {
			isContentUri = true;
		} else {
			isContentUri = false;
		}
        
		// On first creation the controller is initialised with the application context, so it can
		// outlive this activity. Later creations only reattach it and swap in a new layout.
		// Removing the old layout's children first detaches the content view, which a view must be
		// before it can be added to another parent.
		if (null == contentLayout) {
			viewController = new ViewController();
			viewController.init(context.getApplicationContext());
			viewController.attachActivity(this);
			contentLayout = new RelativeLayout(this);
		} else {
			viewController.attachActivity(this);
			contentLayout.removeAllViews();
			contentLayout = new RelativeLayout(this);
		}

		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		contentLayout.addView(viewController.getContentView(), rlParams);
		setContentView(contentLayout);

		// Runs after the content view is in place and before openDocument.
		viewController.onCreate();

		viewController.openDocument(filePath, isContentUri);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		viewController.onCreateOptionsMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewController.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key the controller consumes skips the default handling, such as Back finishing the
		// activity.
		if (viewController.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		viewController.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		viewController.onOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		viewController.onPause();

		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false when the controller declines keeps the options menu from being shown.
		if (!viewController.onPrepareOptionsMenu(menu)) {
			return false;
		}
		return super.onPrepareOptionsMenu(menu);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		viewController.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onStop() {
		// Unlike the other callbacks, the controller is stopped before the framework's onStop
		// rather than after.
		viewController.onStop();
		super.onStop();
	}
    
    static {
    	// Runs once when the class is initialised, so the native libraries are loaded before
    	// onCreate opens any document.
    	System.loadLibrary("stlport_shared");		
		System.loadLibrary("FxPDFCore");
        // mcrypto is loaded only when AppConfig.version is at least 20100.
        if (AppConfig.version >= 20100) {
            System.loadLibrary("mcrypto");
        }

	}
}
