/*
 * Bridges a JavaScript plugin engine to the reader's Android UI, account, network and database
 * services, talking to it only through DM_Event objects sent to the tool handler named
 * "JSCoreTool". Going out, viewer listeners turn document, page, login and annotation changes into
 * events: type 99 loads plugin scripts, 101 carries named notifications, 102 answers JavaScript
 * callbacks and 104 reports toolbar clicks. Coming in, handleEventFromJni routes numeric types and
 * command strings to the *Imp methods, which read arguments from AppParams slots starting at 1
 * (slot 0 holds the command) and write results into the output AppParams. Most UI work is posted
 * to the UI thread and skipped until moduleInitImp sets mModuleInited, and moduleReleasedImp tears
 * panels, buttons and lists down. Plugin HTML views call back through JSC_JavaScriptInterface,
 * which dispatches synchronously and reads its reply from the event's data.
 */
package com.ralderia.module.jscore;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.data.table.ColumnDef;
import com.ralderia.app.event.AnnotListener;
import com.ralderia.app.event.AppListener;
import com.ralderia.app.event.EventFilter;
import com.ralderia.app.event.LoginListener;
import com.ralderia.app.event.ViewListener;
import com.ralderia.app.AppParams;
import com.ralderia.app.AppResult;
import com.ralderia.app.common.PrefKeys;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.sync.ResultWaiter;
import com.ralderia.app.util.AppFileUtil;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.NetworkUtil;
import com.ralderia.app.util.ShareHelper;
import com.ralderia.app.util.UrlBuilder;
import com.ralderia.config.BuildInfo;
import com.ralderia.config.ResourceHelper;
import com.ralderia.doc.DocListener;
import com.ralderia.doc.DocViewer;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.module.connectpdf.CTP_ToolHandler;
import com.ralderia.module.connectpdf.ConnectPdfConfig;
import com.ralderia.module.connectpdf.ConnectPdfConstants;
import com.ralderia.module.connectpdf.WebPageDialog;
import com.ralderia.module.connectpdf.account.AccountManager;
import com.ralderia.module.connectpdf.cpdfdrm.CpdfDrmRequest;
import com.ralderia.read.ReadManager;
import com.ralderia.view.menu.MoreMenu;
import com.ralderia.view.menu.MoreMenuGroup;
import com.ralderia.view.menu.MoreMenuItem;
import com.ralderia.view.menu.MoreMenuItemListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tool handler that never draws and never consumes touches; its work happens through the JNI event
 * channel and the listeners registered in init.
 */
public class JSC_ToolHandler implements ToolHandler {

    static final boolean UPDATE_PLUGIN_FROM_SERVER = false;

    /**
     * Shared parser used for manifests, the server plugin list, string translation against a
     * plugin folder, DRM ACL, encryption and offline info, and email content.
     */
    StringParser mStringParser = new StringParser();

    DocViewer mDocViewer;
    ReadManager mRead;

    /**
     * Archives fetched by upgradePlugins are written here; the folder is emptied before each
     * successful upgrade response is processed, and extractPluginsFromDownloadToSd unpacks from
     * it.
     */
    String mDownloadFolder = (String) AppContext.getInstance().getPathHelper().getRootPaths().get(0) + "/zip";
    String mPluginsFolder = (String) AppContext.getInstance().getPathHelper().getRootPaths().get(0) + "";
    /**
     * Rebuilt wholesale by updatePluginInfosImp under its own monitor. An empty list means no
     * plugins are loaded yet, which gates the type 99 load on document open and suppresses the
     * docOpen notification.
     */
    ArrayList<PluginItem> mPluginItems = new ArrayList<PluginItem>();
    /**
     * Holds the uniqueId of every balloon currently on screen, so showBalloonImp ignores a repeat
     * request with the same id until the balloon's callback removes it.
     */
    ArrayList<String> mBalloonList = new ArrayList<String>();

    SecurityHandler mSecurityHandler;
    /**
     * Pre-incremented by registerPanelImp, so the first panel id handed out is 101.
     */
    int mPanelCounter = 100;
    PluginPanel mPluginPanel = new PluginPanel(this);
    PinToolManager mPinToolMgr = new PinToolManager(this);
    /**
     * A 1x1 container that makeSureHtmlViewRootAdded attaches to the main frame only once, using
     * its tag as the attached flag.
     */
    RelativeLayout mHtmlViewRoot = new RelativeLayout(AppContext.getInstance().getContext());
    ArrayList<HtmlView> mHtmlViewList = new ArrayList<HtmlView>();
    /**
     * Pre-incremented per HTML view, so the first view id is 101; ids keep growing across plugin
     * reloads and are never reused.
     */
    int mHtmlViewCounter = 100;
    /**
     * Snapshot of mHtmlViewCounter taken at each plugin info update; views whose id is at or below
     * it are treated as expired by DispatchFun. Example: counter at 105 when plugins reload gives
     * base 105, so views 101–105 stop dispatching and the next view, 106, works.
     */
    int mHtmlViewBase = 100;

    /**
     * Groups backing items in the main frame's more menu; buttons are matched by groupName, then
     * by buttonId.
     */
    ArrayList<ToolButtonGroup> mToolButtonGroupList = new ArrayList<ToolButtonGroup>();
    /**
     * Groups backing image buttons on the main frame's extension toolbar; kept apart from the menu
     * groups so the same group name can exist in both.
     */
    ArrayList<ToolButtonGroup> mExtToolButtonGroupList = new ArrayList<ToolButtonGroup>();

    /**
     * Plugin script cache. mBasePluginScript stays null until the first server fetch finishes and
     * is then never null again (empty on failure), so the fetch runs at most once per handler.
     */
    String mBasePluginScript;
    ArrayList<String> mPluginPaths;
    ArrayList<String> mPluginContents;

    /**
     * Last login identity seen; null until the first login callback or plugin info update, after
     * which a differing value triggers userLogin or userLogout.
     */
    String mOldToken;

    JSC_ToolHandler() {
    }

    @Override
    public String getName() {
        // The same string is the handler name passed to dispatchEvent and dispatchEventSync, so
        // renaming it here would cut the event channel.
        return "JSCoreTool";
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public ArrayList<Integer> getDisplayIcons() {
        return new ArrayList<Integer>();
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public int correspondingReadState() {
        return 0;
    }

    @Override
    public void onActivate() {

    }

    @Override
    public void onDeactivate() {

    }

    /**
     * Both touch overloads return false, so touches always pass through to other handlers.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent1, int i,
            PointF pointF) {
        return false;
    }

    @Override
    public boolean onTouchEvent(DocViewer docViewer, MotionEvent motionEvent, MotionEvent motionEvent1, int i,
            PointF pointF) {
        return false;
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {

    }

    @Override
    public void onDraw(DocViewer docViewer, Canvas canvas) {

    }

    /**
     * Must run once before any listener can fire: it caches the read manager and viewer, registers
     * the pin tool manager and security handler with the tool handler manager, then installs the
     * listeners that reference them.
     */
    void init() {

        mRead = AppContext.getInstance().getRead();
        mDocViewer = AppContext.getInstance().getRead().getDocViewer();

        mSecurityHandler = new SecurityHandler();

        mRead.getToolHandlerManager().registerHandler(mPinToolMgr);
        mRead.getToolHandlerManager().registerHandler(mSecurityHandler);

        registerListeners();

        addDebugServer();
    }

    String[] DEBUG_SERVER_ITEMS = { "demo", "demo2", "fz01", "fz02", "fz08", "cws" };

    void addDebugServer() {
    }

    void registerListeners() {

        // On every document open, waits 500 ms on the UI handler and, if no plugins are loaded
        // yet, fetches the plugin scripts (first time only) and sends them to the engine as a type
        // 99 event.
        mDocViewer.registerDocumentListener(new DocViewer.DocumentListener() {
            @Override
            public void onDocumentOpened(DM_Document document) {
                AppContext.getInstance().getThreadManager().getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPluginItems.size() == 0) {

                            // Checks again for loaded plugins and an open document because it may
                            // run after a background fetch, by which time plugins may have loaded
                            // or the document closed. Slot 1 carries the base script, 2 the plugin
                            // URLs and 3 their downloaded contents.
                            final Runnable pluginUpdateRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (mPluginItems.size() == 0) {
                                        if (mDocViewer.getDocument() != null && mDocViewer.getDocument().isOpened()) {
                                            final DM_Event e = new DM_Event();
                                            e.mType = 99;
                                            e.mDatas.setValue(1, mBasePluginScript);
                                            e.mDatas.setValue(2, mPluginPaths);
                                            e.mDatas.setValue(3, mPluginContents);
                                            handleJniEvent(e, null, null);
                                        }
                                    }
                                }
                            };

                            // A null script means no fetch has completed; otherwise the cached
                            // values are sent at once on the UI thread this runnable already runs
                            // on.
                            if (mBasePluginScript == null) {
                                // the plugin list is fetched once in the background, then loaded on the UI thread
                                AppContext.getInstance().getThreadManager().runInBackground(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Locking on this with a second null check makes documents
                                        // opened in quick succession fetch the list once; the
                                        // second background task finds the cache filled and only
                                        // posts the load. DispatchFun locks the same monitor.
                                        synchronized (JSC_ToolHandler.this) {
                                            if (mBasePluginScript == null) {

                                                AppParams in = new AppParams();
                                                AppParams out = new AppParams();
                                                getPluginListFromServerImp(in, out);

                                                // Slots 0–2 are filled by getPluginListFromServerImp
                                                // only when the list downloaded and parsed;
                                                // otherwise they read as null here.
                                                mPluginPaths = (ArrayList<String>) out.getValue(1);
                                                mPluginContents = (ArrayList<String>) out.getValue(2);
                                                mBasePluginScript = (String) out.getValue(0);
                                                // Replacing nulls with empty values makes the outer
                                                // null check fail next time, so a failed fetch is
                                                // not retried on later opens.
                                                if (mBasePluginScript == null) {
                                                    mBasePluginScript = "";
                                                }
                                                if (mPluginPaths == null) {
                                                    mPluginPaths = new ArrayList<String>();
                                                }
                                                if (mPluginContents == null) {
                                                    mPluginContents = new ArrayList<String>();
                                                }
                                            }

                                            // Posted whether or not this thread did the fetch; the
                                            // size check inside the runnable keeps a second post
                                            // from loading plugins twice.
                                            AppContext.getInstance().getThreadManager().runOnUiThread(pluginUpdateRunnable);
                                        }
                                    }
                                });
                            } else {
                                pluginUpdateRunnable.run();
                            }
                        }
                    }
                }, 500); // 0.5 seconds delay
            }

            @Override
            public void onDocumentClosed(DM_Document document) {

            }
        });

        // Reacts only to the open of page index 0 for the viewer's own document: it tells the
        // plugin panel, sends docOpen with the file key when plugins are loaded, and drops cached
        // security info so it is read again for the new document.
        AppContext.getInstance().getEventManager().registerDocEventListener(new AppListener() {
            @Override
            public void onDocumentOpened(DM_Document document, int pageIndex, int currentIndex) {
                if (pageIndex == 0 && document != null && document == mDocViewer.getDocument()) {
                    mPluginPanel.onDocumentOpened(document);
                    if (mPluginItems.size() > 0) {
                        DM_Event dmEvent = new DM_Event();
                        dmEvent.mType = 101;
                        dmEvent.mNM = "docOpen";
                        dmEvent.mDatas.setValue(0, mDocViewer.getDocument().getFileDescriptor().fileKey);
                        handleJniEvent(dmEvent, null, null);
                    }

                    mSecurityHandler.cachedInfo = null;
                }
            }
        });

        mDocViewer.registerPageListener(new DocViewer.PageListener() {
            @Override
            public void onPageMoved(int prevIndex) {
            }

            @Override
            public void onPageSelected(int visiblePageIndex) {

            }

            // Sends pageShow with the file key in slot 0, the visible page index in slot 1 and the
            // page index in slot 2.
            @Override
            public void onPageChanged(int pageIndex, int visiblePageIndex) {
                final DM_Event e = new DM_Event();
                e.mType = 101;
                e.mNM = "pageShow";
                e.mDatas.setValue(0, mDocViewer.getDocument().getFileDescriptor().fileKey);
                e.mDatas.setValue(1, visiblePageIndex);
                e.mDatas.setValue(2, pageIndex);
                handleJniEvent(e, null, null);
            }
        });

        // The first callback only records the uid; later calls report a change. Example: first
        // call with null records ""; a later "u1" differs and sends userLogin; a later null
        // becomes "", differs from "u1" and sends userLogout.
        AppContext.getInstance().getEventManager().registerLoginListener(new LoginListener() {
            @Override
            public void onLoginChanged(String type, String state, String uid) {
                if (uid == null) {
                    uid = "";
                }
                if (mOldToken == null) {
                    mOldToken = uid;
                } else if (!ClickUtil.isEqual((CharSequence) uid, (CharSequence) mOldToken)) {
                    mOldToken = uid;
                    final DM_Event e = new DM_Event();
                    e.mType = 101;
                    if (uid != null && uid.length() > 0) {
                        e.mNM = "userLogin";
                    } else {
                        e.mNM = "userLogout";
                    }
                    // Dispatched synchronously but on a background thread, so the listener's
                    // caller is not blocked while the engine handles the event.
                    AppContext.getInstance().getThreadManager().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            handleJniEventSync(e, null, null);
                        }
                    });
                }
            }
        });

        // Any view change refreshes the plugin panel from a background thread.
        AppContext.getInstance().getEventManager().registerViewListener(new ViewListener() {
            @Override
            public void onChanged() {
                AppContext.getInstance().getThreadManager().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        mPluginPanel.refresh(true);
                    }
                });
            }
        });

        AppContext.getInstance().getEventManager().registerAnnotEventListener(new AnnotListener() {
            // Builds a type 101 event named after the action with slot 0 page index, slot 1
            // annotation NM, slot 2 annotation type and slot 3 the NM it replies to.
            void dispatchAnnotEvent(String event, DM_Page page, DM_Annot annot, AppParams params) {
                final DM_Event e = new DM_Event();
                e.mType = 101;
                e.mNM = event;
                e.mDatas.setValue(0, page.getPageIndex());
                e.mDatas.setValue(1, annot.getNM());
                e.mDatas.setValue(2, PluginResourceUtil.getAnnotType(annot));
                e.mDatas.setValue(3, PluginResourceUtil.getAnnotReplyTo(annot));
                handleJniEvent(e, null, null);
            }

            @Override
            public void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams params) {
                // Parameter 1001 missing from params counts as true; only an explicit false keeps
                // the change from reaching the engine. The modified and deleted handlers follow
                // the same rule.
                Boolean isSystem = (Boolean) EventFilter.getParam(params, 1001);
                boolean isSystemInfo = (isSystem == null) ? true : isSystem;
                if (isSystemInfo) {
                    dispatchAnnotEvent("annotOnAdd", page, annot, params);
                }
            }

            @Override
            public void onAnnotModified(DM_Page page, DM_Annot annot, AppParams params) {
                Boolean isSystem = (Boolean) EventFilter.getParam(params, 1001);
                boolean isSystemInfo = (isSystem == null) ? true : isSystem;
                if (isSystemInfo) {
                    dispatchAnnotEvent("annotOnEdit", page, annot, params);
                }
            }

            @Override
            public void onAnnotDeleted(DM_Page page, DM_Annot annot, AppParams params) {
                Boolean isSystem = (Boolean) EventFilter.getParam(params, 1001);
                boolean isSystemInfo = (isSystem == null) ? true : isSystem;
                if (isSystemInfo) {
                    dispatchAnnotEvent("annotOnDelete", page, annot, params);
                }
            }

            @Override
            public void onAnnotFocusChanged(DM_Annot oldAnnot, DM_Annot newAnnot) {
                // A focus change to no annotation is not reported; otherwise the new annotation's
                // own page is used.
                if (newAnnot != null) {
                    dispatchAnnotEvent("annotOnSetFocus", newAnnot.getPage(), newAnnot, null);
                }
            }
        });
    }

    /**
     * Copies every entry of the assets folder into sd_dir, unzips it there and deletes the copied
     * archive. An unzip failure is logged and the archive still deleted; an IOException from
     * listing stops the whole copy.
     */
    void extractPluginsFromAssetsToSd(String assets_dir, String sd_dir) {
        File file = new File(sd_dir);

        if (!file.exists()) {
            file.mkdirs();
        }

        Context context = AppContext.getInstance().getContext();

        try {
            String[] list = context.getAssets().list(assets_dir);
            for (String name : list) {
                AppLogger.debug("copy plugin", "name-" + assets_dir + "/" + name);
                AppFileUtil.copyAssetsFileToSd(sd_dir + "/" + name, assets_dir + "/" + name);
                // 解压zip文件
                try {
                    AppFileUtil.unzip(sd_dir + "/" + name, sd_dir);
                } catch (Exception ex) {
                    AppLogger.log("Exception", "\u62a5\u9519\u5566" + "1\uff01\uff01\uff01" + getClass() + ex.getMessage());
                }
                new File(sd_dir + "/" + name).delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each file in download_dir, deletes the folder named after the archive without its
     * extension, unzips the archive into sd_dir and deletes it. Example: "notes.zip" clears
     * sd_dir/notes before unpacking. Each archive has its own try, so one failure does not stop
     * the rest, and a failed archive stays in download_dir.
     */
    void extractPluginsFromDownloadToSd(String download_dir, String sd_dir) {
        File download_file = new File(download_dir);
        File file = new File(sd_dir);

        if (!file.exists()) {
            file.mkdirs();
        }

        Context context = AppContext.getInstance().getContext();
        String[] list = download_file.list();
        if (list != null) {
            for (String name : list) {
                try {
                    File tempFile = new File(sd_dir);
                    if (!tempFile.exists()) {
                        tempFile.mkdirs();
                    }

                    String folderPath = sd_dir + "/" + AppFileUtil.getFileNameWithoutExt(name);
                    AppFileUtil.deleteFolder(new File(folderPath), false);
                    AppFileUtil.unzip(download_dir + "/" + name, sd_dir);
                    new File(download_dir + "/" + name).delete();
                } catch (Exception ex) {
                    AppLogger.log("Exception", "\u62a5\u9519\u5566" + "1\uff01\uff01\uff01" + getClass() + ex.getMessage());
                }
            }
        }
    }

    String getUpgradeServerUrl() {
        String res = ConnectPdfConfig.getInstance().getUrl("fcp_update_plugin");

        return res;
    }

    /**
     * Runs at most once per three days: 60*60*24*3*1000 = 259,200,000 ms since the stored time.
     * The timestamp is saved before the request, so a failed request also waits three days. It
     * posts the client name, version, JS API version and each loaded plugin's name and version,
     * then downloads the archives the server marks for upgrade.
     */
    void upgradePlugins() {
        long checkTime = System.currentTimeMillis();
        long lastUpdateTime = AppContext.getInstance().getPreferences().getLong2(PrefKeys.PREF_NAME, "js_plugin_upate_time", 0L);
        long elapse = checkTime - lastUpdateTime;
        if (elapse > 60 * 60 * 24 * 3 * 1000) {
            AppContext.getInstance().getPreferences().putLong2(PrefKeys.PREF_NAME, "js_plugin_upate_time", checkTime);
        } else {
            return;
        }

        String clientAppName = "Acme Reader for Android";
        String clientAppVersion = "8.0.1218";
        String clientJsApiVersion = BuildInfo.jsApiVersion;

        // If JSON building fails the body stays an empty string and the request is still sent.
        String updatePostData = new String();
        try {
            JSONObject curPlugins = new JSONObject();
            curPlugins.put("clientAppName", clientAppName);
            curPlugins.put("clientAppVersion", clientAppVersion);
            curPlugins.put("clientJsApiVersion", clientJsApiVersion);

            JSONArray plugins = new JSONArray();
            for (int i = 0; i < mPluginItems.size(); i++) {
                JSONObject plugin = new JSONObject();
                plugin.put("pluginName", mPluginItems.get(i).name);
                plugin.put("pluginVersion", mPluginItems.get(i).version);
                plugins.put(plugin);
            }

            curPlugins.put("plugins", plugins);

            updatePostData = curPlugins.toString();
        } catch (JSONException e) {

        }

        final String fUpdateData = updatePostData;
        Runnable netRequest = new Runnable() {
            @Override
            public void run() {

                // Runs on a background thread because requestPost and the downloads block.
                AppResult ret = new AppResult();
                ret.mResult = NetworkUtil.requestPost(null, getUpgradeServerUrl(), fUpdateData, null);
                String data = (String) ret.mResult;
                if (!ClickUtil.isEmpty((CharSequence) data)) {
                    try {
                        JSONObject jo = new JSONObject(data);
                        int retVal = jo.getInt("ret");
                        if (retVal == 0) {
                            // The folder is cleared only for a response with ret 0, so archives
                            // from an earlier run stay otherwise.
                            File downloadFile = new File(mDownloadFolder);
                            AppFileUtil.deleteFolder(downloadFile, false);
                            downloadFile.mkdirs();

                            JSONArray ja = jo.getJSONArray("data");
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject pj = ja.getJSONObject(i);
                                boolean enable = pj.getBoolean("enable");
                                boolean upgrade = pj.getBoolean("upgrade");
                                String downLink = pj.getString("downLink");
                                AppLogger.verbose("jscore", "--- ### downLink: " + downLink);

                                // Only entries with both enable and upgrade true are downloaded,
                                // each under the file name taken from its link.
                                if (enable && upgrade) {
                                    String name = AppFileUtil.getFileName(downLink);
                                    String downloadPath = mDownloadFolder + "/" + name;

                                    AppFileUtil.downLoadBaseFile(new File(downloadPath), downLink);
                                }
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
            }
        };

        AppContext.getInstance().getThreadManager().runInBackground(netRequest);
    }

    void addHtmlView(HtmlView hv) {
        mHtmlViewList.add(hv);
    }

    /**
     * Linear search by id; returns null for an id never created or dropped when moduleReleasedImp
     * cleared the list.
     */
    HtmlView getHtmlView(int id) {
        for (int i = 0; i < mHtmlViewList.size(); i++) {
            if (mHtmlViewList.get(i).id == id) {
                return mHtmlViewList.get(i);
            }
        }

        return null;
    }

    void makeSureHtmlViewRootAdded() {
        if (mHtmlViewRoot.getTag() == null) {
            RelativeLayout fv = mRead.getMainFrame().getRootLayout();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, 1);
            // The root is inserted at child index 0 of the main frame layout, aligned to the right
            // edge of the document view.
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.read_docview_ly);
            fv.addView(mHtmlViewRoot, 0, layoutParams);
            mHtmlViewRoot.setTag(true);
        }
    }

    /**
     * Locks the list like updatePluginInfosImp, so a lookup from another thread never sees it half
     * rebuilt. Exact, case-sensitive name match; returns null when the plugin is not loaded.
     */
    PluginItem getPlugin(String name) {
        synchronized (mPluginItems) {
            for (int i = 0; i < mPluginItems.size(); i++) {
                if (mPluginItems.get(i).name.equals(name)) {
                    return mPluginItems.get(i);
                }
            }

            return null;
        }
    }

    /**
     * First group whose name matches by ClickUtil.isEqual, or null; getExtToolButtonGroup does the
     * same over the extension list.
     */
    ToolButtonGroup getToolButtonGroup(String groupName) {
        for (int i = 0; i < mToolButtonGroupList.size(); i++) {
            if (ClickUtil.isEqual((CharSequence) mToolButtonGroupList.get(i).groupName, (CharSequence) groupName))
                return mToolButtonGroupList.get(i);
        }

        return null;
    }

    ToolButtonGroup getExtToolButtonGroup(String groupName) {
        for (int i = 0; i < mExtToolButtonGroupList.size(); i++) {
            if (ClickUtil.isEqual((CharSequence) mExtToolButtonGroupList.get(i).groupName, (CharSequence) groupName))
                return mExtToolButtonGroupList.get(i);
        }

        return null;
    }

    /**
     * Removes each button's menu item before clearing the list, because once the groups are gone
     * the items could no longer be found by group resource id.
     */
    void removeAllToolButtons() {
        for (int i = 0; i < mToolButtonGroupList.size(); i++) {
            ToolButtonGroup group = mToolButtonGroupList.get(i);
            for (int j = 0; j < group.getButtonCount(); j++) {
                removeButtonFromMoreMenu(group, group.getButton(j));
            }
        }

        mToolButtonGroupList.clear();
    }

    /**
     * The menu group is found by the tool group's resource id and the item by the button's own
     * menu item id; buttons that never got a menu item are skipped.
     */
    void removeButtonFromMoreMenu(ToolButtonGroup group, ToolButton button) {
        MoreMenu menu = AppContext.getInstance().getRead().getMainFrame().getMoreMenu();
        MoreMenuGroup menuGroup = menu.getGroup(group.getResId());
        if (menuGroup == null)
            return;
        if (button.moreMenuItem == null)
            return;
        menu.removeItem(menuGroup.getGroupId(), button.moreMenuItem.getItemId());
    }

    /**
     * Creates the menu group on first use, titled with the string for the group's resource id. The
     * item is keyed by the button's order; if an item with that order already exists nothing is
     * added and button.moreMenuItem stays null.
     */
    void addButtonToMoreMenu(final ToolButtonGroup group, final ToolButton button) {
        MoreMenu menu = AppContext.getInstance().getRead().getMainFrame().getMoreMenu();
        MoreMenuGroup menuGroup = menu.getGroup(group.getResId());
        if (menuGroup == null) {
            menuGroup = new MoreMenuGroup(AppContext.getInstance().getContext(), group.getResId(),
                    ResourceHelper.getString(group.getResId()));
            menu.addGroup(menuGroup);
        }

        MoreMenuItem menuItem = menuGroup.getItem(button.getOrder());
        if (menuItem == null) {
            menuItem = new MoreMenuItem(AppContext.getInstance().getContext(),
                    button.getOrder(), button.title, /* icon */null, /* tag */0,
                    new MoreMenuItemListener() {
                        @Override
                        public void onItemClick(MoreMenuItem v) {
                            // A click brings the plugin's panel item forward, then reports the
                            // click to the engine as a type 104 event.
                            PluginPanelItem plugin = mPluginPanel.findPanelItem(button.pluginName);
                            if (plugin != null) {
                                mPluginPanel.activateItem(plugin);
                            }

                            callToolButtonCallck(group.groupName, button.buttonId, button.pluginName);
                        }
                    });

            menuGroup.addItem(menuItem);
            button.moreMenuItem = menuItem;
        }
    }

    void removeAllExtToolButtons() {
        for (int i = 0; i < mExtToolButtonGroupList.size(); i++) {
            ToolButtonGroup group = mExtToolButtonGroupList.get(i);
            for (int j = 0; j < group.getButtonCount(); j++) {
                removeButtonFromExtToolbar(group, group.getButton(j));
            }
        }

        mExtToolButtonGroupList.clear();
    }

    void removeButtonFromExtToolbar(ToolButtonGroup group, ToolButton button) {
        if (button.extView != null) {
            mRead.getMainFrame().getExtToolbar().removeView(button.extView);
        }
    }

    /**
     * StateListDrawable picks the first matching state set, so the pressed, selected and disabled
     * entries must be added before the empty catch-all normal entry. Each new view starts hidden
     * and disabled until setMobileExtToolButtonPropertiesImp enables or shows it.
     */
    void addButtonToExtToolbar(final ToolButtonGroup group, final ToolButton button) {
        StateListDrawable stateDrawable = new StateListDrawable();
        if (button.pressedIcon != null) {
            stateDrawable.addState(new int[] { android.R.attr.state_pressed }, button.pressedIcon);
            stateDrawable.addState(new int[] { android.R.attr.state_selected }, button.pressedIcon);
            stateDrawable.addState(new int[] { -android.R.attr.state_enabled }, button.pressedIcon);
        }
        if (button.normalIcon != null) {
            stateDrawable.addState(new int[] {}, button.normalIcon);
        }

        ImageView imageView = new ImageView(AppContext.getInstance().getContext());
        imageView.setImageDrawable(stateDrawable);
        imageView.setVisibility(View.GONE);
        imageView.setEnabled(false);
        imageView.setClickable(false);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginPanelItem plugin = mPluginPanel.findPanelItem(button.pluginName);
                if (plugin != null) {
                    mPluginPanel.activateItem(plugin);
                }

                callToolButtonCallck(group.groupName, button.buttonId, button.pluginName);
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mRead.getMainFrame().getExtToolbar().addView(imageView, lp);
        button.extView = imageView;

        mRead.getMainFrame().getExtToolbar().requestLayout();
        // Re-applies the current read state after the toolbar's children changed.
        mRead.setState(mRead.getState());
    }

    /**
     * Queues the event for the handler named "JSCoreTool"; results are not available to the
     * caller.
     */
    void handleJniEvent(final DM_Event e, final DM_Document doc, final DM_Event.EventCallback cb) {
        AppContext.getInstance().getRead().getToolHandlerManager().dispatchEvent(1, "JSCoreTool", e, doc, cb);
    }

    /**
     * DispatchFun reads its reply from the event right after this returns, so that path relies on
     * the synchronous variant having finished handling the event.
     */
    void handleJniEventSync(final DM_Event e, final DM_Document doc, final DM_Event.EventCallback cb) {
        AppContext.getInstance().getRead().getToolHandlerManager().dispatchEventSync(1, "JSCoreTool", e, doc, cb);
    }

    /**
     * Answers JavaScript callbacks with a type 102 event: slot 0 the callback ids, slot 1 an error
     * code, slot 2 the returned values and slot 3 their types; every caller in this class pairs a
     * String value with type 1.
     */
    void callJavaScriptHFunction(ArrayList<Integer> functionIds, int error,
            ArrayList<Object> rets, ArrayList<Integer> rettype) {
        DM_Event event = new DM_Event();
        event.mType = 102;
        event.mDatas.setValue(0, functionIds);
        event.mDatas.setValue(1, error);
        event.mDatas.setValue(2, rets);
        event.mDatas.setValue(3, rettype);
        handleJniEvent(event, null, null);
    }

    /**
     * Activates the plugin's panel item if both plugin and panel exist, then sends type 104 with
     * group name, button id and plugin name in slots 0–2.
     */
    void callToolButtonCallck(String groupName, String buttonName, String pluginName) {
        PluginItem plugin = getPlugin(pluginName);

        if (plugin != null) {
            PluginPanelItem panel = mPluginPanel.findPanelItem(plugin.name);
            if (panel != null) {
                mPluginPanel.activateItem(panel);
            }
        }

        final DM_Event e = new DM_Event();
        e.mType = 104;
        e.mDatas.setValue(0, groupName);
        e.mDatas.setValue(1, buttonName);
        e.mDatas.setValue(2, pluginName);
        handleJniEvent(e, null, null);
    }

    // 接受 JNI Event
    @Override
    public int handleEventFromJni(int type, AppParams in, AppParams out) {
        int ret = 0;

        switch (type) {
            case 100:
                ret = jsFunctionImp(in, out);
                break;
            case 101:
                ret = moduleReleasedImp();
                break;
            case 102:
                ret = toolhandlerFunctionImp(in, out);
                break;
            case 103:
                ret = updatePluginInfosImp(in, out);
                break;
            case 104:
                ret = moduleInitImp();
                break;
            default:
                ret = 10;
                break;
        }

        return ret;
    }

    /**
     * Slot 0 holds a list of AppParams, each with name, display name, version and folder path in
     * slots 0–3. Before the first login callback the account token seeds mOldToken, so that
     * callback compares against it instead of being swallowed as a first sighting.
     */
    int updatePluginInfosImp(AppParams in, AppParams w) {
        if (mOldToken == null) {
            mOldToken = AccountManager.getInstance().getToken();
            if (mOldToken == null) {
                mOldToken = "";
            }
        }

        // Taking the snapshot here expires every HTML view created under the previous plugin set.
        mHtmlViewBase = mHtmlViewCounter;
        synchronized (mPluginItems) {
            mPluginItems.clear();

            ArrayList<AppParams> items = (ArrayList<AppParams>) in.getValue(0);
            for (int i = 0; i < items.size(); i++) {
                AppParams tmp_item = items.get(i);
                PluginItem item = new PluginItem();
                item.name = (String) tmp_item.getValue(0);
                item.displayName = (String) tmp_item.getValue(1);
                item.version = (String) tmp_item.getValue(2);
                item.folderPath = (String) tmp_item.getValue(3);

                mPluginItems.add(item);
            }
        }

        return 0;
    }

    /**
     * Flips the gate checked by every posted UI runnable; nothing in this class sets it back to
     * false.
     */
    int moduleInitImp() {
        mModuleInited = true;

        return 0;
    }

    /**
     * Returns at once and performs the teardown on the UI thread: panels and pins first, then HTML
     * views, then menu and extension buttons, and finally the plugin list and pending annotation
     * contents.
     */
    int moduleReleasedImp() {
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPluginPanel.release();
                mPinToolMgr.release();
                for (int i = 0; i < mHtmlViewList.size(); i++) {
                }
                mHtmlViewList.clear();
                removeAllToolButtons();
                removeAllExtToolButtons();

                mPluginItems.clear();
                mAnnotContentList.clear();
            }
        });

        return 0;
    }

    /**
     * Command name in slot 0; unknown names return 10.
     */
    int toolhandlerFunctionImp(AppParams in, AppParams w) {
        String cmd = (String) in.getValue(0);
        int ret = 0;

        switch (cmd) {
            case "parseManifest":
                ret = parseManifestImp(in, w);
                break;
            case "getPluginListFromServer":
                ret = getPluginListFromServerImp(in, w);
                break;
            case "sendDocIdToServer":
                ret = sendDocIdToServerImp(in, w);
                break;
            case "sendVersionIdToServer":
                ret = sendVersionIdToServerImp(in, w);
                break;
            case "updateSecurityInfo":
                ret = updateSecurityInfoImp(in, w);
                break;
            default:
                ret = 10;
                break;
        }

        return ret;
    }

    /**
     * Command name in slot 0, arguments from slot 1 on, results in w. A null command makes the
     * string switch throw NullPointerException; unknown names return 10.
     */
    int jsFunctionImp(AppParams in, AppParams w) {
        String cmd = (String) in.getValue(0);
        int ret = 0;
        switch (cmd) {
            case "registerPanel":
                ret = registerPanelImp(in, w);
                break;
            case "expandPanel":
                ret = expandPanelImp(in, w);
                break;
            case "setPanelIcon":
                ret = setPanelIconImp(in, w);
                break;
            case "setPanelUrl":
                ret = setPanelUrlImp(in, w);
                break;
            case "setHotpoint":
                ret = setHotpointImp(in, w);
                break;
            case "setHtmlView":
                ret = setHtmlViewImp(in, w);
                break;
            case "isPanelActivate":
                ret = isPanelActivateImp(in, w);
                break;
            case "loadHtmlView":
                ret = loadHtmlViewImp(in, w);
                break;
            case "callHtmlViewJScript":
                ret = callHtmlViewJScriptImp(in, w);
                break;
            case "execHtmlDialog":
                ret = execHtmlDialogImp(in, w);
                break;
            case "closeDialog":
                ret = closeDialogImp(in, w);
                break;
            case "showBalloon":
                ret = showBalloonImp(in, w);
                break;
            case "addToolButtons":
                ret = addToolButtonsImp(in, w);
                break;
            case "addExtToolButtons":
                ret = addExtToolButtonsImp(in, w);
                break;
            case "enableToolButton":
                ret = enableToolButtonImp(in, w);
                break;
            case "setMobileExtToolButtonProperties":
                ret = setMobileExtToolButtonPropertiesImp(in, w);
                break;
            case "activateCategory":
                ret = activateCategoryImp(in, w);
                break;
            case "opencPDFWebPage":
                ret = opencPDFWebPageImp(in, w);
                break;
            case "registerPinTool":
                ret = registerPinToolImp(in, w);
                break;
            case "createPin":
                ret = createPinImp(in, w);
                break;
            case "activePin":
                ret = activePinImp(in, w);
                break;
            case "deletePin":
                ret = deletePinImp(in, w);
                break;
            case "getAppId":
                ret = getAppIdImp(in, w);
                break;
            case "getUserToken":
                ret = getUserTokenImp(in, w);
                break;
            case "getUserId":
                ret = getUserIdImp(in, w);
                break;
            case "getUserAvatar":
                ret = getUserAvatarImp(in, w);
                break;
            case "getUserEmail":
                ret = getUserEmailImp(in, w);
                break;
            case "getUserFullName":
                ret = getUserFullNameImp(in, w);
                break;
            case "loginWithUI":
                ret = loginWithUIImp(in, w);
                break;
            case "checkLogin":
                ret = checkLoginImp(in, w);
                break;
            case "httpRequest":
                ret = httpRequestImp(in, w);
                break;
            case "getMessage":
                ret = getMessageImp(in, w);
                break;
            case "getDeviceKey":
                ret = getDeviceKeyImp(in, w);
                break;
            case "openDoc":
                ret = openDocImp(in, w);
                break;
            case "closeDoc":
                ret = closeDocImp(in, w);
                break;
            case "parseDrmAcl":
                ret = parseDrmAclImp(in, w);
                break;
            case "parseEncryptionDictInfo":
                ret = parseEncryptionDictInfoImp(in, w);
                break;
            case "parseOfflineInfo":
                ret = parseOfflineInfoImp(in, w);
                break;
            case "getWrapperData":
                ret = getWrapperDataImp(in, w);
                break;
            case "setReviewType":
                ret = setReviewTypeImp(in, w);
                break;
            case "isOfflineExpire":
                ret = isOfflineExpireImp(in, w);
                break;
            case "requestPermission":
                ret = requestPermissionImp(in, w);
                break;
            case "updateACL":
                ret = updateACLImp(in, w);
                break;
            case "exportAnnotToXFDF":
                ret = exportAnnotToXFDFImp(in, w);
                break;
            case "importAnnotFromXFDF":
                ret = importAnnotFromXFDFImp(in, w);
                break;
            case "deleteAnnot":
                ret = deleteAnnotImp(in, w);
                break;
            case "goToAnnot":
                ret = goToAnnotImp(in, w);
                break;
            case "addFocusedDoc":
                ret = addFocusedDocImp(in, w);
                break;
            case "sendEmail":
                ret = sendEmailImp(in, w);
                break;
            default:
                ret = 10;
                break;
        }

        return ret;
    }

    /**
     * Slot 1 is the folder to read the manifest from and slot 2 whether it lives on the SD card;
     * the parser's result code is returned.
     */
    int parseManifestImp(AppParams in, AppParams w) {
        String folder = (String) in.getValue(1);
        Boolean isFromSdCard = (Boolean) in.getValue(2);

        return mStringParser.parseManifest(folder, isFromSdCard, w);
    }

    /**
     * Blocks on several network requests, so callers run it off the UI thread. It fetches
     * server/plugins/1.0/<URL-encoded client name>/<version>/<channel>/cpdfPlugin.json, lets the
     * parser extract the base plugin URL and the plugin URLs, then downloads each one. On success
     * w gets the base script in slot 0, the URLs in slot 1 and the contents, index-aligned with
     * the URLs, in slot 2. Always returns 0; on an empty list or parse failure w is left
     * untouched.
     */
    int getPluginListFromServerImp(AppParams in, AppParams w) {
        UrlBuilder ub = new UrlBuilder();
        ub.append(BuildInfo.getServerUrl());
        ub.append("/plugins/1.0");
        ub.append("/").append(HttpUtil.urlEncode("Acme Reader for Android"));
        ub.append("/").append("8.0.1218");
        ub.append("/").append(ConnectPdfConstants.PLUGIN_CHANNEL);
        ub.append("/").append("cpdfPlugin.json");

        String list = NetworkUtil.requestGet(null, ub.toString(), null);
        if (!ClickUtil.isEmpty((CharSequence) list)) {
            ArrayList<String> urls = new ArrayList<String>();
            AppResult res = new AppResult();
            int ret = mStringParser.parsePluginList(list, res, urls);
            if (ret == 0) {
                String basePlugin = (String) res.mResult;
                basePlugin = NetworkUtil.requestGet(null, basePlugin, null);
                ArrayList<String> contents = new ArrayList<String>();
                for (int i = 0; i < urls.size(); i++) {
                    String content = NetworkUtil.requestGet(null, urls.get(i), null);
                    contents.add(content);
                }

                w.setValue(0, basePlugin);
                w.setValue(1, urls);
                w.setValue(2, contents);
            }
        }

        return 0;
    }

    /**
     * Slot 1 account token, slot 2 document id; the ConnectPdfTool handler's bind result is
     * returned unchanged.
     */
    int sendDocIdToServerImp(AppParams in, AppParams w) {
        String accountToken = (String) in.getValue(1);
        String docId = (String) in.getValue(2);

        CTP_ToolHandler cpdfToolHandler = (CTP_ToolHandler) mRead.getToolHandlerManager().getToolHandler("ConnectPdfTool");
        int ret = cpdfToolHandler.bindDocId(accountToken, docId);

        return ret;
    }

    /**
     * From the main thread, submitVersion runs in a background task while this thread waits for
     * its result, and f slot 0 is set true; from any other thread it is called directly and f is
     * left untouched. Arguments are token, file id and version id in slots 1–3.
     */
    int sendVersionIdToServerImp(AppParams in, final AppParams f) {
        final String accountToken = (String) in.getValue(1);
        final String fileId = (String) in.getValue(2);
        final String versionId = (String) in.getValue(3);

        final CTP_ToolHandler cpdfToolHandler = (CTP_ToolHandler) mRead.getToolHandlerManager().getToolHandler("ConnectPdfTool");
        int ret = 0;
        if (AppContext.getInstance().getThreadManager().isMainThread()) {
            final AppResult res = new AppResult();
            AppContext.getInstance().getThreadManager().runInBackgroundAndWait(new Runnable() {
                @Override
                public void run() {
                    res.mResult = cpdfToolHandler.submitVersion(accountToken, fileId, versionId, true);
                    f.setValue(0, true);
                }
            });
            ret = (Integer) res.mResult;
        } else {
            ret = cpdfToolHandler.submitVersion(accountToken, fileId, versionId, true);
        }

        return ret;
    }

    /**
     * Writes into the event DispatchFun assigned most recently: slot 101 is read by its
     * isModifySecurity override and slot 102 replaces the file path in reloadFileDescriptor. With
     * no dispatch yet it does nothing.
     */
    int updateSecurityInfoImp(AppParams in, AppParams w) {
        Boolean request = (Boolean) in.getValue(1);
        String newPath = (String) in.getValue(2);

        if (mCurDispatchEvent != null) {
            mCurDispatchEvent.mDatas.setValue(101, request);
            mCurDispatchEvent.mDatas.setValue(102, newPath);
        }

        return 0;
    }

    /**
     * Slots 1–5 are title, tip, button labels, callback ids and a unique id. The whole callback
     * list is sent back and the tapped button index goes in the error slot. Example: buttons [OK,
     * Cancel], tap Cancel gives index 1, which is below 2, so the event carries the list and 1. A
     * failed or out-of-range result sends nothing, but the id is freed either way.
     */
    int showBalloonImp(AppParams in, AppParams w) {
        final String title = (String) in.getValue(1);
        final String tip = (String) in.getValue(2);
        final ArrayList<String> buttons = (ArrayList<String>) in.getValue(3);
        final ArrayList<Integer> callbacks = (ArrayList<Integer>) in.getValue(4);
        final String uniqueId = (String) in.getValue(5);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited && !mBalloonList.contains(uniqueId)) {
                    AppContext.getInstance().getBalloonManager().showBalloon(title, tip, buttons, new ResultCallback<Integer, Void, Void>() {
                        @Override
                        public void onResult(boolean success, Integer btnIndex, Void v1, Void v2) {
                            if (success && 0 <= btnIndex && btnIndex < callbacks.size()) {
                                callJavaScriptHFunction(callbacks, btnIndex, null, null);
                            }
                            mBalloonList.remove((Object) uniqueId);
                        }
                    });
                    // Recorded after showing, so further calls with the same id are ignored until
                    // the callback removes it.
                    mBalloonList.add(uniqueId);
                }
            }
        });

        return 0;
    }

    /**
     * Returns the new view id at once, even if the posted work later creates no view (module not
     * initialised, no activity or unknown plugin). The URL is resolved against the plugin folder,
     * and the page is not loaded here; callHtmlViewJScriptImp or execHtmlDialogImp loads it on
     * first use.
     */
    int loadHtmlViewImp(AppParams in, AppParams w) {
        final String url = (String) in.getValue(1);
        final String name = (String) in.getValue(2);

        AppLogger.debug("HTML", "--- ### load html view - loadHtmlViewImp 111 ### --- " + name);
        // Incremented on the calling thread so the id can be returned; it exceeds mHtmlViewBase,
        // so the view dispatches until the next plugin info update.
        final int id = ++mHtmlViewCounter;

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited && mRead.getMainFrame().getActivity() != null) {
                    PluginItem item = getPlugin(name);
                    if (item != null) {
                        String folder = item.folderPath;
                        final String realUrl = PluginResourceUtil.resolvePath(url, folder, true);

                        final HtmlView htmlView = new HtmlView(mRead.getMainFrame().getActivity());
                        htmlView.id = id;
                        htmlView.pageUrl = realUrl;
                        // Exposes JSC_JavaScriptInterface to the page's scripts under the name
                        // "external".
                        htmlView.addJavascriptInterface(new JSC_JavaScriptInterface(htmlView), "external");
                        addHtmlView(htmlView);

                        AppLogger.info("HTML", "--- ### load html view - loadHtmlViewImp 222 ### --- " + name);
                    }
                }
            }
        });

        w.setValue(0, id);
        return 0;
    }

    int _registerPanelImpOld(AppParams in, AppParams w) {
        return 0;
    }

    /**
     * Slots 1–5 are URL, title, icon path, plugin name and load callback ids. The icon bitmap is
     * loaded on the calling thread; on the UI thread the URL is translated against the plugin
     * folder and the panel registered under the id returned here, starting at 101.
     */
    int registerPanelImp(AppParams in, AppParams w) {
        final String url = (String) in.getValue(1);
        final String title = (String) in.getValue(2);
        final String iconpath = (String) in.getValue(3);
        final String pluginname = (String) in.getValue(4);
        final ArrayList<Integer> loadCallbacks = (ArrayList<Integer>) in.getValue(5);

        final BitmapDrawable icon = PluginResourceUtil.loadDrawable(PluginResourceUtil.getNormalIconPath(
                PluginResourceUtil.resolvePath(iconpath, getPlugin(pluginname).folderPath, false)));

        final int panelId = ++mPanelCounter;

        AppLogger.debug("HTML", "--- ### load html view - registerPanelImp 111 ### --- " + pluginname);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    PluginItem item = getPlugin(pluginname);
                    if (item != null) {
                        String folder = item.folderPath;

                        String par = mStringParser.translate(folder, url, null);
                        String realUrl = PluginResourceUtil.resolvePath(iconpath, folder, false);
                        mPluginPanel.registerPanel(pluginname, panelId, par, title, realUrl, icon, loadCallbacks);

                        AppLogger.info("HTML", "--- ### load html view - registerPanelImp 222 ### --- " + pluginname);
                    }
                }
            }
        });

        w.setValue(0, panelId);
        return 0;
    }

    int setPanelIconImp(AppParams in, AppParams w) {
        return 0;
    }

    /**
     * A nonzero flag shows the plugin panel's content and selects panel id; zero hides whatever
     * panel is showing.
     */
    int expandPanelImp(AppParams in, AppParams w) {
        final int id = (int) in.getValue(1);
        final int expandflag = (int) in.getValue(2);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    if (expandflag != 0) {
                        mRead.getMainFrame().showPanel(mPluginPanel.getContentView());
                        mPluginPanel.selectPanel(id);
                    } else {
                        mRead.getMainFrame().hidePanel();
                    }
                }
            }
        });

        return 0;
    }

    int setPanelUrlImp(AppParams in, AppParams w) {
        final int id = (int) in.getValue(1);
        final String url = (String) in.getValue(2);
        final String name = (String) in.getValue(3);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

        return 0;
    }

    /**
     * Any nonzero isActive turns the hot point on.
     */
    int setHotpointImp(AppParams in, AppParams w) {
        final int id = (int) in.getValue(1);
        final int isActive = (int) in.getValue(2);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    mPluginPanel.setHotpoint(id, isActive != 0);
                }
            }
        });

        return 0;
    }

    int setHtmlViewImp(AppParams in, AppParams w) {
        final int id = (int) in.getValue(1);
        final int isActive = (int) in.getValue(2);

        AppLogger.debug("HTML", "--- ### load html view - setHtmlViewImp 111 ### --- " + isActive);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    mPluginPanel.setHtmlView(id, isActive);
                    AppLogger.info("HTML", "--- ### load html view - setHtmlViewImp 222 ### --- " + isActive);
                }
            }
        });

        return 0;
    }

    /**
     * Reports 1 when any main-frame panel is showing, not only the plugin panel, and 0 otherwise.
     */
    int isPanelActivateImp(AppParams in, AppParams w) {
        w.setValue(0, mRead.getMainFrame().isPanelShowing() ? 1 : 0);
        return 0;
    }

    /**
     * Returns 1 when the ConnectPdfTool handler is absent; otherwise slot 0 gets its pending
     * document path, or "" when that is null.
     */
    int getAppIdImp(AppParams in, AppParams w) {
        CTP_ToolHandler cpdfToolHandler = (CTP_ToolHandler) AppContext.getInstance().getRead().getToolHandlerManager()
                .getToolHandler("ConnectPdfTool");
        if (cpdfToolHandler == null) {
            return 1;
        }

        String accId = cpdfToolHandler.getPendingDocPath();

        w.setValue(0, accId != null ? accId : "");
        return 0;
    }

    /**
     * This and the following account getters turn null into "", so the engine always receives a
     * string.
     */
    int getUserTokenImp(AppParams in, AppParams w) {
        String uid = AccountManager.getInstance().getToken();
        w.setValue(0, uid != null ? uid : "");
        return 0;
    }

    int getUserIdImp(AppParams in, AppParams w) {
        String uid = AccountManager.getInstance().getUserId();
        w.setValue(0, uid != null ? uid : "");
        return 0;
    }

    int getUserAvatarImp(AppParams in, AppParams w) {
        String uid = AccountManager.getInstance().getUserAvatar();
        w.setValue(0, uid != null ? uid : "");
        return 0;
    }

    int getUserEmailImp(AppParams in, AppParams w) {
        String uid = AccountManager.getInstance().getUserEmail();
        w.setValue(0, uid != null ? uid : "");
        return 0;
    }

    /**
     * Falls back to the account name when the full name is empty.
     */
    int getUserFullNameImp(AppParams in, AppParams w) {
        String uid = AccountManager.getInstance().getUserFullName();
        if (ClickUtil.isEmpty((CharSequence) uid)) {
            uid = AccountManager.getInstance().getName();
        }
        w.setValue(0, uid != null ? uid : "");
        return 0;
    }

    /**
     * Slots 1–5 are method, URL, headers as a JSON object string, body and callback ids. Runs on a
     * background thread when called from the main thread, otherwise inline, so on a worker thread
     * the callback has already been sent when this returns.
     */
    int httpRequestImp(AppParams in, AppParams w) {
        final String method = (String) in.getValue(1);
        final String url = (String) in.getValue(2);
        final String headers = (String) in.getValue(3);
        final String body = (String) in.getValue(4);
        final ArrayList<Integer> callbacks = (ArrayList<Integer>) in.getValue(5);

        Runnable httpRequest = new Runnable() {
            @Override
            public void run() {
                Map<String, String> mapHeaders = new HashMap<String, String>();
                if (headers != null && headers.length() > 0) {
                    try {
                        // If the JSON fails to parse the request goes out with whatever headers
                        // were collected before the failure, possibly none.
                        JSONObject jsonHeaders = new JSONObject(headers);
                        Iterator<String> iter = jsonHeaders.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();
                            String value = jsonHeaders.getString(key);
                            mapHeaders.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String result = " ";
                boolean isError = false;
                int resultCode = 0;

                AppResult retHttp = new AppResult();

                // GET and POST match case-insensitively; a missing body is posted as an empty
                // string. Any other method sends no request.
                if (method.equalsIgnoreCase("GET")) {
                    result = HttpUtil.httpGet(url, mapHeaders, retHttp);
                } else if (method.equalsIgnoreCase("POST")) {
                    if (body != null && body.length() > 0) {
                        result = HttpUtil.httpPost(url, body, mapHeaders, retHttp);
                    } else {
                        result = HttpUtil.httpPost(url, "", mapHeaders, retHttp);
                    }
                } else {
                    isError = true;
                }

                ArrayList<Object> value = new ArrayList<Object>();
                ArrayList<Integer> valueType = new ArrayList<Integer>();
                // Success is decided only by the status code: 200–299 or 304. A missing code
                // becomes -1 and counts as an error, which also covers unsupported methods.
                // Example: 404 sends error 1 with the body text.
                resultCode = retHttp.mResult != null ? (Integer) retHttp.mResult : -1;
                if ((200 <= resultCode && resultCode <= 299) || resultCode == 304) {
                    isError = false;
                } else {
                    isError = true;
                }
                // An empty or null body is sent as a single space.
                if (ClickUtil.isEmpty((CharSequence) result)) {
                    result = " ";
                }
                value.add(result);
                valueType.add(1);

                int error = isError ? 1 : 0;
                callJavaScriptHFunction(callbacks, error, value, valueType);
            }
        };

        if (AppContext.getInstance().getThreadManager().isMainThread()) {
            AppContext.getInstance().getThreadManager().runInBackground(httpRequest);
        } else {
            httpRequest.run();
        }

        return 0;
    }

    /**
     * Only when there is no token: opens the login UI on the main frame's activity, or the app's
     * current activity if none, and returns 0 without waiting or reporting the outcome.
     */
    int loginWithUIImp(AppParams in, AppParams w) {
        if (ClickUtil.isEmpty((CharSequence) AccountManager.getInstance().getToken())) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = AppContext.getInstance().getRead().getMainFrame().getActivity();
                    if (activity == null) {
                        activity = AppContext.getInstance().getAppFrame().getCurrentActivity();
                    }

                    if (activity != null) {
                        AccountManager.getInstance().login(activity, new ResultCallback<Void, Void, Void>() {
                            @Override
                            public void onResult(boolean success, Void v1, Void v2, Void v3) {
                            }
                        });
                    }
                }
            });
        }
        return 0;
    }

    /**
     * Blocks the calling thread until the login UI finishes, or immediately when there is no
     * main-frame activity. Slot 0 is 1 if a token exists afterwards and 0 otherwise; with a token
     * already present it answers 1 without UI.
     */
    int checkLoginImp(AppParams in, AppParams w) {
        if (ClickUtil.isEmpty((CharSequence) AccountManager.getInstance().getToken())) {
            final ResultWaiter waiter = new ResultWaiter();
            AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AppContext.getInstance().getRead().getMainFrame().getActivity() == null) {
                        waiter.notifyDone();
                    } else {
                        AccountManager.getInstance().login(AppContext.getInstance().getRead().getMainFrame().getActivity(),
                                new ResultCallback<Void, Void, Void>() {
                            @Override
                            public void onResult(boolean success, Void v1, Void v2, Void v3) {
                                waiter.notifyDone();
                            }
                        });
                    }
                }
            });
            waiter.waitUntilDone();

            w.setValue(0, ClickUtil.isEmpty((CharSequence) AccountManager.getInstance().getToken()) ? 0 : 1);
        } else {
            w.setValue(0, 1);
        }

        return 0;
    }

    /**
     * Slot 1 holds a plugin name, which is replaced by that plugin's folder before the parser
     * looks up the text with the replacement ids.
     */
    int getMessageImp(AppParams in, AppParams w) {
        String folder = (String) in.getValue(1);
        String text = (String) in.getValue(2);
        ArrayList<Integer> replaceIds = (ArrayList<Integer>) in.getValue(3);

        folder = getPlugin(folder).folderPath;
        String ret = mStringParser.getMessage(folder, text, replaceIds);
        w.setValue(0, ret);
        return 0;
    }

    int getDeviceKeyImp(AppParams in, AppParams w) {
        w.setValue(0, PluginResourceUtil.getDeviceKey());
        return 0;
    }

    /**
     * Answers callback requestId with error 0 and one string value: the annotation's XFDF, or ""
     * when there is no document, the page fails to load, the NM is not found or the export yields
     * null. If the module is not initialised no answer is sent.
     */
    int exportAnnotToXFDFImp(AppParams in, AppParams w) {

        final int page = (int) in.getValue(1);

        final String nm = (String) in.getValue(2);
        final int requestId = (int) in.getValue(3);
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    final ArrayList<Integer> functionIds = new ArrayList<Integer>();
                    final ArrayList<Object> value = new ArrayList<Object>();
                    final ArrayList<Integer> valueType = new ArrayList<Integer>();

                    DM_Document d = AppContext.getInstance().getRead().getDocViewer().getDocument();
                    if (d == null) {
                        functionIds.add(requestId);
                        value.add("");
                        valueType.add(1);
                        callJavaScriptHFunction(functionIds, 0, value, valueType);
                    } else {
                        d.getPage(page, false, new ResultCallback<DM_Page, Void, Void>() {
                            @Override
                            public void onResult(boolean success, DM_Page dmPage, Void v1, Void v2) {
                                if (success) {
                                    DM_Annot annot = dmPage.getAnnot(nm);
                                    if (annot != null) {
                                        String xfdf = PluginResourceUtil.exportAnnotToXfdf(annot);
                                        functionIds.add(requestId);
                                        value.add(xfdf == null ? "" : xfdf);
                                        valueType.add(1);
                                        callJavaScriptHFunction(functionIds, 0, value, valueType);
                                    } else {
                                        functionIds.add(requestId);
                                        value.add("");
                                        valueType.add(1);
                                        callJavaScriptHFunction(functionIds, 0, value, valueType);
                                    }
                                } else {
                                    functionIds.add(requestId);
                                    value.add("");
                                    valueType.add(1);
                                    callJavaScriptHFunction(functionIds, 0, value, valueType);
                                }
                            }
                        });
                    }

                }
            }
        });

        return 0;
    }

    /**
     * Contents whose import callback reported failure wait here, one per NM, until addReplyAnnots
     * finds the annotation they reply to.
     */
    ArrayList<PluginResourceUtil.AnnotContent> mAnnotContentList = new ArrayList<PluginResourceUtil.AnnotContent>();

    /**
     * Entries with a negative page, empty NM or empty type are dropped. An entry with an existing
     * NM replaces the old one, which is removed and the new one appended at the end.
     */
    void addAnnotContentToList(PluginResourceUtil.AnnotContent ac) {
        if (ac.getPageIndex() < 0 || ClickUtil.isEmpty((CharSequence) ac.getNM())
                || ClickUtil.isEmpty((CharSequence) ac.getType())) {
            return;
        }
        for (int i = 0; i < mAnnotContentList.size(); i++) {
            if (ClickUtil.isEqual((CharSequence) mAnnotContentList.get(i).getNM(), (CharSequence) ac.getNM())) {
                mAnnotContentList.remove(i);
                break;
            }
        }

        mAnnotContentList.add(ac);
    }

    /**
     * Takes every pending entry that replies to parentAnnot out of the list before adding them, so
     * the recursion cannot see them again. Each added reply recurses to attach its own replies.
     * Example: A imported while B (reply to A) and C (reply to B) wait; B is added, then C. A
     * retry that fails is not put back.
     */
    void addReplyAnnots(DM_Annot parentAnnot) {
        ArrayList<PluginResourceUtil.AnnotContent> replies = new ArrayList<PluginResourceUtil.AnnotContent>();
        for (int i = 0; i < mAnnotContentList.size(); i++) {
            if (ClickUtil.isEqual((CharSequence) mAnnotContentList.get(i).getReplyTo(), (CharSequence) parentAnnot.getNM())) {
                replies.add(mAnnotContentList.get(i));
            }
        }
        mAnnotContentList.removeAll(replies);

        for (int i = 0; i < replies.size(); i++) {
            PluginResourceUtil.addAnnot(replies.get(i), new ResultCallback<DM_Annot, PluginResourceUtil.AnnotContent, Void>() {
                @Override
                public void onResult(boolean success, DM_Annot annot, PluginResourceUtil.AnnotContent v1, Void v2) {
                    if (success && annot != null) {
                        addReplyAnnots(annot);
                    }
                }
            });
        }
    }

    /**
     * Slots 1–3 are the XFDF, the creator uid and a flatten flag (nonzero true). The parsed
     * content's page, NM, type and reply target go to w slots 0–3 at once; a null parse gives 0
     * and empty strings and returns 4. The callback, possibly later, sets the creator and
     * refreshes the page view on success, or parks the content for a later retry.
     */
    int importAnnotFromXFDFImp(AppParams in, AppParams w) {

        String xfdf = (String) in.getValue(1);
        final String uid = (String) in.getValue(2);
        int flatten = (int) in.getValue(3);
        PluginResourceUtil.AnnotContent ac = PluginResourceUtil.importAnnotFromXfdf(xfdf, uid, flatten != 0, new ResultCallback<DM_Annot, PluginResourceUtil.AnnotContent, Void>() {
            @Override
            public void onResult(boolean success, final DM_Annot annot, PluginResourceUtil.AnnotContent v1, Void v2) {
                if (mModuleInited) {
                    if (success) {
                        annot.setCuserId(uid);

                        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int index = annot.getPage().getPageIndex();
                                PageView pv = mDocViewer.getPageView(index);
                                if (pv != null) {
                                    pv.refresh((Rect) null);
                                }
                            }
                        });
                        // Any replies that arrived before this annotation are attached now that
                        // their parent exists.
                        addReplyAnnots(annot);
                    } else {
                        if (v1 != null) {
                            addAnnotContentToList(v1);
                        }
                    }
                }
            }
        });

        int ret = 0;
        if (ac != null) {
            w.setValue(0, ac.getPageIndex());
            w.setValue(1, ac.getNM());
            w.setValue(2, PluginResourceUtil.getContentType(ac));
            w.setValue(3, PluginResourceUtil.getContentReplyTo(ac));
        } else {
            w.setValue(0, 0);
            w.setValue(1, "");
            w.setValue(2, "");
            w.setValue(3, "");
            ret = 4;
        }

        return ret;
    }

    /**
     * Parallel lists indexed by the key list: group names in slot 1, keys in 4, titles in 5, types
     * in 6 and plugin names in 7; the other lists must have at least as many entries as the keys.
     * A key already in its group is skipped, and a menu item is created only when addButton
     * accepts the button.
     */
    int addToolButtonsImp(AppParams in, AppParams w) {

        final ArrayList<String> groupName = (ArrayList<String>) in.getValue(1);
        final ArrayList<String> key = (ArrayList<String>) in.getValue(4);
        final ArrayList<String> title = (ArrayList<String>) in.getValue(5);
        final ArrayList<Integer> tag = (ArrayList<Integer>) in.getValue(6);
        final ArrayList<String> plugin = (ArrayList<String>) in.getValue(7);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    for (int i = 0; i < key.size(); i++) {
                        String gn = groupName.get(i);
                        ToolButtonGroup group = getToolButtonGroup(gn);
                        if (group == null) {
                            group = new ToolButtonGroup();
                            group.groupName = gn;
                            mToolButtonGroupList.add(group);
                        }

                        ToolButton button = group.findButton(key.get(i));
                        if (button == null) {
                            button = new ToolButton();
                            button.pluginName = plugin.get(i);
                            button.buttonId = key.get(i);
                            String tttt = title.get(i);
                            String folder = getPlugin(plugin.get(i)).folderPath;
                            // Titles are translated through the parser against the owning plugin's
                            // folder.
                            button.title = mStringParser.translate(folder, tttt, null);
                            button.type = tag.get(i);

                            if (group.addButton(button)) {
                                addButtonToMoreMenu(group, button);
                            }
                        }

                    }
                }
            }
        });

        return 0;
    }

    /**
     * Same layout as addToolButtonsImp plus icon paths in slot 7 and plugin names in slot 8.
     * Normal and pressed bitmaps are loaded on the calling thread, one pair per icon path, and
     * taken by the same index on the UI thread, so the icon list must be at least as long as the
     * key list.
     */
    int addExtToolButtonsImp(AppParams in, AppParams w) {
        final ArrayList<String> groupName = (ArrayList<String>) in.getValue(1);
        final ArrayList<String> key = (ArrayList<String>) in.getValue(4);
        final ArrayList<String> title = (ArrayList<String>) in.getValue(5);
        final ArrayList<Integer> tag = (ArrayList<Integer>) in.getValue(6);
        final ArrayList<String> iconPath = (ArrayList<String>) in.getValue(7);
        final ArrayList<String> plugin = (ArrayList<String>) in.getValue(8);

        final ArrayList<BitmapDrawable> normalIcons = new ArrayList<BitmapDrawable>();
        final ArrayList<BitmapDrawable> pressedIcons = new ArrayList<BitmapDrawable>();

        for (int i = 0; i < iconPath.size(); i++) {
            String folder = getPlugin(plugin.get(i)).folderPath;

            String icon = PluginResourceUtil.resolvePath(iconPath.get(i), folder, false);

            normalIcons.add(PluginResourceUtil.loadDrawable(PluginResourceUtil.getNormalIconPath(icon)));
            pressedIcons.add(PluginResourceUtil.loadDrawable(PluginResourceUtil.getPressedIconPath(icon)));
        }

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    for (int i = 0; i < key.size(); i++) {
                        String gn = groupName.get(i);
                        ToolButtonGroup group = getExtToolButtonGroup(gn);
                        if (group == null) {
                            group = new ToolButtonGroup();
                            group.groupName = gn;
                            mExtToolButtonGroupList.add(group);
                        }

                        ToolButton button = group.findButton(key.get(i));
                        if (button == null) {
                            button = new ToolButton();

                            button.pluginName = plugin.get(i);
                            button.buttonId = key.get(i);
                            String tttt = title.get(i);
                            String folder = getPlugin(plugin.get(i)).folderPath;
                            button.title = mStringParser.translate(folder, tttt, null);
                            button.type = tag.get(i);
                            button.iconPath = PluginResourceUtil.resolvePath(iconPath.get(i), folder, false);
                            button.normalIcon = normalIcons.get(i);
                            button.pressedIcon = pressedIcons.get(i);
                            // Both drawables are adjusted before the first StateListDrawable is
                            // built from them in addButtonToExtToolbar.
                            PluginResourceUtil.adjustDrawable(button.normalIcon);
                            PluginResourceUtil.adjustDrawable(button.pressedIcon);

                            if (group.addButton(button)) {
                                addButtonToExtToolbar(group, button);
                            }
                        }
                    }
                }
            }
        });

        return 0;
    }

    /**
     * Affects menu buttons only: the button's menu item is located by group resource id and button
     * order, and nonzero enables it.
     */
    int enableToolButtonImp(AppParams in, AppParams w) {
        final String groupName = (String) in.getValue(1);
        final String key = (String) in.getValue(2);
        final int enabled = (int) in.getValue(3);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    ToolButtonGroup group = getToolButtonGroup(groupName);
                    if (group != null) {
                        ToolButton button = group.findButton(key);
                        if (button != null) {
                            MoreMenu moreMenu = AppContext.getInstance().getRead().getMainFrame().getMoreMenu();
                            MoreMenuGroup moreMenuGroup = moreMenu.getGroup(group.getResId());
                            if (moreMenuGroup != null) {
                                MoreMenuItem moreMenuItem = moreMenuGroup.getItem(button.getOrder());
                                if (moreMenuItem != null) {
                                    moreMenuItem.setItemEnabled(enabled != 0);
                                }
                            }
                        }
                    }
                }
            }
        });

        return 0;
    }

    /**
     * Parallel lists: group names, keys, enabled, visible and icon paths in slots 1–5. Every group
     * and key is checked first on the calling thread, and any miss returns 10 before anything
     * changes. New icons are loaded only when the resolved path is non-empty and differs from the
     * button's current one; null entries keep both icon lists aligned with the key index.
     */
    int setMobileExtToolButtonPropertiesImp(AppParams in, AppParams w) {

        final ArrayList<String> groupName = (ArrayList<String>) in.getValue(1);
        final ArrayList<String> key = (ArrayList<String>) in.getValue(2);
        final ArrayList<Integer> enabled = (ArrayList<Integer>) in.getValue(3);
        final ArrayList<Integer> visible = (ArrayList<Integer>) in.getValue(4);
        final ArrayList<String> iconPath = (ArrayList<String>) in.getValue(5);

        final ArrayList<BitmapDrawable> normalIcons = new ArrayList<BitmapDrawable>();
        final ArrayList<BitmapDrawable> pressedIcons = new ArrayList<BitmapDrawable>();
        for (int i = 0; i < key.size(); i++) {
            ToolButtonGroup group = getExtToolButtonGroup(groupName.get(i));
            if (group == null) {
                return 10;
            }
            ToolButton button = group.findButton(key.get(i));
            if (button == null) {
                return 10;
            }

            String icon = iconPath.get(i);
            if (!ClickUtil.isEmpty((CharSequence) icon)) {
                icon = PluginResourceUtil.resolvePath(icon, getPlugin(button.pluginName).folderPath, false);
                if (!ClickUtil.isEmpty((CharSequence) icon) && !ClickUtil.isEqual((CharSequence) icon, (CharSequence) button.iconPath)) {
                    BitmapDrawable normal = PluginResourceUtil.loadDrawable(PluginResourceUtil.getNormalIconPath(icon));
                    BitmapDrawable pressed = PluginResourceUtil.loadDrawable(PluginResourceUtil.getPressedIconPath(icon));

                    normalIcons.add(normal);
                    pressedIcons.add(pressed);
                } else {
                    normalIcons.add(null);
                    pressedIcons.add(null);
                }
            } else {
                // keep the icon lists aligned with the button index
                normalIcons.add(null);
                pressedIcons.add(null);
            }
        }

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    for (int i = 0; i < key.size(); i++) {
                        String gn = groupName.get(i);
                        ToolButtonGroup group = getExtToolButtonGroup(gn);
                        if (group == null)
                            return;

                        ToolButton button = group.findButton(key.get(i));
                        if (button == null)
                            return;

                        // Null or -1 leaves the enabled state alone; otherwise enabled and
                        // clickable follow together, zero meaning off.
                        Integer isEnabled = enabled.get(i);
                        if (isEnabled != null && isEnabled != -1) {
                            button.extView.setEnabled(isEnabled != 0);
                            button.extView.setClickable(isEnabled != 0);

                            if (!button.extView.isEnabled()) {
                                new ColorMatrixColorFilter(new float[] {
                                        1, 0, 0, 0, -50,
                                        0, 1, 0, 0, -50,
                                        0, 0, 1, 0, -50,
                                        0, 0, 0, 1, 0
                                });
                            }
                        }

                        // Null or -1 leaves visibility alone; zero hides the view and any other
                        // value shows it. Example: visible [-1, 0] leaves the first button as is
                        // and hides the second.
                        Integer isVisible = visible.get(i);
                        if (isVisible != null && isVisible != -1) {
                            button.extView.setVisibility(isVisible == 0 ? View.GONE : View.VISIBLE);
                        }

                        String icon = iconPath.get(i);
                        if (!ClickUtil.isEmpty((CharSequence) icon)) {
                            icon = PluginResourceUtil.resolvePath(icon, getPlugin(button.pluginName).folderPath, false);
                            if (!ClickUtil.isEmpty((CharSequence) icon) && !ClickUtil.isEqual((CharSequence) icon, (CharSequence) button.iconPath)) {
                                // Passes the preloaded drawables; updateIcons keeps the current
                                // ones for any null entry.
                                button.updateIcons(icon, normalIcons.get(i), pressedIcons.get(i));
                            }
                        }
                    }

                    mRead.getMainFrame().getExtToolbar().requestLayout();
                    mRead.setState(mRead.getState());
                }
            }
        });

        return 0;
    }

    /**
     * Always hides a showing panel first. "Comment" switches the read state to 4 if it is not
     * already; "Connect", "Protect" and "Form" show the toolbar; any other category only hides the
     * panel.
     */
    int activateCategoryImp(AppParams in, AppParams w) {
        final String category = (String) in.getValue(1);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    if (mRead.getMainFrame().isPanelShowing()) {
                        mRead.getMainFrame().hidePanel();
                    }
                    switch (category) {
                        case "Comment": {
                            if (mRead.getState() != 4) {
                                mRead.setState(4);
                            }
                            break;
                        }
                        case "Connect":
                        case "Protect":
                        case "Form": {
                            if (!mRead.getMainFrame().isToolbarShowing()) {
                                mRead.getMainFrame().showToolbar();
                            }
                            break;
                        }
                    }
                }
            }
        });

        return 0;
    }

    /**
     * Opens the URL in a WebPageDialog whose page is titled with a single space.
     */
    int opencPDFWebPageImp(AppParams in, AppParams w) {
        final String url = (String) in.getValue(1);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    String docId = null;
                    if (mRead.getDocViewer().getDocument() != null) {
                        docId = mRead.getDocViewer().getDocument().getCpdfDocId();
                    }

                    WebPageDialog dlg = new WebPageDialog();
                    dlg.setDialog(PluginResourceUtil.createWebPage(" ", url, dlg));
                }
            }
        });
        return 0;
    }

    /**
     * Slots 1–7 are id, type, icon path, title, annotate and click function names, and plugin
     * name; the title is translated against the plugin's folder before registration.
     */
    int registerPinToolImp(AppParams in, AppParams w) {
        final String id = (String) in.getValue(1);
        final Integer type = (Integer) in.getValue(2);
        final String path = (String) in.getValue(3);
        final String title = (String) in.getValue(4);
        final String annotateFunc = (String) in.getValue(5);
        final String clickFunc = (String) in.getValue(6);
        final String plugin = (String) in.getValue(7);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    String tttt = title;
                    String folder = getPlugin(plugin).folderPath;
                    tttt = mStringParser.translate(folder, tttt, null);

                    mPinToolMgr.registerPinTool(id, type.intValue(), path, tttt, annotateFunc, clickFunc);
                }
            }
        });

        return 0;
    }

    /**
     * Slots 1–5 are pin id, PDF id, page index and x, y; the boxed values are unboxed on the UI
     * thread. activePinImp and deletePinImp use the same layout.
     */
    int createPinImp(AppParams in, AppParams w) {
        final String id = (String) in.getValue(1);

        final String pdfId = (String) in.getValue(2);
        final Integer pageIndex = (Integer) in.getValue(3);
        final Float x = (Float) in.getValue(4);
        final Float y = (Float) in.getValue(5);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    mPinToolMgr.createPin(id, pdfId, pageIndex.intValue(), x.floatValue(), y.floatValue());
                }
            }
        });

        return 0;
    }

    int activePinImp(AppParams in, AppParams w) {
        final String id = (String) in.getValue(1);

        final String pdfId = (String) in.getValue(2);
        final Integer pageIndex = (Integer) in.getValue(3);
        final Float x = (Float) in.getValue(4);
        final Float y = (Float) in.getValue(5);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    mPinToolMgr.activePin(id, pdfId, pageIndex.intValue(), x.floatValue(), y.floatValue());
                }
            }
        });

        return 0;
    }

    int deletePinImp(AppParams in, AppParams w) {
        final String id = (String) in.getValue(1);

        final String pdfId = (String) in.getValue(2);
        final Integer pageIndex = (Integer) in.getValue(3);
        final Float x = (Float) in.getValue(4);
        final Float y = (Float) in.getValue(5);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    mPinToolMgr.deletePin(id, pdfId, pageIndex.intValue(), x.floatValue(), y.floatValue());
                }
            }
        });

        return 0;
    }

    /**
     * Slots 1–4 are view id, function name, caller argument and an inline flag: true runs on the
     * calling thread, otherwise on the UI thread. A view that has not started loading loads its
     * stored page URL first.
     */
    int callHtmlViewJScriptImp(AppParams in, AppParams w) {
        final int id = (int) in.getValue(1);

        final String js = (String) in.getValue(2);
        final String caller = (String) in.getValue(3);

        final Boolean i = (Boolean) in.getValue(4);

        Runnable callHtmlViewJScript = new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    HtmlView hv = getHtmlView(id);

                    if (hv != null) {
                        if (hv != null && (!ClickUtil.isEmpty((CharSequence) hv.getUrl()) || !ClickUtil.isEmpty((CharSequence) hv.pageUrl))) {
                            if (ClickUtil.isEmpty((CharSequence) hv.getUrl())) {
                                hv.loadUrl(hv.pageUrl);
                            }
                            String cc = caller;

                            if (cc != null) {
                                // Backslashes are escaped before quotes so the backslashes added
                                // for quotes are not doubled. Example: it's becomes it\'s, giving
                                // javascript:fn('it\'s'),null;.
                                cc = cc.replace("\\", "\\\\");
                                cc = cc.replace("'", "\\'");
                            }
                            String jsHtml;
                            // A null caller or the literal "undefined" calls the function with no
                            // argument; the trailing ,null makes the URL evaluate to null instead
                            // of the function's return value.
                            if (cc == null || "undefined".equals(cc)) {
                                jsHtml = "javascript:" + js + "(),null;";
                            } else {
                                jsHtml = "javascript:" + js + "('" + cc + "'),null;";
                            }
                            if (hv.isLoaded) {
                                AppLogger.warn("HTML", "--- ### HTJS, " + hv.id
                                        + ", JS <<<<<<<<<--- CALL --->>>>>>>>> HTML HtmlJScript:\n" + jsHtml);
                                hv.loadUrl(jsHtml);
                            } else {
                                // Scripts for a view that has not finished loading wait in its
                                // pendingScripts queue.
                                hv.pendingScripts.add(jsHtml);
                            }
                        }

                    }
                }
            }
        };

        if (i != null && i) {
            callHtmlViewJScript.run();
        } else {
            AppContext.getInstance().getThreadManager().runOnUiThread(callHtmlViewJScript);
        }

        return 0;
    }

    /**
     * Slots 1–4 are title, width, height and the HTML view id. Dialog ids are post-incremented, so
     * the first is 100. The view's page is reloaded each time, shown without buttons and recorded
     * for closeDialogImp; the id is returned even if no dialog appears.
     */
    int execHtmlDialogImp(AppParams in, AppParams w) {
        final String title = (String) in.getValue(1);
        final int width = (int) in.getValue(2);
        final int height = (int) in.getValue(3);
        final int viewId = (int) in.getValue(4);

        final int id = mDialogCounter++;
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    final HtmlView hv = getHtmlView(viewId);
                    if (hv != null) {
                        hv.loadUrl(hv.pageUrl);
                        HtmlDialog dlg = new HtmlDialog(mRead.getMainFrame().getActivity());
                        dlg.id = id;
                        dlg.setContentView(hv);
                        dlg.setTitleText(title);
                        dlg.setButtonsVisibility(View.GONE);
                        AppContext.getInstance().getDialogManager().showDialog(dlg, null);

                        mDialogList.add(dlg);
                    }
                }
            }
        });

        w.setValue(0, id);
        return 0;
    }

    ArrayList<HtmlDialog> mDialogList = new ArrayList<HtmlDialog>();
    int mDialogCounter = 100;

    /**
     * Dismisses the first recorded dialog with the given id if it is showing, clears its content
     * view and forgets it; unknown ids do nothing.
     */
    int closeDialogImp(AppParams in, AppParams w) {
        final Integer id = (Integer) in.getValue(1);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    for (int i = 0; i < mDialogList.size(); i++) {
                        if (mDialogList.get(i).id == id) {
                            if (mDialogList.get(i).isShowing()) {
                                mDialogList.get(i).dismiss();
                            }
                            mDialogList.get(i).setContentView(null);
                            mDialogList.remove(i);
                            return;
                        }
                    }
                }
            }
        });

        return 0;
    }

    /**
     * One button as used by either list: moreMenuItem is set for menu buttons and extView for
     * extension toolbar buttons. order comes from the owning group and keys the menu item.
     */
    class ToolButton {
        String pluginName;
        String buttonId;
        String title;
        int type;
        String iconPath;
        BitmapDrawable normalIcon;
        BitmapDrawable pressedIcon;
        int order;
        MoreMenuItem moreMenuItem;
        ImageView extView;

        int getOrder() {
            return order;
        }

        /**
         * Ignores an empty path or the current one. The new path is recorded even when no drawable
         * or view is available; otherwise each non-null drawable replaces its old one and a fresh
         * state list is set on the view, with the pressed states ahead of the normal fallback.
         */
        void updateIcons(String iconPath, BitmapDrawable normalIcon, BitmapDrawable pressedIcon) {
            if (ClickUtil.isEmpty((CharSequence) iconPath) || ClickUtil.isEqual((CharSequence) iconPath, (CharSequence) this.iconPath)) {
                return;
            }
            this.iconPath = iconPath;
            if ((normalIcon != null || pressedIcon != null) && extView != null) {

                if (pressedIcon != null) {
                    this.pressedIcon = pressedIcon;
                    PluginResourceUtil.adjustDrawable(this.pressedIcon);
                }
                if (normalIcon != null) {
                    this.normalIcon = normalIcon;
                    PluginResourceUtil.adjustDrawable(this.normalIcon);
                }

                StateListDrawable stateDrawable = new StateListDrawable();
                if (this.pressedIcon != null) {
                    stateDrawable.addState(new int[] { android.R.attr.state_pressed }, this.pressedIcon);
                    stateDrawable.addState(new int[] { android.R.attr.state_selected }, this.pressedIcon);
                    stateDrawable.addState(new int[] { -android.R.attr.state_enabled }, this.pressedIcon);
                }
                if (this.normalIcon != null) {
                    stateDrawable.addState(new int[] {}, this.normalIcon);
                }
                extView.setImageDrawable(stateDrawable);
            }
        }
    }

    /**
     * Button list for one group name; orders start at 100 and grow by one per added button, so the
     * first button is 100 and the second 101.
     */
    class ToolButtonGroup {
        String groupName;

        ArrayList<ToolButton> buttons = new ArrayList<ToolButton>();
        int nextOrder = 100;

        int getResId() {
            return PluginResourceUtil.getGroupResId(groupName);
        }

        int getButtonCount() {
            return buttons.size();
        }

        ToolButton getButton(int index) {
            return buttons.get(index);
        }

        ToolButton findButton(String key) {
            for (int i = 0; i < buttons.size(); i++) {
                if (ClickUtil.isEqual((CharSequence) buttons.get(i).buttonId, (CharSequence) key)) {
                    return buttons.get(i);
                }
            }

            return null;
        }

        /**
         * Rejects a duplicate buttonId with false, which callers use to skip creating a second
         * menu item or toolbar view.
         */
        boolean addButton(ToolButton button) {
            if (findButton(button.buttonId) != null)
                return false;

            button.order = nextOrder++;
            buttons.add(button);

            return true;
        }
    }

    /**
     * Filled from updatePluginInfosImp slots 0–3; folderPath is the base for resolving and
     * translating plugin resources.
     */
    class PluginItem {
        String name;
        String displayName;
        String version;
        String folderPath;
    }

    /**
     * Delayed close scheduled by closeDocImp. It closes only if not cancelled and the viewer still
     * shows the same file id, so a different document opened in between stays open.
     */
    class CloseDocTask implements Runnable {
        String fileId;
        boolean cancelled;

        @Override
        public void run() {
            if (!cancelled && mDocViewer.getDocument() != null && ClickUtil.isEqual((CharSequence) fileId, (CharSequence) mDocViewer.getDocument().getFileId())) {
                mRead.closeDocument(fileId);
            }
        }
    }

    CloseDocTask mCloseRunnable;

    /**
     * Slot 0 is 2 when path is already the viewer's document and 1 otherwise, decided on the
     * calling thread. Any pending delayed close is cancelled both now and again on the UI thread,
     * and the document is opened only if it is not already current.
     */
    int openDocImp(AppParams in, AppParams w) {

        final String path = (String) in.getValue(1);

        if (mDocViewer.getDocument() != null && ClickUtil.isEqual((CharSequence) path, (CharSequence) mDocViewer.getDocument().getFileDescriptor().filePath)) {
            w.setValue(0, 2);
        } else {
            w.setValue(0, 1);
        }

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRead.getMainFrame().isPanelShowing()) {
                    mRead.getMainFrame().hidePanel();
                }
                if (mDocViewer.getDocument() == null || !ClickUtil.isEqual((CharSequence) path, (CharSequence) mDocViewer.getDocument().getFileDescriptor().filePath)) {
                    AppContext.getInstance().getAppFrame().openDocument(path, true);
                }

                if (mCloseRunnable != null) {
                    mCloseRunnable.cancelled = true;
                }
            }
        });

        if (mCloseRunnable != null) {
            mCloseRunnable.cancelled = true;
        }

        return 0;
    }

    /**
     * Closes the current document after 1000 * 120 = 120,000 ms unless openDocImp cancels it
     * first; a newer request cancels the older pending close.
     */
    int closeDocImp(AppParams in, AppParams w) {

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDocViewer.getDocument() != null) {
                    if (mRead.getMainFrame().isPanelShowing()) {
                        mRead.getMainFrame().hidePanel();
                    }
                    if (mCloseRunnable != null) {
                        mCloseRunnable.cancelled = true;
                    }

                    // the document is closed after two minutes unless it is reopened first
                    mCloseRunnable = new CloseDocTask();
                    mCloseRunnable.fileId = mDocViewer.getDocument().getFileId();
                    AppContext.getInstance().getThreadManager().getUiHandler().postDelayed(mCloseRunnable, 1000 * 120);
                }
            }
        });

        return 0;
    }

    /**
     * The parser's result code is not checked; this always returns 0.
     */
    int parseDrmAclImp(AppParams in, AppParams w) {
        String xml = (String) in.getValue(1);
        mStringParser.parseDrmAcl(xml, w);
        return 0;
    }

    int parseEncryptionDictInfoImp(AppParams in, AppParams w) {
        String dict = (String) in.getValue(1);

        return mStringParser.parseEncryptionDictInfo(dict, w);
    }

    int parseOfflineInfoImp(AppParams in, AppParams w) {
        String json = (String) in.getValue(1);

        return mStringParser.parseOfflineInfo(json, w);
    }

    /**
     * Removes annotation nm from the page once loaded; completion is ignored and nothing is
     * reported to the engine.
     */
    int deleteAnnotImp(AppParams in, AppParams w) {
        final int page = (int) in.getValue(1);
        final String nm = (String) in.getValue(2);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited && mDocViewer.getDocument() != null) {
                    mDocViewer.getDocument().getPage(page, false, new ResultCallback<DM_Page, Void, Void>() {
                        @Override
                        public void onResult(boolean success, DM_Page dmPage, Void v1, Void v2) {
                            if (success) {
                                dmPage.removeAnnot(nm, false, false, new DM_Event.EventCallback() {
                                    @Override
                                    public void onFinished(DM_Event event, boolean result, int error, DM_Page dmPage) {
                                    }
                                }, null);
                            }
                        }
                    });
                }
            }
        });

        return 0;
    }

    /**
     * Hides a showing panel before jumping so the annotation is not covered.
     */
    int goToAnnotImp(AppParams in, AppParams w) {
        final int pageIndex = (int) in.getValue(1);
        final String nm = (String) in.getValue(2);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited && mDocViewer.getDocument() != null) {
                    if (mRead.getMainFrame().isPanelShowing()) {
                        mRead.getMainFrame().hidePanel();
                    }
                    mDocViewer.getDocument().jumpToAnnot(pageIndex, nm);
                }
            }
        });
        return 0;
    }

    void createFocusedDocTable() {
        ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();
        columns.add(new ColumnDef("focused_doc_path", "VARCHAR"));
        columns.add(new ColumnDef("focused_plugin_name", "VARCHAR"));
        AppContext.getInstance().getDatabase().createTable("plugin_focused_doc_table", columns);
    }

    /**
     * Creates the table on first use and appends every row's path and plugin name, read from
     * cursor columns 1 and 2, to the two lists in matching order. Locks on the database object
     * like writeFocusedDocToDb.
     */
    void getFocuesedDocFromDb(ArrayList<String> pathList, ArrayList<String> pluginNameList) {
        synchronized (AppContext.getInstance().getDatabase()) {
            if (!AppContext.getInstance().getDatabase().isTableExist("plugin_focused_doc_table")) {
                createFocusedDocTable();
            }

            Cursor cursor = AppContext.getInstance().getDatabase().query("plugin_focused_doc_table", null, null, null,
                    null, null, null);
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String path = cursor.getString(1);
                    String pluginname = cursor.getString(2);
                    pathList.add(path);
                    pluginNameList.add(pluginname);
                }
            }
            cursor.close();
        }
    }

    /**
     * Inserts the document's path with the plugin name unless that exact pair is already stored;
     * the read and the insert take the database lock separately.
     */
    void writeFocusedDocToDb(DM_Document document, String pluginName) {
        String path = document.getFileDescriptor().filePath;
        final ArrayList<String> pathList = new ArrayList<String>();
        final ArrayList<String> pluginNameList = new ArrayList<String>();
        getFocuesedDocFromDb(pathList, pluginNameList);
        for (int i = 0; i < pathList.size(); i++) {
            if (ClickUtil.isEqual(path, (CharSequence) pathList.get(i)) && ClickUtil.isEqual(pluginName, (CharSequence) pluginNameList.get(i))) {
                return;
            }
        }

        ContentValues content = new ContentValues();
        content.put("focused_doc_path", path);
        content.put("focused_plugin_name", pluginName);
        synchronized (AppContext.getInstance().getDatabase()) {
            AppContext.getInstance().getDatabase().insert("plugin_focused_doc_table", content);
        }
    }

    int addFocusedDocImp(AppParams in, AppParams w) {

        final String pluginName = (String) in.getValue(1);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    if (mDocViewer.getDocument() != null) {
                        writeFocusedDocToDb(mDocViewer.getDocument(), pluginName);
                    }
                }
            }
        });

        return 0;
    }

    /**
     * The parser fills w slots 1–6 with recipients, cc, subject, body, file path and file name,
     * which stay in w as output. The send result is reported to callbackId as "true" or "" with
     * error 0.
     */
    int sendEmailImp(AppParams in, AppParams w) {
        String content = (String) in.getValue(1);
        final Integer callbackId = (Integer) in.getValue(2);
        mStringParser.parseEmail(content, w);

        final String to = (String) w.getValue(1);
        final String cc = (String) w.getValue(2);
        final String subject = (String) w.getValue(3);
        final String body = (String) w.getValue(4);
        final String filePath = (String) w.getValue(5);
        String fileName = (String) w.getValue(6);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited
                        && mDocViewer.getDocument() != null) {
                    String all_tos = to;

                    ShareHelper ss = AppContext.getInstance().getShareHelper();
                    ss.sendEmail(mRead.getMainFrame().getActivity(), null, all_tos, cc, null, subject, body,
                            /* include email */false, new ShareHelper.ShareListenerImpl() {
                                @Override
                                public void result(boolean success) {
                                    ArrayList<Integer> functionIds = new ArrayList<Integer>();
                                    final ArrayList<Object> value = new ArrayList<Object>();
                                    final ArrayList<Integer> valueType = new ArrayList<Integer>();
                                    functionIds.add(callbackId);
                                    value.add(success ? "true" : "");
                                    valueType.add(1);
                                    callJavaScriptHFunction(functionIds, 0, value, valueType);
                                }
                            });
                }
            }
        });

        return 0;
    }

    class JSC_JavaScriptInterface {
        HtmlView mHtmlView;

        JSC_JavaScriptInterface(HtmlView hv) {
            mHtmlView = hv;
        }

        @JavascriptInterface
        public void logout(String msg) {
            AppLogger.warn("HTML LOG", "--- ### HTJS, HTML LOGOUT ### --- " + msg);
        }

        @JavascriptInterface
        public String getPlatform() {
            return "Android";
        }

        /**
         * Locks on the outer handler, so calls from different views and the plugin fetch never
         * overlap. Returns "" for a missing or unregistered view, an expired id, or an empty ext
         * or func; otherwise sends a type 100 event named "ext::func" with the view id as tag and
         * value in slot 0, and returns the string left in slot 101010.
         */
        @JavascriptInterface
        public String DispatchFun(String ext, String func, String value) {
            synchronized (JSC_ToolHandler.this) {
                String null_ret = "";

                if (mHtmlView == null) {
                    return null_ret;
                }

                HtmlView hv = getHtmlView(mHtmlView.id);
                if (hv == null) {
                    return null_ret;
                }

                // views created before the last plugin reload no longer dispatch
                if (mHtmlView.id <= mHtmlViewBase) {
                    AppLogger.warn("HTML", "--- ### HTJS, " + mHtmlView.id + ", HTML - - - >>>>>>>>> CALL - - - >>>>>>>>> JS DispatchFun \n[" + ext + "::" + func + "]\nexpired dispatch, return immediately.args = " + value);

                    AppLogger.info("HTML", "--- ### HTJS, " + mHtmlView.id + ", HTML <<<<<<<<< * * * CALL <<<<<<<<<< * * * JS DispatchFun \n[" + ext + "::" + func + "]\nreturn = NONE");

                    return null_ret;
                }

                AppLogger.warn("HTML", "--- ### HTJS, " + mHtmlView.id + ", HTML - - - >>>>>>>>> CALL - - - >>>>>>>>> JS DispatchFun \n[" + ext + "::" + func + "]\nargs = " + value);

                if (ext == null || ext.length() <= 0 || func == null || func.length() <= 0) {
                    AppLogger.info("HTML", "--- ### HTJS, " + mHtmlView.id + ", HTML <<<<<<<<< * * * CALL <<<<<<<<<< * * * JS DispatchFun \n[" + ext + "::" + func + "]\nreturn = NONE");

                    return null_ret;
                }

                // Only the three security functions map to 0–2; anything else stays -1 and skips
                // the document-modifying notification.
                int funcType = -1;
                switch (func) {
                    case "encryptDocument":
                        funcType = 0;
                        break;
                    case "removeEncryption":
                        funcType = 2;
                        break;
                    case "saveOfflineCopy":
                        funcType = 1;
                        break;
                }

                switch (funcType) {
                    case 0:
                    case 1:
                    case 2:
                        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mModuleInited && mDocViewer.getDocument() != null) {
                                    AppContext.getInstance().getEventManager().notifyDocumentModifying(mDocViewer.getDocument());
                                }
                            }
                        });
                }

                DM_Event e = new DM_Event() {

                    @Override
                    public boolean isModifySecurity() {
                        // Slot 101 is filled by updateSecurityInfoImp during dispatch; unset means
                        // no security change.
                        Boolean request = false;
                        if (mDatas.getValue(101) != null) {
                            request = (Boolean) mDatas.getValue(101);
                        }
                        return request;
                    }

                    @Override
                    public DocListener reloadFileDescriptor() {
                        // When slot 102 holds a path, sets it as filePath on the descriptor
                        // returned by getFileDescriptor.
                        DocListener fd = mDocViewer.getDocument().getFileDescriptor();
                        if (mDatas.getValue(102) != null) {
                            fd.filePath = (String) mDatas.getValue(102);
                        }
                        return fd;
                    }
                };

                e.mType = 100;
                e.mNM = ext + "::" + func;
                if (mHtmlView != null) {
                    e.mTag = mHtmlView.id;
                }
                if (value != null) {
                    e.mDatas.setValue(0, value);
                }
                // Published before dispatch so updateSecurityInfoImp, called while the event is
                // handled, writes into this event.
                mCurDispatchEvent = e;
                handleJniEventSync(e, mDocViewer.getDocument(), null);

                String ret = (String) e.mDatas.getValue(101010);
                if (ret == null || ret.length() <= 0) {
                    ret = "";
                } else {
                    AppLogger.info("HTML", "--- ### HTJS, " + mHtmlView.id + ", HTML <<<<<<<<< * * * CALL <<<<<<<<< * * * JS DispatchFun \n[" + ext + "::" + func + "]\nreturn = " + ret);
                    return ret;
                }

                AppLogger.info("HTML", "--- ### HTJS, " + mHtmlView.id + ", HTML <<<<<<<<< * * * CALL <<<<<<<<<< * * * JS DispatchFun \n[" + ext + "::" + func + "]\nreturn = NONE");

                return null_ret;
            }
        }
    }

    boolean mModuleInited;

    DM_Event mCurDispatchEvent = null;

    /**
     * Reads the asset "cpdf_wrapper" fully in 8 KB chunks; any exception is logged and gives null.
     */
    private byte[] getWrapperData() {
        byte[] data = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            InputStream is = AppContext.getInstance().getContext().getAssets().open("cpdf_wrapper");
            try {
                byte[] buff = new byte[8192];
                int len = 0;
                while ((len = is.read(buff)) != -1) {
                    bos.write(buff, 0, len);
                }
                bos.flush();
                data = bos.toByteArray();
            } finally {
                is.close();
                bos.close();
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "\u62a5\u9519\u5566" + "1\uff01\uff01\uff01" + getClass() + e.getMessage());
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Puts the bytes in slot 1 and returns 1 when they could not be read.
     */
    private int getWrapperDataImp(AppParams param, AppParams result) {
        byte[] data = getWrapperData();
        result.setValue(1, data);
        return data != null ? 0 : 1;
    }

    /**
     * Slot 1 is a Boolean review type applied to the current document, if any.
     */
    private int setReviewTypeImp(AppParams param, AppParams result) {
        final Boolean type = (Boolean) param.getValue(1);

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModuleInited) {
                    DM_Document doc = mDocViewer.getDocument();
                    if (doc != null) {
                        doc.setCpdfReviewType(type);
                    }
                }
            }
        });

        return 0;
    }

    int isOfflineExpireImp(AppParams param, AppParams result) {
        return PluginResourceUtil.isOfflineExpire(param, result);
    }

    /**
     * Builds "?docId=<id>&access-token=<token>" from the raw values and blocks until the
     * permission request signals the waiter, or at once when there is no activity. Always returns
     * 0 and writes nothing to result.
     */
    int requestPermissionImp(AppParams param, AppParams result) {
        final String cpdfDocId = (String) param.getValue(1);

        AccountManager accMgr = AccountManager.getInstance();
        final UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.append("?docId=").append(cpdfDocId);
        urlBuilder.append("&access-token=").append(accMgr.getToken());

        final ResultWaiter waiter = new ResultWaiter();
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppContext.getInstance().getRead().getMainFrame().getActivity() == null) {
                    waiter.notifyDone();
                } else {
                    CpdfDrmRequest request = new CpdfDrmRequest(AppContext.getInstance().getRead().getMainFrame().getActivity(),
                            urlBuilder.toString(), cpdfDocId, waiter);
                    request.start();
                }
            }
        });
        waiter.waitUntilDone();

        return 0;
    }

    /**
     * Sends a type 105 event whose isModifySecurity is always true and whose descriptor is the
     * current document's, or null with no document.
     */
    int updateACLImp(AppParams param, AppParams result) {
        String xml = (String) param.getValue(1);
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DM_Event e = new DM_Event() {
                    @Override
                    public boolean isModifySecurity() {
                        return true;
                    }

                    @Override
                    public DocListener reloadFileDescriptor() {
                        return mDocViewer.getDocument() == null ? null : mDocViewer.getDocument().getFileDescriptor();
                    }
                };
                e.mType = 105;
                handleJniEvent(e, mDocViewer.getDocument(), null);
            }
        });

        return 0;
    }
}
