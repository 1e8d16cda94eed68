/*
 * Runs the cloud page of the file manager, with two tables behind it: "cloudserver" holds the
 * linked accounts and "cloudtask" holds the queued transfers. The constructor only builds the bare
 * view, so initialize must run next. initialize inflates the bars, creates both tables and calls
 * refreshList before loadTasks, because loadTasks keeps only tasks that match an entry of
 * serverList. For documents it reads, onGetHistory puts the session values and the document's
 * path, key and name into static fields, and getSchema and then readBlock fetch the bytes with
 * them. Network work runs on plain threads and reports back through the Handler fields and
 * GetProgress.
 */
package com.zaltero.cloud.disk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.db.DbField;
import com.zaltero.filemanager.FileManager;
import com.zaltero.filemanager.FileSource;
import com.zaltero.filemanager.history.HistoryHandler;
import com.zaltero.filemanager.history.HistoryParam;
import com.zaltero.filemanager.view.BarButton;
import com.zaltero.filemanager.view.FM_MarqueeTextView;
import com.zaltero.modules.fxcoreutil.FXC_Util;
import com.zaltero.pdfviewer.FileReader;
import com.zaltero.pdfviewer.config.VersionInfo;
import com.zaltero.pdfviewer.pdf.RM_Util;
import com.zaltero.pdfviewer.pdfcore.FPV_Structs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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

/**
 * Cloud-storage page of the file manager. It lists linked accounts, browses their folders, queues
 * upload and download tasks, and also serves as the FileSource and FileReader that streams Zaltero
 * Cloud documents to the viewer. Most state is static, so every instance shares the account
 * credentials, the task queue and the progress widgets.
 */
public class FCS_CloudMain extends LinearLayout implements HistoryHandler, FileSource, FileReader
{
	/**
	 * Set by every constructor call, so the page built last supplies the context that the static
	 * helpers and dialogs use.
	 */
	static Context appContext;
	/**
	 * Created in initialize from appContext.
	 */
	static CloudHelper cloudHelper;
	
	public static String cloudAccountName;
	public static String cloudUserName;
	public static String cloudSecretName;
	public static String cloudTokenName;
	public static String cloudRefreshName;
	public static String cloudStatusText;
	/**
	 * Session value sent with every readSchema and readBlock call. It is set from the "cookie"
	 * extra of request 208, or from the stored access token of the matching account in
	 * onGetHistory.
	 */
	public static String cookie;
	/**
	 * Paired with cookie. The 208 result fills it from the "castgc" extra, and onGetHistory fills
	 * it with the stored refresh token.
	 */
	public static String castgc;
	public static String cloudExtraText;
	
	/**
	 * Local mirror folders, one per service, computed once when the class loads from the external
	 * storage root. The downloadTo methods create them with mkdirs when they are missing.
	 */
	public static final String kuaiPanDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/KuaiPan/";
	public static final String boxDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/Box/";
	public static final String dropboxDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/Dropbox/";
	public static final String skyDriveDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/Sky Drive/";
	public static final String googleDriveDir = Environment.getExternalStorageDirectory() + File.separator + "Zaltero/Public Cloud/Google Drive/";
	/**
	 * isZalteroCloudPath and onGetHistory treat files in subfolders of this folder as cloud
	 * documents, and they take the user id from the subfolder name.
	 */
	public static final String zalteroCloudDir = Environment.getExternalStorageDirectory()+ File.separator +"Zaltero/Zaltero cloud/";
	
	private View mainView;
	/**
	 * Next task view id. loadTasks sets it one past the largest stored ViewID, so stored ids 3 and
	 * 7 give 8.
	 */
	public static int taskIdCounter = 1;
	public static ArrayList<Integer> pendingIds = new ArrayList<Integer>(0);
	/**
	 * Upload and download queue. GetProgress assumes that entry i here and entry i of progressBars
	 * describe the same task.
	 */
	public static ArrayList<CloudTask> cloudTasks = new ArrayList<CloudTask>(0);	
	/**
	 * The task now running, or null. onExit asks the user before leaving while it is set, and
	 * request 202 starts the head of the queue only while it is null.
	 */
	public static CloudTask currentTask = null;
	public static ArrayList<ProgressBar> progressBars = new ArrayList<ProgressBar>(0);
	public static ArrayList<TextView> progressTexts = new ArrayList<TextView>(0);
	public static ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	/**
	 * Stop flag read by Post's copy loops. It is -1 at class load and 0 when request 202 starts a
	 * task; a value of 1 makes Post stop copying and return "51".
	 */
	public static int forceStopTask = -1;
	/**
	 * Receives the messages GetProgress posts, with the task's index in what and a Point holding
	 * maximum and current progress in obj.
	 */
	private static Handler progressHandler = new ProgressHandler();
	/**
	 * Attached to every task loaded by loadTasks and to the task started by request 202.
	 */
	public static Handler taskHandler = new TaskHandler();
	/**
	 * Document size read from the header by the last getSchema call. While it is 0, readBlock
	 * returns null.
	 */
	public static int schemaFileSize = 0;
	
	public static FCS_NativeCloud nativeCloud;
	
	/**
	 * True while the account list, rather than a folder, is shown. Back with it false reloads the
	 * account list.
	 */
	boolean atRoot = true;
	
	List<Map<String, Object>> serverList;
	List<Map<String, Object>> serverOptions;	
	ListView fileList;
	FM_MarqueeTextView pathText;
	private TextView emptyText;
	private TextView emptyHint;
	Dialog serverDialog;
	
	ArrayList<FCS_ItemInfo> fileItems;
	ArrayList<FCS_ItemInfo> boxItems;
	ArrayList<FCS_ItemInfo> dropboxItems;
	/**
	 * Parents computed by onKeyDown. Each letter pairs a path and key with one listing level: A
	 * with 102, B with 100, C with 101, D with 103 and E with 104.
	 */
	String parentPathA;
	String parentKeyA;
	String parentPathB;
	String parentKeyB;
	String parentPathC;
	String parentKeyC;
	String parentPathD;
	String parentKeyD;
	String parentPathE;
	String parentKeyE;
	String boxToken;
	String boxSecret;
	String boxUserId;
	/**
	 * Filled by request 203 together with dropboxSecret and dropboxUserId, just before the account
	 * row is written.
	 */
	String dropboxToken;
	String dropboxSecret;
	String dropboxUserId;
	String skyDriveToken;
	String skyDriveSecret;
	String googleDriveToken;
	
	private ImageView addButtonIcon;
	public static AppContextManager appContextHelper;
	public static FileManager fileManager;
	/**
	 * True while this page is the file manager's current source. onGetHistory skips the server
	 * fetch while it is set, and onConfigurationChanged rebuilds the bars only while it is set.
	 */
	private boolean isActiveView = false;
	BarButton uploadButton;
	BarButton downloadButton;
	BarButton deleteButton;
	private ImageView moveIcon;
	private ImageView renameIcon;
	public static View contentView;
	public static ViewGroup parentView;
	public static File cacheDir;
	
	/**
	 * Listing level, 0 until a service is opened. The values 100 to 105 select the item list,
	 * folder fields and bar buttons; level 105 gets only the delete button at the bottom.
	 */
	int currentLevel = 0;
	ArrayList<FCS_ItemInfo> kuaiPanItems;
	ArrayList<FCS_ItemInfo> skyDriveItems;
	ArrayList<FCS_ItemInfo> googleDriveItems;
	/**
	 * Server path of the current document, field 3 of a filter string. getSchema, readBlock and
	 * ZalteroCloudApi.setFileSize use it.
	 */
	public static String cloudFilePath;
	FCS_IntReceiver intReceiver;
	FCS_IntReceiver intReceiverB; 
	/**
	 * Result of the last getHistory call, -1 before a fetch. The server arrays are read only when
	 * it is 0.
	 */
	int historyResult;
	/**
	 * Key and name of the current document, from fields 4 and 5 of a filter string. onGetHistory
	 * matches server entries against both, and the reads send the key.
	 */
	public static String fileKey;
	public static String fileName;
	
	private ImageView selectAllIcon;
	ImageView copyIcon;
	private ImageView reloadIcon;
	private ImageView settingsIcon;
	
	/**
	 * Sets up only the view and the static context, and clears fileManager. initialize sets the
	 * manager again and must run before any bar, dialog or list method is used.
	 */
	public FCS_CloudMain(Context context)
	{
		super(context);
		FCS_CloudMain.appContext = context;
		appContextHelper = AppContextManager.getInstance(context);
		
		setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundResource(2130837723);
		
		AppContextManager.adjustLayout(this);
		
		fileManager = null;
		
		// The app's cache folder, kept in a static field so other classes of the page can reach
		// it.
		FCS_CloudMain.cacheDir = appContext.getCacheDir();
	}
	
	ProgressDialog progressDialog;
	int spareState7 = 0;
	int spareState8 = 0;
	int spareState9 = 0;
	int spareState10 = 0;
	int spareState11 = 0;
	int spareState12 = 0;
	int spareState13 = 0;
	int spareState14 = 0;
	int spareState15 = 0;
	int spareState16 = 0;
	int spareState17 = 0;
	int spareState18 = 0;
	
	private LinearLayout normalPanel;
	private LinearLayout selectionPanel;
	private LinearLayout selectionBar;
	private ImageView cancelIcon;
	private TextView selectedCountText;
	/**
	 * Current folder of each level, with "/" meaning the root. onKeyDown treats "/" as having no
	 * parent and lets back fall through to the next case.
	 */
	String folderPathA = "/";
	String folderKeyA = "/";
	String folderPathB = "/";
	String folderKeyB = "/";
	String folderPathC = "/";
	String folderKeyC = "/";
	String folderPathD = "/";
	String folderKeyD = "/";
	String folderPathE = "/";
	String folderKeyE = "/";	
	
	/**
	 * Positions chosen in selection mode. createRenameDialog uses the first one, so it needs at
	 * least one entry.
	 */
	ArrayList<Integer> selectedPositions = new ArrayList<Integer>(0);
	boolean selectionMode = false;
	/**
	 * True while accounts are listed and false once a service's items are shown. It changes which
	 * icons updateSelectionMode and onSourceChanged add.
	 */
	boolean listMode = true;
	ArrayList<CheckBox> itemCheckBoxes = new ArrayList<CheckBox>(0);
	boolean allSelected = false;
	
	Handler refreshHandler = new RefreshHandler(this);
	
	boolean spareFlagBy = false;

	/**
	 * Second construction step: builds the title bar, registers this page as the history handler,
	 * creates both tables, sets up the native cloud layer and builds every bar button and icon. It
	 * ends with refreshList and then loadTasks, and that order matters because loadTasks reads
	 * serverList, which refreshList loads. It always returns false.
	 */
	@Override
	@SuppressLint("NewApi")
	public final boolean initialize(FileManager fileManager)
	{
		FCS_CloudMain.fileManager = fileManager;

		FCS_CloudMain.cloudHelper = new CloudHelper(FCS_CloudMain.appContext);
		
		// The title bar holds two panels, and updateSelectionMode shows one and hides the other.
		selectionBar = (LinearLayout)View.inflate(appContext, 2130903062, null);
		selectionPanel = (LinearLayout)selectionBar.findViewById(2131427515);
		normalPanel = (LinearLayout)selectionBar.findViewById(2131427512);
		cancelIcon = (ImageView)selectionBar.findViewById(2131427516);
		selectedCountText = (TextView)selectionBar.findViewById(2131427517);	
		
		appContextHelper.setHistoryHandler(this);
		
		cancelIcon.setOnClickListener(new CancelSelectionListener(this));
		
		// Columns of the account table. loadServers reads them by position, 1 to 6, in this order,
		// so a new column must go at the end.
		ArrayList<DbField> UserInfo = new ArrayList<DbField>();
		UserInfo.add(new DbField("servername", "VARCHAR"));
		UserInfo.add(new DbField("accesstoken", "VARCHAR"));
		UserInfo.add(new DbField("accesssecret", "VARCHAR"));
		UserInfo.add(new DbField("user_id", "VARCHAR"));
		UserInfo.add(new DbField("lastlog", "VARCHAR"));
		UserInfo.add(new DbField("refreshtoken", "VARCHAR"));
		FCS_CloudMain.appContextHelper.getDatabase().createTable("cloudserver", UserInfo);
		
		// Columns of the task table. saveTasks and onExit write the same twelve names, and
		// loadTasks reads positions 1 to 12 in this order.
		ArrayList<DbField> taskInfo = new ArrayList<DbField>();
		
		DbField serverNameTask = new DbField();
		serverNameTask.setName("isUpload");
		serverNameTask.setValue("INTEGER");
		taskInfo.add(serverNameTask);
		
		DbField serverTaskName = new DbField();
		serverTaskName.setName("serverName");
		serverTaskName.setValue("VARCHAR");
		taskInfo.add(serverTaskName);
		
		DbField localpathTask = new DbField();
		localpathTask.setName("localPath");
		localpathTask.setValue("VARCHAR");
		taskInfo.add(localpathTask);
		
		DbField serverpathTask = new DbField();
		serverpathTask.setName("serverPath");
		serverpathTask.setValue("VARCHAR");
		taskInfo.add(serverpathTask);
		
		DbField modifytimeTask = new DbField();
		modifytimeTask.setName("modifyTime");
		modifytimeTask.setValue("VARCHAR");
		taskInfo.add(modifytimeTask);
		
		DbField IDtask = new DbField();
		IDtask.setName("ID");
		IDtask.setValue("VARCHAR");
		taskInfo.add(IDtask);
		
		DbField sizeTask = new DbField();
		sizeTask.setName("size");
		sizeTask.setValue("INTEGER");
		taskInfo.add(sizeTask);
		
		DbField viewIDtask = new DbField();
		viewIDtask.setName("ViewID");
		viewIDtask.setValue("INTEGER");
		taskInfo.add(viewIDtask);
		
		DbField accesstokentask = new DbField();
		accesstokentask.setName("accesstoken");
		accesstokentask.setValue("VARCHAR");
		taskInfo.add(accesstokentask);
		
		DbField accesssecrettask = new DbField();
		accesssecrettask.setName("accesssecret");
		accesssecrettask.setValue("VARCHAR");
		taskInfo.add(accesssecrettask);
		
		DbField usertaskid = new DbField();
		usertaskid.setName("user_id");
		usertaskid.setValue("VARCHAR");
		taskInfo.add(usertaskid);
		
		DbField refreshtask = new DbField();
		refreshtask.setName("refreshtoken");
		refreshtask.setValue("VARCHAR");
		taskInfo.add(refreshtask);
		
		FCS_CloudMain.appContextHelper.getDatabase().createTable("cloudtask", taskInfo);
		
		// The native layer is a singleton, and its memory is set up here before any task can run
		// or be stopped through it.
		nativeCloud = FCS_NativeCloud.getInstance();
		nativeCloud.InitMemory();
		
		mainView = View.inflate(FCS_CloudMain.appContext, 2130903066, null);
		
		fileList = (ListView)mainView.findViewById(2131427396);
		pathText = (FM_MarqueeTextView)mainView.findViewById(2131427390);
		
		emptyText = (TextView)mainView.findViewById(2131427398);
		emptyHint = (TextView)mainView.findViewById(2131427532);
		
		String textBeforeIcon = getContext().getString(2131296385);
		String textAfterIcon = getContext().getString(2131296386);
		// Builds the text as textBeforeIcon, a space, then textAfterIcon. The space at index textBeforeIcon.length() is
		// replaced by an icon, and that one character is also made clickable, so tapping the icon
		// opens the add-server flow.
		SpannableString spannable = new SpannableString(textBeforeIcon + " " + textAfterIcon);
		Drawable drawable = getResources().getDrawable(2130837600);
		// The ImageSpan needs bounds before it can draw, and the intrinsic size keeps the icon at
		// its natural scale.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		spannable.setSpan(imgSpan, textBeforeIcon.length(), textBeforeIcon.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
        ClickableSpan clickSpan = new AddServerSpan(this);
		spannable.setSpan(clickSpan, textBeforeIcon.length(), textBeforeIcon.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		emptyHint.setText(spannable);
		// Without LinkMovementMethod the ClickableSpan would get no taps, and the icon would only
		// be drawn.
		emptyHint.setMovementMethod(LinkMovementMethod.getInstance());
		
        addView(mainView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
		// The bar widgets are built once here. onSourceChanged, updateSelectionMode and the
		// downloadTo methods later add them to or remove them from the file manager's shared bars.
		addButtonIcon = new ImageView(appContext);
		addButtonIcon.setBackgroundResource(2130837579);
		addButtonIcon.setOnClickListener(new AddServerClickListener(this));
		
		uploadButton = new BarButton(appContext);
		uploadButton.setIcon(2130837694);
		uploadButton.setLabel(appContext.getString(2131296388));
		uploadButton.setOnClickListener(new UploadClickListener(this));
		downloadButton = new BarButton(appContext);
		downloadButton.setIcon(2130837702);
		downloadButton.setLabel(appContext.getString(2131296389));
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		deleteButton = new BarButton(appContext);
		deleteButton.setIcon(2130837614);
		deleteButton.setLabel(appContext.getString(2131296387));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		moveIcon = new ImageView(appContext);
		moveIcon.setBackgroundResource(2130837619);
		moveIcon.setOnClickListener(new MoveClickListener(this));
		renameIcon = new ImageView(appContext);
		renameIcon.setBackgroundResource(2130837689);
		renameIcon.setOnClickListener(new RenameClickListener(this));
		
		selectAllIcon = new ImageView(appContext);
		selectAllIcon.setBackgroundResource(2130837676);
		selectAllIcon.setOnClickListener(new SelectAllClickListener(this));

		copyIcon = new ImageView(appContext);
		copyIcon.setBackgroundResource(2130837606);
		copyIcon.setOnClickListener(new CopyClickListener(this));
		
		reloadIcon = new ImageView(appContext);
		reloadIcon.setBackgroundResource(2130837613);
		reloadIcon.setOnClickListener(new ReloadClickListener(this));
		settingsIcon = new ImageView(appContext);
		settingsIcon.setBackgroundResource(2130837697);
		settingsIcon.setOnClickListener(new SettingsClickListener(this));
	       
		refreshList();
		
		loadTasks();
		
		return false;
	}

	boolean firstRun = true;
	private boolean initialized = false;
	
	/**
	 * Called when the user leaves the page. While a task runs, it shows a dialog whose two buttons
	 * decide between cancelling the transfer and minimizing. Otherwise it rewrites the task table
	 * from cloudTasks with the same columns as saveTasks. Trace: the first call with no task has
	 * firstRun true and initialized false, so it writes and returns false; every later call also
	 * writes, because firstRun is then false.
	 */
	@Override
	public final boolean onExit() 
	{
		// A running task blocks the normal exit: nothing is saved on this path, and initialized
		// becomes true without any write.
		if (currentTask != null)
		{
			final Dialog yesNoDialog = new Dialog(fileManager.getActivity(), 2131361803);
			
			View sureDialog = fileManager.getActivity().getLayoutInflater().inflate(
					appContext.getResources().getLayout(2130903052), 
					null);
			
			yesNoDialog.setContentView(sureDialog);
			Button cancelTransfer = (Button)sureDialog.findViewById(2131427461);
			cancelTransfer.setOnClickListener(new CancelTransferListener(this, yesNoDialog));
			
			Button ifMinimize = (Button)sureDialog.findViewById(2131427462);
			ifMinimize.setOnClickListener(new MinimizeListener(this, yesNoDialog));

			Window dialogWindow = yesNoDialog.getWindow();		
			AppContextManager manager = AppContextManager.getInstance(appContext);
			
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); 
			layoutParams.width = manager.getScreenInfo().getDialogWidth();

			yesNoDialog.show();
		}	
		else
		{
			// Skipped only when an earlier call came while a task was running and firstRun is
			// still true. That call set initialized without writing.
			if (!firstRun || !initialized)
			{
				// Clearing first means each task is stored once, since every row is inserted fresh
				// from the list.
				FCS_CloudMain.appContextHelper.getDatabase().clearTable("cloudtask");
				ArrayList<DbField> taskInfo = new ArrayList<DbField>();
				for (int i = 0; i < cloudTasks.size(); i++)
				{
					taskInfo.clear();
					DbField serverNameTask = new DbField();
					serverNameTask.setName("isUpload");
					serverNameTask.setValue(String.valueOf(cloudTasks.get(i).isUpload));
					taskInfo.add(serverNameTask);
					
					DbField serverTaskName = new DbField();
					serverTaskName.setName("serverName");
					serverTaskName.setValue(cloudTasks.get(i).serverName);
					taskInfo.add(serverTaskName);
					
					DbField localpathTask = new DbField();
					localpathTask.setName("localPath");
					localpathTask.setValue(cloudTasks.get(i).localPath);
					taskInfo.add(localpathTask);
					
					DbField serverpathTask = new DbField();
					serverpathTask.setName("serverPath");
					serverpathTask.setValue(cloudTasks.get(i).serverPath);
					taskInfo.add(serverpathTask);
					
					DbField modifytimeTask = new DbField();
					modifytimeTask.setName("modifyTime");
					modifytimeTask.setValue(cloudTasks.get(i).modifyTime);
					taskInfo.add(modifytimeTask);
					
					DbField IDtask = new DbField();
					IDtask.setName("ID");
					IDtask.setValue(cloudTasks.get(i).fileId);
					taskInfo.add(IDtask);
					
					DbField sizeTask = new DbField();
					sizeTask.setName("size");
					sizeTask.setValue(String.valueOf(cloudTasks.get(i).size));
					taskInfo.add(sizeTask);
					
					DbField viewIDtask = new DbField();
					viewIDtask.setName("ViewID");
					viewIDtask.setValue(String.valueOf(cloudTasks.get(i).viewId));
					taskInfo.add(viewIDtask);
					
					DbField accesstokentask = new DbField();
					accesstokentask.setName("accesstoken");
					accesstokentask.setValue(cloudTasks.get(i).accessToken);
					taskInfo.add(accesstokentask);
					
					DbField accesssecrettask = new DbField();
					accesssecrettask.setName("accesssecret");
					accesssecrettask.setValue(cloudTasks.get(i).accessSecret);
					taskInfo.add(accesssecrettask);
					
					DbField usertaskid = new DbField();
					usertaskid.setName("user_id");
					usertaskid.setValue(cloudTasks.get(i).userId);
					taskInfo.add(usertaskid);
					
					DbField refreshtask = new DbField();
					refreshtask.setName("refreshtoken");
					refreshtask.setValue(cloudTasks.get(i).refreshToken);
					taskInfo.add(refreshtask);
					
					FCS_CloudMain.appContextHelper.getDatabase().insert("cloudtask", taskInfo);
				}	
			}
			firstRun = false;
		}
		
		initialized = true;
		
		// Returns false after the save branch. From the dialog branch it returns whatever firstRun
		// holds.
		return firstRun;
	}

	/**
	 * For the task-list menu id, opens the task list. With an empty queue a notice is shown first,
	 * but the list still opens. The item is always reported as handled.
	 */
	@Override
	public final boolean onMenuItemSelected(MenuItem item) 
	{
		if(item.getItemId() == 2131427779)
		{
			if (cloudTasks.size() == 0)
			{
				Toast.makeText(appContext.getApplicationContext(), 
						appContext.getString(2131296332), Toast.LENGTH_LONG).show();
			}
			
			Intent intent = new Intent(fileManager.getActivity(), FCS_TaskList.class);
			fileManager.getActivity().startActivity(intent);
		}
		return true;
	}
	
	
	/**
	 * Schedules SelectTextTask for the field on a Timer thread 500 ms later. Both callers also set
	 * select-all-on-focus or fill the text.
	 */
	private void selectAllLater(EditText edit) 
	{
		(new Timer()).schedule(new SelectTextTask(this, edit), 500);
	}
	
	/**
	 * Called from Post's copy loops with File_ID as a string. It takes the first index whose task
	 * viewId matches, scanning only as far as progressBars reaches. It clamps progress plus
	 * base_pos to the task size, updates that bar and posts the values to progressHandler.
	 * Example: a size of 5000 with 5200 bytes sent and base 0 gives 5000. With no bars or no match
	 * nothing changes, and it always returns 0.
	 */
	public static int GetProgress(String current_file_name, 
			double offset, double base_pos, double raw_size, double progress )
	{
		int position = 0;
		
		if( progressBars.size() > 0 )
		{
			for( position = 0; position < progressBars.size(); position++ )
			{
				
				// Indexes cloudTasks with the progressBars bound, so cloudTasks must hold at least
				// as many entries as progressBars.
				if( current_file_name.equals(String.valueOf(cloudTasks.get(position).viewId)))
				{
					break;
				}
			}
			
			if( position < progressBars.size())
			{
				int maxsize = cloudTasks.get(position).size;
				int currentprogress = (int)(progress + base_pos);
				if (currentprogress > maxsize)
				{
					currentprogress = maxsize;
				}
				
				ProgressBar b = progressBars.get(position);						
				b.setMax(maxsize);
				b.setProgress(currentprogress);

				Message msg = new Message();
				Point p = new Point();
				p.x = maxsize;
				p.y = currentprogress;
				msg.what = position;
				msg.obj = p;
				progressHandler.sendMessage(msg);
			}
		}
		return 0;
	}
	
	/**
	 * Shows a spinner that cannot be cancelled, then hands the path and history to HistorySaver on
	 * a new thread so the network call stays off the calling thread.
	 */
	@Override
	public final void onSaveHistory(String sPDFPath, HistoryParam hisParam) 
	{
		RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "onSaveHistory call in");
		RM_Util.LogOut(RM_Util.LOGOUT_YC, "filePath", sPDFPath);
		progressDialog = new ProgressDialog(fileManager.getActivity());
		progressDialog.setMessage(appContext.getString(2131296403));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable( false );
        progressDialog.setIndeterminate( false );
        progressDialog.show();
		
        new Thread( new HistorySaver(this, sPDFPath, hisParam) ).start();
	}
	
	/**
	 * True only for a file inside a subfolder of zalteroCloudDir. "Zaltero/Zaltero cloud/" is 22
	 * characters long, and the search for "/" starts one character past that. For example,
	 * ".../Zaltero cloud/u7/a.pdf" gives true, and ".../Zaltero cloud/a.pdf" gives false.
	 */
	public static boolean isZalteroCloudPath(String sPDFPath)
	{
		if (sPDFPath.startsWith(zalteroCloudDir))
		{
			int index = sPDFPath.indexOf("Zaltero/Zaltero cloud/");
			int slashIndex = sPDFPath.indexOf("/", index + 23);
			
			if (slashIndex != -1)
			{
				return true;	
			}
		}
		return false;
	}
	
	/**
	 * Restores the reading position from Zaltero Cloud into hisParam. The document is identified
	 * either by a local path under zalteroCloudDir or by a filter string "1;Zaltero
	 * Cloud;user;path;key;name;size". hisParam is changed only when the cloud copy is newer.
	 */
	@Override
	public final void onGetHistory(String sPDFPath, HistoryParam hisParam)
	{
		String[] serverName;
		String[] serverKey;
		String[] serverTime;
		int[] serverHistory;
		double[] serverScale;
		int[] x;
		int[] y;
		int[] serverExtraLong;
		int[] flag;
		
		// When this page is the active view no fetch happens, and historyResult keeps the value
		// from the previous call.
		if ( !isActiveView )
		{
			historyResult = -1;
			
			// ZalteroCloudApi is set up on first use, before any request is made.
			if (!ZalteroCloudApi.ready)
			{
				ZalteroCloudApi.init();
			}
			RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "onGetHistory call in");
			
			boolean isfoxitcloud = false;
			
			if (isZalteroCloudPath(sPDFPath) || sPDFPath.startsWith("1;Zaltero Cloud;"))
			{
				isfoxitcloud = true;
			}
			
			if (isfoxitcloud)
			{		
				FCS_IntReceiver receiver = new FCS_IntReceiver();
				String user_id = "";
				
				if (isZalteroCloudPath(sPDFPath))
				{
					int index = sPDFPath.indexOf("Zaltero/Zaltero cloud/");
					// The user id is the folder name between "Zaltero/Zaltero cloud/" and the last
					// "/". For example, ".../Zaltero cloud/u7/a.pdf" gives "u7".
					user_id = sPDFPath.substring(index + 22, sPDFPath.lastIndexOf("/"));
				}
				else
				{
					// Filter string fields by index: 2 is the user id, 3 the path, 4 the key and 5
					// the name. They fill the statics that getSchema and readBlock use later. For
					// a local path, these keep whatever an earlier filter string stored.
					String item = sPDFPath;
					String[] information;
					information = item.split(";");
					user_id = information[2];
					FCS_CloudMain.fileName = information[5];//filename
					FCS_CloudMain.fileKey = information[4]; //filekey
					FCS_CloudMain.cloudFilePath = information[3];//filepath 
				}

				List<Map<String, Object>> intentServerList = loadServers();
				 
				int intentServerListIndex = 0;
				for (intentServerListIndex = 0; intentServerListIndex < intentServerList.size(); intentServerListIndex++)
				{
					// Only a linked Zaltero Cloud account with the same user id is used. If none is
					// found, historyResult stays -1 and the failure notice is shown.
					if (intentServerList.get(intentServerListIndex).get("user_id").equals(user_id) &&
						intentServerList.get(intentServerListIndex).get("cloudserver").equals("Zaltero Cloud"))
					{
						break;
					}	
				}
				
				if (intentServerListIndex != intentServerList.size())
				{
					// The stored access token becomes the session cookie and the stored refresh
					// token becomes castgc, so the later reads run as this account.
					String main_token = (String)intentServerList.get(intentServerListIndex).get("accesstoken");
					String main_secret = (String)intentServerList.get(intentServerListIndex).get("refreshtoken");
					
					cookie = main_token;
					castgc = main_secret;
					
					historyResult = ZalteroCloudApi.getHistory(main_token, receiver);
					
					// A result of 13 leads to one token refresh and one retry. A refresh answer of
					// "reoauth" or "8" dismisses the dialog and ends the call with no notice.
					// Otherwise the new token is written to this account's row and used for the
					// retry.
					if (historyResult == 13)
					{						
							String refresh_token = ZalteroCloudApi.refreshToken(main_secret);
							if (refresh_token.equals("reoauth"))
							{
								progressDialog.dismiss();
								return ;
							}	
							else if ( refresh_token.equals("8"))
							{
								progressDialog.dismiss();
								return ;
							}
							else
							{
	        					if (refresh_token != null)
	        					{
	        						//update main_token on local cloud server record
	        						DbField accessToken = new DbField("accesstoken", refresh_token);     
	        						// The row is found by server name and user id and updated by
	        						// its _id. If no row matches, only the in-memory token
	        						// changes.
	        						Cursor usercursor = FCS_CloudMain.appContextHelper.getDatabase().query(
	        								"cloudserver", 
	        								null,
	        								"servername = ? AND user_id = ?",
	        								new String[]{"Zaltero Cloud", user_id},
	        								null, null, null);
	        						if (usercursor.getCount() > 0)
	        						{
	        							usercursor.moveToFirst();
	        							
	        							int serverId = usercursor.getInt(usercursor.getColumnIndexOrThrow("_id"));
	        							DbField idData = new DbField("_id", String.valueOf(serverId));
	        							FCS_CloudMain.appContextHelper.getDatabase().update("cloudserver",accessToken,idData);
	        						}
	        						usercursor.close();
		        					
		        					main_token = refresh_token;
	        						historyResult = ZalteroCloudApi.getHistory(main_token, receiver);
	        					}
							}
					}	
				}
			}	
		}
		
		// Any result other than 0 shows the failure notice and leaves hisParam untouched.
		if (historyResult == 0)
		{
			// The getters return parallel arrays, and index i of each describes the same document.
			serverName = ZalteroCloudApi.getNames();
			serverKey = ZalteroCloudApi.getKeys();
			serverTime = ZalteroCloudApi.getTimes();
			serverHistory = ZalteroCloudApi.getPages();
			serverScale = ZalteroCloudApi.getScales();
			x = ZalteroCloudApi.getXs();
			y = ZalteroCloudApi.getYs();
			serverExtraLong = ZalteroCloudApi.getExtraValues();
			ZalteroCloudApi.getReserved();
			flag = ZalteroCloudApi.getFlags();
		}
		else
		{
			Toast.makeText(appContext, appContext.getString(2131296405), Toast.LENGTH_LONG).show();
			return;
		}
		
		int i;
		
		// A document matches when its name equals fileName exactly and its key equals fileKey
		// ignoring case. With no match, only the final notice is shown.
		for (i = 0; i < serverName.length; i++)
		{
			if (serverName[i].equals(fileName) && serverKey[i].equalsIgnoreCase(fileKey))
			{
				break;
			}
		}
		if (i != serverName.length)
		{
			if (historyResult == 0)
			{
				RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "server history :" + serverHistory[i]);
				RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "server time: " + serverTime[i]);
				RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "local time: " + hisParam.getTime());
				RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "server scale: " + serverScale[i]);
				int comparetime;
				// An empty local time is treated as comparison result 1, so the server state is
				// applied.
				if ( hisParam.getTime().equals("") )
				{
					comparetime = 1;
				} else {
					comparetime = ZalteroCloudApi.compareTime(serverTime[i], hisParam.getTime());
				}
				RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "comparetime: " + comparetime);
				// A result of 2 returns at once, without the final notice, and 1 applies the
				// server state. Any other value leaves hisParam as it is but still shows the
				// notice.
				if (comparetime == 2)
				{
					return;
				}
				else if (comparetime == 1)
				{			
					RM_Util.LogOut(RM_Util.LOGOUT_YC, "history", "x :" + x[i] + "y :" + y[i]);
					RM_Util.LogOut(RM_Util.LOGOUT_YC, "history", "history from cloud");
					hisParam.setTime(serverTime[i]);
					hisParam.getViewState().pageIndex = serverHistory[i];
					// Flag 3 restores reflow mode, with the scale stored as a percentage: 150
					// gives a reflowScale of 1.5.
					if (flag[i] == 3)
					{
						hisParam.getViewState().offsetX = x[i];
						hisParam.getViewState().offsetY = y[i];
						hisParam.getViewState().reflowScale = (float)serverScale[i] / 100.0f;
						hisParam.getViewState().zoomMode = 2;
						hisParam.getViewState().reflowMode = 3;
					}
					else
					{
						hisParam.getViewState().offsetX = x[i];
						hisParam.getViewState().offsetY = y[i];
						// A positive scale is a custom zoom percentage, so 80 gives 0.8. Zero or
						// less falls back to fit-page with scale 1.0.
						if ( serverScale[i] > 0 )
						{
							RM_Util.LogOut(RM_Util.LOGOUT_YC, "history", "customize");
							hisParam.getViewState().zoomScale = (float)serverScale[i] / 100.0f;
							hisParam.getViewState().zoomMode = 2;
							hisParam.getViewState().zoomType = 3;
						} else {
							RM_Util.LogOut(RM_Util.LOGOUT_YC, "history", "fitpage");
							hisParam.getViewState().zoomMode = 1;
							hisParam.getViewState().zoomScale = 1.0f;
						}
					}
					hisParam.getViewState().extraValue = serverExtraLong[i];
					RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "x: " + (int)x[i]);
					RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "y: " + (int)y[i]);
				}
				RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", serverTime[i]);
			}
		}
		
		// Reached when a match was applied, when a match had any comparison result other than 2,
		// or when nothing matched.
		Toast.makeText(appContext, appContext.getString(2131296404),
				Toast.LENGTH_LONG).show();
	}
	
	@Override
	public final String getTitle() {
		return appContext.getString(2131296374);
	}

	@Override
	public final void onPause() 
	{ 
	}

	/**
	 * Saving only concerns the task queue, which saveTasks rewrites from cloudTasks.
	 */
	@Override
	public final void onSave()
	{
		saveTasks();
	}

	String fileExtension = null;
	@Override
	public final boolean isFilterFile(String sPDFPath) {
		return false;
	}

	@Override
	public final boolean canOpen(String sPDFPath) {
		if (CloudConfig.extraFormatsEnabled) {
			int version = VersionInfo.versionCode;
		}
		return false;
	}

	@Override
	public final int getSize() {
		RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "getSize call in");
		return schemaFileSize;
	}
	
	/**
	 * Block token passed in by the viewer, stored by getSchema and reused by every readBlock.
	 */
	private String readBlockToken = null;
	
	/**
	 * Fetches the document header from Zaltero Cloud and stores the block token that readBlock then
	 * reuses, so this must be called before readBlock. It returns 200 when nothing came back, 5
	 * when the reply is a password request, and 0 otherwise, with the header bytes in stResult.
	 */
	@Override
	public final int getSchema(FPV_Structs.Result stResult, String blockToken) 
	{
		// byteLength stays 0, so it is both the length sent with the header request and the value
		// returned on success.
		int byteLength = 0;
		RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "getSchema call in");
		readBlockToken = blockToken;
        
		byte[] data = ZalteroCloudApi.readSchema(cookie, cloudFilePath, fileKey, 
				(int)byteLength, 0, "0", readBlockToken);
		
		if(data == null)
		{
			// A null reply leaves the size at 0, and readBlock then returns null until a later
			// getSchema succeeds.
			schemaFileSize = 0;
			return 200;
		}
		else
		{
			// the reply starts with the ASCII bytes of "password"
			if(data[0] == 112 && data[1] == 97 && data[2] == 115 && data[3] == 115 && data[4] == 119 && data[5] == 111 && data[6] == 114 && data[7] == 100)
			{
				return 5;
			}
			FXC_Util util = new FXC_Util();
			// The size comes from the header bytes themselves. getSize reports it, and readBlock
			// refuses every call while it is 0.
			schemaFileSize = util.schemaGetFileSize(data);
			// Records the size the header reports, for getSize and for ZalteroCloudApi's own use
			// with this path.
			ZalteroCloudApi.setFileSize(FCS_CloudMain.cloudFilePath, schemaFileSize);
			RM_Util.LogOut(RM_Util.LOGOUT_YC, "AAAA", schemaFileSize);		
			stResult.mResult = data;

		}
		return byteLength;
	}

	/**
	 * Reads size bytes at start of the current document, using the cookie, path and key from
	 * onGetHistory and the block token from getSchema. It returns null until getSchema has found a
	 * nonzero size.
	 */
	@Override
	public final byte[] readBlock(int start, int size) 
	{
        RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "readBlock call in  " + start + " " + size);
		if (schemaFileSize == 0)
		{
			return null;
		}
		byte[] data = ZalteroCloudApi.readBlock(cloudFilePath, cookie, fileKey, (int)start, size, readBlockToken);
		return data;
	}
	
	/**
	 * Field 5 of the ';' separated filter string is the display name. A string with fewer fields
	 * fails on the index.
	 */
	@Override
	public final String getFilterFileName(String sFilter) {
		RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "GetFilterFileName call in");
		String ret = "";
		String item = sFilter;
		String[] information;
		information = item.split(";");
		ret = information[5];
		
		return ret;
	}
	
	/**
	 * The filter string itself serves as the path, so the same string comes back to
	 * getFilterFileAccess and the other filter methods.
	 */
	@Override
	public final String getFilterFilePath(String sFilter) {
		RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "GetFilterFilePath call in");
		return sFilter;
		
	}
	
	/**
	 * Field 6 holds the size as text, and CloudFileUtil formats it for display.
	 */
	@Override
	public final String getFilterFileSize(String sFilter) {
		RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "GetFilterFileSize call in");
		String ret = "";
		String item = sFilter;
		String[] information;
		information = item.split(";");
		ret = information[6];
		return android.support.v4.a.CloudFileUtil.formatFileSize(ret);
	}

	/**
	 * Only Zaltero Cloud filter strings are served by this reader. Anything else gets null.
	 */
	@Override
	public final FileReader getFilterFileAccess(String sFilter) {
		RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "GetFilterFileAccess call in");
		if ( sFilter.startsWith("1;Zaltero Cloud;")) {
			return this;
		} else {
			return null;
		}
	}

	
	boolean spareFlagBo = false;
	long spareTimeBp = 0;

	/**
	 * Called on every change of source. When this page becomes current, it sets up the top, title
	 * and bottom bars. When another source replaces it while it is active, it clears the bars it
	 * had filled. A switch between two other sources changes nothing here.
	 */
	@Override
	public final void onSourceChanged(FileManager manager, FileSource fileSource) {
		if (this == fileSource)
		{
			isActiveView = true;
			
			// In folder mode updateSelectionMode builds the top bar. In list mode only the
			// select-all icon or the add icon goes there.
			if ( listMode == false )
			{
				updateSelectionMode(selectionMode);
			}
			else
			{
				fileManager.clearTopBar();
				if (selectionMode)
				{
					fileManager.addTopBarIcon(selectAllIcon);
				}
				else
				{
					fileManager.addTopBarIcon(addButtonIcon);
				}
				fileManager.updateTopBar();
			}
			
			fileManager.setTitleBar(selectionBar);
			
			fileManager.clearBottomBar();
			// Level 105 offers delete alone, matching what downloadToZalteroCloud sets up.
			if (currentLevel != 105)
			{
				fileManager.addBottomBarButton(deleteButton);
				fileManager.addBottomBarButton(uploadButton);
				fileManager.addBottomBarButton(downloadButton);
			}
			else
			{
				fileManager.addBottomBarButton(deleteButton);
			}
		} else if ( isActiveView ) {
			isActiveView = false;
			fileManager.clearBottomBar();
			fileManager.clearTopBar();
			fileManager.updateTopBar();
		}
	}
	
	/**
	 * Rebuilds the bars after a configuration change only while active, because the bars belong to
	 * the file manager and may hold another source's icons.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		//re-use the function to adjust the layout.
		super.onConfigurationChanged(newConfig);
		if (isActiveView)
		{
			updateSelectionMode(selectionMode);
		}
	}
	
	/**
	 * Handles back in this order: leave selection mode, go to the parent folder of the current
	 * level, close the server picker, then return to the account list. It returns true when back
	 * was consumed and false when the file manager should handle it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean back = false;
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{	
			// Clears the selection and unchecks every box before restoring the normal bars.
			if ( selectionMode )
			{
				selectionMode = false;
				
				allSelected = false;
				selectedPositions.clear();
				for (int i = 0; i < itemCheckBoxes.size(); i++)
				{
					itemCheckBoxes.get(i).setChecked(false);
				}
				updateSelectionMode(selectionMode);
				return true;	
			}
			else if ( currentLevel == 102 && ! folderPathA.equals("/"))
			{
				back = true;
				parentPathA = folderPathA;
				parentKeyA = folderKeyA;
				// Takes the parent of a path that ends in "/". Cutting at lastIndexOf minus 1
				// drops the trailing slash and the last character, and the cut after the previous
				// slash keeps that slash. Example: "/docs/work/" becomes "/docs/". Keys are cut
				// the same way.
				parentPathA = parentPathA.substring(0, parentPathA.lastIndexOf("/") - 1);
				parentPathA = parentPathA.substring(0, parentPathA.lastIndexOf("/") + 1);
				
				parentKeyA = parentKeyA.substring(0, parentKeyA.lastIndexOf("/") - 1);
				parentKeyA = parentKeyA.substring(0, parentKeyA.lastIndexOf("/") + 1);
				// The reload passes only the parent key.
				downloadToKuaiPan(parentKeyA);
			}
			else if ( currentLevel == 100 && ! folderPathB.equals("/"))
			{
				back = true;
				parentKeyB = folderKeyB;
				parentPathB = folderPathB;
				// Same parent rule without the minus 1: "/docs/work/" gives "/docs/work" and then
				// "/docs/".
				parentPathB = parentPathB.substring(0, parentPathB.lastIndexOf("/"));
				parentPathB = parentPathB.substring(0, parentPathB.lastIndexOf("/") + 1);
				
				parentKeyB = parentKeyB.substring(0, parentKeyB.lastIndexOf("/"));
				parentKeyB = parentKeyB.substring(0, parentKeyB.lastIndexOf("/") + 1);
				// The reload passes the parent path first and the parent key second, and both go
				// on to FolderLoader.
				downloadToBox(parentPathB, parentKeyB);
			}
			else if ( currentLevel == 101 && ! folderPathC.equals("/"))
			{
				back = true;
				parentPathC = folderPathC;
				parentKeyC = folderKeyC;
				parentPathC = parentPathC.substring(0, parentPathC.lastIndexOf("/") - 1);
				parentPathC = parentPathC.substring(0, parentPathC.lastIndexOf("/") + 1);
				
				parentKeyC = parentKeyC.substring(0, parentKeyC.lastIndexOf("/") - 1);
				parentKeyC = parentKeyC.substring(0, parentKeyC.lastIndexOf("/") + 1);
				downloadToDropbox(parentKeyC);
			}
			else if ( currentLevel == 103 && ! folderPathD.equals("/"))
			{
				back = true;
				parentKeyD = folderKeyD;
				parentPathD = folderPathD;
				parentPathD = parentPathD.substring(0, parentPathD.lastIndexOf("/"));
				parentPathD = parentPathD.substring(0, parentPathD.lastIndexOf("/") + 1);
				
				parentKeyD = parentKeyD.substring(0, parentKeyD.lastIndexOf("/"));
				parentKeyD = parentKeyD.substring(0, parentKeyD.lastIndexOf("/") + 1);
				// Levels 103 and 104 also reload through downloadToBox, which starts FolderLoader
				// with the parent path and key.
				downloadToBox(parentPathD, parentKeyD);
			}
			else if ( currentLevel == 104 && ! folderPathE.equals("/"))
			{
				back = true;
				parentKeyE = folderKeyE;
				parentPathE = folderPathE;
				parentPathE = parentPathE.substring(0, parentPathE.lastIndexOf("/"));
				parentPathE = parentPathE.substring(0, parentPathE.lastIndexOf("/") + 1);
				
				parentKeyE = parentKeyE.substring(0, parentKeyE.lastIndexOf("/"));
				parentKeyE = parentKeyE.substring(0, parentKeyE.lastIndexOf("/") + 1);
				downloadToBox(parentPathE, parentKeyE);
			}
			else if (currentLevel == 105 && serverPickerShown)
			{
				serverPickerShown = false;
				refreshList();
				back = true;
			}
			else if (atRoot == false)
			{
				refreshList();
				back = true;
			}
		}
		return back;
	}

	/**
	 * Swaps the title bar panels and rebuilds the top bar for the given mode. In selection mode
	 * the panel shows selectedPositions.size(), and the bar gets select-all, after copy and a
	 * spacer when folder items are shown. Otherwise the list view gets the add icon, level 105
	 * items get reload, move and settings, and other levels get rename and move. Top bar changes
	 * are skipped while fileManager is null.
	 */
	private void updateSelectionMode( boolean flag )
	{
		if ( flag )
		{
			selectionPanel.setVisibility( View.VISIBLE );
			normalPanel.setVisibility( View.GONE );
			selectedCountText.setText( String.valueOf(selectedPositions.size()) );
			if (fileManager != null)
			{
				fileManager.clearTopBar();
				if (!listMode)
				{
					fileManager.addTopBarIcon(copyIcon);
					fileManager.addTopBarSpacer();
				}
				fileManager.addTopBarIcon(selectAllIcon);
			}
		}
		else
		{
			selectionPanel.setVisibility( View.GONE );
			normalPanel.setVisibility( View.VISIBLE );
			if (fileManager != null)
			{
				fileManager.clearTopBar();
				if (! listMode)
				{
					if (currentLevel == 105)
					{
						fileManager.addTopBarIcon(reloadIcon);
						fileManager.addTopBarIcon(moveIcon);
						fileManager.addTopBarIcon(settingsIcon);
					}
					else
					{
						fileManager.addTopBarIcon(renameIcon);
						fileManager.addTopBarIcon(moveIcon);
					}
				}
				else
				{
					fileManager.addTopBarIcon(addButtonIcon);
				}
				fileManager.updateTopBar();
			}
		}
	}
	
	/**
	 * Each handler is given this page, so its messages can update the page's views and fields.
	 */
	Handler loadHandler = new LoadHandler(this);
	
	Handler schemaHandler = new SchemaHandler(this);
	
	Handler errorHandler = new ErrorHandler(this);
	
	Handler syncHandler = new SyncHandler(this);
	
	
	/**
	 * Opens a folder of level 102. It resets the bottom bar to delete, upload and download,
	 * creates the local mirror folder when missing, shows a spinner that cannot be cancelled and
	 * runs FolderLoader with the key on a new thread. The other downloadTo methods follow the same
	 * steps for their own folders.
	 */
	final void downloadToKuaiPan(String folderKey)
	{
		fileManager.clearBottomBar();
		fileManager.addBottomBarButton(deleteButton);
		fileManager.addBottomBarButton(uploadButton);
		fileManager.addBottomBarButton(downloadButton);
		
		File folder = new File(kuaiPanDir);
		if (! folder.exists())
		{
			folder.mkdirs();
		}
		
		progressDialog = new ProgressDialog(fileManager.getActivity());
		progressDialog.setMessage(appContext.getString(2131296341));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable( false );
		progressDialog.setIndeterminate( false );
		progressDialog.show();
		
		
		new Thread( new FolderLoader( this, folderKey, null ) ).start();
	}
	
	
	/**
	 * Both arguments go to FolderLoader: the first as the folder and the second as the key.
	 * onKeyDown passes a parent path and a parent key.
	 */
	private void downloadToBox(String folderKey, String fileKey)
	{
		fileManager.clearBottomBar();
		fileManager.addBottomBarButton(deleteButton);
		fileManager.addBottomBarButton(uploadButton);
		fileManager.addBottomBarButton(downloadButton);
		
		File folder = new File(boxDir);
		if (! folder.exists())
		{
			folder.mkdirs();
		}
		
		progressDialog = new ProgressDialog(fileManager.getActivity());
		progressDialog.setMessage(appContext.getString(2131296341));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable( false );
		progressDialog.setIndeterminate( false );
		progressDialog.show();

		
		new Thread( new FolderLoader( this, folderKey, fileKey ) ).start();
	}
	
	
	/**
	 * Only a key is passed, and FolderLoader gets null as its second argument, as in
	 * downloadToKuaiPan.
	 */
	final void downloadToDropbox(String fileKey)
	{
		fileManager.clearBottomBar();
		fileManager.addBottomBarButton(deleteButton);
		fileManager.addBottomBarButton(uploadButton);
		fileManager.addBottomBarButton(downloadButton);

		File folder = new File(dropboxDir);
		if (! folder.exists())
		{
			folder.mkdirs();
		}
		
		progressDialog =  new ProgressDialog(fileManager.getActivity());
		progressDialog.setMessage(appContext.getString(2131296341));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable( false );
		progressDialog.setIndeterminate( false );
		progressDialog.show();

		
		new Thread( new FolderLoader( this, fileKey, null ) ).start();
	}
	
	
	/**
	 * Same steps as downloadToBox, with skyDriveDir as the mirror folder.
	 */
	void downloadToSkyDrive(String folderKey, String fileKey)
	{
		fileManager.clearBottomBar();
		fileManager.addBottomBarButton(deleteButton);
		fileManager.addBottomBarButton(uploadButton);
		fileManager.addBottomBarButton(downloadButton);
		
		File folder = new File(skyDriveDir);
		if (! folder.exists())
		{
			folder.mkdirs();
		}
		
		progressDialog = new ProgressDialog(fileManager.getActivity());
		progressDialog.setMessage(appContext.getString(2131296341));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable( false );
		progressDialog.setIndeterminate( false );
		progressDialog.show();
		
		new Thread( new FolderLoader( this, folderKey, fileKey ) ).start();
	}
	
	
	/**
	 * Same steps as downloadToBox, with googleDriveDir as the mirror folder.
	 */
	void downloadToGoogleDrive(String folderKey, String fileKey)
	{
		fileManager.clearBottomBar();
		fileManager.addBottomBarButton(deleteButton);
		fileManager.addBottomBarButton(uploadButton);
		fileManager.addBottomBarButton(downloadButton);
		
		File folder = new File(googleDriveDir);
		if (! folder.exists())
		{
			folder.mkdirs();
		}
		
		progressDialog = new ProgressDialog(fileManager.getActivity());
		progressDialog.setMessage(appContext.getString(2131296341));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable( false );
		progressDialog.setIndeterminate( false );
		progressDialog.show();
		
		new Thread( new FolderLoader( this, folderKey, fileKey ) ).start();
	}
	
	
	/**
	 * Loads the level whose bottom bar holds only delete. keepBottomBar true leaves the current
	 * bar as it is, and FolderLoader gets no path or key.
	 */
	void downloadToZalteroCloud(boolean keepBottomBar)
	{
		if (!keepBottomBar)
		{
			fileManager.clearBottomBar();
			fileManager.addBottomBarButton(deleteButton);
		}
		
		File folder = new File(zalteroCloudDir);
		if (! folder.exists())
		{
			folder.mkdirs();
		}
		
		// reuse a progress dialog that is still on screen
		if (progressDialog == null || !progressDialog.isShowing())
		{
			progressDialog = new ProgressDialog(fileManager.getActivity());
			progressDialog.setMessage(appContext.getString(2131296341));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable( false );
			progressDialog.setIndeterminate( false );
			progressDialog.show();
		}
		
		new Thread( new FolderLoader( this, null, null ) ).start();
	}
	
	
	/**
	 * Builds the rename dialog for the first selected item of the current level but does not show
	 * it. Example: "report.v2.pdf" shows "report.v2" in the field. A folder, or a name without a
	 * dot, sets fileExtension to null, and levels outside 100 to 104 leave the field empty. OK
	 * starts enabled, and RenameTextWatcher updates it as the text changes.
	 */
	Dialog createRenameDialog(Context context)
	{
		Dialog dialog = new Dialog(context, 2131361803);
		View view = ((Activity) context).getLayoutInflater().inflate(
				context.getResources().getLayout(2130903051), null);
		EditText edit = (EditText) view.findViewById(2131427464);
		selectAllLater(edit);
		
		// a file name is shown without its extension, which is kept in fileExtension
		String name;
		if (currentLevel == 102)
		{
			name = kuaiPanItems.get(selectedPositions.get(0).intValue()).mName;
			if (kuaiPanItems.get(selectedPositions.get(0).intValue()).isFile)
			{
				if (name.indexOf(".") != -1)
				{
					fileExtension = name.substring(name.lastIndexOf("."), name.length());
					name = name.substring(0, name.lastIndexOf("."));
				}
				else
				{
					fileExtension = null;
				}
			}
			else
			{
				fileExtension = null;
			}
		}
		else if (currentLevel == 101)
		{
			name = dropboxItems.get(selectedPositions.get(0).intValue()).mName;
			if (dropboxItems.get(selectedPositions.get(0).intValue()).isFile)
			{
				if (name.indexOf(".") != -1)
				{
					fileExtension = name.substring(name.lastIndexOf("."), name.length());
					name = name.substring(0, name.lastIndexOf("."));
				}
				else
				{
					fileExtension = null;
				}
			}
			else
			{
				fileExtension = null;
			}
		}
		else if (currentLevel == 100)
		{
			name = boxItems.get(selectedPositions.get(0).intValue()).mName;
			if (boxItems.get(selectedPositions.get(0).intValue()).isFile)
			{
				if (name.indexOf(".") != -1)
				{
					fileExtension = name.substring(name.lastIndexOf("."), name.length());
					name = name.substring(0, name.lastIndexOf("."));
				}
				else
				{
					fileExtension = null;
				}
			}
			else
			{
				fileExtension = null;
			}
		}
		else if (currentLevel == 103)
		{
			name = skyDriveItems.get(selectedPositions.get(0).intValue()).mName;
			if (skyDriveItems.get(selectedPositions.get(0).intValue()).isFile)
			{
				if (name.indexOf(".") != -1)
				{
					fileExtension = name.substring(name.lastIndexOf("."), name.length());
					name = name.substring(0, name.lastIndexOf("."));
				}
				else
				{
					fileExtension = null;
				}
			}
			else
			{
				fileExtension = null;
			}
		}
		else if (currentLevel == 104)
		{
			name = googleDriveItems.get(selectedPositions.get(0).intValue()).mName;
			if (googleDriveItems.get(selectedPositions.get(0).intValue()).isFile)
			{
				if (name.indexOf(".") != -1)
				{
					fileExtension = name.substring(name.lastIndexOf("."), name.length());
					name = name.substring(0, name.lastIndexOf("."));
				}
				else
				{
					fileExtension = null;
				}
			}
			else
			{
				fileExtension = null;
			}
		}
		else
		{
			name = null;
		}
		
		edit.setText(name);
		edit.setSelectAllOnFocus(true);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new RenameDismissListener(this));
		
		Button okButton = (Button) view.findViewById(2131427465);
		okButton.setEnabled(true);
		okButton.setOnClickListener(new RenameConfirmListener(this, edit, dialog));
		((Button) view.findViewById(2131427466)).setOnClickListener(new RenameCancelListener(this, dialog));
		edit.addTextChangedListener(new RenameTextWatcher(this, okButton));
		
		// Only the width attribute is changed, set to the dialog width from the screen info.
		Window dialogWindow = dialog.getWindow();
		AppContextManager manager = AppContextManager.getInstance(context);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = manager.getScreenInfo().getDialogWidth();
		return dialog;
	}
	
	
	/**
	 * Builds a yes/no dialog for the caller to show. mode goes to ConfirmOkListener, which decides
	 * what confirming does.
	 */
	Dialog createConfirmDialog(Context context, int mode)
	{
		Dialog dialog = new Dialog(context, 2131361803);
		View view = fileManager.getActivity().getLayoutInflater().inflate(
				context.getResources().getLayout(2130903049), null);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new ConfirmDismissListener(this));
		((Button) view.findViewById(2131427461)).setOnClickListener(new ConfirmOkListener(this, dialog, mode));
		((Button) view.findViewById(2131427462)).setOnClickListener(new ConfirmCancelListener(this, dialog));
		
		Window dialogWindow = dialog.getWindow();
		AppContextManager manager = AppContextManager.getInstance(context);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = manager.getScreenInfo().getDialogWidth();
		return dialog;
	}
	
	
	/**
	 * Builds the folder name dialog. OK starts disabled, and only NewFolderTextWatcher enables it
	 * as text is typed.
	 */
	Dialog createNewFolderDialog(Context context)
	{
		Dialog dialog = new Dialog(context, 2131361803);
		View view = ((Activity) context).getLayoutInflater().inflate(
				context.getResources().getLayout(2130903050), null);
		EditText edit = (EditText) view.findViewById(2131427463);
		selectAllLater(edit);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new NewFolderDismissListener(this));
		
		Button okButton = (Button) view.findViewById(2131427461);
		okButton.setEnabled(false);
		okButton.setOnClickListener(new NewFolderConfirmListener(this, edit, dialog));
		((Button) view.findViewById(2131427462)).setOnClickListener(new NewFolderCancelListener(this, dialog));
		edit.addTextChangedListener(new NewFolderTextWatcher(this, okButton));
		
		Window dialogWindow = dialog.getWindow();
		AppContextManager manager = AppContextManager.getInstance(context);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = manager.getScreenInfo().getDialogWidth();
		return dialog;
	}
	
	
	/**
	 * Builds a two-button prompt whose handling lives in PromptOkListener and
	 * PromptCancelListener.
	 */
	Dialog createPromptDialog(Context context)
	{
		Dialog dialog = new Dialog(context, 2131361803);
		View view = ((Activity) context).getLayoutInflater().inflate(
				context.getResources().getLayout(2130903048), null);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new PromptDismissListener(this));
		((Button) view.findViewById(2131427461)).setOnClickListener(new PromptOkListener(this, dialog));
		((Button) view.findViewById(2131427462)).setOnClickListener(new PromptCancelListener(this, dialog));
		
		Window dialogWindow = dialog.getWindow();
		AppContextManager manager = AppContextManager.getInstance(context);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = manager.getScreenInfo().getDialogWidth();
		return dialog;
	}
	
	
	/**
	 * Lists the services that can be linked. Each entry is offered only when its CloudConfig flag
	 * is on and VersionInfo.versionCode reaches its threshold: 10600 for the first three, 10800
	 * and 20000 for the last two. The list goes into serverOptions before ServerOptionAdapter is
	 * built with this page. serverDialog keeps the dialog so request 203 can cancel it.
	 */
	void showServerOptions()
	{
		View view = View.inflate(appContext, 2130903046, null);
		ListView optionList = (ListView) view.findViewById(2131427460);
		List<Map<String, Object>> options = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> boxItem = new HashMap<String, Object>();
		boxItem.put("cloudserver", "Box");
		boxItem.put("img", Integer.valueOf(2130837582));
		boxItem.put("describe", appContext.getString(2131296360));
		if (CloudConfig.boxEnabled && VersionInfo.versionCode >= 10600)
		{
			options.add(boxItem);
		}
		
		Map<String, Object> dropboxItem = new HashMap<String, Object>();
		dropboxItem.put("cloudserver", "Dropbox");
		dropboxItem.put("img", Integer.valueOf(2130837592));
		dropboxItem.put("describe", appContext.getString(2131296361));
		if (CloudConfig.dropboxEnabled && VersionInfo.versionCode >= 10600)
		{
			options.add(dropboxItem);
		}
		
		Map<String, Object> kuaiPanItem = new HashMap<String, Object>();
		kuaiPanItem.put("cloudserver", "KuaiPan");
		kuaiPanItem.put("img", Integer.valueOf(2130837601));
		kuaiPanItem.put("describe", appContext.getString(2131296362));
		if (CloudConfig.kuaiPanEnabled && VersionInfo.versionCode >= 10600)
		{
			options.add(kuaiPanItem);
		}
		
		Map<String, Object> skyDriveItem = new HashMap<String, Object>();
		skyDriveItem.put("cloudserver", "SkyDrive");
		skyDriveItem.put("img", Integer.valueOf(2130837610));
		skyDriveItem.put("describe", appContext.getString(2131296363));
		if (CloudConfig.skyDriveEnabled && VersionInfo.versionCode >= 10800)
		{
			options.add(skyDriveItem);
		}
		
		Map<String, Object> googleDriveItem = new HashMap<String, Object>();
		googleDriveItem.put("cloudserver", "Google Drive");
		googleDriveItem.put("img", Integer.valueOf(2130837596));
		googleDriveItem.put("describe", appContext.getString(2131296364));
		if (CloudConfig.googleDriveEnabled && VersionInfo.versionCode >= 20000)
		{
			options.add(googleDriveItem);
		}
		
		// built but never offered in this list
		Map<String, Object> zalteroCloudItem = new HashMap<String, Object>();
		zalteroCloudItem.put("cloudserver", "Zaltero Cloud");
		zalteroCloudItem.put("img", Integer.valueOf(2130837595));
		zalteroCloudItem.put("describe", appContext.getString(2131296365));
		
		serverOptions = options;
		optionList.setAdapter(new ServerOptionAdapter(this, appContext));
		optionList.setOnItemClickListener(new ServerOptionClickListener(this));
		
		serverDialog = new Dialog(fileManager.getActivity(), 2131361801);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				appContextHelper.getScreenInfo().getDialogWidth(), LayoutParams.WRAP_CONTENT);
		serverDialog.setContentView(view, params);
		serverDialog.setCancelable(true);
		serverDialog.setCanceledOnTouchOutside(true);
		serverDialog.show();
	}
	
	
	/**
	 * Returns false for a null context or when there is no active network. Otherwise it returns
	 * whether the active network is available.
	 */
	boolean isNetworkAvailable(Context context)
	{
		if (context != null)
		{
			NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (networkInfo != null)
			{
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	
	/**
	 * Dispatches results from the sign-in and task screens by request code. Codes 200, 201, 205,
	 * 206, 207 and 208 show a spinner and start ServerAdder on a thread with levels 102, 100, 101,
	 * 103, 104 and 105. 206 and 207 also pass the "code" extra, and 208 first stores the cookie
	 * and castgc extras. 203 stores an account at once and 202 starts the queue. It always returns
	 * false.
	 */
	public final boolean handleActivityResult(int requestCode, Intent data) 
	{
		
		if (requestCode == 200)
		{
			progressDialog = new ProgressDialog(fileManager.getActivity());
			progressDialog.setMessage(appContext.getString(2131296342));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setCancelable( false );
	        progressDialog.setIndeterminate( false );
	        progressDialog.show();
			
	        new Thread( new ServerAdder( this, 102, null ) ).start();
		}
		
		if (requestCode == 201)
		{
			progressDialog = new ProgressDialog(fileManager.getActivity());
			progressDialog.setMessage(appContext.getString(2131296342));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setCancelable( false );
	        progressDialog.setIndeterminate( false );
	        progressDialog.show();
	        
	        new Thread( new ServerAdder( this, 100, null ) ).start();
		}

		if (requestCode == 205) {
			progressDialog = new ProgressDialog(fileManager.getActivity());
			progressDialog.setMessage(appContext.getString(2131296342));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setCancelable( false );
	        progressDialog.setIndeterminate( false );
	        progressDialog.show();
			
	        new Thread( new ServerAdder( this, 101, null ) ).start();
		}
		
		if (requestCode == 206)
		{
			String code = data.getStringExtra("code");
			progressDialog = new ProgressDialog(fileManager.getActivity());
			progressDialog.setMessage(appContext.getString(2131296342));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setCancelable( false );
	        progressDialog.setIndeterminate( false );
	        progressDialog.show();
			
	        new Thread( new ServerAdder( this, 103, code ) ).start();
		}
		
		if (requestCode == 207)
		{
			String code = data.getStringExtra("code");
			progressDialog = new ProgressDialog(fileManager.getActivity());
			progressDialog.setMessage(appContext.getString(2131296342));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setCancelable( false );
	        progressDialog.setIndeterminate( false );
	        progressDialog.show();
	        
	        new Thread( new ServerAdder( this, 104, code ) ).start();
		}
		if (requestCode == 208)
		{
			cookie = data.getStringExtra("cookie");
			castgc = data.getStringExtra("castgc");	
			RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "reading cookie");
			RM_Util.LogOut(RM_Util.LOGOUT_YC, "cloud", "CASTGC received");
			
			progressDialog = new ProgressDialog(fileManager.getActivity());
			progressDialog.setMessage(appContext.getString(2131296342));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setCancelable( false );
	        progressDialog.setIndeterminate( false );
	        progressDialog.show();
			
	        new Thread( new ServerAdder( this, 105, null ) ).start();
		}
		
		if (requestCode == 203)
		{
			// The picker is closed first, so serverDialog must still hold the dialog opened by
			// showServerOptions.
			serverDialog.cancel();
			
			String token = data.getStringExtra("token");
            String secret = data.getStringExtra("secret");
            String userId = data.getStringExtra("user_id");
            
            if (token != null)
            {
            	dropboxToken = token;
            	dropboxSecret = secret;
            	dropboxUserId = userId;
            	
            	ArrayList<DbField> UserInfo = new ArrayList<DbField>();
        		UserInfo.add(new DbField("servername", "Dropbox"));
        		UserInfo.add(new DbField("accesstoken", token));
        		UserInfo.add(new DbField("accesssecret", secret));
        		UserInfo.add(new DbField("user_id", userId));  //access_token, access_secret, uid 
        		
        		Cursor cursor = FCS_CloudMain.appContextHelper.getDatabase().query(
        												"cloudserver", 
        												null,
        												"servername = ? AND user_id = ?",
        												new String[]{"Dropbox", userId},
        												null, null, null);
        		
        		// An existing row for the same user id is deleted before the insert, so each
        		// Dropbox user keeps a single row.
        		if (cursor.getCount() > 0)
    			{
    				cursor.moveToFirst();
    				int _ID = cursor.getInt(
    						cursor.getColumnIndexOrThrow(
    						"_id"));
    				
    				DbField getId = new DbField("_id",
    						String.valueOf(_ID));
    				
    				ArrayList<DbField> getIds = new ArrayList<DbField>();
    				getIds.add(getId);
    				FCS_CloudMain.appContextHelper.getDatabase().delete("cloudserver", getIds);
    			}
        		FCS_CloudMain.appContextHelper.getDatabase().insert("cloudserver", UserInfo);
        		cursor.close();
        		// Reloads the account list so the new account appears.
        		refreshList();	        		
            }
		}
		
		if (requestCode == 202)
        {
			// Starts a task only when none is running and the queue has entries. The head becomes
			// currentTask, the stop flag is reset to 0 in Java and in the native layer, and then
			// the task executes.
			if (FCS_CloudMain.currentTask == null)
			{
				if (cloudTasks != null && cloudTasks.size() > 0)
				{
					FCS_CloudMain.currentTask = cloudTasks.get(0);
					FCS_CloudMain.currentTask.active = true;
					FCS_CloudMain.currentTask.setHandler(taskHandler);
					FCS_CloudMain.forceStopTask = 0;
					FCS_CloudMain.nativeCloud.SetIsForceStopTask(FCS_CloudMain.forceStopTask);
					FCS_CloudMain.currentTask.execute(new Void[0]); 
				}
			}
        }
		return false;
	}

	int spareState1A;
	int spareState2A;
	int spareState3A;
	int spareState4A;
	int spareState5A;
	int spareState6A;
	
	Handler downloadHandler = new DownloadHandler( this );

	Handler uploadHandler = new UploadHandler( this );
	
	Handler progressDialogHandler = new ProgressDialogHandler( this );
	
	Handler closeHandler = new CloseHandler( this );
	
	/**
	 * Returns the page to the account list. It leaves selection and folder modes, puts the add
	 * icon in the top bar, hides the path, reloads serverList from the table and shows either the
	 * list or the empty hint. ServerListAdapter is built with this page after serverList is
	 * reloaded.
	 */
	final void refreshList()
	{
		atRoot = true;	
		selectionMode = false;
		listMode = true;
		selectedPositions.clear();
		itemCheckBoxes.clear();
		updateSelectionMode(selectionMode);
		
		if (fileManager != null)
		{
			fileManager.clearTopBar();
			fileManager.addTopBarIcon(addButtonIcon);
		}
		
		pathText.setVisibility(View.GONE);
		serverList = loadServers();
		if (serverList.size() == 0)
		{
			fileList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			emptyHint.setVisibility(View.VISIBLE);
			emptyText.setText(appContext.getString(2131296383));
		}
		else
		{
			fileList.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			emptyHint.setVisibility(View.GONE);
		}
		
		
		ServerListAdapter adapter = new ServerListAdapter(this, appContext);

		fileList.setAdapter(adapter);
		fileList.setOnItemClickListener(new ServerItemClickListener(this));
	}
	
	/**
	 * Performs one HTTP exchange chosen by mode. Mode 3 PUTs the file at path data with OAuth 1.0
	 * query parameters. Mode 2 GETs address into the file at path data. Mode 1 POSTs data and
	 * returns the reply text. Any other mode GETs address with data as the query and returns the
	 * body only on status 200. Modes 2 and 3 return "0" for 200, "13" for 401 and "8" for other
	 * codes or I/O errors. A forced stop gives "51", a missing upload file gives "6", and other
	 * exceptions leave the result null.
	 */
	public static String Post( String address, String data, int mode, int File_ID, String OAuth_ConsumerKey,
			String OAuth_Nonce, String OAuth_Timestamp, String OAuth_Token, String OAuth_Signature )
	{
		String result = null;
		try
		{
			// CloudConnection.prepare runs before every mode.
			CloudConnection.prepare();
			switch (mode)
			{
				case 3:
					{
						File file = new File(data);
						if( !file.exists() )
						{
							result = "6";
						}
						else
						{
							try
							{														
								// Only the signature is URL-encoded. The other OAuth values go
								// into the query as given, and overwrite=false is always added.
								address += "?oauth_consumer_key=" + OAuth_ConsumerKey + 
										"&oauth_nonce=" + OAuth_Nonce + "&oauth_signature_method=HMAC-SHA1&" + 
										"oauth_timestamp=" + OAuth_Timestamp +
										"&oauth_token=" + OAuth_Token + "&oauth_version=1.0&" +
										"oauth_signature=" + URLEncoder.encode( OAuth_Signature ) + "&overwrite=false"; 
								
								URL url = new URL( address );
								HttpURLConnection con = (HttpURLConnection)url.openConnection();
								con.setDoInput( true );
								con.setDoOutput( true );
								// Fixed-length streaming sends the body without buffering all of
								// it, with the file size cast to int as the length.
								con.setFixedLengthStreamingMode( (int)file.length() );
								con.setConnectTimeout( 10000 );
								con.setReadTimeout( 10000 );
								con.setRequestMethod( "PUT" );
								con.setRequestProperty( "Content-Length", String.valueOf( file.length() ));
								con.setRequestProperty("Content-Type", android.support.v4.a.CloudFileUtil.getMimeType(data));
								con.setUseCaches(false);
								
								OutputStream out = con.getOutputStream();
								DataOutputStream writer = new DataOutputStream(out );
								DataInputStream fileData = new DataInputStream( new FileInputStream( file ) );
								byte[] buffer = new byte[2048];
								int read = 0;
								long input = 0;
								while ((read = fileData.read(buffer, 0, 2048)) != -1 )
								{
									// Checked before each 2048-byte chunk is written. A flag of 1
									// closes the writer and returns "51" without reading a status.
									if ( forceStopTask == 1 )
									{
										writer.flush();
										writer.close();
										return "51";
									}
									input += read;
									writer.write( buffer, 0, read );
									writer.flush();
									// Progress is the running total of bytes written, for example
									// 4096 after two full chunks.
									GetProgress( String.valueOf(File_ID), 0, 0, 0, (double)input );
								}
								writer.flush();
								writer.close();
								fileData.close();
								
								int code = con.getResponseCode();
								if ( code == 401 )
								{
									result = "13";
								} else if (code == 200)
								{
									result = "0";
								} else {
									result = "8";
								}
							}
							catch ( IOException e )
							{
								e.printStackTrace();
								result = "8";
							}
						}
						break;
					}
				case 2:
					{
						try
						{
							double total = 0f;
							URL url = new URL( address );
							
							HttpURLConnection conn = (HttpURLConnection)url.openConnection();	
							conn.setDoInput( true );
							conn.setRequestMethod( "GET" );
							conn.setConnectTimeout( 10000 );
							conn.setReadTimeout( 10000 );
							BufferedInputStream input = new BufferedInputStream(conn.getInputStream());
							FileOutputStream out = new FileOutputStream( data );
							byte[] buffer = new byte[1024];
							int read = 0;
							// The status is read before the body. The body is copied to the file
							// whatever the status, and the code decides the result afterwards.
							int code = conn.getResponseCode();
							while ((read = input.read(buffer, 0, 1024)) != -1)
							{
								// Checked before each 1024-byte chunk is written. A flag of 1
								// closes the file and returns "51".
								if ( forceStopTask == 1 )
								{
									out.flush();
									out.close();
									return "51";
								}
								
								out.write(buffer, 0, read);
								total += read;
								GetProgress( String.valueOf(File_ID), 0, 0, 0, (double)total );
							}
							input.close();
							out.close();
							if ( code == 401 )
							{
								result = "13";
							} else if ( code == 200 ) {
								result = "0";
							} else {
								result = "8";
							}
						}
						catch ( IOException e )
						{
							e.printStackTrace();
							result = "8";
						}
						break;
					}
				case 1:
				{
						URL url = new URL( address );
						HttpURLConnection conn = (HttpURLConnection)url.openConnection();			
						conn.setDoOutput( true );
						conn.setRequestMethod( "POST" );
						conn.setConnectTimeout( 10000 );
						conn.setReadTimeout( 10000 );
						OutputStream out = conn.getOutputStream();
						out.write( data.getBytes() );
						out.flush();
						out.close();
						BufferedReader input = new BufferedReader( new InputStreamReader( conn.getInputStream() ) );
						StringBuffer response = new StringBuffer();
						String line;
						// readLine drops line breaks, so the lines come back joined with nothing
						// between them.
						while ((line = input.readLine()) != null )
						{
							response.append( line );
						}
						result = response.toString();							
						break;
				}
				default:
				{				
					// data is appended as the raw query string, so it must already be encoded.
					address += ("?" + data);
					HttpGet request = new HttpGet(address);
					HttpResponse http_response = new DefaultHttpClient().execute( request );
					if ( http_response.getStatusLine().getStatusCode() == 200 )
					{
						result = EntityUtils.toString(http_response.getEntity());
					}
					break;
				}
			}
		}
		catch ( Exception e )
		{
		}
		return result;
	}	
	
	/**
	 * Rewrites the task table from cloudTasks: it clears the table, then inserts one row per task
	 * in queue order. onSave calls it. The field order must match the positions loadTasks reads.
	 */
	static void saveTasks()
	{
		ArrayList<DbField> taskInfo = new ArrayList<DbField>();
		
		FCS_CloudMain.appContextHelper.getDatabase().clearTable("cloudtask");
		for (int i = 0; i < cloudTasks.size(); i++)
		{
			// A single list is reused for every row, so it is cleared before that row's fields are
			// added.
			taskInfo.clear();
			DbField serverNameTask = new DbField();
			serverNameTask.setName("isUpload");
			serverNameTask.setValue(String.valueOf(cloudTasks.get(i).isUpload));
			taskInfo.add(serverNameTask);
			
			DbField serverTaskName = new DbField();
			serverTaskName.setName("serverName");
			serverTaskName.setValue(cloudTasks.get(i).serverName);
			taskInfo.add(serverTaskName);
			
			DbField localpathTask = new DbField();
			localpathTask.setName("localPath");
			localpathTask.setValue(cloudTasks.get(i).localPath);
			taskInfo.add(localpathTask);
			
			DbField serverpathTask = new DbField();
			serverpathTask.setName("serverPath");
			serverpathTask.setValue(cloudTasks.get(i).serverPath);
			taskInfo.add(serverpathTask);
			
			DbField modifytimeTask = new DbField();
			modifytimeTask.setName("modifyTime");
			modifytimeTask.setValue(cloudTasks.get(i).modifyTime);
			taskInfo.add(modifytimeTask);
			
			DbField IDtask = new DbField();
			IDtask.setName("ID");
			IDtask.setValue(cloudTasks.get(i).fileId);
			taskInfo.add(IDtask);
			
			DbField sizeTask = new DbField();
			sizeTask.setName("size");
			sizeTask.setValue(String.valueOf(cloudTasks.get(i).size));
			taskInfo.add(sizeTask);
			
			DbField viewIDtask = new DbField();
			viewIDtask.setName("ViewID");
			viewIDtask.setValue(String.valueOf(cloudTasks.get(i).viewId));
			taskInfo.add(viewIDtask);
			
			DbField accesstokentask = new DbField();
			accesstokentask.setName("accesstoken");
			accesstokentask.setValue(cloudTasks.get(i).accessToken);
			taskInfo.add(accesstokentask);
			
			DbField accesssecrettask = new DbField();
			accesssecrettask.setName("accesssecret");
			accesssecrettask.setValue(cloudTasks.get(i).accessSecret);
			taskInfo.add(accesssecrettask);
			
			DbField usertaskid = new DbField();
			usertaskid.setName("user_id");
			usertaskid.setValue(cloudTasks.get(i).userId);
			taskInfo.add(usertaskid);
			
			DbField refreshtask = new DbField();
			refreshtask.setName("refreshtoken");
			refreshtask.setValue(cloudTasks.get(i).refreshToken);
			taskInfo.add(refreshtask);
			
			FCS_CloudMain.appContextHelper.getDatabase().insert("cloudtask", taskInfo);
		}				
	}
	
	/**
	 * Rebuilds cloudTasks from the table and drops any task whose server and user id match no
	 * entry of serverList, so serverList must be loaded first. Kept tasks start inactive, with
	 * taskHandler attached. When rows exist the table is cleared afterwards, so the queue lives
	 * only in memory until saveTasks or onExit writes it back.
	 */
	private void loadTasks()
	{		
		cloudTasks.clear();
	   	
		Cursor taskCursor = FCS_CloudMain.appContextHelper.getDatabase().query("cloudtask", null, null, null, null, null, null);

		if (taskCursor.getCount() != 0)
		{
			int maxId = 0;
			for (int i = 0; i < taskCursor.getCount(); i++)
			{
				taskCursor.moveToPosition(i);
				int j = 0;
				for (j = 0; j < serverList.size(); j++)
				{
					// Column 2 is the server name and column 11 the user id, following the field
					// order set in initialize.
					if (serverList.get(j).get("cloudserver").equals(taskCursor.getString(2)) &&
						serverList.get(j).get("user_id").equals(taskCursor.getString(11)))
					{
						break;
					}
				}

				if (j < serverList.size())
				{
					CloudTask item =
							new CloudTask(
									taskCursor.getInt(1),
									taskCursor.getString(2),
									taskCursor.getString(3),
									taskCursor.getString(4),
									taskCursor.getString(5),
									taskCursor.getString(6), 
									taskCursor.getInt(7),
									taskCursor.getString(9),
									taskCursor.getString(10),
									taskCursor.getString(11),
									taskCursor.getString(12));

					// ViewID is set after construction, and it is the value GetProgress matches
					// against File_ID.
					item.viewId = taskCursor.getInt(8);

					if (item.viewId > maxId)
					{
						maxId = item.viewId;
					}

					item.active = false;
					item.setHandler(taskHandler);
					cloudTasks.add(item);
				}
			}
			// Only kept tasks count toward maxId, so the counter starts one past the largest of
			// them. With no rows, the counter is left unchanged.
			taskIdCounter = maxId;
			taskIdCounter++;
			FCS_CloudMain.appContextHelper.getDatabase().clearTable("cloudtask");
		}
		
		taskCursor.close();
	}
	
	/**
	 * Builds a new list of account maps from the account table, one map per row in table order.
	 * Column 1 picks the display name and icon for each of the six known server names; any other
	 * name gets no cloudserver or img entry. Columns 2 to 6 are copied under the keys accesstoken,
	 * accesssecret, user_id, lastlog and refreshtoken.
	 */
	static List<Map<String, Object>> loadServers()
	{
		List<Map<String, Object>> serverList = new ArrayList<Map<String, Object>>(0);
		
		Cursor cursor = FCS_CloudMain.appContextHelper.getDatabase().query("cloudserver", null, null, null, null, null, null);
		for (int i = 0; i < cursor.getCount(); i++)
		{
			cursor.moveToPosition(i);
			
			Map<String, Object> Item = new HashMap<String, Object>();
			if (cursor.getString(1).equals("KuaiPan"))
			{
				Item.put("cloudserver", "KuaiPan");
				Item.put("img", Integer.valueOf(2130837601)); 
			}
			else if (cursor.getString(1).equals("Box"))
			{
				Item.put("cloudserver", "Box");
				Item.put("img", Integer.valueOf(2130837582)); 
			}
			else if (cursor.getString(1).equals("Dropbox"))
			{
				Item.put("cloudserver", "Dropbox");
				Item.put("img", Integer.valueOf(2130837592)); 
			}
			else if (cursor.getString(1).equals("SkyDrive"))
			{
				Item.put("cloudserver", "SkyDrive");
				Item.put("img", Integer.valueOf(2130837610));	
			}
			else if (cursor.getString(1).equals("Google Drive"))
			{
				Item.put("cloudserver", "Google Drive");
				Item.put("img", Integer.valueOf(2130837596));
			}
			else if (cursor.getString(1).equals("Zaltero Cloud"))
			{
				Item.put("cloudserver", "Zaltero Cloud");
				Item.put("img", Integer.valueOf(2130837595));
			}
			Item.put("accesstoken", cursor.getString(2));
			Item.put("accesssecret", cursor.getString(3));
			Item.put("user_id", cursor.getString(4));
			Item.put("lastlog", cursor.getString(5));
			Item.put("refreshtoken", cursor.getString(6));
			
			serverList.add(Item);
		}
		cursor.close();
		return serverList;
	}

	/**
	 * onKeyDown checks it on level 105 and clears it when back closes the picker.
	 */
	boolean serverPickerShown = false;
}
