/*
 * Coordinates opening, closing and saving documents in one reader host and keeps the bookkeeping
 * around them. Opens start from a path, an intent or a share and reach openDocument, which queues
 * DocEntry objects whose first element is the current document. openWithHandler then lets
 * file-store handlers wrap the data source step by step, each step kept as an OpenRecord per path,
 * before the UI manager opens it. Status reports come back through onDocStatusChanged to move
 * entry states, and saveDocument unwinds a path's records newest first. Nested RestoreState stores
 * the last document path in preferences so that it can be reopened when an activity is created.
 */
package com.fx.app.read;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.multimedia.sound.SoundModule;
import com.zaltero.uiextensions.pdfreader.MainCenterItemBean;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.UIToast;
import app.module.AppController;
import app.autosave.AutoSaveListener;
import app.dispatch2.Handler2;
import app.history.HistoryManager;
import app.pdf.PdfDocumentUtil;
import prefs.PrefNames;
import storage.AppFileUtils;
import app.file.FileUtils2;
import app.file.CpdfShareSession;
import app.file.StoragePaths;
import storage.UriUtils;
import app.share2.SystemUtils;
import theme.ThemeUtil2;
import app.files.ThumbnailManager;
import app.ui.support.CommonUtil;
import com.fx.app.IntuneAuthManager;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.ActivityLifecycleListener;
import com.fx.app.event.CloudConfigListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.StateChangeListener;
import com.fx.app.tts.TTS_BgService;
import com.fx.app.ui.AppActivity;
import com.fx.config.IntuneCloudConfigKey;
import com.fx.data.BlockDataSource;
import com.fx.data.BlockWriter;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cooperation.CooperationModule;
import com.fx.module.cooperation.StringIntStore;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReadManager {
    /**
     * Created by ensureHost and set back to null by release. getUiManager and getViewCtrl return
     * null while it is null, so most entry points check that first.
     */
    ReaderHost host;
    /**
     * Queued and open documents, element 0 being the current one. addDocEntry keeps at most two
     * entries. States are set by openDocument (1), onDocStatusChanged (3 on status 0, 2 on status
     * 3) and markDocClosing (4).
     */
    ArrayList docEntries = new ArrayList();
    DocEventListener2.DocEventAdapter docEventAdapter;
    /**
     * Created on the first call to openIntent and reused for every later intent.
     */
    CpdfShareSession shareSession;

    /**
     * Registered in ensureHost and unregistered in release. Just before the view control recovers,
     * a modified document has its pending incremental save discarded.
     */
    PDFViewCtrl.IRecoveryEventListener recoveryListener = new PDFViewCtrl.IRecoveryEventListener() {
        @Override
        public void onWillRecover() {
            if (getUiManager().getDocumentManager().isDocModified()) {
                IncrementalSaveManager.getInstance().discardCurrent();
            }
        }

        @Override
        public void onRecovered() {
        }
    };

    /**
     * Registered in ensureHost. Each modification is forwarded to the incremental save manager,
     * the same one that onStop asks to autoSave.
     */
    UIExtensionsManager.IDocModifiedEventListener docModifiedListener = new UIExtensionsManager.IDocModifiedEventListener() {
        @Override
        public void onDocModified(PDFDoc doc) {
            IncrementalSaveManager.getInstance().markDocModified(doc);
        }
    };

    PDFViewCtrl.IDoubleTapEventListener doubleTapListener;
    SdPermissionHandler sdPermissionHandler;
    /**
     * Per-key strings. This map, passwords and cooperationInts are all cleared when saveDocument
     * finishes closing a path's records.
     */
    protected final HashMap tempValues = new HashMap();
    /**
     * Key to StringIntStore. Stores are created on demand, even by a read, under this map's lock.
     */
    protected final HashMap cooperationInts = new HashMap();
    /**
     * Each access to this map and to the maps below synchronizes on the map object itself.
     */
    protected final HashMap passwords = new HashMap();
    protected final HashMap annotUserIds = new HashMap();
    protected final HashMap reviewTypes = new HashMap();
    protected final HashMap cloudRecordsByPath = new HashMap();
    /**
     * These four hold one value for the whole reader, whichever document is passed to their
     * setters.
     */
    protected boolean protectedFlag;
    protected boolean securityChanged;
    protected String saveFileName;
    protected boolean closeAfterSave;
    /**
     * Set when the state listener starts the TTS background service and cleared when it is stopped
     * there or in onDestroyReader. Its null check keeps the service from being started twice.
     */
    private Intent bgServiceIntent = null;
    StateChangeListener stateListener;
    float scaleFactor = 0.9f;
    boolean ready = false;
    /**
     * Share-progress view that openIntent adds to the home root view. It is null when none is
     * shown, which stops openIntent from adding a second one while a share is still being
     * received.
     */
    View loadingView;

    ActivityListener activityListener;

    /**
     * Built with each ReadManager, before the constructor body runs, so its listeners are
     * registered as soon as the manager exists.
     */
    RestoreState restoreState = new RestoreState();

    /**
     * Stores in preferences the path of the last opened file and an interaction flag. At activity
     * creation it reopens that path when the setting is on, the file exists and the flag is above
     * 0.
     */
    class RestoreState {
        /**
         * Preference store name and the two keys holding the restore path and the flag.
         */
        String dbName = "db_name_read";
        String restoreKey = "db_key_restore_doc";
        String restoreInteractKey = "db_key_restore_doc_interact";

        RestoreState() {
            // Checks the restore setting before calling tryRestore, which checks it again on its
            // own.
            AppController.getInstance().getEventMgr().addActivityLifecycleListener(new ActivityLifecycleListener.ActivityLifecycleAdapter() {
                @Override
                public void onCreate(Activity activity, Bundle savedInstanceState) {
                    if (AppController.getInstance().getSettings().isRestoreLastDocument()) {
                        tryRestore(activity);
                    }
                }
            });
            AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
                @Override
                public void onDocWillClose(PDFDoc doc) {
                    if (FileUtils2.fileExists(getViewCtrl().getFilePath())) {
                        setRestorePath(getViewCtrl().getFilePath());
                    } else {
                        setRestorePath("");
                    }
                    setInteractFlag(0);
                }

                @Override
                public void onDocOpened(PDFDoc doc, int errCode) {
                    // A failed open (non-zero error code) leaves the stored path and flag as they
                    // were.
                    if (errCode != 0) return;
                    if (FileUtils2.fileExists(getViewCtrl().getFilePath())) {
                        setRestorePath(getViewCtrl().getFilePath());
                    } else {
                        setRestorePath("");
                    }
                    setInteractFlag(0);
                }
            });
            AppController.getInstance().getEventMgr().addActivityResultListener(new ActivityListener.ActivityListenerAdapter() {
                @Override
                public void onActivityAttach(Activity activity) {
                    if (getUiManager() == null) return;
                    String path = getRestorePath();
                    if (path.length() > 0 && FileUtils2.fileExists(path) && getViewCtrl().getFilePath() != null) {
                        if (CommonUtil.isEqual(getViewCtrl().getFilePath(), path)) {
                            DocEntry entry = findEntryByDoc(getViewCtrl().getDoc());
                            if (entry != null && entry.state == 3) {
                                setInteractFlag(1);
                            }
                        }
                    }
                }
            });
        }

        String getRestorePath() {
            return AppController.getInstance().getPreferences().getString2(dbName, restoreKey, "");
        }

        void setRestorePath(String path) {
            AppController.getInstance().getPreferences().putString2(dbName, restoreKey, path);
        }

        int getInteractFlag() {
            return AppController.getInstance().getPreferences().getInt2(dbName, restoreInteractKey, 0);
        }

        void setInteractFlag(int flag) {
            AppController.getInstance().getPreferences().putInt2(dbName, restoreInteractKey, flag);
        }

        /**
         * Calling resolveIntentPath here can already copy a content URI into the cache folder. An
         * intent that brings its own document, either a share or one that resolves to a path,
         * clears the stored path and flag and restores nothing.
         */
        void tryRestore(Activity activity) {
            if (!AppController.getInstance().getSettings().isRestoreLastDocument()) return;
            Intent intent = activity.getIntent();
            if (intent != null && (CpdfShareSession.isShareIntent(intent) || !CommonUtil.isEmpty(resolveIntentPath(AppController.getInstance().getActivity(), intent, new FmResult())))) {
                setRestorePath("");
                setInteractFlag(0);
                return;
            }
            final String path = getRestorePath();
            final int flag = getInteractFlag();
            // An empty path, a missing file or flag 0 leaves things as they are. Otherwise the
            // path is reopened 100 ms later through the toolbar handler and the reader held by
            // AppController.
            if (path.length() > 0 && FileUtils2.fileExists(path) && flag > 0) {
                AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getInstance().getReader().restoreAndOpen(path);
                    }
                }, 100L);

            }
        }
    }

    void slideNext(boolean animate) {
        getViewCtrl().slideToNextScreen();
    }

    void slidePrev(boolean animate) {
        getViewCtrl().slideToPreviousScreen();
    }

    /**
     * With auto-save on, closing goes through the UI manager's back navigation; otherwise the view
     * control closes the document itself. openDocEntry calls this after queuing a new entry. The
     * branch of onDocStatusChanged for other statuses is the one that removes the first entry and
     * opens the next.
     */
    public void closeDoc() {
        if (AppController.getInstance().getSettings().isDocAutoSave()) {
            getUiManager().backToPrevActivity();
        } else {
            getViewCtrl().closeDoc();
        }
    }

    /**
     * Returns true when the key is consumed. Volume keys act only in volume-key mode 1, which
     * turns pages, and mode 2, which zooms. Both modes leave the key alone while the UI state is 6
     * or the sound module's player is playing. D-pad keys turn pages only while the document view
     * has focus.
     */
    boolean handleKeyNavigation(Activity activity, int keyCode, KeyEvent event) {
        if (getViewCtrl() == null || getViewCtrl().getDoc() == null) return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                int volumeKeyMode = AppController.getInstance().getSettings().getVolumeKeyMode();
                switch (volumeKeyMode) {
                    case 1:
                        if (getUiManager().getState() == 6) {
                            return false;
                        }
                        SoundModule soundModule = (SoundModule) getUiManager().getModuleByName("Sound Module");
                        if (soundModule.getAudioPlayView() != null && soundModule.getAudioPlayView().isPlaying()) {
                            return false;
                        }

                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            slidePrev(true);
                        } else {
                            slideNext(true);
                        }
                        return true;
                    case 2:
                        if (getUiManager().getState() == 6) {
                            return false;
                        }
                        SoundModule soundModule1 = (SoundModule) getUiManager().getModuleByName("Sound Module");
                        if (soundModule1.getAudioPlayView() != null && soundModule1.getAudioPlayView().isPlaying()) {
                            return false;
                        }
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            zoomIn();
                        } else {
                            zoomOut();
                        }
                        return true;
                }
                // Any other volume-key mode ends here and returns false, leaving the key to the
                // system.
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!isReaderFocused()) return false;

                slidePrev(true);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!isReaderFocused()) return false;
                slideNext(true);
                return true;
        }

        return false;
    }

    /**
     * True only when the content view contains the document view and that view itself is focused;
     * focus on one of its children does not count.
     */
    private boolean isReaderFocused() {
        if (getUiManager() == null || getUiManager().getMainFrame() == null) {
            return false;
        }
        View mainView = getUiManager().getMainFrame().getContentView();
        if (mainView == null) return false;
        View docview = mainView.findViewById(com.zaltero.uiextensions.R.id.read_docview_ly);
        if (docview != null) {
            if (docview.isFocused()) return true;
        }
        return false;
    }

    /**
     * Zooms around the centre of the view by 1.5. For example, zoom 1.0 on a 1080x1920 view
     * becomes 1.5 around point (540, 960). zoomOut uses 0.75, so one step in and one step out ends
     * at 1.125, not 1.0.
     */
    void zoomIn() {
        AppRdkViewCtrl pdfViewCtrl = getViewCtrl();
        float scale = pdfViewCtrl.getZoom();

        int width = pdfViewCtrl.getWidth();
        int height = pdfViewCtrl.getHeight();
        Point point = new Point(width / 2, height / 2);

        pdfViewCtrl.setZoom(point, scale * 1.5f);
    }

    void zoomOut() {
        AppRdkViewCtrl pdfViewCtrl = getViewCtrl();
        float scale = pdfViewCtrl.getZoom();

        int width = pdfViewCtrl.getWidth();
        int height = pdfViewCtrl.getHeight();
        Point point = new Point(width / 2, height / 2);

        pdfViewCtrl.setZoom(point, scale * .75f);
    }

    /**
     * Acts on the reader held by AppController. The current document is closed, after a six-second
     * toast, only when its entry is in state 3 and its path names a cloud service whose
     * configuration is not enabled. Paths with no service name stay open.
     */
    private void closeRestrictedDoc() {
        ReadManager reader = AppController.getInstance().getReader();
        if (reader.getViewCtrl() == null || !reader.getViewCtrl().isDocumentOpened()) {
            return;
        }
        DocEntry entry = reader.getFirstEntry();
        if (entry != null && entry.state == 3) {
            String path = entry.path;
            String protectKey = CloudModule.parseServiceName(path);
            if (protectKey == null || IntuneAuthManager.isConfigEnabledByName(protectKey)) {
                return;
            } else {
                UIToast.getInstance(AppController.getInstance().getContext()).show(FmResource.getString(R.string.intune_cloud_doc_force_close), 6000L);
                reader.closeDoc();
            }
        }
    }

    private final CloudConfigListener cloudConfigListener = new CloudConfigListener() {
        @Override
        public void onConfigLoaded(IntuneCloudConfigKey[] keys) {
            checkCloudKeys(keys);

        }
    };

    /**
     * One disabled key is enough; the loop stops after it. closeRestrictedDoc checks the open
     * document's own service, not this key.
     */
    private void checkCloudKeys(IntuneCloudConfigKey[] keys) {
        for (IntuneCloudConfigKey key : keys) {
            if (!IntuneAuthManager.isConfigEnabled(key)) {
                closeRestrictedDoc();
                break;
            }
        }
    }

    /**
     * A queued or open document. It holds the password to open it with, its state number, the
     * PDFDoc once opened, and an extra value that encryptionTypeOf reads. reopenCurrent may
     * rewrite path in place.
     */
    public static class DocEntry {
        public String path;
        String password;
        int state;
        PDFDoc doc;
        Object extra;

        DocEntry(String path) {
            this.path = path;
        }
    }

    /**
     * One handler step for a path: the handler and the data source and writer it produced.
     * closeRecordsFrom gives each record's handler the record before it, and gives the first
     * record an empty one holding only the path.
     */
    public static class OpenRecord {
        public Handler2 handler;
        public BlockDataSource dataSource;
        public BlockWriter writer;
        public String path;

        public OpenRecord(Handler2 handler, BlockDataSource dataSource, BlockWriter writer, String path) {
            this.handler = handler;
            this.dataSource = dataSource;
            this.writer = writer;
            this.path = path;
        }
    }

    /**
     * Each listener is created and registered only on the first call, so openFileByPath can call
     * this before every open. The doc-event listener writes the document to recent history before
     * it closes. Activity results go to the SD permission handler.
     */
    void registerListeners() {
        if (activityListener == null) {
            activityListener = new ActivityListener.ActivityListenerAdapter() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    sdPermissionHandler.handleSdPermissionResult(activity, requestCode, resultCode, data);
                }
            };
            AppController.getInstance().getEventMgr().addActivityResultListener(activityListener);
        }
        if (docEventAdapter == null) {
            docEventAdapter = new DocEventListener2.DocEventAdapter() {
                @Override
                public void onDocWillClose(PDFDoc doc) {
                    saveRecentDoc(doc);
                }
            };
            AppController.getInstance().getEventMgr().addDocEventListener(docEventAdapter);
        }
        if (doubleTapListener == null) {
            doubleTapListener = new PDFViewCtrl.IDoubleTapEventListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    // A confirmed single tap toggles the toolbars; every gesture returns false.
                    if (AppController.getInstance().getReader().getUiManager().getMainFrame().isToolbarsVisible()) {
                        AppController.getInstance().getReader().getUiManager().getMainFrame().hideToolbars();
                    } else {
                        AppController.getInstance().getReader().getUiManager().getMainFrame().showToolbars();
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                    return false;
                }
            };
        }
    }

    public ReaderUIManager getUiManager() {
        if (getHost() == null) return null;
        return getHost().uiManager;
    }

    public AppRdkViewCtrl getViewCtrl() {
        if (getHost() == null) return null;
        return getHost().pdfViewCtrl;
    }

    public ReaderHost getHost() {
        return host;
    }

    /**
     * Skips null documents, views with no file path, and files under the cache directory. A cloud
     * URI is stored under its local path when storage permission is granted and that path is
     * non-empty; otherwise the path as shown is stored with the document's metadata and reading
     * status.
     */
    public void saveRecentDoc(PDFDoc doc) {
        if (doc == null || CommonUtil.isEmpty(getViewCtrl().getFilePath())) {
            return;
        }
        String cacheDir = StoragePaths.ensureCacheDir();
        String filePath = getViewCtrl().getFilePath();
        if (filePath.startsWith(cacheDir)) return;
        String path = filePath;
        if (UriUtils.isCloudUri(filePath)) {
            if (CommonUtil.hasStoragePermission()) {
                String cloudPath = UriUtils.getCloudLocalPath(filePath);
                if (!CommonUtil.isEmpty(cloudPath)) {
                    path = cloudPath;
                }
            }
        }

        HistoryManager.HistoryItem item = new HistoryManager.HistoryItem(path, PdfDocumentUtil.getAuthor(doc), PdfDocumentUtil.getSubject(doc),
                PdfDocumentUtil.getCreationDate(doc), PdfDocumentUtil.getModDate(doc), getViewCtrl().getReadingStatus());
        AppController.getInstance().getLocalFiles().push(item);
    }

    public void applyThemeColors() {
        ThemeConfig.getInstance().primaryColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
        ThemeConfig.getInstance().secondColor(ThemeUtil2.getAttrColor(R.attr.theme_color_assist));
        ThemeConfig.getInstance().t3(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.t3));
        ThemeConfig.getInstance().t5(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.t5));
    }

    /**
     * When the session has no saved center items, the frame's current items are used and
     * saveCenterItems is called before filtering. If those are empty too, the frame is left
     * unchanged. Items stay when their type is in filter: filter [2] over items of types [1, 2, 3]
     * leaves only the type-2 item.
     */
    public void filterCenterItems(List filter) {
        List originalItems = host.session.centerItems;
        if (originalItems.size() == 0) {
            originalItems = getUiManager().getMainFrame().getCenterItems();
            if (originalItems.size() == 0) {
                return;
            }
            host.session.saveCenterItems();

        }
        ArrayList<MainCenterItemBean> filtered = new ArrayList<>();
        for (MainCenterItemBean item : (List<MainCenterItemBean>) originalItems) {
            if (filter.contains(item.type)) {
                filtered.add(item);
            }
        }
        getUiManager().getMainFrame().setCenterItems(filtered);
    }

    /**
     * Opens the path once the incremental save manager reports that the restore finished, whatever
     * the success flag or data. openDocument is given no password.
     */
    public void restoreAndOpen(final String path) {
        IncrementalSaveManager.getInstance().restoreDocument(path, new ResultHandlerBase() {
            public void handleResult(boolean success, Integer data, Void ctx2, Void ctx3) {

                openDocument(path, null);

            }

            @Override
            public void onResult(boolean success, Object data, Object ctx2, Object ctx3) {
                handleResult(success, (Integer) data, (Void) ctx2, (Void) ctx3);
            }
        });
    }

    public void openPath(String path) {
        openDocEntry(path, null);
    }

    /**
     * ensureHost runs first: it builds the host on first use and otherwise closes the reader. A
     * path found in renameMap is replaced by its mapped value. If a document is already open, the
     * new one is only queued and the current one closed through openDocEntry. With e-sign enabled
     * that waits for the sign callback, whose finished and cancelled paths both clear the modified
     * flag first. Otherwise the entries are reset to this one, in state 1 with its password, and
     * it opens at once.
     */
    public void openDocument(String path, final String password) {
        ensureHost();
        String target = path;

        String pathRename = getRename(path);
        if (pathRename != null) {
            target = pathRename;
        }
        if (hasEntries() && getViewCtrl() != null && getViewCtrl().isDocumentOpened()) {
            if (getUiManager() != null && getUiManager().isESignEnabled()) {
                final String finalTarget = target;
                getUiManager().setSignCallback(new AutoSaveListener() {
                    @Override
                    public void onSaveFinished(boolean savedChanges, String savedPath) {
                        getUiManager().getDocumentManager().setDocModified(false);
                        openDocEntry(finalTarget, password);
                    }

                    @Override
                    public void onSaveCancelled() {
                        getUiManager().getDocumentManager().setDocModified(false);
                        openDocEntry(finalTarget, password);
                    }
                });
            } else {
                openDocEntry(target, password);
            }
        } else {
            clearEntries();
            addDocEntry(target);
            findEntryByPath(target).state = 1;
            findEntryByPath(target).password = password;
            openFileByPath(target);
        }
    }

    /**
     * Every entry with this path gets the password, older duplicates included. Nothing is opened
     * here; the current document is only closed.
     */
    public void openDocEntry(String path, String password) {
        addDocEntry(path);
        ArrayList entries = findEntriesByPath(path);
        for (int i = 0; i < entries.size(); i++) {
            ((DocEntry) entries.get(i)).password = password;
        }
        closeDoc();
    }

    void openFileByPath(String path) {
        registerListeners();
        // The permission provider is cleared before each open so that none from an earlier
        // document carries over.
        getViewCtrl().setPermissionProvider(null);
        openWithHandler(path, null, null);
    }

    /**
     * Asks the file store for a handler, passing the records already made for this path. With no
     * handler the document opens directly. A handler's answer comes back through OpenDocCallback,
     * which on success adds a record and calls this method again with the new source and writer.
     * That repeats until the file store finds no handler.
     */
    void openWithHandler(String path, BlockDataSource dataSource, BlockWriter writer) {

        Handler2 handler = AppController.getInstance().getFileStore().find(path, dataSource, getOpenRecords(path));
        if (handler == null) {
            openDocumentInternal(path, dataSource, writer);
            return;
        } else {
            handler.handle(path, dataSource, new OpenDocCallback(this, path, handler, dataSource, writer));
        }
    }

    /**
     * The password comes from the first entry with this path and is turned into bytes in the
     * platform's default charset. A data source also installs its writer for saving, while a plain
     * path clears any earlier writer.
     */
    void openDocumentInternal(String path, BlockDataSource dataSource, BlockWriter writer) {
        AppController.getInstance().setOrientation(2);
        DocEntry entry = findEntryByPath(path);
        String password = entry != null ? entry.password : null;
        if (dataSource != null) {
            getUiManager().openDocument(dataSource, password != null ? password.getBytes() : null);
            getUiManager().setSaveWriter(writer);
        } else {
            getUiManager().openDocument(path, password != null ? password.getBytes() : null);
            getUiManager().setSaveWriter(null);
        }
    }

    /**
     * Returns the live list stored for the path, compared with CommonUtil.isEqual, so adding to it
     * changes the map. Returns null when no record exists.
     */
    public ArrayList getOpenRecords(String path) {
        for (Map.Entry<String, ArrayList> entry : (Set<Map.Entry<String, ArrayList>>) this.openRecordsByPath.entrySet()) {
            String key = entry.getKey();
            ArrayList successfulOpenRecords = entry.getValue();
            if (CommonUtil.isEqual(key, path)) {
                return successfulOpenRecords;
            }
        }
        return null;
    }

    /**
     * On first use it creates the host, opens and then closes the reader, starts screen listeners
     * and registers the recovery and doc-modified listeners. Later calls only close the reader.
     * After release sets host to null, the next call repeats the full setup.
     */
    public void ensureHost() {
        if (host == null) {
            host = new ReaderHost();
            host.openReader(AppController.getInstance());
            host.closeReader();
            AppController.getInstance().getEventMgr().startScreenListeners();
            this.getViewCtrl().registerRecoveryEventListener(this.recoveryListener);
            this.getUiManager().registerDocModifiedEventListener(this.docModifiedListener);
        } else {
            host.closeReader();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Share intents are written into the cache path under a name chosen by the share session, with
     * one loading view shown; OpenIntentCallback finishes the open. Other intents go through
     * resolveIntentPath. An active share session is switched to mode 2 for a share and mode 1
     * otherwise.
     */
    public void openIntent(Intent intent) {

        if (shareSession == null) {
            shareSession = new CpdfShareSession();
        }

        if (CpdfShareSession.isShareIntent(intent)) {
            if (shareSession.isSessionActive()) {
                shareSession.setSessionMode(2);
            }
            AppController.getInstance().getScreenMgr().reset();
            String path = StoragePaths.getCachePath();
            String fileName = shareSession.resolveFileName(intent, path);
            path = path + "/" + fileName;

            if (loadingView == null) {
                loadingView = shareSession.createShareView();
                AppController.getInstance().getHomeView().getRootView().addView(loadingView);
                AppController.getInstance().setOrientation(2);
            }

            shareSession.receiveShare(intent, path, new OpenIntentCallback(this, path));
        } else {
            if (shareSession.isSessionActive()) {
                shareSession.setSessionMode(1);
            }
            FmResult result = new FmResult();
            String path = resolveIntentPath(AppController.getInstance().getActivity(), intent, result);
            // When no local path was resolved, the URL placed in result is used instead.
            String filename = AppUtil.isEmpty(path) ? (String) result.mResult : path;

            if (result.mResult == null) {
                if (!AppUtil.isEmpty(filename)) {
                    openResolvedFile(intent, filename, null);
                }
            } else {
                if (UriUtils.isWebUrl((String) result.mResult)) {
                    // A cloud URI opens from its local copy only with storage permission and only
                    // when that copy exists and is writable; otherwise the URL itself is opened.
                    if (UriUtils.isCloudUri((String) result.mResult) && CommonUtil.hasStoragePermission()) {
                        String cloudLocalPath = UriUtils.getCloudLocalPath((String) result.mResult);
                        if (!CommonUtil.isEmpty(cloudLocalPath) && FileUtils2.fileExists(cloudLocalPath) && AppFileUtils.canWriteFile(cloudLocalPath)) {
                            openResolvedFile(intent, cloudLocalPath, null);
                            return;
                        }
                    }

                    openResolvedFile(intent, (String) result.mResult, null);

                } else {
                    openResolvedFile(intent, (String) result.mResult, path);
                }
            }
        }
    }

    /**
     * A non-empty localPath is what gets opened, with path used only for the last-folder
     * preference. Without localPath, path itself opens.
     */
    private void openResolvedFile(Intent intent, String path, String localPath) {
        if (!AppUtil.isEmpty(path)) {
            AppController.getInstance().getPreferences().putString2(PrefNames.LOCAL_DB, "local_last_path", CommonUtil.getPrefixBefore(path, "/"));
        }
        if (!CommonUtil.isEmpty(localPath)) {
            restoreAndOpen(localPath);
        } else {
            restoreAndOpen(path);
        }
        AppController.getInstance().setOrientation(2);
    }

    /**
     * Turns a view intent into a readable local path. A file URI gives its path directly, and a
     * web URL is put into result.mResult with null returned. A content URI is first queried for a
     * _data path that exists and is readable; failing that, its content is copied into the cache
     * folder under a queried name or a random .pdf name. The filePath extra is the fallback
     * whenever no path results or the content resolver cannot be used.
     */
    static String resolveIntentPath(Context context, Intent intent, FmResult result) {
        String filePath = null;
        String action = intent.getAction();
        boolean isActionView = SystemUtils.isViewIntentAction(action);

        if (isActionView) {
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme.equals("file")) {
                    filePath = uri.getPath();
                } else {
                    try {
                        String url = uri.toString();
                        if (UriUtils.isWebUrl(url)) {
                            result.mResult = url;
                            return null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ContentResolver resolver;
                    String name = null;
                    try {
                        resolver = context.getContentResolver();
                        String[][] columns = {{"_data"}, {"_display_name"}, {"filename"}};

                        // Columns are tried in order, and a query that throws just moves on to the
                        // next. A readable _data file returns at once, and a non-empty
                        // _display_name stops the loop before filename is asked for.
                        for (int i = 0; i < columns.length; i++) {
                            try {
                                Cursor cursor = MAMContentResolverManagement.query(resolver, uri, columns[i], null, null, null);
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                    int columnIndex = cursor.getColumnIndex(columns[i][0]);
                                    if (columnIndex >= 0) {
                                        name = cursor.getString(columnIndex);
                                        cursor.close();
                                        if (i == 0 && !AppUtil.isEmpty(name)) {
                                            File file = new File(name);
                                            if (file.exists() && file.canRead()) {
                                                return name;
                                            }
                                        }
                                        if (i == 1 && !AppUtil.isEmpty(name)) {
                                            break;
                                        }
                                    }
                                    cursor.close();
                                }
                            } catch (Exception e) {
                                // the provider may not support this column; try the next one
                            }
                        }

                        if (name == null) {
                            // With no name from any column, the copy is named with a random UUID
                            // from AppDmUtil plus .pdf.
                            name = AppDmUtil.randomUUID(null) + ".pdf";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return intent.getStringExtra("filePath");
                    }

                    // no readable file path: copy the content into the cache folder
                    try {
                        ParcelFileDescriptor pfd = MAMContentResolverManagement.openFileDescriptor(resolver, uri, "r");
                        FileDescriptor fd = pfd.getFileDescriptor();
                        List copiedFiles = new ArrayList();
                        filePath = copyFromDescriptor(context, fd, name, copiedFiles);

                        boolean resolved = false;
                        // A file in copiedFiles that AppFileUtils.isSameFile reports as equal to
                        // the new copy replaces it, and the new copy is deleted. Only a copy with
                        // no match is logged as a session event.
                        for (int i = 0; i < copiedFiles.size(); i++) {
                            if (AppFileUtils.isSameFile((String) copiedFiles.get(i), filePath)) {
                                FileUtils2.deleteFile(filePath);
                                filePath = (String) copiedFiles.get(i);
                                resolved = true;
                                break;
                            }
                        }

                        if (!resolved) {
                            AppController.getInstance().getEventMgr().logSessionEvent(filePath);
                        }

                    } catch (Exception e) {
                        // Reached when obtaining or using the file descriptor throws. The content
                        // is then read from an input stream with the same naming and duplicate
                        // check.
                        try {
                            List cachedFiles = new ArrayList();
                            InputStream in = MAMContentResolverManagement.openInputStream(resolver, uri);
                            filePath = copyStreamToCache(context, in, name, cachedFiles);

                            for (int i = 0; i < cachedFiles.size(); i++) {
                                if (AppFileUtils.isSameFile((String) cachedFiles.get(i), filePath)) {
                                    FileUtils2.deleteFile(filePath);
                                    filePath = (String) cachedFiles.get(i);
                                    break;
                                }
                            }
                        } catch (Exception streamError) {
                            streamError.printStackTrace();
                        }
                    }
                }
            }
        }

        // Also covers a copy that returned null.
        if (filePath == null) {
            filePath = intent.getStringExtra("filePath");
        }

        return filePath;
    }

    /**
     * Copy failures are caught here and give null. So the input-stream fallback in
     * resolveIntentPath runs when obtaining the descriptor throws, not when this copy fails.
     */
    private static String copyFromDescriptor(Context context, FileDescriptor descriptor, String name, List existingFiles) {
        try {
            return copyStreamToCache(context, new FileInputStream(descriptor), name, existingFiles);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces any file already at the chosen path, then copies in 8192-byte chunks until read
     * returns 0 or less. Returns the absolute path, or null on an IOException.
     */
    private static String copyStreamToCache(Context context, InputStream in, String name, List existingFiles) {
        File file = newCacheFile(name, existingFiles);
        if (file != null) {
            try {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = in.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                in.close();
                out.flush();
                out.close();
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Builds a cache-folder path from the name and creates the folder if needed.
     * AppFileUtils.getAvailablePath then picks the final path against existingFiles.
     */
    static File newCacheFile(String name, List existingFiles) {
        String dir = StoragePaths.getCachePath();
        // keep only the last path segment so the file stays inside the cache folder
        if (name != null) {
            // For example, a provider name of "../x/report.pdf" becomes "report.pdf".
            name = new File(name).getName();
        }
        String path = dir + "/" + name;
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String available = AppFileUtils.getAvailablePath(path, existingFiles);
        return new File(available);
    }

    public void onStart(Activity activity) {
        if (getUiManager() == null) return;
        getUiManager().onStart(activity);
    }

    public void onResume(Activity activity) {
        if (getUiManager() == null) return;

        getUiManager().onResume(activity);
    }

    public void onPause(Activity activity) {
        if (getUiManager() == null) return;

        getUiManager().onPause(activity);
    }

    /**
     * After forwarding, an open document's session settings and history entry are saved. The
     * incremental save manager is asked to autoSave whether or not a document is open.
     */
    public void onStop(Activity activity) {
        if (getUiManager() == null) return;
        getUiManager().onStop(activity);

        if (getViewCtrl().getDoc() != null) {
            getHost().session.saveAllSettings();
            saveRecentDoc(getViewCtrl().getDoc());
        }

        IncrementalSaveManager.getInstance().autoSave(this);
    }

    /**
     * While a document is still open, the host is kept and only re-attached to AppController's
     * current activity. Otherwise both listeners and the session's listeners are unregistered and
     * host is dropped, so the next ensureHost builds a new one.
     */
    public void release() {
        if (host != null) {
            if (getViewCtrl() != null && getViewCtrl().isDocumentOpened()) {
                AppActivity activity = AppController.getInstance().getActivity();
                AppDisplay.Instance(activity);
                getUiManager().setAttachedActivity(activity);
                getViewCtrl().setAttachedActivity(activity);
                return;
            }

            if (getViewCtrl() != null) {
                getViewCtrl().unregisterRecoveryEventListener(recoveryListener);
            }
            if (getUiManager() != null) {
                getUiManager().unregisterDocModifiedEventListener(docModifiedListener);
            }

            host.session.unregisterListeners();

            host = null;
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (getUiManager() == null) return;
        getUiManager().onConfigurationChanged(activity, newConfig);
    }

    /**
     * The state listener is registered once per manager. A change into state 6 from another state
     * starts the TTS service in the foreground. Any other reported change while bgServiceIntent is
     * set stops it, including a report whose old and new states are both 6.
     */
    public void onCreateReader(final Activity activity, Bundle savedInstanceState) {
        if (stateListener == null) {
            stateListener = new StateChangeListener() {
                @Override
                public void onStateChanged(int oldState, int newState) {
                    if (newState == 6 && oldState != 6 && bgServiceIntent == null) {
                        bgServiceIntent = new Intent(AppController.getInstance().getActivity(), TTS_BgService.class);
                        activity.startForegroundService(bgServiceIntent);
                    } else if (bgServiceIntent != null) {
                        Intent stopIntent = new Intent(AppController.getInstance().getActivity(), TTS_BgService.class);
                        AppController.getInstance().getActivity().stopService(stopIntent);
                        bgServiceIntent = null;
                    }
                }
            };
            AppController.getInstance().getEventMgr().addStateChangeListener(stateListener);
        }
        // The listener is registered even when there is no host yet; only the UI manager's
        // onCreate depends on one.
        if (getUiManager() == null) return;
        getUiManager().onCreate(activity, AppController.getInstance().getReader().getViewCtrl(), savedInstanceState);
    }

    /**
     * The TTS service is stopped first, with or without a host. A modified document whose entry is
     * in state 3 has its file released. The cache is cleared only when no document is open. The UI
     * manager is destroyed only for the activity AppController holds, and only with no open
     * document.
     */
    public void onDestroyReader(Activity activity) {
        if (bgServiceIntent != null) {
            activity.stopService(bgServiceIntent);
            bgServiceIntent = null;
        }
        if (getUiManager() == null) return;

        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null && AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified()) {
            DocEntry entry = findEntryByDoc(getViewCtrl().getDoc());
            if (entry != null && entry.state == 3) {
                String path = getViewCtrl().getFilePath();
                if (!CommonUtil.isEmpty(path)) {
                    AppFileUtils.releaseFile(path);
                }
            }
        }
        if (getViewCtrl() == null || !getViewCtrl().isDocumentOpened()) {
            StoragePaths.clearCache();
        }
        if (activity != AppController.getInstance().getActivity()) return;
        if (getViewCtrl() == null || !getViewCtrl().isDocumentOpened()) {
            getUiManager().onDestroy(activity);
        }
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (getUiManager() == null) return;
        getUiManager().handleActivityResult(activity, requestCode, resultCode, data);
    }

    public String getRename(String path) {
        return (String) this.renameMap.get(path);
    }

    /**
     * Maps an old path to the path to use instead; openDocument and reopenCurrent read it.
     */
    HashMap renameMap = new HashMap();

    /**
     * The rename is written into the first entry itself, so later lookups by path find the new
     * name. Callers must ensure that an entry exists; saveDocument checks hasEntries first.
     */
    void reopenCurrent() {
        DocEntry entry = getFirstEntry();
        String target = getRename(entry.path);
        if (target != null) {
            entry.path = target;
        }
        this.openFileByPath(entry.path);
    }

    /**
     * Removes the first entry and unwinds that path's open records newest first. When that
     * finishes, the password, temp-value and cooperation maps are cleared in full and the path's
     * records dropped. Unless keepOpen is set, the next entry is reopened or orientation set to 1.
     * The callback gets false at once when there is no UI manager or no entry.
     */
    public void saveDocument(PDFDoc doc, final boolean keepOpen, final ResultCallback callback) {
        if (getUiManager() == null) {
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
            return;
        }
        DocEntry entry = getFirstEntry();
        if (entry == null) {
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
            return;
        }
        final String path = entry.path;
        removeFirstEntry(path);
        closeRecords(path, new ResultHandlerBase() {
            public void handleResult(boolean success, Void ctx1, Void ctx2, Void ctx3) {
                passwords.clear();
                tempValues.clear();
                cooperationInts.clear();
                removeRecordByPath(path);
                if (!keepOpen) {
                    if (hasEntries()) {
                        reopenCurrent();
                    } else {
                        AppController.getInstance().setOrientation(1);
                    }
                }
                if (callback != null) {
                    callback.onResult(success, null, null, null);
                }
            }

            @Override
            public void onResult(boolean success, Object ctx1, Object ctx2, Object ctx3) {
                handleResult(success, (Void) ctx1, (Void) ctx2, (Void) ctx3);
            }
        });
        // This runs right after closeRecords is started, so the settings can be saved before the
        // handlers have finished.
        if (!keepOpen) {
            getHost().session.saveAllSettings();
        }
    }

    /**
     * Status 0 for the document shown moves its entry to state 3 and stores the doc. Only when the
     * entry was not already in state 3, or none matched, is layout set up: from the history item's
     * page state or, with no item, layout mode 1 plus continuous scrolling when the setting is
     * 0x10000000. Status 3 puts the first entry into state 2. Any other status drops the first
     * entry and its records and opens the next entry, or sets orientation 1 when none remains.
     */
    public void onDocStatusChanged(PDFDoc doc, int status) {
        if (status == 0) {
            if (getViewCtrl().getDoc() == doc) {

                String path = getViewCtrl().getFilePath();
                DocEntry entry = findEntryByPath(path);
                boolean isActive = false;
                if (entry != null) {
                    isActive = entry.state == 3;
                    entry.state = 3;
                    entry.doc = doc;
                }

                if (!isActive) {
                    HistoryManager.HistoryItem item = AppController.getInstance().getLocalFiles().find(path);
                    if (item != null) {
                        RenderSettings req = item.getPageState();
                        getViewCtrl().setReadingStatus(req);
                    } else {
                        int mode = AppController.getInstance().getSettings().getPageLayoutMode();

                        getViewCtrl().setPageLayoutMode(1);
                        if (mode == 0x10000000) {

                            getViewCtrl().setContinuous(true);
                        }
                    }
                }
            }
        } else if (status == 3) {
            DocEntry entry = getFirstEntry();
            entry.state = 2;
        } else {
            DocEntry entry = getFirstEntry();
            if (entry != null) {
                removeRecordByPath(entry.path);
                removeFirstEntry(entry.path);
            }

            if (hasEntries()) {
                DocEntry firstEntry = getFirstEntry();
                openFileByPath(firstEntry.path);
            } else {
                AppController.getInstance().setOrientation(1);
            }
        }
    }

    /**
     * Appends to the live list for the path, creating it on first use. The list order is the order
     * of handler steps, which closeRecordsFrom walks backwards.
     */
    void addOpenRecord(String path, OpenRecord record) {
        ArrayList records = getOpenRecords(path);
        if (records == null) {
            records = new ArrayList();
            this.openRecordsByPath.put(path, records);
        }

        records.add(record);
    }

    void removeRecordByPath(String path) {
        this.openRecordsByPath.remove(path);
    }

    /**
     * With no records the callback reports success at once; otherwise closing starts at the last
     * record.
     */
    void closeRecords(String path, ResultCallback callback) {
        ArrayList records = getOpenRecords(path);
        if (records != null) {
            closeRecordsFrom(path, records.size() - 1, callback);
        } else {
            callback.onResult(true, null, null, null);
        }
    }

    /**
     * Each handler gets the record before its own, or an empty one holding only the path at index
     * 0, and its own record. Once it reports, the next older record follows, and the callback gets
     * true after index 0 whatever the handlers reported. With [r0, r1, r2], r2 is processed with
     * r1, then r1 with r0, then r0 with the empty record. The list is read again at each step, so
     * it must not shrink in between.
     */
    void closeRecordsFrom(final String path, final int index, final ResultCallback callback) {
        ArrayList records = getOpenRecords(path);
        OpenRecord record = (OpenRecord) records.get(index);
        OpenRecord prevRecord = index > 0 ? (OpenRecord) records.get(index - 1) : new OpenRecord(null, null, null, path);
        record.handler.process(prevRecord, record, new ResultHandlerBase() {
            public void handleResult(boolean success, Void ctx1, Void ctx2, Void ctx3) {
                if (index > 0) {
                    closeRecordsFrom(path, index - 1, callback);
                } else {
                    callback.onResult(true, null, null, null);
                }
            }

            @Override
            public void onResult(boolean success, Object ctx1, Object ctx2, Object ctx3) {
                handleResult(success, (Void) ctx1, (Void) ctx2, (Void) ctx3);
            }
        });
    }

    /**
     * Matches by identity; a null doc never matches.
     */
    DocEntry findEntryByDoc(PDFDoc doc) {
        if (doc == null) return null;

        for (int i = 0; i < this.docEntries.size(); i++) {
            if (doc == ((DocEntry) this.docEntries.get(i)).doc) {
                return (DocEntry) this.docEntries.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first entry with an equal path, using CommonUtil.isEqual.
     */
    DocEntry findEntryByPath(String path) {
        for (int i = 0; i < this.docEntries.size(); i++) {
            if (CommonUtil.isEqual(path, ((DocEntry) this.docEntries.get(i)).path)) {
                return (DocEntry) this.docEntries.get(i);
            }
        }
        return null;
    }

    public ArrayList findEntriesByPath(String path) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < this.docEntries.size(); i++) {
            if (CommonUtil.isEqual(path, ((DocEntry) this.docEntries.get(i)).path)) {
                result.add((DocEntry) this.docEntries.get(i));
            }
        }
        return result;
    }

    /**
     * With no entries, orientation goes to 1. A first entry in state 2, set by status 3, is
     * handled as status 2, which drops it and opens the next entry.
     */
    public void restoreActiveDoc() {
        if (!hasEntries()) {
            AppController.getInstance().setOrientation(1);
            return;
        }
        DocEntry entry = getFirstEntry();
        if (entry.state == 2) {
            onDocStatusChanged(null, 2);
        }
    }

    /**
     * State 4 makes isBusy report true for as long as this entry stays. A modified document also
     * loses its cached thumbnail and has analytics flushed.
     */
    public void markDocClosing(PDFDoc doc) {
        DocEntry entry = findEntryByDoc(doc);
        if (entry != null) {
            entry.state = 4;
        }

        if (getUiManager().getDocumentManager().isDocModified()) {
            ThumbnailManager.getInstance().evict(getViewCtrl().getFilePath());
            AppController.getInstance().getEventMgr().flushAnalytics();
        }
    }

    void clearEntries() {
        this.docEntries.clear();
    }

    public boolean hasEntries() {
        return this.docEntries.size() > 0;
    }

    /**
     * Keeps at most two entries, and duplicates are allowed. [A] plus B gives [A, B], and [A, B]
     * plus C gives [A, C], so the current document stays first.
     */
    void addDocEntry(String path) {
        if (docEntries.size() > 1) {
            DocEntry entry = (DocEntry) docEntries.get(0);
            docEntries.clear();
            docEntries.add(entry);
        }

        docEntries.add(new DocEntry(path));
    }

    /**
     * Removes element 0 whatever path is passed; callers pass the first entry's path.
     */
    void removeFirstEntry(String path) {
        if (this.docEntries.size() > 0) {
            this.docEntries.remove(0);
        }
    }

    /**
     * Returns the path whose records hold this exact data source, compared by identity, or "" when
     * none do.
     */
    public String findPathByDataSource(BlockDataSource source) {
        for (Map.Entry<String, ArrayList> entry : (Set<Map.Entry<String, ArrayList>>) this.openRecordsByPath.entrySet()) {
            String path = entry.getKey();
            ArrayList records = entry.getValue();
            for (int i = 0; i < records.size(); i++) {
                OpenRecord record = (OpenRecord) records.get(i);
                if (record.dataSource == source) {
                    return path;
                }
            }
        }
        return "";
    }

    /**
     * saveDocument clears every password, not only the closed path's.
     */
    public void putPassword(String key, String password) {
        synchronized (this.passwords) {
            this.passwords.put(key, password);
        }
    }

    public String getPassword(String key) {
        String password = null;
        synchronized (this.passwords) {
            password = (String) this.passwords.get(key);
        }
        return password;
    }

    public void removePassword(String key) {
        synchronized (this.passwords) {
            this.passwords.remove(key);
        }
    }

    /** Records the user an annotation came from (e.g. one imported from a review), by its key. */
    public void setAnnotUserId(String key, String userId) {
        synchronized (this.annotUserIds) {
            this.annotUserIds.put(key, userId);
        }
    }

    public String getAnnotUserId(String key) {
        synchronized (this.annotUserIds) {
            return (String) this.annotUserIds.get(key);
        }
    }

    /** The cloud records (CloudDocRecord) kept for a path opened from a cloud service, or null. */
    public ArrayList getCloudRecords(String path) {
        synchronized (this.cloudRecordsByPath) {
            return (ArrayList) this.cloudRecordsByPath.get(path);
        }
    }

    /** Marks the document as opened for review (or not), as a plugin reports it. */
    public void setReviewType(PDFDoc doc, Boolean review) {
        synchronized (this.reviewTypes) {
            this.reviewTypes.put(doc, review);
        }
    }

    /**
     * saveDocument clears these in full as well.
     */
    public void putTempValue(String key, String value) {
        synchronized (this.tempValues) {
            this.tempValues.put(key, value);
        }
    }

    public String getTempValue(String key) {
        String value = null;
        synchronized (this.tempValues) {
            value = (String) this.tempValues.get(key);
        }
        return value;
    }

    public void putCooperationInt(String key, String name, int value) {
        StringIntStore store = null;
        synchronized (this.cooperationInts) {
            store = (StringIntStore) this.cooperationInts.get(key);
            if (store == null) {
                store = new StringIntStore();
                this.cooperationInts.put(key, store);
            }
            store.putInt(name, value);
        }
    }

    /**
     * A missing key gets an empty store added as a side effect; the value is whatever
     * StringIntStore.getInt returns for the name.
     */
    public int getCooperationInt(String key, String name) {
        int val = 0;
        synchronized (this.cooperationInts) {
            StringIntStore store = (StringIntStore) this.cooperationInts.get(key);
            if (store == null) {
                store = new StringIntStore();
                this.cooperationInts.put(key, store);
            }
            val = store.getInt(name);
        }
        return val;
    }

    /**
     * Counts keys whose store holds exactly count under name. Stores {a: 2, b: 3, c: 2} with count
     * 2 give 2.
     */
    public int countCooperationMatches(int count, String name) {
        int total = 0;
        synchronized (this.cooperationInts) {
            Set<String> keys = this.cooperationInts.keySet();

            for (String key : keys) {
                StringIntStore store = (StringIntStore) this.cooperationInts.get(key);
                int val = store.getInt(name);
                if (val == count) {
                    total += 1;
                }
            }
        }

        return total;
    }

    public void setSaveName(PDFDoc doc, String name) {
        this.saveFileName = name;
    }

    public void setProtectedFlag(PDFDoc doc, boolean flag) {
        this.protectedFlag = flag;
    }

    /** Set when the open document's security was changed (encrypted in place), cleared on open. */
    public void setSecurityChanged(boolean changed) {
        this.securityChanged = changed;
    }

    /** Busy while a document is being closed (its entry is in state 4). */
    public boolean isBusy() {
        for (int i = 0; i < this.docEntries.size(); i++) {
            if (((DocEntry) this.docEntries.get(i)).state == 4) {
                return true;
            }
        }
        return false;
    }

    public void setCloseAfterSave(PDFDoc doc, boolean flag) {
        this.closeAfterSave = flag;
    }

    /**
     * Only an entry in state 3 holding this exact doc takes the extra. The first such entry wins,
     * and nothing happens when none matches.
     */
    public void setEntryExtra(PDFDoc doc, Object extra) {
        for (int i = 0; i < this.docEntries.size(); i++) {
            DocEntry entry = (DocEntry) this.docEntries.get(i);
            if (entry.doc == doc && entry.state == 3) {
                entry.extra = extra;
                return;
            }
        }
    }

    public Object getEntryExtra(PDFDoc doc) {
        for (int i = 0; i < this.docEntries.size(); i++) {
            DocEntry entry = (DocEntry) this.docEntries.get(i);
            if (entry.doc == doc && entry.state == 3) {
                return entry.extra;
            }
        }
        return null;
    }

    public DocEntry getFirstEntry() {
        if (this.docEntries.size() > 0) {
            return (DocEntry) this.docEntries.get(0);
        }
        return null;
    }

    public boolean isCurrentDocActive() {
        return isDocActive(this.getViewCtrl().getDoc());
    }

    /**
     * True only for an entry in state 3 holding this exact doc.
     */
    public boolean isDocActive(PDFDoc doc) {
        if (doc == null) return false;
        for (int i = 0; i < this.docEntries.size(); i++) {
            if (doc == ((DocEntry) this.docEntries.get(i)).doc && ((DocEntry) this.docEntries.get(i)).state == 3) {
                return true;
            }
        }
        return false;
    }

    public boolean isSharedCooperation(PDFDoc doc) {
        if (doc == null) return false;
        CooperationModule module = (CooperationModule) AppController.getInstance().findModule("CooperationReview");

        if (module != null) {
            return module.isSharedDoc(doc);
        }

        return false;
    }

    /**
     * The UI manager gets the key first; key navigation only sees keys it did not consume.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (getUiManager() == null) return false;
        if (getUiManager().onKeyDown(activity, keyCode, event)) {
            return true;
        }
        if (handleKeyNavigation(activity, keyCode, event)) {
            return true;
        }
        return false;
    }

    /**
     * Save flag 16 is the default. An existing file larger than 104857600 bytes (100 MiB) gets
     * flag 0 instead.
     */
    public void setSaveFlags() {
        if (getUiManager() == null) return;
        getUiManager().setSaveDocFlag(16);

        if (FileUtils2.fileExists(getViewCtrl().getFilePath())) {
            if (FileUtils2.getFileSize(getViewCtrl().getFilePath()) > 104857600L) {
                getUiManager().setSaveDocFlag(0);
            }
        }
    }

    public int getEncryptionType() {
        return this.encryptionTypeOf(this.getViewCtrl().getDoc());
    }

    /**
     * Returns 0 for a doc that is not active or when reading the type throws. Type 5 is reported
     * as 4096 when the entry's extra is the Integer 4096; otherwise the document's own type is
     * returned.
     */
    public int encryptionTypeOf(PDFDoc doc) {
        if (!isDocActive(doc)) return 0;
        try {
            int result = doc.getEncryptionType();
            if (result == 5) {
                Object extra = getEntryExtra(doc);
                if (extra instanceof Integer) {
                    int value = (Integer) extra;
                    if (value == 4096) {
                        return 4096;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isReadOnlyDoc(PDFDoc doc) {
        return false;
    }

    public boolean isProtectedDoc(PDFDoc doc) {
        return false;
    }

    /**
     * Path to the ordered OpenRecord list built by handler steps. addOpenRecord fills it, and
     * removeRecordByPath drops a path once it is closed or its open fails.
     */
    HashMap openRecordsByPath = new HashMap();

    /**
     * Registers the SD permission handler with the file store and the cloud config listener for
     * policy updates. The SD handler also receives activity results once registerListeners has
     * run.
     */
    public ReadManager() {
        this.sdPermissionHandler = new SdPermissionHandler();

        AppController.getInstance().getFileStore().add(this.sdPermissionHandler, 0);

        AppController.getInstance().getEventMgr().addIntunePolicyListener(this.cloudConfigListener);
    }

}
