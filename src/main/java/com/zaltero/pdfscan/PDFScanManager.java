/*
 * Singleton that configures the scanner UI and saves the scanned pages as a PDF. The UI settings
 * are the toolbar, the content and action presenters, the hidden camera items and the camera
 * fragment callbacks. Saving is a state machine keyed by the string saveStep.
 * setOnScanPDFSaveAsCallBack takes documentName from the target path and runs startSaveTask. From
 * step "a.0", advanceSaveState exports the session as a PDF, copies it to saveFilePath, deletes
 * the export and reports to every registered listener. Each step is advanced from a progress or
 * document-manager callback, so the steps run in order across asynchronous calls.
 */
package com.zaltero.pdfscan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;

import com.zaltero.pdfscan.activity.ScannerCameraActivity;
import com.zaltero.pdfscan.fragment.ScannerCameraFragment;
import com.zaltero.pdfscan.utils.FileUtils;
import com.zaltero.pdfscan.utils.IResultCallback;
import com.zaltero.pdfscan.utils.SessionIntentUtils;
import com.zaltero.uiextensions.ActionPermissionProvider;
import com.lorronor.mobile.scanning.DocumentEditingSession;
import com.lorronor.mobile.scanning.DocumentSession;
import com.lorronor.mobile.scanning.DocumentSessionManager;
import com.lorronor.mobile.scanning.DocumentSessionManagerFactory;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;
import com.pellenia.android.appframework.DocumentManagerListener;

import java.util.List;
import java.util.Map;

public class PDFScanManager {

    /**
     * NONE until setOnScanPDFSaveAsCallBack switches to SAVE_TO_LOCAL; the finished-action and
     * document-added callbacks advance the save only in SAVE_TO_LOCAL.
     */
    enum SaveMode {
        NONE,
        SAVE_TO_LOCAL
    }

    public static final int PDF_SAVE_AS_ACTION_VIEW = 0x1;
    public static final int PDF_SAVE_AS_CONTENT_VIEW = 0x2;

    public static final int FS_SCAN_CAMERA_CONTROLLER_ITEM_TYPE_FLASH_LIGHT = 0x01;
    public static final int FS_SCAN_CAMERA_CONTROLLER_ITEM_TYPE_SINGLE_SHOOTING = 0x02;
    public static final int FS_SCAN_CAMERA_CONTROLLER_ITEM_TYPE_PHOTOS = 0x03;
    public static final int FS_SCAN_CAMERA_CONTROLLER_ITEM_TYPE_AUTO_DECTION = 0x04;
    public static final int FS_SCAN_CAMERA_CONTROLLER_ITEM_TYPE_FORMAT_PAGESIZE = 0x05;

    /**
     * Created by showUI when null and set to null once step "a.4" reports, so the next showUI
     * starts a fresh session.
     */
    private DocumentEditingSession editingSession;
    ActionPermissionProvider permissionProvider = null;
    private ToolBarManager toolBarManager = null;
    private SparseArray contentViews = null;
    private SparseArray actionViews = null;
    private Map itemHiddenWithType = null;
    private SaveMode saveMode = SaveMode.NONE;
    private String saveFilePath;
    private String documentName;
    private String borderDetectModelPath;
    private ScannerCameraFragment cameraFragment;


    private int retryCount = 0;

    /**
     * Marks the pending library call: 3 means a viewing session is being opened, the only value
     * onFinishedAction tests; 4 and 5 are set before the image-series and PDF saves.
     */
    private int progressState = 0;
    // Current step of the save state machine, advanced by the progress and document callbacks.
    private String saveStep = "0";
    // Result of the last copy to saveFilePath, read by step "a.4".
    private boolean copySucceeded = false;

    DocumentSessionManager.ProgressListener progressListener = null;
    /**
     * Runs on the caller's thread; the progress listener is built first because every library call
     * made by advanceSaveState receives it.
     */
    Runnable startSaveTask = new Runnable() {
        @Override
        public void run() {
            progressListener = new DocumentSessionManager.ProgressListener() {
                @Override
                public void onCanceledAction(DocumentSession session) {

                }

                @Override
                public void onStartedAction(DocumentSession session, String action) {

                }

                @Override
                public void onFinishedAction(DocumentSession session, Document document) {
                    // A viewing session opened at progressState 3 has finished loading: the
                    // document is released, its editing session replaces the current one, and
                    // saving continues at "a.0".
                    if (progressState == 3) {
                        DocumentSessionManagerFactory.getInstance().cancelLoading(document);
                        editingSession = DocumentSessionManagerFactory.getInstance().getEditingSession(session);
                        progressState = 0;
                    }

                    if (saveMode == SaveMode.SAVE_TO_LOCAL) {
                        advanceSaveState(session, document);
                    }

                }

                @Override
                public void onUpdateProgress(DocumentSession session, int current, int total) {

                }
            };

            // With no pages or no unsaved changes nothing is exported and saveStep is not touched,
            // so no listener is told.
            if (editingSession.getPageCount() != 0 && editingSession.hasChanges()) {

                final Document document = DocumentManager.get().findDocument(documentName);
                // Because "a.0" is set before the delete, a removal callback from this class sees
                // an "a." step and does not advance.
                saveStep = "a.0";
                if (document != null) {
                    DocumentManager.get().deleteDocument(document);
                }
                advanceSaveState(null, null);
            }


            // Replaces the document manager's listener after the first step has started. Additions
            // route back through handleDocumentAdded; removals route back only during the numbered
            // image-series steps.
            DocumentManager.get().setDocumentManagerListener(new DocumentManagerListener() {
                @Override
                public void onDocumentAdded(Document document) {
                    handleDocumentAdded(document);
                }

                @Override
                public void onDocumentUpdated(Document document) {

                }

                @Override
                public void onDocumentRemoved(Document document) {
                    if (!saveStep.startsWith("a.")) {
                        advanceSaveState(null, document);
                    }
                }

                @Override
                public void onThumbnailGenerated(Document document) {

                }
            });
        }
    };

    /**
     * Also called from the copy callback in "a.1" to re-enter the machine at "a.4".
     */
    void handleDocumentAdded(Document document) {
        if (saveMode == SaveMode.SAVE_TO_LOCAL) {
            advanceSaveState(null, document);
        }
    }

    /**
     * "1.0" saves the session as an image series under documentName and moves to "1.1". When that
     * finishes, "1.1" adds the document to the manager and moves to "1.2", which advanceSaveState
     * handles by reopening it. Other steps routed here match no case and change nothing.
     */
    void continueImageSeriesSave(DocumentSession session, Document document) {
        switch (saveStep) {
            case "1.0": {
                saveStep = "1.1";
                progressState = 4;
                DocumentSessionManagerFactory.getInstance().saveSessionAsDocument(
                        editingSession,
                        documentName,
                        Document.DocumentType.ImageSeries,
                        progressListener);
            }
            break;

            case "1.1": {
                saveStep = "1.2";
                DocumentManager.get().addDocument(document);
            }
            break;
        }
    }


    /**
     * Every callback enters here. Each case sets the next step before starting asynchronous work,
     * so the callback it triggers lands on the next case. Steps with no case, such as "0" or
     * "a.2", make the call do nothing.
     */
    void advanceSaveState(DocumentSession session, Document document) {
        switch (saveStep) {
            case "1.0":
            case "1.1":
            case "2.0":
            case "2.1":
            case "2.2":
            case "2.3":
            case "3.0": {
                continueImageSeriesSave(session, document);
            }
            break;

            case "1.2":
            case "1.3":
            case "2.4":
            case "3.1": {
                // Any finished numbered step leads to the PDF export. The stored document is
                // opened for viewing, and onFinishedAction, seeing progressState 3, swaps sessions
                // and continues at "a.0".
                saveStep = "a.0";
                Document document1 = DocumentManager.get().findDocument(documentName);
                // If no stored document is found or opening it throws, nothing is started and the
                // machine waits at "a.0".
                if (document1 != null) {
                    try {
                        progressState = 3;
                        DocumentSessionManagerFactory.getInstance().getViewingSessionForDocument(document1, progressListener);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            break;

            case "a.0": {
                saveStep = "a.1";
                progressState = 5;
                // The PDF is exported under this fixed internal name, not documentName. Step "a.1"
                // copies the resulting file to saveFilePath and deletes the exported copy once the
                // copy succeeds.
                DocumentSessionManagerFactory.getInstance().saveSessionAsDocument(
                        editingSession,
                        "C8E9AF0A_2056_0076_3F2A_E54D05334DAC",
                        Document.DocumentType.PDF,
                        progressListener);
            }
            break;

            case "a.1": {
                if (saveMode == SaveMode.SAVE_TO_LOCAL) {
                    saveStep = "a.2";

                    // document is the exported PDF passed in by onFinishedAction; during the copy
                    // the step is "a.2", which no case handles, so stray callbacks do nothing.
                    FileUtils.copyFile(document.getFilename(), saveFilePath, true, new IResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // The copy result is kept for "a.4", and the exported copy is kept
                            // when the copy fails. handleDocumentAdded re-enters the machine at
                            // "a.4".
                            saveStep = "a.4";
                            copySucceeded = success;
                            if (success) {
                                FileUtils.deleteFile(document.getFilename());
                            }
                            handleDocumentAdded(document);

                        }
                    });

                }
            }
            break;

            case "a.4": {
                // 1 when the copy failed or the saved file is missing, 0 otherwise.
                int errorCode = (!copySucceeded || !FileUtils.isFileExist(saveFilePath)) ? 1 : 0;
                saveStep = "0";
                for (IPDFScanManagerListener listener : (List<IPDFScanManagerListener>) ListenerRegistry.getInstance().getListeners()) {
                    listener.onDocumentAdded(errorCode, saveFilePath);
                }
                editingSession = null;
            }
            break;
        }
    }

    /**
     * Receives camera fragment show and hide events and border-detection toggles, relayed by the
     * three on... methods below only when a callback is set.
     */
    public interface CameraFragmentCallback {
        void onCameraFragmentShown(ScannerCameraFragment fragment, View view);

        void onCameraFragmentHidden(ScannerCameraFragment fragment, View view);

        void onBorderDetectChanged(boolean enable);
    }

    public CameraFragmentCallback mCameraFragmentCallback;


    public void setCameraFragmentCallback(CameraFragmentCallback cameraFragmentCallback) {
        mCameraFragmentCallback = cameraFragmentCallback;
    }

    /**
     * The fragment is kept until onCameraFragmentHide so setBorderDetectModelPath can reach its
     * capture service.
     */
    public void onCameraFragmentShowed(ScannerCameraFragment fragment, View contentView) {
        if (mCameraFragmentCallback != null) {
            mCameraFragmentCallback.onCameraFragmentShown(fragment, contentView);
        }
        this.cameraFragment = fragment;
    }

    public void onCameraFragmentHide(ScannerCameraFragment fragment, View contentView) {
        if (mCameraFragmentCallback != null) {
            mCameraFragmentCallback.onCameraFragmentHidden(fragment, contentView);
        }
        this.cameraFragment = null;
    }

    public void onBoderDetectEnabled(boolean enable) {
        if (mCameraFragmentCallback != null) {
            mCameraFragmentCallback.onBorderDetectChanged(enable);
        }
    }

    public interface CloseEditPDFCallBack {
        void closeEditPDFActivity();

        Activity getEditPDFActivity();
    }

    /**
     * Created when the class loads; release() sets it to null, after which instance() returns
     * null.
     */
    private static PDFScanManager instance = new PDFScanManager();

    public static PDFScanManager instance() {
        return instance;
    }

    public ObtainDocumentNameCallback mObtainDocumentNameCallBackListener;
    public ScanPDFDoneCallBack mScanCallBackListener;
    public CloseEditPDFCallBack mCloseEditPDFCallBack;

    private PDFScanManager() {
        instance = this;
        contentViews = new SparseArray<IContentViewPresenter>();
        actionViews = new SparseArray<IActionViewPresenter>();
        itemHiddenWithType = new ArrayMap<Integer, Boolean>();
        progressListener = null;

    }


    /**
     * Initializes the scanning library and records whether it succeeded.
     *
     * @param application current Application object.
     */
    public static void initializeScanner(Application application, long companyId, long serialNumber) {
        ListenerRegistry.getInstance().initializeScanner(application, companyId, serialNumber);
    }

    /**
     * Initializes the compression library and records whether it succeeded.
     *
     * @param application current Application object.
     */
    public static void initializeCompression(Application application, long companyId, long serialNumber) {
        ListenerRegistry.getInstance().initializeCompression(application, companyId, serialNumber);
    }

    /**
     * True only after the matching initialize call returned without a RuntimeException.
     */
    public static boolean isInitializeScanner() {
        return ListenerRegistry.getInstance().isScannerInitialized();
    }

    public static boolean isInitializeCompression() {
        return ListenerRegistry.getInstance().isCompressionInitialized();
    }

    public static void registerManagerListener(IPDFScanManagerListener listener) {
        ListenerRegistry.getInstance().registerListener(listener);
    }

    public static void unregisterManagerListener(IPDFScanManagerListener listener) {
        ListenerRegistry.getInstance().unregisterListener(listener);
    }
    public void setPermissionProvider(ActionPermissionProvider pp) {
        this.permissionProvider = pp;
    }
    public ActionPermissionProvider getPermissionProvider(){
        return this.permissionProvider;
    }


    /**
     * Built once; later calls ignore the context and return the same manager until release() drops
     * it.
     */
    public ToolBarManager getToolBarManager(Context context) {
        if (toolBarManager == null)
            toolBarManager = new ToolBarManager(context);

        return toolBarManager;
    }

    /**
     * Stored under an integer tag; putting a tag again replaces the earlier presenter, and the
     * getters return null for unknown tags.
     */
    public void setContentView(int contentViewTag, IContentViewPresenter contentView) {
        contentViews.put(contentViewTag, contentView);
    }

    public void setActionView(int actionViewTag, IActionViewPresenter actionView) {
        actionViews.put(actionViewTag, actionView);
    }

    public void setItemHiddenWithType(int itemType, boolean hidden) {
        itemHiddenWithType.put(itemType, hidden);
    }

    public Map<Integer, Boolean> getItemHiddenWithType() {
        return itemHiddenWithType;
    }

    public void clearActionView() {
        if (actionViews != null) {
            actionViews.clear();
        }
    }

    public void clearContentView() {
        if (contentViews != null) {
            contentViews.clear();
        }
    }

    public IContentViewPresenter getContentView(int contentViewTag) {
        return (IContentViewPresenter) contentViews.get(contentViewTag);
    }

    public IActionViewPresenter getActionView(int actionViewTag) {
        return (IActionViewPresenter) actionViews.get(actionViewTag);
    }

    public void clearItemHiddenWithType() {
        itemHiddenWithType.clear();
    }


    public void setOnCloseEditPDFCallBack(CloseEditPDFCallBack cb) {
        this.mCloseEditPDFCallBack = cb;
    }

    public void setOnObtainDocumentNameCallBack(ObtainDocumentNameCallback cb) {
        this.mObtainDocumentNameCallBackListener = cb;
    }

    public void setDoneCallBack(ScanPDFDoneCallBack cb) {
        this.mScanCallBackListener = cb;
    }

    /**
     * The name lies between the last '/' and the last '.', so "/docs/receipt.pdf" gives "receipt".
     * A path with no '.' after its last '/' makes substring throw StringIndexOutOfBoundsException.
     * The save then starts at once in SAVE_TO_LOCAL mode.
     */
    public void setOnScanPDFSaveAsCallBack(String newPath) {
        this.saveFilePath = newPath;

        int startIndex = saveFilePath.lastIndexOf("/");
        int endIndex = saveFilePath.lastIndexOf(".");
        documentName = saveFilePath.substring(startIndex+1, endIndex);
        saveMode = SaveMode.SAVE_TO_LOCAL;
        startSaveTask.run();
    }



    /**
     * Only when no session exists is one created and its id written into the intent; otherwise the
     * intent carries no session id.
     */
    public void showUI(Activity activity) {
        Intent intent = new Intent(activity, ScannerCameraActivity.class);
        if (editingSession == null) {
            editingSession = DocumentSessionManagerFactory.getInstance().createSession();
            SessionIntentUtils.saveSessionId(intent, editingSession);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 100);

    }

    /**
     * Nulls the maps, toolbar manager and singleton, so the manager's map-based setters and
     * getters hit null if used afterwards.
     */
    public void release() {
        clearItemHiddenWithType();
        clearContentView();
        clearActionView();
        itemHiddenWithType = null;
        toolBarManager = null;
        contentViews = null;
        actionViews = null;
        instance = null;

    }

    public String getBorderDetectModelPath() {
        return borderDetectModelPath;
    }

    /**
     * Always stored; a showing camera fragment also gets the path at once.
     */
    public void setBorderDetectModelPath(String borderDetectModelPath) {
        this.borderDetectModelPath = borderDetectModelPath;
        if ( this.cameraFragment != null){
            cameraFragment.cameraView.getCaptureService().setBorderDetectModelPath(borderDetectModelPath);
        }
    }
}
