/*
 * Lists the user's saved cloud accounts, browses the folders of the chosen service and keeps a
 * queue of upload and download tasks, all backed by the local "cloudserver" and "cloudtask"
 * tables. onInit builds the views and tables and restores accounts and tasks; the listener and
 * handler objects created here call back into the fragment, and the browsing work goes through
 * TaskRunner. Tokens, the task queue, its progress views and the open document's id, server and
 * path are static, so static helpers such as Post and GetProgress reach them without an instance.
 * For documents in the vendor cloud the fragment also acts as the file access: onGetHistory syncs
 * the reading position with the server, and getSchema, getSize and readBlock stream the bytes.
 * onClose writes the in-memory task queue back to the table.
 */
package com.ralderia.filemanager.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralderia.app.AppInstance;
import com.ralderia.app.AppResult;
import com.ralderia.app.FilterProvider;
import com.ralderia.app.HistoryAccess;
import com.ralderia.app.TitleProvider;
import com.ralderia.app.config.AppConfig;
import com.ralderia.app.data.ColumnDef;
import com.ralderia.app.data.PrefStore;
import com.ralderia.app.task.TaskRunner;
import dialog.InputDialog;
import com.ralderia.app.ui.ToolButton;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.Log;
import com.ralderia.filemanager.FileManagerActivity;
import com.ralderia.filemanager.FilterHost;
import com.ralderia.filemanager.FragmentSwitcher;
import com.ralderia.filemanager.ToolbarController;
import com.ralderia.filemanager.util.FM_MarqueeTextView;
import com.ralderia.filemanager.wifi.WifiFragment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FCS_CloudFragment extends Fragment implements TitleProvider, FilterProvider, FilterHost, FragmentSwitcher {
	private View rootView;
	ListView listView;
	FM_MarqueeTextView pathView;
	/**
	 * Rebuilt by refreshList from the "cloudserver" table; loadTasks matches saved tasks against
	 * it, so it must be loaded before loadTasks runs.
	 */
	List<Map<String, Object>> serverList;
	/**
	 * Services offered in the add-account dialog, filled by showServerDialog according to the
	 * feature flags and product level.
	 */
	List<Map<String, Object>> cloudServerList;

	private TextView emptyText;
	private TextView linkText;
	private ImageView backButton;
	private TextView selectedCount;
	/**
	 * True while the account list is shown; onKeyDown treats false as being inside a service and
	 * returns to the list.
	 */
	boolean listReady = true;
	/**
	 * Static, so the value from the latest onInit is used by every instance and by
	 * updateBottomBar.
	 */
	static ToolbarController toolbar;
	Dialog serverDialog;
	ToolButton newFolderButton;
	ToolButton deleteButton;
	ToolButton refreshButton;
	ImageView uploadImage;
	private ImageView shareImage;
	private ImageView moveImage;
	private ImageView copyImage;
	private ImageView selectImage;
	private ImageView renameImage;
	private ImageView sortImage;
	ProgressDialog progressDialog;
	public static String authTokenA = null;
	public static String authTokenB = null;
	public static String authTokenC = null;
	public static String authTokenD = null;
	public static String authTokenE = null;
	public static String authTokenF = null;
	public static String authTokenG = null;
	public static String authTokenH = null;
	public static String authTokenI = null;
	public static String authTokenJ = null;
	/**
	 * Session values for the vendor cloud: onAuthResult code 208 sets both, and onGetHistory
	 * copies them from the account's accesstoken and refreshtoken columns; getSchema and readBlock
	 * send cookie.
	 */
	public static String cookie = null;
	public static String castgc = null;
	public static String authTokenK = null;

	/**
	 * Identify the vendor-cloud document being opened; onGetHistory sets them from the path and
	 * getSchema and readBlock read them.
	 */
	public static String fileId;
	public static String fileServer;
	public static String filePath;
	
	public static FCS_NativeCloud nativeCloud;

	public static FileManagerActivity hostActivity;
	static Context appContext;
	public static AppInstance appInstance;

	private LinearLayout normalBar;
	private LinearLayout selectionBar;
	private LinearLayout selectedBar;

	public static View loadingView;
	public static ViewGroup containerView;

	private AuthReceiver authReceiver;

	public static File cacheDir;

	/**
	 * Local folders under external storage; the open methods create the matching folder with
	 * mkdirs before they start listing.
	 */
	public static final String KUAIPAN_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/KuaiPan/";

	public static final String BOX_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/Box/";

	public static final String DROPBOX_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/Dropbox/";

	public static final String ONEDRIVE_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/OneDrive/";

	public static final String GDRIVE_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/Google Drive/";

	// local folder for documents opened from the vendor cloud
	public static final String VENDOR_CLOUD_DIR = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "Zaltero/Zaltero cloud/";

	/**
	 * Next view id to give a task; loadTasks sets it to one above the largest saved ViewID, for
	 * example saved ids 3 and 7 give 8.
	 */
	public static int nextViewId = 1;

	private AuthCallback authCallback = new AuthCallback(this);

	/**
	 * tasks is the transfer queue; GetProgress uses the same index into tasks and progressBars, so
	 * the two lists must be kept in the same order.
	 */
	public static ArrayList<Integer> taskIds = new ArrayList<Integer>(0);
	public static ArrayList<CloudTask> tasks = new ArrayList<CloudTask>(0);

	/**
	 * Null when no transfer runs; onAuthResult code 202 starts the first queued task, and onClose
	 * asks for confirmation while this is set.
	 */
	public static CloudTask runningTask = null;
	public static ArrayList<ProgressBar> progressBars = new ArrayList<ProgressBar>(
			0);
	public static ArrayList<TextView> progressTexts = new ArrayList<TextView>(
			0);
	public static ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();
	/**
	 * -1 before any task, 0 once a task starts; 1 makes Post stop the current chunk or download
	 * and return "51".
	 */
	public static int stopState = -1;
	/**
	 * Set just before the task-list fragment is shown from the menu.
	 */
	public static boolean openingTaskList = false;

	public Handler messageHandler = new MessageHandler(this);

	private Handler pendingHandler;

	// size of the currently opened cloud document
	public static int fileSize = 0;
	/**
	 * Preferences key read by initViews; when it holds true, the auth check is skipped and the
	 * vendor cloud is enabled at once.
	 */
	public static String stateKey = "foxitcloudstate";
	public static String ipKey = "IP";

	PrefStore prefs = null;
	
	/**
	 * Static handlers; loaded and started tasks are given progressHandler, and GetProgress posts
	 * to progressUpdater.
	 */
	public static Handler progressHandler = new ProgressHandler();
	
	private static Handler progressUpdater = new ProgressBarHandler();

	// Updates the progress bar of the task whose view id matches strParam
	public static int GetProgress(String strParam, double dProgress, double dSpeed, double dTTL, double dSizeCompleted) {
		// Does nothing while no progress bar exists, and always returns 0.
		if (progressBars.size() > 0) {
			// Linear search for the task whose viewId, as text, equals strParam; the loop runs
			// over progressBars but indexes tasks, so tasks must be at least as long.
			int id = 0;
			while (id < progressBars.size()
					&& !strParam.equals(String
							.valueOf(tasks.get(id).viewId))) {
				id++;
			}
			// No match leaves id equal to the bar count and the update is dropped.
			if (id < progressBars.size()) {
				int total = tasks.get(id).size;
				// Completed bytes plus speed, capped at the task size: size 1000, completed 900
				// and speed 200 give 1000.
				int done = (int) (dSizeCompleted + dSpeed);
				if (done > total)
					done = total;

				progressBars.get(id).setMax(total);
				progressBars.get(id).setProgress(done);

				// The message carries the bar index in what and a Point with x as total and y as
				// done.
				Message msg = new Message();
				Point p = new Point();
				p.x = total;
				p.y = done;
				msg.what = id;
				msg.obj = p;
				progressUpdater.sendMessage(msg);
			}
		}
		return 0;
	}

	/**
	 * True while inside a folder of the vendor cloud; back clears it and returns to the account
	 * list.
	 */
	boolean inVendorCloudFolder = false;
	String tempToken = null;
	String tempSecret = null;
	String tempUserId = null;
	/**
	 * Credentials of the account last added through onAuthResult code 203.
	 */
	String accessToken = null;
	String accessSecret = null;
	String userId = null;
	/**
	 * Positions of checked rows in the current service's item list; createRenameDialog uses only
	 * the first one.
	 */
	ArrayList<Integer> selectedIndices = new ArrayList<Integer>(0);
	/**
	 * selectionMode is multi-select; normalMode is true on the account list (refreshList sets it)
	 * and false while a service is browsed, which switches the toolbar set in updateBottomBar.
	 */
	boolean selectionMode = false;
	boolean normalMode = true;

	ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>(0);
	boolean loginPending = false;
	boolean allSelected = false;
	boolean busy = false;
	long lastActionTime = 0;
	boolean pendingRefresh = false;
	/**
	 * Service being browsed: by the item lists used in createRenameDialog, 100 is boxItems, 101
	 * dropboxItems, 102 kuaiPanItems, 103 oneDriveItems and 104 googleDriveItems; 105 has its own
	 * toolbar and back handling.
	 */
	int currentType = 0;
	int retryCount = 0;

	int uploadCount = 0;
	int downloadCount = 0;
	int pendingCount = 0;
	int doneCount = 0;
	int failCount = 0;
	int skipCount = 0;
	int totalCount = 0;
	int scanCount = 0;
	int syncCount = 0;
	int pageOffset = 0;
	int lastOffset = 0;

	/**
	 * Current folder and root per service type, each ending in "/" and "/" at the top; onKeyDown
	 * derives the up values from them.
	 */
	String path102 = "/";
	String root102 = "/";
	String upPath102;
	String upRoot102;

	String path100 = "/";
	String root100 = "/";

	String upPath100;
	String upRoot100;

	String path101 = "/";
	String root101 = "/";

	String upPath101;
	String upRoot101;

	String path103 = "/";
	String root103 = "/";

	String upPath103;
	String upRoot103;

	String path104 = "/";
	String root104 = "/";

	String upPath104;
	String upRoot104;

	/**
	 * Items of the folder shown for each service, indexed by selectedIndices.
	 */
	ArrayList<FCS_ItemInfo> kuaiPanItems;
	ArrayList<FCS_ItemInfo> boxItems;
	ArrayList<FCS_ItemInfo> dropboxItems;
	ArrayList<FCS_ItemInfo> oneDriveItems;
	ArrayList<FCS_ItemInfo> googleDriveItems;
	ArrayList<FCS_ItemInfo> vendorCloudItems;

	/**
	 * True while this tab is current, so leaving it clears the toolbar only once.
	 */
	private boolean active = false;

	/**
	 * State for onClose: both decide whether the task queue is written back and what onClose
	 * returns.
	 */
	private boolean firstRun;
	private boolean checked;

	/**
	 * Result of the last history load; -1 when nothing was found, 0 on success, other values come
	 * from VendorCloudApi.
	 */
	private int lastResult;
	int itemCount;
	int fileCount;
	int folderCount;
	int checkedCount;
	int visibleCount;
	int scrollPosition;

	FCS_IntReceiver receiver1;
	FCS_IntReceiver receiver2;

	/**
	 * Cache folder given to getSchema, reused by readBlock for the same document.
	 */
	private String cachePath = null;

	/**
	 * Extension removed from the name for editing, for example "report.pdf" shows "report" and
	 * keeps ".pdf"; null for folders and names without a dot.
	 */
	String renameExtension;

	Handler retryHandler;
	Handler uploadHandler;
	Handler downloadHandler;
	Handler emptyStateHandler;
	Handler errorHandler;
	Handler syncStateHandler;
	Handler listRefreshHandler;
	Handler connectHandler;
	Handler statusHandler;

	/**
	 * Each handler is bound to this instance, so messages sent to them reach this fragment.
	 */
	public FCS_CloudFragment() {
		new SyncHelper(this);
		firstRun = true;
		checked = false;
		pendingHandler = new PendingMessageHandler(this);
		renameExtension = null;
		retryHandler = new RetryHandler(this);
		uploadHandler = new UploadHandler(this);
		downloadHandler = new DownloadHandler(this);
		emptyStateHandler = new EmptyStateHandler(this);
		errorHandler = new ErrorHandler(this);
		syncStateHandler = new SyncStateHandler(this);
		listRefreshHandler = new ListRefreshHandler(this);
		connectHandler = new ConnectHandler(this);
		statusHandler = new StatusHandler(this);
	}

	// Renames entries stored under the old SkyDrive name to OneDrive
	private static void migrateOneDriveServers()
	{
			
		// Rows still stored under the old name are updated one by one by their _id; the task table
		// below has the same pass with its column spelled serverName.
		Cursor cursorServer = appInstance.getDatabase().query("cloudserver", null, "servername = ?", new String[]{"SkyDrive"}, null, null, null);
		
		for(int i=0; i < cursorServer.getCount(); i++)
		{
			cursorServer.moveToPosition(i);
			ContentValues values = new ContentValues();
			values.put("servername", "OneDrive");
			
			String where = "_id";
			int _id = cursorServer.getInt(cursorServer.getColumnIndexOrThrow("_id"));
            String[] whereArgs = new String[] {String.valueOf(_id)};
                        
            appInstance.getDatabase().update("cloudserver", values, where , whereArgs);				
		}
	
			
		cursorServer.close();

		Cursor cursorTask = appInstance.getDatabase().query("cloudtask", null, "serverName = ?", new String[]{"SkyDrive"}, null, null, null);
		
		for(int i=0; i < cursorTask.getCount(); i++)
		{
			cursorTask.moveToPosition(i);
			ContentValues values = new ContentValues();
			values.put("serverName", "OneDrive");
			
			String where = "_id";
			int _id = cursorTask.getInt(cursorTask.getColumnIndexOrThrow("_id"));
            String[] whereArgs = new String[] {String.valueOf(_id)};
                        
            appInstance.getDatabase().update("cloudtask", values, where , whereArgs);				
		}
	
			
		cursorTask.close();
    }

	@Override
	public final String getTitle(Context context) {
		return context.getString(2131296445);
	}

	@Override
	public final void onInit(FileManagerActivity activity, ToolbarController tb) {
		this.hostActivity = activity;
		this.appContext = this.hostActivity.getContext();
		this.appInstance = AppInstance.getInstance();
		this.cacheDir = appContext.getCacheDir();
		this.toolbar = tb;

		// Also creates authReceiver, which checkAuthState needs later.
		initViews(this.appContext);
		
        progressDialog = new ProgressDialog(appContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);

		// The inflated bar holds both selectedBar and normalBar, which updateBottomBar toggles.
		this.selectionBar = (LinearLayout)View.inflate(this.appContext, 2130903073, null);
		this.selectedBar = (LinearLayout)this.selectionBar.findViewById(2131558678);
		this.normalBar = (LinearLayout)this.selectionBar.findViewById(2131558675);
		this.backButton = (ImageView)this.selectionBar.findViewById(2131558679);
		this.selectedCount = (TextView)this.selectionBar.findViewById(2131558680);
		this.appInstance.getFilterManager().register(this);
		this.backButton.setOnClickListener(new BackListener(this));

		// Column order here fixes the cursor indexes read in loadServerList and loadTasks; column
		// 0 is taken as _id there.
		ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();
		columns.add(new ColumnDef("servername", "VARCHAR"));
		columns.add(new ColumnDef("accesstoken", "VARCHAR"));
		columns.add(new ColumnDef("accesssecret", "VARCHAR"));
		columns.add(new ColumnDef("user_id", "VARCHAR"));
		columns.add(new ColumnDef("lastlog", "VARCHAR"));
		columns.add(new ColumnDef("refreshtoken", "VARCHAR"));
		appInstance.getDatabase().createTable("cloudserver", columns);
		columns.clear();
		columns.add(new ColumnDef("isUpload", "INTEGER"));
		columns.add(new ColumnDef("serverName", "VARCHAR"));
		columns.add(new ColumnDef("localPath", "VARCHAR"));
		columns.add(new ColumnDef("serverPath", "VARCHAR"));
		columns.add(new ColumnDef("modifyTime", "VARCHAR"));
		columns.add(new ColumnDef("ID", "VARCHAR"));
		columns.add(new ColumnDef("size", "INTEGER"));
		columns.add(new ColumnDef("ViewID", "INTEGER"));
		columns.add(new ColumnDef("accesstoken", "VARCHAR"));
		columns.add(new ColumnDef("accesssecret", "VARCHAR"));
		columns.add(new ColumnDef("user_id", "VARCHAR"));
		columns.add(new ColumnDef("refreshtoken", "VARCHAR"));
		appInstance.getDatabase().createTable("cloudtask", columns);

		// Runs after both tables exist and before the lists are read, so old rows show under the
		// new name.
		migrateOneDriveServers();
		
		// nativeCloud must be set before copyCertificate, which hands it the certificate path.
		nativeCloud = FCS_NativeCloud.getInstance();
		nativeCloud.InitMemory();
        
        copyCertificate();
        
		this.selectImage = new ImageView(this.appContext);
		this.selectImage.setBackgroundResource(2130837634);
		this.selectImage.setOnClickListener(new ToggleSelectListener(this));

		this.newFolderButton = new ToolButton(this.appContext);
		this.newFolderButton.setIcon(2130837753);
		this.newFolderButton.setLabel(this.appContext.getString(2131296594));
		this.newFolderButton.setOnClickListener(new NewFolderListener(this));

		this.refreshButton = new ToolButton(this.appContext);
		this.refreshButton.setIcon(2130837762);
		this.refreshButton.setLabel(this.appContext.getString(2131296454));
		this.refreshButton.setOnClickListener(new RefreshListener(this));

		this.deleteButton = new ToolButton(this.appContext);
		this.deleteButton.setIcon(2130837656);
		this.deleteButton.setLabel(this.appContext.getString(2131296453));
		this.deleteButton.setOnClickListener(new DeleteListener(this));

		this.moveImage = new ImageView(this.appContext);
		this.moveImage.setBackgroundResource(2130837661);
		this.moveImage.setOnClickListener(new MoveListener(this));

		this.shareImage = new ImageView(this.appContext);
		this.shareImage.setBackgroundResource(2130837750);
		this.shareImage.setOnClickListener(new ShareListener(this));

		this.copyImage = new ImageView(this.appContext);
		this.copyImage.setBackgroundResource(2130837704);
		this.copyImage.setOnClickListener(new CopyListener(this));

		this.uploadImage = new ImageView(this.appContext);
		this.uploadImage.setBackgroundResource(2130837650);
		this.uploadImage.setOnClickListener(new UploadListener(this));

		this.renameImage = new ImageView(this.appContext);
		this.renameImage.setBackgroundResource(2130837655);
		this.renameImage.setOnClickListener(new RenameListener(this));

		this.sortImage = new ImageView(this.appContext);
		this.sortImage.setBackgroundResource(2130837759);
		this.sortImage.setOnClickListener(new SortListener(this));

		// refreshList fills serverList, which loadTasks needs to keep only tasks of known
		// accounts.
		refreshList();
		loadTasks();
	}
	
	/**
	 * Rebuilds the toolbar when this tab becomes current; type 105 gets only the delete button,
	 * other services also get new folder and refresh.
	 */
	@Override
	public final void onTabChanged(FragmentSwitcher previousTab, FragmentSwitcher currentTab)
	  {
		if (this == currentTab) {
			this.active = true;
			if (!this.normalMode) {
				updateBottomBar(this.selectionMode);
			} else {
				this.toolbar.clearItems();
				if (this.selectionMode) {
					this.toolbar.addItem(this.copyImage);
				} else {
					this.toolbar.addItem(this.selectImage);
				}
				this.toolbar.showItems();
			}
			this.toolbar.addItem(this.selectionBar);
			this.toolbar.clearButtons();
			if (this.currentType != 105)
			{
				this.toolbar.addItem(this.deleteButton);
				this.toolbar.addItem(this.newFolderButton);
				this.toolbar.addItem(this.refreshButton);
			}
			else{
				
				this.toolbar.addItem(this.deleteButton);
			}
		} else if (this.active) {
			this.active = false;
			this.toolbar.clearButtons();
			this.toolbar.clearItems();
			this.toolbar.showItems();
		}
	  }

	/**
	 * Turns each "cloudserver" row into a map; column 1 is the server name, which picks the label
	 * and icon, and columns 2 to 6 are copied in table order. A row with an unknown name still
	 * gets added, without cloudserver or img.
	 */
	static List<Map<String, Object>> loadServerList() {
		List<Map<String, Object>> _serverList = new ArrayList<Map<String, Object>>(0);
		Cursor cursor = appInstance.getDatabase().query("cloudserver", null, null, null, null, null, null);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			Map<String, Object> item = new HashMap<String, Object>();
			if (cursor.getString(1).equals("KuaiPan")) {
				item.put("cloudserver", "KuaiPan");
				item.put("img", 2130837646);
			} else if (cursor.getString(1).equals("Box")) {
				item.put("cloudserver", "Box");
				item.put("img", 2130837635);
			} else if (cursor.getString(1).equals("Dropbox")) {
				item.put("cloudserver", "Dropbox");
				item.put("img", 2130837640);
			} else if (cursor.getString(1).equals("OneDrive")) {
					item.put("cloudserver", "OneDrive");
					item.put("img", 2130837652);
				} else if (cursor.getString(1).equals("Google Drive")) {
					item.put("cloudserver", "Google Drive");
					item.put("img", 2130837642);
				} else if (cursor.getString(1).equals("Zaltero Cloud")) {
					item.put("cloudserver", "Zaltero Cloud");
					item.put("img", 2130837641);
				}
			item.put("accesstoken", cursor.getString(2));
			item.put("accesssecret", cursor.getString(3));
			item.put("user_id", cursor.getString(4));
			item.put("lastlog", cursor.getString(5));
			item.put("refreshtoken", cursor.getString(6));
			_serverList.add(item);
		}
		// The cursor is closed after every row is copied, so the returned list holds no database
		// handle.
		cursor.close();
		return _serverList;
	}
	
	/**
	 * Resets to the list of logged-in cloud servers. Shows the empty hint
	 * instead of the list when no server has been added.
	 */
	final void refreshList() {
		this.listReady = true;
		selectionMode = false;
		normalMode = true;
		selectedIndices.clear();
		checkBoxes.clear();
		updateBottomBar(selectionMode);
		// The toolbar is static and may not be set yet, so it is only touched when present.
		if(this.toolbar != null)
		{
		    this.toolbar.clearItems();
		    this.toolbar.addItem(selectImage);
	
		}
		this.pathView.setVisibility(View.GONE);
		serverList = loadServerList();
		// With no account, the empty text and the link hint replace the list.
		if (serverList.size() == 0) {
			this.listView.setVisibility(View.GONE);
			this.emptyText.setVisibility(View.VISIBLE);
			this.linkText.setVisibility(View.VISIBLE);
			this.emptyText.setText(appContext.getString(2131296450));
		} else {
			this.listView.setVisibility(View.VISIBLE);
			this.emptyText.setVisibility(View.GONE);
			this.linkText.setVisibility(View.GONE);
		}
		
		// A new adapter and click listener are set on each call, so the list always shows the
		// freshly loaded serverList.
		ServerListAdapter listAdapter = new ServerListAdapter(this, appContext);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	// Restores saved tasks whose server account is still present
	private void loadTasks()
	{
		// The table is read in column order: 1 isUpload, 2 serverName, 3 to 7 paths, time, ID and
		// size, 8 ViewID, 9 to 12 credentials.
		tasks.clear();
		Cursor cursor = this.appInstance.getDatabase().query("cloudtask", null, null, null, null, null, null);
		if (cursor.getCount() != 0) {
			int maxID = 0;
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				int j = 0;
				// Keeps a task only if an account has the same server name and user_id; tasks of
				// removed accounts are dropped.
				while ((j < this.serverList.size()) && ((!this.serverList.get(j).get("cloudserver").equals(cursor.getString(2))) || (!this.serverList.get(j).get("user_id").equals(cursor.getString(11))))) {
					j++;
				}
				if (j < this.serverList.size()) {
					CloudTask task = new CloudTask(cursor
							.getInt(1), cursor.getString(2),
							cursor.getString(3), cursor.getString(4),
							cursor.getString(5), cursor.getString(6),
							cursor.getInt(7), cursor.getString(9),
							cursor.getString(10), cursor.getString(11),
							cursor.getString(12));

					// ViewID is set after construction, since the constructor does not take it.
					task.viewId = cursor.getInt(8);
					if (task.viewId > maxID)
						maxID = task.viewId;
					// Restored tasks start idle and report to progressHandler.
					task.flag = false;
					task.setHandler(progressHandler);
					tasks.add(task);
				}
			}
			// Only when rows existed; if none were kept maxID stays 0 and the next id is 1.
			nextViewId = maxID + 1;
			// The table is emptied after loading, so tasks live only in memory until onClose or
			// saveTasks writes them back.
			this.appInstance.getDatabase().clearTable("cloudtask");
		}
		cursor.close();
	}

	@Override
	public final String getName() {
		return "Cloud";
	}


	@Override
	public final Fragment getFragment() {
		return this;
	}

	/**
	 * Attaches the auth callback and shows the spinner only while the auth check started by
	 * initViews has not finished.
	 */
	final void checkAuthState() {
		authReceiver.setCallback(authCallback);
		if (!authReceiver.ready) {
			progressDialog.setMessage(appContext.getString(2131296622));
			progressDialog.show();
		}
	}

	@Override
	public final void onGetHistory(String path, HistoryAccess historyAccess)
	  {
	    Log.print(Log.TAG, "cloud", "GetFilterFileAccess call in");
	    
	    // Only entry-form paths make this fragment the file access; local vendor paths get null
	    // here.
	    if (path.startsWith("1;Zaltero Cloud;")) {
	      historyAccess.setFileAccess(this);
	    } else {
	      historyAccess.setFileAccess(null);
	    }
	    // Reset so that any path which does not reach loadHistory ends by posting -1.
	    this.lastResult = -1;
	
	    
	    if (!VendorCloudApi.initialized)
	    	VendorCloudApi.init();
	   
	    
	    
	    Log.print(Log.TAG, "cloud", "onGetHistory call in");
	    if ((isVendorCloudPath(path)) || (path.startsWith("1;Zaltero Cloud;"))) {
	      FCS_IntReceiver receiver = new FCS_IntReceiver();
	      String nameStr;
	      if (isVendorCloudPath(path)){
	    	  
	    	  // The user is the folder between the vendor folder and the file name, for example
	    	  // "<vendor dir>user1/doc.pdf" gives "user1" and filePath "doc.pdf"; fileId keeps its
	    	  // earlier value here.
	    	  nameStr = path.substring(path.indexOf("Zaltero/Zaltero cloud/") + ("Zaltero/Zaltero cloud/").length(), path.lastIndexOf("/"));
	    	  fileServer = VendorCloudApi.getServerFromPath(path);
	    	  filePath = path.substring(path.lastIndexOf("/")+1);
	      } else {
	      
	    	// Fields 2 to 5 are user, file id, file server and file name; field 6, the size, is
	    	// used by onSaveHistory.
	    	String[] entryFields = path.split(";");
	    	nameStr = entryFields[2];
	    	filePath = entryFields[5];
	    	fileServer = entryFields[4];
	    	fileId = entryFields[3];
	      }
	      List list = loadServerList();
	      int i = 0;
	      // Finds the vendor-cloud account whose user_id equals the parsed user; if none matches,
	      // lastResult stays -1.
	      for (; i < list.size(); i++) if ((((Map) list.get(i)).get("user_id").equals(nameStr)) && (((Map)list.get(i)).get("cloudserver").equals("Zaltero Cloud"))) break;
	      if (i != list.size()) {
	    	// Take the cookie from the local db before calling the cloud api
	    	String cs = (String)((Map) list.get(i)).get("accesstoken");
	    	// The stored accesstoken is the cookie and refreshtoken the castgc, mirroring what
	    	// onAuthResult code 208 receives.
	    	String ct = (String)((Map) list.get(i)).get("refreshtoken");
	    	cookie = cs;
	    	castgc = ct;
	    	lastResult = VendorCloudApi.loadHistory(cs, receiver);
	    	
	        // 13 means the session was rejected; a new cookie is requested with castgc.
	        if(lastResult == 13)
	        {
	        	
	       	   String newCookie = VendorCloudApi.refreshCookie(ct);
	       	   // Both answers stop here after closing the spinner, so pendingHandler gets no
	       	   // message for them.
	       	   if("reoauth".equals(newCookie))
	       	   {	       		   
	       		  try {        
	  			     progressDialog.dismiss();
	       		  }
	       		  catch (IllegalArgumentException e) {
	  				e.printStackTrace();
	  			  }
	       		return;
	       	   }
	       	   if("8".equals(newCookie))
	       	   {
	       		 try {  			     
	  			   progressDialog.dismiss();
	  			   }
	  			  catch (IllegalArgumentException e) {
	  				e.printStackTrace();
	  			  }
	       		return;
	       	   }
	       	   
	       	   // A null answer skips the retry and lastResult stays 13, which is posted at the
	       	   // end.
	       	   if(newCookie != null)
	       	   {
	       		   cookie = newCookie;
	       		   
		    		ContentValues values = new ContentValues();
		    		values.put("accesstoken", newCookie);
		    		
		            // The new cookie is written back to the account row so later opens start with
		            // it.
		            Cursor cursor = this.appInstance.getDatabase().query("cloudserver", null, "servername = ? AND user_id = ?", new String[]{"Zaltero Cloud", nameStr}, null, null, null);
		    		if (cursor.getCount() > 0)
		            {
		                cursor.moveToFirst();
		                String where = "_id";
		                int _id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		                String[] whereArgs = new String[] {String.valueOf(_id)};
		                            
		                appInstance.getDatabase().update("cloudserver", values, where , whereArgs);
		            }
		    		cursor.close();
					
			    	// One retry only; its result replaces lastResult.
			    	lastResult = VendorCloudApi.loadHistory(newCookie, receiver);
				}
	        }	    
	      }
	    }    

        
	    // The VendorCloudApi arrays are parallel, one entry per history record, all indexed by the
	    // same i.
	    if (this.lastResult == 0)
	    {
	      String[] str_fn = VendorCloudApi.getFileNames();
	      String[] str_fs = VendorCloudApi.getFileServers();
	      String[] str_mt = VendorCloudApi.getModifyTimes();
	      int[] int_pg = VendorCloudApi.getPages();
	      double[] double_scale = VendorCloudApi.getScales();
	      int[] int_x = VendorCloudApi.getPositionsX();
	      int[] int_y = VendorCloudApi.getPositionsY();
	      int[] int_rot = VendorCloudApi.getRotations();
              int[] int_ht = VendorCloudApi.getHistoryTypes();
	      
	      int i = 0;
	      // Matches on file name and, ignoring case, on server; no match posts -1.
	      for (; i < str_fn.length; i++) if ((str_fn[i].equals(filePath)) && (str_fs[i].equalsIgnoreCase(fileServer))) break;
	      if (i != str_fn.length){
	    	  if (this.lastResult == 0)
	          {
	            Log.print(Log.TAG, "cloud", "server history :" + int_pg[i]);
	            Log.print(Log.TAG, "cloud", "server time: " + str_mt[i]);
	            Log.print(Log.TAG, "cloud", "local time: " + historyAccess.getModifyTime());
	            Log.print(Log.TAG, "cloud", "server scale: " + double_scale[i]);
	            
	            int comparetime = 0;
	            // An empty local time counts as older, so the server state is applied.
	            if (historyAccess.getModifyTime().equals(""))
            		comparetime = 1;
	            else 
	            	comparetime = VendorCloudApi.compareTime(str_mt[i], historyAccess.getModifyTime());
	            
	            Log.print(Log.TAG, "cloud", "comparetime: " + comparetime);
	            
	            // 2 posts nothing; 1 applies the server state; any other value posts 0 without
	            // changing the local state.
	            if (comparetime != 2)
	            {
	              if (comparetime == 1)
	              {
	                Log.print(Log.TAG, "history", "x :" + int_x[i] + "y :" + int_y[i]);
	                Log.print(Log.TAG, "history", "history from cloud");
	                historyAccess.setModifyTime(str_mt[i]);
	                historyAccess.getViewState().page = int_pg[i];
                        // History type 3 stores a scale in percent, for example 150 gives 1.5,
                        // with fixed zoom and layout modes.
                        if(int_ht[i] == 3)
                        {
	                    	
	                    	historyAccess.getViewState().x =int_x[i];
		                    historyAccess.getViewState().y =int_y[i];
		                
		                historyAccess.getViewState().scale = (float)double_scale[i]/ 100;
		                historyAccess.getViewState().zoomMode = 2;
		                historyAccess.getViewState().layoutMode = 3;
		               
                        }
                        else
                        {
                        	historyAccess.getViewState().x =int_x[i];
		                    historyAccess.getViewState().y =int_y[i];
		                    
                        	// A positive scale is a custom zoom in percent; zero or less falls
                        	// back to fit page with zoom 1.
                        	if(double_scale[i] > 0.0)
                        	{
                                Log.print(Log.TAG, "history", "customize");
                        		historyAccess.getViewState().zoom = (float)double_scale[i]/100;
                                historyAccess.getViewState().zoomMode = 2;
                                historyAccess.getViewState().zoomStyle = 3;		               
                        	}
                        	else
                        	{
                                Log.print(Log.TAG, "history", "fitpage");
                        		historyAccess.getViewState().zoomMode = 1;
                        		historyAccess.getViewState().zoom = 1;
                        	}
                        }
                            
	                historyAccess.getViewState().rotation = int_rot[i];
	                Log.print(Log.TAG, "cloud", "x: " + int_x[i]);
	                Log.print(Log.TAG, "cloud", "y: " + int_y[i]);
	              }
	              Log.print(Log.TAG, "cloud", str_mt[i]);
	              // Reached for any comparison result except 2, with lastResult 0.
	              Message msg = new Message();
	              msg.what = this.lastResult;
	              this.pendingHandler.sendMessage(msg);	              
	            }
	          }
	      }
	      else{
	    	  this.lastResult = -1;
	    	  Message msg = new Message();
              msg.what = this.lastResult;
              this.pendingHandler.sendMessage(msg); 
              return; 
	      }
	    }
	    else 
	    {
	      // Covers every failed load and the paths that never reached the server.
	      Message msg = new Message();
	      msg.what = this.lastResult;
	      this.pendingHandler.sendMessage(msg);
	    }     
	  }
	
	@Override
	public final void onSaveHistory(boolean paramBoolean, String filePath, HistoryAccess historyAccess)
	{
		Log.print(Log.TAG, "cloud", "onSaveHistory call in");
		Log.print(Log.TAG, "filePath", filePath);
		
		this.progressDialog.setMessage(this.appContext.getString(2131296459));
		this.progressDialog.show();
        AppInstance.getInstance().beginTask();
        TaskRunner.run(new SaveHistoryTask(this, filePath, historyAccess));
		if (filePath.startsWith("1;Zaltero Cloud;")){			
			Log.print(Log.TAG, "cloud", "GetFilterFileSize call in");
			// For entry-form paths the size is field 6 and the name field 5 of the ";" list; other
			// paths keep the values already in historyAccess.
			historyAccess.setFileSize(android.support.v4.a.CloudFileUtil.formatFileSize(filePath.split(";")[6]));
			Log.print(Log.TAG, "cloud", "GetFilterFileName call in");
			historyAccess.setFileName(filePath.split(";")[5]);
			Log.print(Log.TAG, "cloud", "GetFilterFilePath call in");
			historyAccess.setFilePath(filePath);
			
		}
		// Runs for every path, vendor or not.
		AppInstance.getInstance().getHistoryManager().saveHistory(historyAccess);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves selection mode, then moves up one folder for the open
		// service, and finally returns to the account list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Any selection is cleared first, including the check boxes on screen, before a back
			// press navigates.
			if (this.selectionMode) {
				this.selectionMode = false;
				this.allSelected = false;
				this.selectedIndices.clear();
				for (int i = 0; i < this.checkBoxes.size(); i++) {
					this.checkBoxes.get(i).setChecked(false);
				}
				updateBottomBar(this.selectionMode);
				return true;
			}
			// The path ends in "/", so cutting before lastIndexOf("/") - 1 and again after the
			// next "/" yields the parent: "/docs/work/" gives "/docs/wor" and then "/docs/". Only
			// the root goes to startKuaipanTask.
			if ((this.currentType == 102) && (!this.path102.equals("/"))) {
				this.upPath102 = this.path102;
				this.upRoot102 = this.root102;
				this.upPath102 = this.upPath102.substring(0,
						this.upPath102.lastIndexOf("/") - 1);
				this.upPath102 = this.upPath102.substring(0,
						this.upPath102.lastIndexOf("/") + 1);
				this.upRoot102 = this.upRoot102.substring(0,
						this.upRoot102.lastIndexOf("/") - 1);
				this.upRoot102 = this.upRoot102.substring(0,
						this.upRoot102.lastIndexOf("/") + 1);
				
				startKuaipanTask(this.upRoot102);
				return true;
			}
			if ((this.currentType == 100) && (!this.path100.equals("/"))) {
				this.upRoot100 = this.root100;
				this.upPath100 = this.path100;
				// Cutting at the trailing "/" and then after the previous one gives the parent:
				// "/docs/work/" gives "/docs/work" and then "/docs/"; both path and root go to
				// startUploadTask, as for types 103 and 104.
				this.upPath100 = this.upPath100.substring(0,
						this.upPath100.lastIndexOf("/"));
				this.upPath100 = this.upPath100.substring(0,
						this.upPath100.lastIndexOf("/") + 1);
				this.upRoot100 = this.upRoot100.substring(0,
						this.upRoot100.lastIndexOf("/"));
				this.upRoot100 = this.upRoot100.substring(0,
						this.upRoot100.lastIndexOf("/") + 1);
				startUploadTask(this.upPath100, this.upRoot100);
				return true;
			}
			if ((this.currentType == 101) && (!this.path101.equals("/"))) {
				this.upPath101 = this.path101;
				this.upRoot101 = this.root101;
				this.upPath101 = this.upPath101.substring(0,
						this.upPath101.lastIndexOf("/") - 1);
				this.upPath101 = this.upPath101.substring(0,
						this.upPath101.lastIndexOf("/") + 1);
				this.upRoot101 = this.upRoot101.substring(0,
						this.upRoot101.lastIndexOf("/") - 1);
				this.upRoot101 = this.upRoot101.substring(0,
						this.upRoot101.lastIndexOf("/") + 1);
				startDropboxTask(this.upRoot101);
				return true;
			}
			if ((this.currentType == 103) && (!this.path103.equals("/"))) {
				this.upRoot103 = this.root103;
				this.upPath103 = this.path103;
				this.upPath103 = this.upPath103.substring(0,
						this.upPath103.lastIndexOf("/"));
				this.upPath103 = this.upPath103.substring(0,
						this.upPath103.lastIndexOf("/") + 1);
				this.upRoot103 = this.upRoot103.substring(0,
						this.upRoot103.lastIndexOf("/"));
				this.upRoot103 = this.upRoot103.substring(0,
						this.upRoot103.lastIndexOf("/") + 1);
				startUploadTask(this.upPath103, this.upRoot103);
				return true;
			}
			if ((this.currentType == 104) && (!this.path104.equals("/"))) {
				this.upRoot104 = this.root104;
				this.upPath104 = this.path104;
				this.upPath104 = this.upPath104.substring(0,
						this.upPath104.lastIndexOf("/"));
				this.upPath104 = this.upPath104.substring(0,
						this.upPath104.lastIndexOf("/") + 1);
				this.upRoot104 = this.upRoot104.substring(0,
						this.upRoot104.lastIndexOf("/"));
				this.upRoot104 = this.upRoot104.substring(0,
						this.upRoot104.lastIndexOf("/") + 1);
				startUploadTask(this.upPath104, this.upRoot104);
				return true;
			}
			// Inside a vendor-cloud folder, back returns straight to the account list.
			if ((this.currentType == 105) && (this.inVendorCloudFolder)) {
				this.inVendorCloudFolder = false;
				refreshList();
				return true;
			}
			// Any other browsing state returns to the account list; only on the list itself does
			// back fall through.
			if (!this.listReady) {
				refreshList();
				return true;
			}
		}
		// False lets the activity handle the key.
		return false;
	}

	@Override
	public final boolean onPrepareMenu(Menu menu) {
		menu.findItem(2131559070).setVisible(false);
		menu.findItem(2131559071).setVisible(true);
		menu.findItem(2131559069).setVisible(false);
		menu.findItem(2131559072).setVisible(true);
		menu.findItem(2131559073).setVisible(true);
		menu.findItem(2131559074).setVisible(true);
		return false;
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		if (itemId == 2131559071) {
			// With an empty queue only a toast is shown.
			if (tasks.size() == 0) {
				this.appInstance.getToast().show(
						this.appContext.getString(2131296412));
				return true;
			}
			// Reuses the fragment registered under "TaskList" when present, else creates one; it
			// is shown only if not yet added and an activity is attached.
			Fragment fragment = ((FragmentActivity) hostActivity.getContext()).getSupportFragmentManager().findFragmentByTag("TaskList");
            TaskListFragment taskListFragment = null;
            if ((fragment != null) && ((fragment instanceof TaskListHost))){
            	taskListFragment = (TaskListFragment)fragment;
            }else{
            	taskListFragment = new TaskListFragment();
            }
            if (!taskListFragment.isAdded()) {
                FileManagerActivity activity = (FileManagerActivity)getActivity();
                if(activity != null){
                	openingTaskList = true;
                	activity.showFragment(taskListFragment);
                }
            }
		}

		if (itemId == 2131559069) {
			WifiManager wifiManager = (WifiManager) this.appContext
					.getSystemService(Context.WIFI_SERVICE);
			// The Wi-Fi fragment opens only while Wi-Fi is enabled; otherwise a toast is shown.
			if (!wifiManager.isWifiEnabled()) {
				this.appInstance.getToast().show(
						this.appContext
								.getString(2131296444));
			} else {
				 Fragment fragment = ((FragmentActivity) hostActivity.getContext()).getSupportFragmentManager().findFragmentByTag("WIFI");
                 WifiFragment wifiFragment = null;
                 if ((fragment != null) && ((fragment instanceof WifiFragment))){
                 	wifiFragment = (WifiFragment)fragment;
                 }else{
                 	wifiFragment = new WifiFragment();
                 }
                 if (!wifiFragment.isAdded()) {
                     FileManagerActivity activity = (FileManagerActivity)getActivity();
                     if(activity != null){
                     	activity.showFragment(wifiFragment);
                     }
                 }
			}
		}

		return true;
	}

	@Override
	public final boolean canFilter(String paramString) {
		boolean flag = false;
		if (CloudConfig.vendorCloudEnabled && (AppConfig.productLevel >= 20000)
				&& AppConfig.cloudEnabled) {
			Log.print(Log.TAG, "cloud", "CanFilter call in");
			if ((paramString.startsWith("1;Zaltero Cloud;") || isVendorCloudPath(paramString))
					&& (AppConfig.productLevel >= 20000))
				flag = true;
		}
		return flag;
	}

	@Override
	public final boolean onClose() {
		if (runningTask != null) {
			InputDialog tipDialog = new InputDialog(this.appContext);
			tipDialog.setTitle(2131296447);
			tipDialog.getPromptView().setText(2131296448);
			tipDialog.getInputView().setVisibility(View.GONE);
			tipDialog.getOkButton().setOnClickListener(new CancelTaskListener(this, tipDialog));
			tipDialog.getCancelButton().setOnClickListener(new ConfirmTaskListener(this, tipDialog));
			tipDialog.show();
		} else {
			if (!firstRun || !checked) {
				this.appInstance.getDatabase().clearTable("cloudtask");
                for (int i = 0; i < tasks.size(); i++){
                    ContentValues taskValues = new ContentValues();
                    taskValues.put("isUpload", String.valueOf(tasks.get(i).isUpload));
                    taskValues.put("serverName", tasks.get(i).serverName);
                    taskValues.put("localPath", tasks.get(i).localPath);
                    taskValues.put("serverPath", tasks.get(i).serverPath);
                    taskValues.put("modifyTime", tasks.get(i).modifyTime);
                    taskValues.put("ID", tasks.get(i).id);
                    taskValues.put("size", String.valueOf(tasks.get(i).size));
                    taskValues.put("ViewID", String.valueOf(tasks.get(i).viewId));
                    taskValues.put("accesstoken", tasks.get(i).accessToken);
                    taskValues.put("accesssecret", tasks.get(i).accessSecret);
                    taskValues.put("user_id", tasks.get(i).userId);
                    taskValues.put("refreshtoken", tasks.get(i).refreshToken);
                    this.appInstance.getDatabase().insert("cloudtask", taskValues);
                }
			}
			firstRun = false;
		}
		checked = true;
		return firstRun;
	}

	/**
	 * Writes the whole in-memory queue over the table, as onClose does; one ContentValues is
	 * cleared and refilled for each task.
	 */
	private static void saveTasks() {
		appInstance.getDatabase().clearTable("cloudtask");
		ContentValues values = new ContentValues();
		for (int i = 0; i < tasks.size(); i++) {
			values.clear();
			values.put("isUpload", String.valueOf(tasks.get(i).isUpload));
			values.put("serverName", tasks.get(i).serverName);
			values.put("localPath", tasks.get(i).localPath);
			values.put("serverPath", tasks.get(i).serverPath);
			values.put("modifyTime", tasks.get(i).modifyTime);
			values.put("ID", tasks.get(i).id);
			values.put("size", String.valueOf(tasks.get(i).size));
			values.put("ViewID", String.valueOf(tasks.get(i).viewId));
			values.put("accesstoken", tasks.get(i).accessToken);
			values.put("accesssecret", tasks.get(i).accessSecret);
			values.put("user_id", tasks.get(i).userId);
			values.put("refreshtoken", tasks.get(i).refreshToken);
			appInstance.getDatabase().insert("cloudtask", values);
		}
	}

	private void showKeyboardDelayed(final EditText rename) {
	       // Waits 500 ms before ShowKeyboardTask runs, giving the dialog time to show.
	       new Timer().schedule(new ShowKeyboardTask(this, rename), 500);
	   }
	
	/**
	 * Swaps the selected and normal bars and fills the toolbar: in multi-select the count is shown
	 * and copy added, with upload first while a service is browsed; otherwise a service gets
	 * rename, move and sort for type 105 or share and move for others, and the account list gets
	 * the select toggle.
	 */
	private void updateBottomBar(final boolean multiSelectOn) {
		if (multiSelectOn) {
			this.selectedBar.setVisibility(View.VISIBLE);
			this.normalBar.setVisibility(View.GONE);
			this.selectedCount.setText(Integer.toString(selectedIndices.size()));
			if (toolbar != null) {
				toolbar.clearItems();
				if (!this.normalMode) {
					toolbar.addItem(this.uploadImage);
					toolbar.addSeparator();
				}
				toolbar.addItem(this.copyImage);
			}
		} else {
			selectedBar.setVisibility(View.GONE);
			normalBar.setVisibility(View.VISIBLE);
			
			if (toolbar != null) {
				toolbar.clearItems();
				if (!normalMode) {
					switch (currentType) {
					case 105:
						toolbar.addItem(renameImage);
						toolbar.addItem(moveImage);
						toolbar.addItem(sortImage);
						break;

					default:
						toolbar.addItem(shareImage);
						toolbar.addItem(moveImage);
					}
				} else {
					toolbar.addItem(selectImage);
				}
				toolbar.showItems();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			initViews(getActivity());
		} else if (rootView.getParent() != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The add-service dialog is closed so it does not outlive the detached fragment.
		if (serverDialog != null && serverDialog.isShowing()) {
			serverDialog.dismiss();
		}
		Log.print(Log.TAG, "cloud", "onDetach");
	}
	
	private void initViews(final Context context)
	{
		appContext = context;

        rootView = View.inflate(appContext, 2130903079, null);
		listView = (ListView) rootView.findViewById(2131558469);
		pathView = (FM_MarqueeTextView) rootView.findViewById(2131558463);
		emptyText = (TextView) rootView
				.findViewById(2131558471);
		linkText = (TextView) rootView
				.findViewById(2131558698);

		String hintText = appContext.getString(2131296452);
		// The hint must contain the four-character placeholder "%1$i"; indexOf returns -1
		// otherwise and the span range below is rejected.
		int j = hintText.indexOf("%1$i");		
		SpannableString ss = new SpannableString(hintText); 
		Drawable d = appContext.getResources().getDrawable(2130837645);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		// The placeholder is drawn as an icon and made clickable through LinkSpan over the same
		// four characters.
		ss.setSpan(span, j, j + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		ss.setSpan(new LinkSpan(this), j, j + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 

		emptyText.setText(appContext.getString(2131296450));
		linkText.setText(ss);
		// Saving is off so the spanned text is not restored from saved state; the movement method
		// is needed for LinkSpan to get clicks.
		linkText.setSaveEnabled(false);
		linkText.setMovementMethod(LinkMovementMethod.getInstance());
		
        if (prefs == null)
        	prefs = AppInstance.getInstance().getPreferences();
        boolean cloudActivated = prefs.getBoolean(CloudConfig.getPrefSection(), stateKey , false);
        authReceiver = new AuthReceiver(this);
        // Not yet activated: authReceiver runs through TaskRunner and sets ready itself; otherwise
        // it is marked ready at once.
        if (!cloudActivated){
        	AppInstance.getInstance().beginTask();
        	TaskRunner.run(authReceiver);
        }
        else{
        	authReceiver.ready = true;
        	CloudConfig.vendorCloudEnabled = cloudActivated;
        }
	}
	
	/**
	 * True only for a non-null context with an active network that reports itself available.
	 */
	private boolean isConnected(final Context context) {
        if (context != null) {
            ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
	
	/**
	 * Needs a subfolder below the vendor folder: the search for "/" starts one character past the
	 * folder, so "<vendor dir>user1/doc.pdf" is true and "<vendor dir>doc.pdf" false.
	 */
	public static boolean isVendorCloudPath(String filePath)
	{
		return filePath.startsWith(VENDOR_CLOUD_DIR)
				&& filePath.indexOf("/", filePath.indexOf("Zaltero/Zaltero cloud/") + ("Zaltero/Zaltero cloud/").length() + 1) != -1;
	}

	/**
	 * Confirmation dialog without input; the row position goes to the OK listener.
	 */
	private InputDialog createItemConfirmDialog(Context context, int position) {
		InputDialog dialog = new InputDialog(appContext);
		dialog.setTitle(2131296455);
		dialog.getPromptView().setText(2131296456);
		dialog.getInputView().setVisibility(View.GONE);
		dialog.setOnDismissListener(new ItemConfirmDismissListener(this));
		dialog.getOkButton().setOnClickListener(new ItemConfirmOkListener(this, dialog, position));
		dialog.getCancelButton().setOnClickListener(new ItemConfirmCancelListener(this, dialog));
		return dialog;
	}

	/**
	 * The name field starts with the first selected item's name without its extension, which is
	 * kept in renameExtension; OK starts enabled and RenameTextWatcher gets the dialog.
	 */
	private InputDialog createRenameDialog(Context context) {
		InputDialog dialog = new InputDialog(appContext);
		dialog.setTitle(2131296594);
		dialog.getPromptView().setVisibility(View.GONE);
		EditText text = dialog.getInputView();
		showKeyboardDelayed(text);
		String mName;
		// Each type reads its own item list; type 105 and any other value leave the field empty
		// and renameExtension unchanged.
		if (currentType == 102) {
			mName = kuaiPanItems.get(selectedIndices.get(0).intValue()).mName;
			if (kuaiPanItems.get(selectedIndices.get(0).intValue()).isFile) {
				// Only the last dot splits the name: "a.b.pdf" gives "a.b" and ".pdf".
				if (mName.indexOf(".") != -1) {
					renameExtension = mName.substring(mName.lastIndexOf("."), mName.length());
					mName = mName.substring(0, mName.lastIndexOf("."));
				} else {
					renameExtension = null;
				}
			} else {
				renameExtension = null;
			}
		} else if (currentType == 101) {
			mName = dropboxItems.get(selectedIndices.get(0).intValue()).mName;
			if (dropboxItems.get(selectedIndices.get(0).intValue()).isFile) {
				if (mName.indexOf(".") != -1) {
					renameExtension = mName.substring(mName.lastIndexOf("."), mName.length());
					mName = mName.substring(0, mName.lastIndexOf("."));
				} else {
					renameExtension = null;
				}
			} else {
				renameExtension = null;
			}
		} else if (currentType == 100) {
			mName = boxItems.get(selectedIndices.get(0).intValue()).mName;
			if (boxItems.get(selectedIndices.get(0).intValue()).isFile) {
				if (mName.indexOf(".") != -1) {
					renameExtension = mName.substring(mName.lastIndexOf("."), mName.length());
					mName = mName.substring(0, mName.lastIndexOf("."));
				} else {
					renameExtension = null;
				}
			} else {
				renameExtension = null;
			}
		} else if (currentType == 103) {
			mName = oneDriveItems.get(selectedIndices.get(0).intValue()).mName;
			if (oneDriveItems.get(selectedIndices.get(0).intValue()).isFile) {
				if (mName.indexOf(".") != -1) {
					renameExtension = mName.substring(mName.lastIndexOf("."), mName.length());
					mName = mName.substring(0, mName.lastIndexOf("."));
				} else {
					renameExtension = null;
				}
			} else {
				renameExtension = null;
			}
		} else if (currentType == 104) {
			mName = googleDriveItems.get(selectedIndices.get(0).intValue()).mName;
			if (googleDriveItems.get(selectedIndices.get(0).intValue()).isFile) {
				if (mName.indexOf(".") != -1) {
					renameExtension = mName.substring(mName.lastIndexOf("."), mName.length());
					mName = mName.substring(0, mName.lastIndexOf("."));
				} else {
					renameExtension = null;
				}
			} else {
				renameExtension = null;
			}
		} else {
			mName = null;
		}
		text.setText(mName);
		text.setSelectAllOnFocus(true);
		dialog.setOnDismissListener(new RenameDismissListener(this));
		dialog.getOkButton().setEnabled(true);
		dialog.getOkButton().setOnClickListener(new RenameOkListener(this, text, dialog));
		dialog.getCancelButton().setOnClickListener(new RenameCancelListener(this, dialog));
		text.addTextChangedListener(new RenameTextWatcher(this, dialog));
		return dialog;
	}

	/**
	 * New-folder dialog whose OK starts disabled; NewFolderTextWatcher receives the dialog to
	 * change that as text is typed.
	 */
	private InputDialog createNewFolderDialog(Context context) {
		InputDialog dialog = new InputDialog(appContext);
		dialog.setTitle(2131296426);
		dialog.getPromptView().setVisibility(View.GONE);
		EditText text = dialog.getInputView();
		showKeyboardDelayed(text);
		dialog.setOnDismissListener(new NewFolderDismissListener(this));
		dialog.getOkButton().setEnabled(false);
		dialog.getOkButton().setOnClickListener(new NewFolderOkListener(this, text, dialog));
		dialog.getCancelButton().setOnClickListener(new NewFolderCancelListener(this, dialog));
		text.addTextChangedListener(new NewFolderTextWatcher(this, dialog));
		return dialog;
	}

	/**
	 * Prompt dialog with text but no input field.
	 */
	private InputDialog createPromptDialog(Context context) {
		InputDialog dialog = new InputDialog(appContext);
		dialog.setTitle(2131296427);
		dialog.getPromptView().setText(2131296430);
		dialog.getInputView().setVisibility(View.GONE);
		dialog.setOnDismissListener(new PromptDismissListener(this));
		dialog.getOkButton().setOnClickListener(new PromptOkListener(this, dialog));
		dialog.getCancelButton().setOnClickListener(new PromptCancelListener(this, dialog));
		return dialog;
	}

	// Shows the list of cloud services that can be added
	private void showServerDialog() {
		// Each service is added only when its flag is on and the product level is high enough, so
		// the list can be empty; the order here is the order shown.
		View view = View.inflate(appContext, 2130903053, null);
		ListView serverListView = (ListView) view.findViewById(2131558581);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> vendorCloud = new HashMap<String, Object>();
		vendorCloud.put("cloudserver", "Zaltero Cloud");
		vendorCloud.put("img", 2130837641);
		vendorCloud.put("describe", appContext.getString(2131296436));
		if (AppConfig.cloudEnabled && CloudConfig.vendorCloudEnabled && AppConfig.productLevel >= 20000) {
			list.add(vendorCloud);
		}
		Map<String, Object> box = new HashMap<String, Object>();
		box.put("cloudserver", "Box");
		box.put("img", 2130837635);
		box.put("describe", appContext.getString(2131296431));
		if (CloudConfig.boxEnabled && AppConfig.productLevel >= 10600) {
			list.add(box);
		}
		Map<String, Object> dropbox = new HashMap<String, Object>();
		dropbox.put("cloudserver", "Dropbox");
		dropbox.put("img", 2130837640);
		dropbox.put("describe", appContext.getString(2131296432));
		if (CloudConfig.dropboxEnabled && AppConfig.productLevel >= 10600) {
			list.add(dropbox);
		}
		Map<String, Object> kuaiPan = new HashMap<String, Object>();
		kuaiPan.put("cloudserver", "KuaiPan");
		kuaiPan.put("img", 2130837646);
		kuaiPan.put("describe", appContext.getString(2131296433));
		if (CloudConfig.kuaiPanEnabled && AppConfig.productLevel >= 10600) {
			list.add(kuaiPan);
		}
		Map<String, Object> oneDrive = new HashMap<String, Object>();
		oneDrive.put("cloudserver", "OneDrive");
		oneDrive.put("img", 2130837652);
		oneDrive.put("describe", appContext.getString(2131296434));
		if (CloudConfig.oneDriveEnabled && AppConfig.productLevel >= 10800) {
			list.add(oneDrive);
		}
		Map<String, Object> googleDrive = new HashMap<String, Object>();
		googleDrive.put("cloudserver", "Google Drive");
		googleDrive.put("img", 2130837642);
		googleDrive.put("describe", appContext.getString(2131296435));
		if (CloudConfig.googleDriveEnabled && AppConfig.productLevel >= 20000) {
			list.add(googleDrive);
		}
		// Stored in the field so the adapter and click listener built from this fragment see this
		// list.
		cloudServerList = list;
		serverListView.setAdapter(new CloudServerAdapter(this, appContext));
		serverListView.setOnItemClickListener(new CloudServerClickListener(this));
		// The dialog width comes from the display settings and the height wraps the list.
		serverDialog = new Dialog(hostActivity.getContext(), 2131361813);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(appInstance.getDisplay().getDialogWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		serverDialog.setContentView(view, params);
		serverDialog.setCancelable(true);
		serverDialog.setCanceledOnTouchOutside(true);
		serverDialog.show();
	}
	
	@Override
	public int getSchema(AppResult result, String cachePath)
	{
		Log.print(Log.TAG, "cloud", "getSchema call in");
		// Kept for readBlock, which uses the same cache folder.
		this.cachePath = cachePath;
		byte[] schema = VendorCloudApi.getSchema(cookie, fileId, fileServer, 0, 0, "0", this.cachePath);
	
		if (schema == null){
			fileSize = 0;
			return 200;
		}
		else if (schema[0] == 'p' && schema[1] == 'a' && schema[2] == 's' && schema[3] == 's' &&
	     	     schema[4] == 'w' && schema[5] == 'o' && schema[6] == 'r' && schema[7] == 'd')
		{
			return 5;
		}
		else
		{		        
			AppNativeUtil pdfSize = new AppNativeUtil();
			fileSize = pdfSize.getFileSizeFromSchema(schema);
			if (fileSize <= 0)
			{
				return 200;
			}
			else
			{
				// The size is also registered with VendorCloudApi under the file id.
				VendorCloudApi.setFileSize(fileId, fileSize);
				Log.print(Log.TAG, "AAAA", Integer.valueOf(fileSize));
				result.mResult = schema;
			}
		}
		
        return 0;
	}
	
	@Override
	public int getSize()
	{
		Log.print(Log.TAG, "cloud", "getSize call in");
		return fileSize;
	}

	@Override
	public int readBlock(int offset, byte[] block, int offsetNow, int blockSize)
	{
		Log.print(Log.TAG, "cloud", "readBlock call in  " + offset + " " + block.length);
		if (fileSize == 0) return 0;
		
		int bytesRead = 0;
		byte[] newBlock = VendorCloudApi.readBlock(fileId, cookie, fileServer, offset, block.length, cachePath);
		if (newBlock == null || newBlock.length > block.length)
			return 0;
		
		System.arraycopy(newBlock, 0, block, offsetNow, Math.min(blockSize, newBlock.length));
		bytesRead = newBlock.length;
		return bytesRead;
	}
	
	/**
	 * Sets the browsing toolbar, makes sure the BOX_DIR folder exists and runs UploadTask with
	 * both path and root; back navigation for types 100, 103 and 104 uses it.
	 */
	private void startUploadTask(String retryPath, String retryRoot){
		toolbar.clearButtons();
		toolbar.addItem(this.deleteButton);
		toolbar.addItem(this.newFolderButton);
		toolbar.addItem(this.refreshButton);
		
		File descFolder = new File(FCS_CloudFragment.BOX_DIR);
        if (!descFolder.exists()) {
        	descFolder.mkdirs();
        }
        
        // The spinner is shown before the task starts.
        progressDialog.setMessage(appContext.getString(2131296419));
		progressDialog.show();
		AppInstance.getInstance().beginTask();
		TaskRunner.run(new UploadTask(this, retryPath, retryRoot));
	}

	private void openOneDrive(String retryPath, String retryRoot){
		toolbar.clearButtons();
		toolbar.addItem(this.deleteButton);
		toolbar.addItem(this.newFolderButton);
		toolbar.addItem(this.refreshButton);
		File descFolder = new File(ONEDRIVE_DIR);
        if (!descFolder.exists()) {
        	descFolder.mkdirs();
        }
        progressDialog.setMessage(appContext.getString(2131296419));
		progressDialog.show();
		AppInstance.getInstance().beginTask();
		TaskRunner.run(new UploadTask(this, retryPath, retryRoot));
	}

	private void openGoogleDrive(String retryPath, String retryRoot){
		toolbar.clearButtons();
		toolbar.addItem(this.deleteButton);
		toolbar.addItem(this.newFolderButton);
		toolbar.addItem(this.refreshButton);
		File descFolder = new File(GDRIVE_DIR);
        if (!descFolder.exists()) {
        	descFolder.mkdirs();
        }
        progressDialog.setMessage(appContext.getString(2131296419));
		progressDialog.show();
		AppInstance.getInstance().beginTask();
		TaskRunner.run(new UploadTask(this, retryPath, retryRoot));
	}

	/**
	 * Unlike the other open methods, the toolbar is kept when keepButtons is true and the spinner
	 * is only shown if not already up; UploadTask gets no path or root.
	 */
	private void openVendorCloud(boolean keepButtons){
		if (!keepButtons) {
			toolbar.clearButtons();
			toolbar.addItem(this.deleteButton);
		}
		File descFolder = new File(VENDOR_CLOUD_DIR);
        if (!descFolder.exists()) {
        	descFolder.mkdirs();
        }
        if (progressDialog == null || !progressDialog.isShowing()) {
        	progressDialog.setMessage(appContext.getString(2131296419));
        	progressDialog.show();
        }
		AppInstance.getInstance().beginTask();
		TaskRunner.run(new UploadTask(this, null, null));
	}
	
	/**
	 * Passes only the root, as the first argument, with the KUAIPAN_DIR folder created first.
	 */
	final void startKuaipanTask(String retryRoot){
		toolbar.clearButtons();
		toolbar.addItem(this.deleteButton);
		toolbar.addItem(this.newFolderButton);
		toolbar.addItem(this.refreshButton);
		File descFolder = new File(FCS_CloudFragment.KUAIPAN_DIR);
        if (!descFolder.exists()) {
        	descFolder.mkdirs();
        }
        
        progressDialog.setMessage(appContext.getString(2131296419));
		progressDialog.show();
		AppInstance.getInstance().beginTask();
		TaskRunner.run(new UploadTask(this, retryRoot, null));
	}

	/**
	 * Same flow with DROPBOX_DIR; the root goes in as the first argument.
	 */
	final void startDropboxTask(String retryRoot){
		toolbar.clearButtons();
		toolbar.addItem(this.deleteButton);
		toolbar.addItem(this.newFolderButton);
		toolbar.addItem(this.refreshButton);
		File descFolder = new File(DROPBOX_DIR);
        if (!descFolder.exists()) {
        	descFolder.mkdirs();
        }        
        progressDialog.setMessage(appContext.getString(2131296419));
		progressDialog.show();
		AppInstance.getInstance().beginTask();		
		TaskRunner.run(new UploadTask(this, retryRoot, null));
	}
	

	/**
	 * Runs one HTTP exchange chosen by type: 4 is an OAuth POST with the query only, 3 a PUT of
	 * one 128 KB chunk, 2 a download to filePath, 1 a POST with filePath as body, anything else a
	 * GET with filePath as query. Results: "0" success, "6" missing local file, "13" on 401, "8"
	 * other codes or I/O errors, "51" when stopped, null on other exceptions; type 3 returns the
	 * response body on 200.
	 */
	public static String Post(String path, String filePath, int type, int progressID,String consumer_Key, String Oauthnonce, String resTimestamp, String OauthToken,String Oauthsignature,int offset,String upload_id)
	{
		String returned = null;
		try {
			Log.print(Log.TAG, "dropbox", "!@# :" + path);
			CloudHttpHelper.prepare();
			
		    if (type == 4) {
			    // http file upload
			    File file = new File(filePath);
	            if (!file.exists()) {
	            	returned = "6";
	            } else {
	            	try
	            	{
	            		URL url = new URL(path+"?oauth_consumer_key="+consumer_Key+"&oauth_nonce="+Oauthnonce+"&oauth_signature_method=HMAC-SHA1&oauth_timestamp="+resTimestamp+"&oauth_token="+OauthToken
	            		+"&oauth_version=1.0&oauth_signature="+URLEncoder.encode(Oauthsignature) + "&overwrite=false&upload_id=" + upload_id);
	            		// the query string carries the OAuth token and signature, so only the path is logged
	            		Log.print(Log.TAG, "dropbox", path);
			            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			            conn.setDoInput(true);
			            conn.setDoOutput(true);
			            conn.setUseCaches(false);  // Don't use a cached copy.
			            conn.setConnectTimeout(10*1000);
	                    conn.setReadTimeout(10*1000);
			            conn.setRequestMethod("POST");
			            conn.setRequestProperty("Connection", "Keep-Alive");
			            conn.setRequestProperty("Content-Type", android.support.v4.a.CloudFileUtil.getMimeType(filePath));

				
			            int code = conn.getResponseCode();
			            Log.print(Log.TAG, "dropbox", "codea" + code);
			            // A 401 returns before the body is read.
			            if (code == 401) return "13";
			            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			            StringBuffer buffer = new StringBuffer();
			            String inputLine = null;
			            while ((inputLine = reader.readLine()) != null) {
				            buffer.append(inputLine);
			            }
			            Log.print(Log.TAG, "dropbox", "codea" + code + "!@#a : " + buffer.toString());
			            returned = code == 401 ? "13" : (code == 200 ? "0" : "8");
	            	}
	            	catch (IOException e) 
	            	{
		                e.printStackTrace();
		                returned = "8";
		            }
	            }
		    } else if (type == 3) {
		        // dropbox upload, one 128 KB chunk per call
		        File file = new File(filePath);
		        // The OAuth parameters go in the query; the first chunk, at offset 0, carries no
		        // offset or upload_id.
		        if (!file.exists()) {
		        	returned = "6";
		        } else {
		        	try
		        	{
		        		URL url;
		        		if(offset == 0){
		        			url = new URL(path+"?oauth_consumer_key="+consumer_Key+"&oauth_nonce="+Oauthnonce+"&oauth_signature_method=HMAC-SHA1&oauth_timestamp="+resTimestamp+"&oauth_token="+OauthToken
		        			+"&oauth_version=1.0&oauth_signature="+URLEncoder.encode(Oauthsignature)+ "&overwrite=false");
		        		}
		        		else{
		        			url = new URL(path+"?oauth_consumer_key="+consumer_Key+"&oauth_nonce="+Oauthnonce+"&oauth_signature_method=HMAC-SHA1&oauth_timestamp="+resTimestamp+"&oauth_token="+OauthToken
		        			+"&oauth_version=1.0&oauth_signature="+URLEncoder.encode(Oauthsignature)+ "&offset="+offset+ "&overwrite=false&upload_id=" + upload_id);
		        		}
		        		// the query string carries the OAuth token and signature, so only the path is logged
		        		Log.print(Log.TAG, "dropbox", path);
			            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			            conn.setDoInput(true);
			            conn.setDoOutput(true);
					    conn.setConnectTimeout(10*1000);
	                    conn.setReadTimeout(10*1000);
			            conn.setRequestMethod("PUT");
					    int bytesRead, bytesAvailable, bufferSize;
					    // The last chunk is shorter: for a 307200-byte file at offset 262144 the
					    // body is 45056 bytes; other chunks are 131072.
					    if(offset + 128*1024> file.length()){
					    	bytesAvailable = (int)file.length() - offset;
					    	conn.setRequestProperty("Content-Length", "" + bytesAvailable);
					    }
					    else{
					    	bytesAvailable = 128*1024;
					    	conn.setRequestProperty("Content-Length", "" + bytesAvailable);
					    }
					    bufferSize = 128*1024;
	
	
					    conn.setRequestProperty("Content-Type", android.support.v4.a.CloudFileUtil.getMimeType(filePath));
	
					    conn.setUseCaches(false);  // Don't use a cached copy.
					
					    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
					    DataInputStream dis = new DataInputStream(new FileInputStream(file));
					    // The file is read from the start and the first offset bytes skipped, so
					    // each call reopens it.
					    dis.skipBytes(offset);
					
					    byte[] buffer = new byte[bufferSize];
					
					    Log.print(Log.TAG, "dropbox", "readblock : offset "+offset);
					    if (offset + 128*1024> file.length()){
					    	bytesRead = dis.read(buffer, 0, (int)file.length() - offset);
					    }
					    else bytesRead = dis.read(buffer, 0, 128*1024);
					    // A stop request closes the request without sending the chunk and returns
					    // "51".
					    if(stopState == 1){
					    	dos.flush();
						    dos.close();
						    returned = "51";
					    }
					    else{
					    	dos.write(buffer, 0, bytesRead);
		
						    // close streams
						    dos.flush();
						    dos.close();
						    dis.close();
						    // Progress is reported as the file position after this chunk, so
						    // callers must pass the view id of the task.
						    GetProgress(String.valueOf(progressID), 0, 0, 0, bytesRead + offset);
		
			               // Responses from the server (code and message)
						    int code = conn.getResponseCode();
			                Log.print(Log.TAG, "dropbox", "code :" + code);
			                if (code == 401) return "13";
			                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			                StringBuffer responseBuffer = new StringBuffer();
			                String line = null;
			                while ((line = reader.readLine()) != null) {
			                	responseBuffer.append(line);
			                }
			                Log.print(Log.TAG, "dropbox", "code" + code + "!@# : " + responseBuffer.toString());
					        // The body on 200 is returned so the caller can read the server's
					        // reply for the next chunk.
					        returned = code == 401 ? "13" : (code == 200 ? responseBuffer.toString() : "8");
					    }
					                	
			    		} 
	            	catch (IOException e) 
	            	{
		                e.printStackTrace();
		                returned = "8";
		            }
	            }
	            
		    } else if (type == 2) {
			    // download file
			    try {
		   	        URL url = new URL(path);
		            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				
			            conn.setDoInput(true);
			            conn.setRequestMethod("GET");
			            conn.setConnectTimeout(10*1000);
	                    conn.setReadTimeout(10*1000);
			            // A 401 returns "13" before any file is created.
			            int returncode = conn.getResponseCode();
			            if (returncode == 401) return "13";
			            InputStream inputStream = new BufferedInputStream(conn.getInputStream());
		   	        FileOutputStream outputStream = new FileOutputStream(filePath);
	 
			            int bufferSize = 1024;
			            byte[] buffer = new byte[bufferSize];
			            int count;
			            double readBytes = 0;
			            // The response code is read before the body is streamed. A 401 returns
			            // "13" at once; another code yields "8".
			            while((count=inputStream.read(buffer, 0, buffer.length)) != -1) {
			            	
			            	// Checked after each 1 KB read; stopping keeps the bytes already
			            	// written in the output file.
			            	if(stopState == 1)
			            	{					    	
			            		outputStream.flush();
			            		outputStream.close();
			            		return "51";
			            	}
				            outputStream.write(buffer, 0, count);
			                readBytes += count;
			                // Progress is the running byte count of this download.
			                GetProgress(String.valueOf(progressID), 0, 0, 0, readBytes);
			            }
			            inputStream.close();
			            outputStream.close();
			            returned = returncode == 401 ? "13" : (returncode == 200 ? "0" : "8");
			    } catch (IOException e) {
		                e.printStackTrace();
		                returned = "8";
		        }
				
		    } else if (type == 1) {
			    // do post
			    URL url = new URL(path);
			    // No timeout-specific handling: any exception falls to the outer catch and returns
			    // null.
			    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			
			            conn.setDoOutput(true);
			            conn.setRequestMethod("POST");
			            conn.setConnectTimeout(10*1000);
	                    conn.setReadTimeout(10*1000);
			
			            OutputStream outputStream = conn.getOutputStream();
			            outputStream.write(filePath.getBytes());
			            outputStream.flush();
			            outputStream.close();
	 
			            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			            StringBuffer buffer = new StringBuffer();
			            String inputLine = null;
			            while ((inputLine = reader.readLine()) != null) {
				            buffer.append(inputLine);
			            }
					    returned = buffer.toString();
		    } else {
			    // do get
			    HttpGet httpGet = new HttpGet(path + "?" + filePath);
			    // Only a 200 sets the result; other codes leave it null.
			    HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
			    if (httpResponse.getStatusLine().getStatusCode() == 200) {
			    	returned = EntityUtils.toString(httpResponse.getEntity());
			    }
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    returned = null;
		}
		
		return returned;
	}

	/**
	 * Each code is checked separately: 200, 201, 205, 206, 207 and 208 open a service through
	 * OpenTask with the spinner; 203 stores a new Dropbox account; 202 starts the first queued
	 * task. Codes 201, 205, 207 and 208 also pop the back stack.
	 */
	public final void onAuthResult(int code, HashMap<String, Object> b) {
		if (code == 200) {
		    progressDialog.setMessage(appContext.getString(2131296420));
            progressDialog.show();
            AppInstance.getInstance().beginTask();
    		TaskRunner.run(new OpenTask(this, 102, null));
		}
		// The returned code is needed for type 100; without it nothing opens, but the back stack
		// is still popped.
		if (code == 201) {	
			String rt = (String)b.get("code");
			if (rt != null) {
				progressDialog.setMessage(appContext.getString(2131296420));
	            progressDialog.show();
	            AppInstance.getInstance().beginTask();
    			TaskRunner.run(new OpenTask(this, 100, rt));
			}
			getActivity().getSupportFragmentManager().popBackStack();
		}
		if (code == 205) {
			String rt = (String)b.get("code");
			if (rt != null) {
				progressDialog.setMessage(appContext.getString(2131296420));
	            progressDialog.show();
	            AppInstance.getInstance().beginTask();
    			// The code is checked but not passed; type 101 opens without it.
    			TaskRunner.run(new OpenTask(this, 101, null));
			}
			getActivity().getSupportFragmentManager().popBackStack();
		}
		// Types 103 and 104 pass the code on even when it is null.
		if (code == 206) {
			String rt = (String)b.get("code");
			progressDialog.setMessage(appContext.getString(2131296420));
            progressDialog.show();
            AppInstance.getInstance().beginTask();
    		TaskRunner.run(new OpenTask(this, 103, rt));
		}
		if (code == 207) {
			String rt = (String)b.get("code");
			progressDialog.setMessage(appContext.getString(2131296420));
            progressDialog.show();
            AppInstance.getInstance().beginTask();
    		TaskRunner.run(new OpenTask(this, 104, rt));
			getActivity().getSupportFragmentManager().popBackStack();
		}
		// The session values are kept statically before the vendor cloud (105) is opened.
		if (code == 208) {
			cookie = (String)b.get("cookie");
			castgc = (String)b.get("castgc");
			
			Log.print(Log.TAG, "cloud", "reading cookie");
			Log.print(Log.TAG, "cloud", "CASTGC received");
		    progressDialog.setMessage(appContext.getString(2131296420));
            progressDialog.show();
            AppInstance.getInstance().beginTask();
    		TaskRunner.run(new OpenTask(this, 105, null));
            getActivity().getSupportFragmentManager().popBackStack();
            
		}
		// A row with the same user_id is deleted and a new one inserted, so each Dropbox user is
		// stored once.
		if (code == 203) {
	    	serverDialog.cancel();
			String token = (String)b.get("token");
			String secret = (String)b.get("secret");
			String user_id = (String)b.get("user_id");
			if (token != null) {
				accessToken = token;
				accessSecret = secret;
				userId = user_id;
				ContentValues values = new ContentValues();
				values.put("servername", "Dropbox");
				values.put("accesstoken", token);
				values.put("accesssecret", secret);
				values.put("user_id", user_id);			
				Cursor cursor = this.appInstance.getDatabase().query("cloudserver", null, "servername = ? AND user_id = ?", new String[]{"Dropbox", user_id}, null, null, null);
				if (cursor.getCount() > 0)
	            {
	                cursor.moveToFirst();
	                String where = "_id";
	                int _id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
	                String[] whereArgs = new String[] {String.valueOf(_id)};
	                            
	                this.appInstance.getDatabase().delete("cloudserver", where , whereArgs);
	            }
				this.appInstance.getDatabase().insert("cloudserver", values);
				cursor.close();
		    	refreshList();
			}
		}
		if(code == 202)
		{
			// Starts only when nothing runs and the queue is not empty; stopState 0 is also passed
			// to the native layer before the task executes.
			if(runningTask == null && tasks != null && tasks.size() > 0){
	            runningTask = tasks.get(0);
	            runningTask.flag = true;        
	            runningTask.setHandler(progressHandler);
	            stopState = 0;
	            nativeCloud.SetIsForceStopTask(stopState);
	            AppInstance.getInstance().beginTask();
            	runningTask.execute();
            } 
		}
	}

	// Copies the CA bundle from the assets to the data folder and hands its path to the native cloud
	private static void copyCertificate() 
	{
	        // The path is handed to the native layer first, so it is set even when the file
	        // already exists and copying is skipped.
	        InputStream input = null;
	        File folder = appInstance.getStorage().getDataDir();
	        File certFile = new File(folder.getAbsolutePath() + "/ca-bundle.crt");
	        nativeCloud.SetCertPath(certFile.getAbsolutePath());
	        
	        if (certFile.exists()) {
	            return;
	        }
	
	        try {
	            input = appContext.getAssets().open("ca-bundle.crt");
	            FileOutputStream output = new FileOutputStream(certFile);
	            // Copies the asset in 8 KB pieces until read returns -1.
	            byte[] buffer = new byte[8192];
	            int length = input.read(buffer);
	            while (length != -1) {
	                output.write(buffer, 0 ,length);
	                length = input.read(buffer);
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            if (input != null) {
	                try {
	                    input.close();
	                } catch (IOException e) {
	                }
	            }
	        }
	    }
}
