package com.zaltero.uiextensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.controls.menu.IMenuView;
import com.zaltero.uiextensions.controls.menu.MenuViewManager;
import com.zaltero.uiextensions.controls.toolbar.IBarsHandler;
import com.zaltero.uiextensions.controls.toolbar.ToolsManager;
import com.zaltero.uiextensions.controls.toolbar.impl.MainFrameBarsHandler;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.config.Config;
import com.zaltero.uiextensions.event.IUISaveasEventListener;
import com.zaltero.uiextensions.pdfreader.ILifecycleEventListener;
import com.zaltero.uiextensions.pdfreader.IMainFrame;
import com.zaltero.uiextensions.pdfreader.IStateChangeListener;
import com.zaltero.uiextensions.pdfreader.LayoutChangeListener;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.annots.fillsign.FillSignModule;
import com.zaltero.uiextensions.annots.multimedia.sound.SoundModule;
import com.zaltero.uiextensions.modules.doc.saveas.DocSaveAsModule;
import com.zaltero.uiextensions.modules.more.MoreMenuModule;
import com.zaltero.uiextensions.modules.pagenavigation.PageNavigationModule;
import com.zaltero.uiextensions.modules.panzoom.PanZoomModule;
import com.zaltero.uiextensions.security.digitalsignature.DigitalSignatureModule;
import com.zaltero.uiextensions.security.standard.PasswordModule;
import com.zaltero.uiextensions.modules.panel.IPanelManager;
import com.zaltero.uiextensions.modules.panel.PanelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader's UI framework over a PDFViewCtrl: it holds the frame ({@link MainFrame}), the
 * document's state ({@link DocumentManager}), the registered modules, tool handlers and annotation
 * handlers, and the reader's state; it routes the view's touches and drawing to the current tool or
 * the selected annotation's handler, and the activity's life, keys and results to its listeners.
 * <p>
 * States: 1 normal reading, 2 reflow, 4 and up the tools' states (e.g. 6 an annotation tool, 11
 * editing); a module changes it with {@link #changeState(int)}.
 */
public class UIExtensionsManager implements PDFViewCtrl.UIExtensionsManager, IPDFReader {

    /** Told when the current tool changes. */
    public interface ToolHandlerChangedListener {
        void onToolHandlerChanged(ToolHandler oldToolHandler, ToolHandler newToolHandler);
    }

    /** Told when the activity's configuration (size, orientation, night mode) changes. */
    public interface ConfigurationChangedListener {
        void onConfigurationChanged(Configuration newConfig);
    }

    /** Gets the page's touches before the current tool; true when it has handled one. */
    public interface ITouchEventListener {
        boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

        boolean onLongPress(int pageIndex, MotionEvent motionEvent);

        boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent);
    }

    /** Told to close the menus shown over the document. */
    public interface MenuEventListener {
        void onTriggerDismissMenu();
    }

    /** Told when the open document was modified. */
    public interface IDocModifiedEventListener {
        void onDocModified(PDFDoc doc);
    }

    /** Called when the reader finishes (goes back from the document). */
    public interface OnFinishListener {
        void onFinish();
    }

    /** Lets the host refuse changes to single annotations. */
    public interface IAnnotationPermission {
        boolean canAddPopupAnnot(Annot annot);

        boolean canDelete(Annot annot);

        boolean canFlatten(Annot annot);

        boolean canModify(Annot annot);

        boolean canReply(Annot annot);
    }

    private static final long HIDE_TOOLBARS_DELAY = 5000;

    private Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final Config mConfig;
    private final MainFrame mMainFrame;
    private final DocumentManager mDocumentManager;
    private final ToolsManager mToolsManager = new ToolsManager();
    private MenuViewManager mMenuViewManager;
    private IPanelManager mPanelManager;
    private Activity mAttachedActivity;

    private int mState = 1;
    private ToolHandler mCurToolHandler;
    private final Map<String, ToolHandler> mToolHandlers = new HashMap<>();
    private final SparseArray<AnnotHandler> mAnnotHandlers = new SparseArray<>();
    private final List<Module> mModules = new ArrayList<>();

    private final List<ToolHandlerChangedListener> mToolHandlerChangedListeners = new ArrayList<>();
    private final List<IStateChangeListener> mStateChangeListeners = new ArrayList<>();
    private final List<ConfigurationChangedListener> mConfigurationChangedListeners = new ArrayList<>();
    private final List<ITouchEventListener> mTouchEventListeners = new ArrayList<>();
    private final List<MenuEventListener> mMenuEventListeners = new ArrayList<>();
    private final List<IDocModifiedEventListener> mDocModifiedEventListeners = new ArrayList<>();
    private final List<IThemeEventListener> mThemeEventListeners = new ArrayList<>();
    private final List<IInteractionEventListener> mInteractionListeners = new ArrayList<>();
    private final List<LayoutChangeListener> mLayoutChangeListeners = new ArrayList<>();
    private final List<ILifecycleEventListener> mLifecycleListeners = new ArrayList<>();
    private final List<IPolicyEventListener> mPolicyEventListeners = new ArrayList<>();
    private final List<IUISaveasEventListener> mSaveasEventListeners = new ArrayList<>();

    private BackEventListener mBackEventListener;
    private OnFinishListener mOnFinishListener;
    private IAnnotationPermission mAnnotationPermission;
    private ActionPermissionProvider mPermissionProvider;
    private IAppInfoProvider mAppInfoProvider;
    private IExternalStateProvider mExternalStateProvider;
    private MainFrameBarsHandler mBarsHandler;

    private String mAnnotAuthor = "";
    private boolean mUseLoginAccountAsAuthor;
    private boolean mUpdateAnnotDefaultProperties;
    private int mPageColorMode;
    private int mNightColorMode;
    private int mMeasurementUnits;
    private boolean mFormHighlight = true;
    private int mFormHighlightColor;
    private boolean mLinkHighlight = true;
    private int mLinkHighlightColor;
    private boolean mAutoSaveDoc;
    private boolean mAutoFullScreen = true;
    private int mSaveDocFlag;
    private FileWriterCallback mSaveWriter;
    private String mDocPath;
    protected boolean isCloseDocAfterSaving;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideToolbarsRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAutoFullScreen && mState == 1 && mCurToolHandler == null
                    && mDocumentManager.getCurrentAnnot() == null) {
                mMainFrame.hideToolbars();
            }
        }
    };

    private final PDFViewCtrl.IDocEventListener mDocEventListener = new PDFViewCtrl.IDocEventListener() {
        @Override
        public void onDocWillOpen() {
        }

        @Override
        public void onDocLoading(PDFDoc document, int progress) {
        }

        @Override
        public void onDocOpened(PDFDoc document, int errCode) {
            mDocumentManager.reset();
            if (errCode == 0) {
                changeState(1);
                mMainFrame.showToolbars();
                startHideToolbarsTimer();
            }
        }

        @Override
        public void onDocWillClose(PDFDoc document) {
            setCurrentToolHandler(null);
            mDocumentManager.setCurrentAnnot(null, false);
        }

        @Override
        public void onDocClosed(PDFDoc document, int errCode) {
            mDocumentManager.reset();
            _resetStatusAfterClose();
        }

        @Override
        public void onDocWillSave(PDFDoc document) {
        }

        @Override
        public void onDocSaved(PDFDoc document, int errCode) {
            if (errCode == 0) {
                mDocumentManager.setDocModified(false);
                if (isCloseDocAfterSaving) {
                    mPdfViewCtrl.closeDoc();
                }
            }
        }
    };

    public UIExtensionsManager(Context context, PDFViewCtrl pdfViewCtrl) {
        this(context, pdfViewCtrl, new Config());
    }

    public UIExtensionsManager(Context context, PDFViewCtrl pdfViewCtrl, Config config) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mConfig = config != null ? config : new Config();
        mDocumentManager = new DocumentManager(pdfViewCtrl);
        mDocumentManager.setUIExtensionsManager(this);
        mMainFrame = new MainFrame(context, mConfig, this);
        pdfViewCtrl.registerDocEventListener(mDocEventListener);
        mMainFrame.getContentView().addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        for (LayoutChangeListener listener : new ArrayList<>(mLayoutChangeListeners)) {
                            listener.onLayoutChange(v, left, top, right, bottom);
                        }
                    }
                });
    }

    // ---- what the reader is made of ----

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public PDFViewCtrl getPDFViewCtrl() {
        return mPdfViewCtrl;
    }

    @Override
    public Config getConfig() {
        return mConfig;
    }

    public IMainFrame getMainFrame() {
        return mMainFrame;
    }

    /** The reader's top and bottom bars, built into the main frame when first asked for. */
    public IBarsHandler getBarManager() {
        if (mBarsHandler == null) {
            mBarsHandler = new MainFrameBarsHandler(mContext, mMainFrame);
        }
        return mBarsHandler;
    }

    public DocumentManager getDocumentManager() {
        return mDocumentManager;
    }

    /** The reader's menus (the "more" menu, the thumbnail menu), built when first asked for. */
    public MenuViewManager getMenuViewManager() {
        if (mMenuViewManager == null) {
            mMenuViewManager = new MenuViewManager(mContext, this);
        }
        return mMenuViewManager;
    }

    /** The reader's side panel (its pages are added by the modules that give them), built when first asked for. */
    public IPanelManager getPanelManager() {
        if (mPanelManager == null) {
            mPanelManager = new PanelManager(mContext, getRootView());
        }
        return mPanelManager;
    }

    /** The reader's "more" menu. */
    public IMenuView getMenuView() {
        return getMenuViewManager().getMenuPresenter(3).getMenuView();
    }

    /** The tools the toolbars can show, registered by the modules that give them. */
    public ToolsManager getToolsManager() {
        return mToolsManager;
    }

    /** The reader's whole view: the document view, the toolbars and the modules' views. */
    public ViewGroup getContentView() {
        return mMainFrame.getContentView();
    }

    /** The view that views shown over the document (menus, bars, dialogs' anchors) are added to. */
    public ViewGroup getRootView() {
        return mMainFrame.getContentView();
    }

    public Activity getAttachedActivity() {
        return mAttachedActivity;
    }

    public void setAttachedActivity(Activity activity) {
        mAttachedActivity = activity;
        mMainFrame.setAttachedActivity(activity);
    }

    // ---- modules ----

    public void registerModule(Module module) {
        if (module != null && !mModules.contains(module)) {
            mModules.add(module);
        }
    }

    public void unregisterModule(Module module) {
        mModules.remove(module);
    }

    /** The registered module of that name, or null. */
    public Module getModuleByName(String name) {
        for (Module module : mModules) {
            if (module.getName() != null && module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    /**
     * Loads the reader's modules when the reader is created: first the framework's own (the "more"
     * menu, page navigation, pan and zoom, fill and sign, sound, save as, digital signature,
     * password), which the reader and the app look up by name; a subclass loads its own after
     * calling this.
     */
    protected void loadAllModules() {
        new MoreMenuModule(mContext, this).loadModule();
        new PageNavigationModule(mContext, mPdfViewCtrl, this).loadModule();
        new PanZoomModule(this).loadModule();
        new FillSignModule(this).loadModule();
        new SoundModule(mContext, mPdfViewCtrl, this).loadModule();
        new DocSaveAsModule(mContext, mPdfViewCtrl, this).loadModule();
        new DigitalSignatureModule(mContext, mPdfViewCtrl, this).loadModule();
        new PasswordModule(mContext, mPdfViewCtrl, this).loadModule();
    }

    /** Loads the module of that name; false when no such module is known. */
    public boolean loadModule(String moduleName) {
        return false;
    }

    /** Unloads the registered module of that name; false when none is registered. */
    public boolean unloadModule(String name) {
        Module module = getModuleByName(name);
        if (module == null) {
            return false;
        }
        module.unloadModule();
        mModules.remove(module);
        return true;
    }

    // ---- tool handlers ----

    public void registerToolHandler(ToolHandler handler) {
        if (handler != null) {
            mToolHandlers.put(handler.getType(), handler);
        }
    }

    public void unregisterToolHandler(ToolHandler handler) {
        if (handler == null) {
            return;
        }
        if (mCurToolHandler == handler) {
            setCurrentToolHandler(null);
        }
        mToolHandlers.remove(handler.getType());
    }

    public ToolHandler getToolHandlerByType(String type) {
        return mToolHandlers.get(type);
    }

    public ToolHandler getCurrentToolHandler() {
        return mCurToolHandler;
    }

    /**
     * Makes the tool the current one (null: none): the old one is deactivated, the new one
     * activated, and the listeners told.
     */
    public void setCurrentToolHandler(ToolHandler toolHandler) {
        if (toolHandler == mCurToolHandler) {
            return;
        }
        ToolHandler oldToolHandler = mCurToolHandler;
        if (oldToolHandler != null) {
            oldToolHandler.onDeactivate();
        }
        if (toolHandler != null && mDocumentManager.getCurrentAnnot() != null) {
            mDocumentManager.setCurrentAnnot(null);
        }
        mCurToolHandler = toolHandler;
        if (toolHandler != null) {
            toolHandler.onActivate();
            stopHideToolbarsTimer();
        }
        for (ToolHandlerChangedListener listener : new ArrayList<>(mToolHandlerChangedListeners)) {
            listener.onToolHandlerChanged(oldToolHandler, toolHandler);
        }
    }

    public void registerToolHandlerChangedListener(ToolHandlerChangedListener listener) {
        addListener(mToolHandlerChangedListeners, listener);
    }

    public void unregisterToolHandlerChangedListener(ToolHandlerChangedListener listener) {
        mToolHandlerChangedListeners.remove(listener);
    }

    // ---- annotation handlers ----

    public void registerAnnotHandler(AnnotHandler handler) {
        if (handler != null) {
            mAnnotHandlers.put(handler.getType(), handler);
        }
    }

    public void unregisterAnnotHandler(AnnotHandler handler) {
        if (handler != null) {
            mAnnotHandlers.remove(handler.getType());
        }
    }

    public AnnotHandler getAnnotHandlerByType(int type) {
        return mAnnotHandlers.get(type);
    }

    /** The handler of the selected annotation, or null. */
    public AnnotHandler getCurrentAnnotHandler() {
        Annot annot = mDocumentManager.getCurrentAnnot();
        if (annot == null) {
            return null;
        }
        try {
            return getAnnotHandlerByType(annot.getType());
        } catch (PDFException e) {
            return null;
        }
    }

    // ---- the reader's state ----

    public int getState() {
        return mState;
    }

    public void changeState(int state) {
        int oldState = mState;
        mState = state;
        for (IStateChangeListener listener : new ArrayList<>(mStateChangeListeners)) {
            listener.onStateChanged(oldState, state);
        }
    }

    public void registerStateChangeListener(IStateChangeListener listener) {
        addListener(mStateChangeListeners, listener);
    }

    public void unregisterStateChangeListener(IStateChangeListener listener) {
        mStateChangeListeners.remove(listener);
    }

    /**
     * Ends what is going on over the document (a tool, a selected annotation, a tool's state);
     * true when there was something to end.
     */
    public boolean backToNormalState() {
        if (mCurToolHandler != null) {
            setCurrentToolHandler(null);
            return true;
        }
        if (mDocumentManager.getCurrentAnnot() != null) {
            mDocumentManager.setCurrentAnnot(null);
            return true;
        }
        if (mState != 1 && mState != 2) {
            changeState(1);
            return true;
        }
        return false;
    }

    /** Puts the reader back to its first state after the document was closed. */
    protected void _resetStatusAfterClose() {
        mCurToolHandler = null;
        changeState(1);
        mMainFrame.showToolbars();
    }

    // ---- the view's touches and drawing ----

    private int getPageIndex(MotionEvent e) {
        return mPdfViewCtrl.getPageIndex(new PointF(e.getX(), e.getY()));
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        if (mPdfViewCtrl.getDoc() == null) {
            return false;
        }
        for (ITouchEventListener listener : new ArrayList<>(mTouchEventListeners)) {
            if (listener.onTouchEvent(pageIndex, motionEvent)) {
                return true;
            }
        }
        if (mCurToolHandler != null) {
            return mCurToolHandler.onTouchEvent(pageIndex, motionEvent);
        }
        return defaultTouchEvent(pageIndex, motionEvent);
    }

    /** The touch as the selected annotation's handler takes it, when no tool takes it. */
    public boolean defaultTouchEvent(int pageIndex, MotionEvent motionEvent) {
        Annot annot = mDocumentManager.getCurrentAnnot();
        AnnotHandler handler = getCurrentAnnotHandler();
        return handler != null && handler.onTouchEvent(pageIndex, motionEvent, annot);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mPdfViewCtrl.getDoc() == null) {
            return false;
        }
        int pageIndex = getPageIndex(e);
        for (ITouchEventListener listener : new ArrayList<>(mTouchEventListeners)) {
            if (listener.onSingleTapConfirmed(pageIndex, e)) {
                return true;
            }
        }
        if (mCurToolHandler != null && mCurToolHandler.onSingleTapConfirmed(pageIndex, e)) {
            return true;
        }
        if (defaultSingleTapConfirmed(pageIndex, e)) {
            return true;
        }
        // A tap on the bare page shows or hides the toolbars.
        if (mMainFrame.isToolbarsVisible()) {
            mMainFrame.hideToolbars();
        } else {
            mMainFrame.showToolbars();
            startHideToolbarsTimer();
        }
        return true;
    }

    /** The tap as the selected annotation's handler takes it; a tap elsewhere deselects it. */
    public boolean defaultSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        Annot annot = mDocumentManager.getCurrentAnnot();
        AnnotHandler handler = getCurrentAnnotHandler();
        if (handler != null) {
            if (handler.onSingleTapConfirmed(pageIndex, motionEvent, annot)) {
                return true;
            }
            mDocumentManager.setCurrentAnnot(null);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mPdfViewCtrl.getDoc() == null) {
            return;
        }
        int pageIndex = getPageIndex(e);
        for (ITouchEventListener listener : new ArrayList<>(mTouchEventListeners)) {
            if (listener.onLongPress(pageIndex, e)) {
                return;
            }
        }
        if (mCurToolHandler != null && mCurToolHandler.onLongPress(pageIndex, e)) {
            return;
        }
        AnnotHandler handler = getCurrentAnnotHandler();
        if (handler != null) {
            handler.onLongPress(pageIndex, e, mDocumentManager.getCurrentAnnot());
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        if (mCurToolHandler != null) {
            mCurToolHandler.onDraw(pageIndex, canvas);
        }
        AnnotHandler handler = getCurrentAnnotHandler();
        if (handler != null) {
            handler.onDraw(pageIndex, canvas);
        }
    }

    @Override
    public boolean shouldViewCtrlDraw(Annot annot) {
        AnnotHandler handler;
        try {
            handler = annot == null ? null : getAnnotHandlerByType(annot.getType());
        } catch (PDFException e) {
            return true;
        }
        return handler == null || handler.shouldViewCtrlDraw(annot);
    }

    @Override
    public Annot getFocusAnnot() {
        return mDocumentManager.getCurrentAnnot();
    }

    public void registerTouchEventListener(ITouchEventListener listener) {
        addListener(mTouchEventListeners, listener);
    }

    public void unregisterTouchEventListener(ITouchEventListener listener) {
        mTouchEventListeners.remove(listener);
    }

    // ---- documents ----

    public void openDocument(String path, byte[] password) {
        mDocPath = path;
        mPdfViewCtrl.openDoc(path, password);
    }

    public void openDocument(FileReaderCallback fileReader, byte[] password) {
        mDocPath = null;
        mPdfViewCtrl.openDoc(fileReader, password);
    }

    /** Where the document is saved to, when it was opened from a stream; null: its path. */
    public void setSaveWriter(FileWriterCallback writer) {
        mSaveWriter = writer;
    }

    public FileWriterCallback getSaveWriter() {
        return mSaveWriter;
    }

    /** The flags the document is saved with. */
    public void setSaveDocFlag(int flag) {
        mSaveDocFlag = flag;
    }

    public void setAutoSaveDoc(boolean autoSave) {
        mAutoSaveDoc = autoSave;
    }

    /** Whether the reader saves a modified document on its own when it is closed. */
    public boolean isAutoSaveDoc() {
        return mAutoSaveDoc;
    }

    /**
     * Leaves the document: a modified document is saved first when the reader saves on its own,
     * then the document is closed and the finish listener told.
     */
    @Override
    public void backToPrevActivity() {
        setCurrentToolHandler(null);
        mDocumentManager.setCurrentAnnot(null, false);
        if (mPdfViewCtrl.getDoc() != null) {
            if (mAutoSaveDoc && mDocumentManager.isDocModified()) {
                if (mSaveWriter != null) {
                    mPdfViewCtrl.saveDoc(mSaveWriter, mSaveDocFlag);
                } else if (mDocPath != null) {
                    mPdfViewCtrl.saveDoc(mDocPath, mSaveDocFlag);
                }
            }
            mPdfViewCtrl.closeDoc();
        }
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mOnFinishListener = listener;
    }

    @Override
    public void setBackEventListener(BackEventListener listener) {
        mBackEventListener = listener;
    }

    @Override
    public BackEventListener getBackEventListener() {
        return mBackEventListener;
    }

    void onDocModified(PDFDoc doc) {
        for (IDocModifiedEventListener listener : new ArrayList<>(mDocModifiedEventListeners)) {
            listener.onDocModified(doc);
        }
    }

    public void registerDocModifiedEventListener(IDocModifiedEventListener listener) {
        addListener(mDocModifiedEventListeners, listener);
    }

    public void unregisterDocModifiedEventListener(IDocModifiedEventListener listener) {
        mDocModifiedEventListeners.remove(listener);
    }

    public void registerUISaveasEventListener(IUISaveasEventListener listener) {
        addListener(mSaveasEventListeners, listener);
    }

    public void unregisterUISaveasEventListener(IUISaveasEventListener listener) {
        mSaveasEventListeners.remove(listener);
    }

    /** The registered save-as listener of that event type, or null. */
    public IUISaveasEventListener getSaveasEventListener(int eventType) {
        for (IUISaveasEventListener listener : mSaveasEventListeners) {
            if (listener.getEventType() == eventType) {
                return listener;
            }
        }
        return null;
    }

    // ---- permissions ----

    public boolean canAssemble() {
        return mDocumentManager.canAssemble();
    }

    public boolean canModifyContents() {
        return mDocumentManager.canModifyContents();
    }

    /** False while the app has made the open document read-only, e.g. a shared cloud document. */
    private boolean mModificationEnabled = true;

    /** Lets the app allow or forbid changing the open document; the document's rights still apply. */
    public void enableModification(boolean enable) {
        mModificationEnabled = enable;
    }

    /** Whether the open document may be changed at all (annotations, forms, contents). */
    public boolean isEnableModification() {
        return mModificationEnabled && mPdfViewCtrl.getDoc() != null && !mDocumentManager.isSign()
                && (mDocumentManager.canAddAnnot() || mDocumentManager.canModifyContents());
    }

    public IAnnotationPermission getAnnotationPermission() {
        return mAnnotationPermission;
    }

    public void setAnnotationPermission(IAnnotationPermission annotationPermission) {
        mAnnotationPermission = annotationPermission;
    }

    /** Asked whether an action (by code) is allowed; SecurityManager sets it when the reader opens. */
    public void setPermissionProvider(ActionPermissionProvider provider) {
        mPermissionProvider = provider;
    }

    public ActionPermissionProvider getPermissionProvider() {
        return mPermissionProvider;
    }

    // ---- the activity ----

    public void onCreate(Activity activity, PDFViewCtrl pdfViewCtrl, Bundle savedInstanceState) {
        setAttachedActivity(activity);
        mMainFrame.setDocView(pdfViewCtrl);
        loadAllModules();
        for (ILifecycleEventListener listener : new ArrayList<>(mLifecycleListeners)) {
            listener.onCreate(activity, savedInstanceState);
        }
    }

    public void onStart(Activity activity) {
        for (ILifecycleEventListener listener : new ArrayList<>(mLifecycleListeners)) {
            listener.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (ILifecycleEventListener listener : new ArrayList<>(mLifecycleListeners)) {
            listener.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (ILifecycleEventListener listener : new ArrayList<>(mLifecycleListeners)) {
            listener.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (ILifecycleEventListener listener : new ArrayList<>(mLifecycleListeners)) {
            listener.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        stopHideToolbarsTimer();
        for (ILifecycleEventListener listener : new ArrayList<>(mLifecycleListeners)) {
            listener.onDestroy(activity);
        }
        for (Module module : new ArrayList<>(mModules)) {
            module.unloadModule();
        }
        mModules.clear();
        mPdfViewCtrl.unregisterDocEventListener(mDocEventListener);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (ConfigurationChangedListener listener : new ArrayList<>(mConfigurationChangedListeners)) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mPdfViewCtrl.handleActivityResult(requestCode, resultCode, data);
        for (ILifecycleEventListener listener : new ArrayList<>(mLifecycleListeners)) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IPolicyEventListener listener : new ArrayList<>(mPolicyEventListeners)) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The activity's key press: the interaction listeners first, then Back ends the current tool
     * or selection, or leaves the document.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (onKeyDownCallback(activity, keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backToNormalState()) {
                return true;
            }
            if (mBackEventListener != null && mBackEventListener.onBack()) {
                return true;
            }
            backToPrevActivity();
            return true;
        }
        return false;
    }

    /** Gives the key to the interaction listeners; true when one took it. */
    protected boolean onKeyDownCallback(Activity activity, int keyCode, KeyEvent event) {
        for (IInteractionEventListener listener : new ArrayList<>(mInteractionListeners)) {
            if (listener.onKeyDown(activity, keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    public void registerLifecycleListener(ILifecycleEventListener listener) {
        addListener(mLifecycleListeners, listener);
    }

    public void unregisterLifecycleListener(ILifecycleEventListener listener) {
        mLifecycleListeners.remove(listener);
    }

    public void registerConfigurationChangedListener(ConfigurationChangedListener listener) {
        addListener(mConfigurationChangedListeners, listener);
    }

    public void unregisterConfigurationChangedListener(ConfigurationChangedListener listener) {
        mConfigurationChangedListeners.remove(listener);
    }

    public void registerInteractionListener(IInteractionEventListener listener) {
        addListener(mInteractionListeners, listener);
    }

    public void unregisterInteractionListener(IInteractionEventListener listener) {
        mInteractionListeners.remove(listener);
    }

    public void registerPolicyEventListener(IPolicyEventListener listener) {
        addListener(mPolicyEventListeners, listener);
    }

    public void unregisterPolicyEventListener(IPolicyEventListener listener) {
        mPolicyEventListeners.remove(listener);
    }

    public void registerLayoutChangeListener(LayoutChangeListener listener) {
        addListener(mLayoutChangeListeners, listener);
    }

    public void unregisterLayoutChangeListener(LayoutChangeListener listener) {
        mLayoutChangeListeners.remove(listener);
    }

    // ---- menus, toolbars and theme ----

    public void registerMenuEventListener(MenuEventListener listener) {
        addListener(mMenuEventListeners, listener);
    }

    public void unregisterMenuEventListener(MenuEventListener listener) {
        mMenuEventListeners.remove(listener);
    }

    /** Tells the menu listeners to close the menus shown over the document. */
    public void triggerDismissMenuEvent() {
        for (MenuEventListener listener : new ArrayList<>(mMenuEventListeners)) {
            listener.onTriggerDismissMenu();
        }
    }

    /** Hides the toolbars after a while without use, when the reader does so. */
    public void startHideToolbarsTimer() {
        mHandler.removeCallbacks(mHideToolbarsRunnable);
        if (mAutoFullScreen) {
            mHandler.postDelayed(mHideToolbarsRunnable, HIDE_TOOLBARS_DELAY);
        }
    }

    public void stopHideToolbarsTimer() {
        mHandler.removeCallbacks(mHideToolbarsRunnable);
    }

    public void enableAutoFullScreen(boolean enable) {
        mAutoFullScreen = enable;
        if (!enable) {
            stopHideToolbarsTimer();
        }
    }

    public void enableSmallTopToolbar(boolean enable) {
        mMainFrame.enableSmallTopToolbar(enable);
    }

    public void enableSmallBottomToolbar(boolean enable) {
        mMainFrame.enableSmallBottomToolbar(enable);
    }

    public void registerThemeEventListener(IThemeEventListener listener) {
        addListener(mThemeEventListeners, listener);
    }

    public void unregisterThemeEventListener(IThemeEventListener listener) {
        mThemeEventListeners.remove(listener);
    }

    /** Tells the theme listeners that the theme color of that type changed. */
    public void notifyThemeChanged(String type, int color) {
        for (IThemeEventListener listener : new ArrayList<>(mThemeEventListeners)) {
            listener.onThemeColorChanged(type, color);
        }
    }

    /**
     * A named element of the reader's UI was clicked (e.g. "Reading_Edit_Text"); a click ends the
     * wait before the toolbars hide, as any use of the reader does.
     */
    public void onUIInteractElementClicked(String element) {
        if (mMainFrame.isToolbarsVisible()) {
            startHideToolbarsTimer();
        }
    }

    // ---- the reader's settings ----

    public String getAnnotAuthor() {
        return mAnnotAuthor;
    }

    public void setAnnotAuthor(String author) {
        mAnnotAuthor = author == null ? "" : author;
    }

    public void setUseLoginAccountAsAuthor(boolean use) {
        mUseLoginAccountAsAuthor = use;
    }

    /** Whether a tool's changed properties become its defaults for the next annotation. */
    public void setUpdateAnnotDefaultProperties(boolean update) {
        mUpdateAnnotDefaultProperties = update;
    }

    public IAppInfoProvider getAPPInfoProvider() {
        return mAppInfoProvider;
    }

    public void setAPPInfoProvider(IAppInfoProvider provider) {
        mAppInfoProvider = provider;
    }

    public IExternalStateProvider getExternalStateProvider() {
        return mExternalStateProvider;
    }

    public void setExternalStateProvider(IExternalStateProvider provider) {
        mExternalStateProvider = provider;
    }

    public int getPageColorMode() {
        return mPageColorMode;
    }

    /** How pages are colored (0 normal, else a color mode of the view); the view is told. */
    public void setPageColorMode(int mode) {
        mPageColorMode = mode;
        mPdfViewCtrl.setColorMode(mode);
    }

    public void setNightColorMode(int mode) {
        mNightColorMode = mode;
    }

    /** The unit measurements are shown in (0, 1 or 2, as the settings choose). */
    public void setMeasurementUnits(int units) {
        mMeasurementUnits = units;
    }

    public void enableFormHighlight(boolean enable) {
        mFormHighlight = enable;
    }

    public void setFormHighlightColor(int color) {
        mFormHighlightColor = color;
    }

    public void enableLinkHighlight(boolean enable) {
        mLinkHighlight = enable;
    }

    public void setLinkHighlightColor(int color) {
        mLinkHighlightColor = color;
    }

    private static <T> void addListener(List<T> listeners, T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
