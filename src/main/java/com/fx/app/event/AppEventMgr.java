/*
 * Routes events from the PDF reader to app listeners and lets app code broadcast its own events.
 * Each event kind has its own listener list. registerPdfListeners attaches adapter objects to the
 * reader's UI manager, document manager and view control. Those adapters forward each reader
 * callback to the matching list. The remaining notify, dispatch and log methods are called
 * directly by app code for activity lifecycle, screens, tools, viewport, documents, policy keys
 * and analytics. Only the analytics and policy lists are guarded by their own monitors. The other
 * lists are touched without locking, so they are expected to be used from one thread.
 */
package com.fx.app.event;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.IUndoItem;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotEventListener;
import com.zaltero.uiextensions.annots.IFlattenEventListener;
import com.zaltero.uiextensions.annots.IImportAnnotsEventListener;
import com.zaltero.uiextensions.controls.panel.PanelSpec;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.drag.AddToolsBar;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.event.IUISaveasEventListener;
import com.zaltero.uiextensions.pdfreader.IStateChangeListener;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.fx.config.IntuneCloudConfigKey;
import com.fx.module.account.AppZalteroAccount;

import java.util.ArrayList;
import java.util.Iterator;

import app.module.AppController;
import app.log.AppLog;
import app.cloud2.SecurityManager;

/**
 * Every add method checks contains first, so a listener already present, compared with equals, is
 * never stored twice. Most remove methods simply call remove and, where they return a value,
 * return true whether or not the listener was there.
 */
public class AppEventMgr {
    /**
     * Pruned of every listener whose isAttachedToWindow is false each time a window listener is
     * added and again at shutdown, so entries whose views left the window do not linger.
     */
    ArrayList<WindowListener> windowAttachListeners = new ArrayList<>();
    ArrayList<ActivityLifecycleListener> lifecycleListeners = new ArrayList<>();
    /**
     * Ordered list serving key-down, configuration, activity-result and attach callbacks. Its
     * order matters because dispatchKeyDown stops at the first listener that consumes a key, and
     * insertActivityResultListener can place a listener ahead of others.
     */
    ArrayList<ActivityListener> activityResultListeners = new ArrayList<>();
    /**
     * Read and written only inside synchronized blocks on the list itself. Every log method walks
     * it from last to first.
     */
    ArrayList<PanelListener> analyticsListeners = new ArrayList<>();
    ArrayList unusedListeners = new ArrayList<>();
    /**
     * Screen listeners get polling, creation, open, close and reader-ready announcements.
     * startScreenListeners walks this list by index because entries may be appended during that
     * walk.
     */
    ArrayList<AppEventListener> screenListeners = new ArrayList<>();
    ArrayList menuListeners = new ArrayList<>();
    ArrayList<StateChangeListener> stateChangeListeners = new ArrayList<>();
    ArrayList toolHandlerListeners = new ArrayList<>();
    ArrayList<IUISaveasEventListener> saveasListeners = new ArrayList<>();
    /**
     * The document adapter walks this list from the end, while the flatten adapter iterates it
     * from the front.
     */
    ArrayList<DocEventListener2> docEventListeners = new ArrayList<>();
    ArrayList<PageEventListener2> pageEventListeners = new ArrayList<>();
    ArrayList<IAnnotEventListener> annotEventListeners = new ArrayList<>();
    ArrayList<UndoListener> undoEventListeners = new ArrayList<>();
    ArrayList gestureListeners = new ArrayList<>();
    ArrayList<StatusListener> subscriptionListeners = new ArrayList<>();
    ArrayList<ViewListener> toolEventListeners = new ArrayList<>();
    ArrayList reservedListeners = new ArrayList<>();
    ArrayList<PermissionListener> permissionListeners = new ArrayList<>();
    /**
     * Guarded by its own monitor, like the analytics list. dispatchIntunePolicy never calls
     * listeners while holding that lock.
     */
    ArrayList<CloudConfigListener> policyListeners = new ArrayList<>();
    /**
     * Receives open, naming, conversion, panel and import notifications. The import path passes a
     * null document, so listeners here must accept null.
     */
    ArrayList<DocStateListener> documentStateListeners = new ArrayList<>();
    ArrayList<ZoomListener> viewportListeners = new ArrayList<>();
    ArrayList<SimpleListener> readyListeners = new ArrayList<>();
    ArrayList<ActionListener> cleanupListeners = new ArrayList<>();
    /**
     * Both tab dispatch methods iterate over a copy, so a tab listener may add or remove tab
     * listeners from inside its callback.
     */
    ArrayList<TabEventListener> tabEventListeners = new ArrayList<>();

    /**
     * Installed by registerPdfListeners. It reports the editor as subscribed exactly when the
     * account singleton says the user is not on the free plan.
     */
    com.zaltero.uiextensions.IExternalStateProvider externalStateProvider = new com.zaltero.uiextensions.IExternalStateProvider() {
        @Override
        public boolean isEditorSubscribed() {
            return !AppZalteroAccount.getInstance().isFreePlan();
        }
    };

    /**
     * Registered with the UI manager by registerPdfListeners. It walks the same menuListeners list
     * that notifyIdleTimeout walks.
     */
    UIExtensionsManager.MenuEventListener menuEventListener = new UIExtensionsManager.MenuEventListener() {
        @Override
        public void onTriggerDismissMenu() {
            // No listener of this kind is ever registered; reaching one is an error.
            Iterator iterator = menuListeners.iterator();
            if (iterator.hasNext()) {
                com.android.billingclient.api.f.a(iterator.next());
                throw null;
            }
        }
    };

    // Reports idle after 5 s without activity and reschedules itself every second.
    Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            // Worked example: if markActivityTime ran at 10000 ms, a tick at 15001 ms sees 5001 >
            // 5000 and reports idle, while a tick at exactly 15000 ms does not. Until
            // markActivityTime runs, lastActivityTime is 0, so the first tick reports idle.
            long currTime = System.currentTimeMillis();
            if (currTime - lastActivityTime > 5000) {
                notifyIdleTimeout();
            }

            // Reposting itself on the toolbar's handler keeps the chain running for as long as
            // that handler runs. Each startPolling call posts one more chain, since nothing here
            // removes pending posts.
            AppController.getInstance().getToolbar().getHandler().postDelayed(pollingTask, 1000);
            // Started on every tick, after the next tick has already been posted.
            SecurityManager.start();
        }
    };

    /**
     * Wall-clock milliseconds of the last markActivityTime call, read by pollingTask. Its default
     * is 0 until the first call.
     */
    long lastActivityTime;

    boolean onlineState = true;

    /**
     * Forwards the reader's two state values unchanged to every state-change listener, in
     * registration order.
     */
    IStateChangeListener stateChangeListener = new IStateChangeListener() {
        @Override
        public void onStateChanged(int i, int i1) {
            for (StateChangeListener listener : stateChangeListeners) {
                listener.onStateChanged(i, i1);
            }
        }
    };

    /**
     * Registered with the UI manager alongside the menu adapter. It walks toolHandlerListeners.
     */
    UIExtensionsManager.ToolHandlerChangedListener toolHandlerListener = new UIExtensionsManager.ToolHandlerChangedListener() {
        @Override
        public void onToolHandlerChanged(ToolHandler toolHandler, ToolHandler toolHandler1) {
            // No listener of this kind is ever registered; reaching one is an error.
            Iterator iterator = toolHandlerListeners.iterator();
            if (iterator.hasNext()) {
                com.android.billingclient.api.f.a(iterator.next());
                throw null;
            }
        }
    };

    /**
     * Each forwarding callback walks docEventListeners by index from the end. A listener that
     * removes itself therefore does not shift the positions of those still to be called. A
     * listener added during dispatch is appended past the walk and is not called for that event.
     */
    public PDFViewCtrl.IDocEventListener docEventListener = new PDFViewCtrl.IDocEventListener() {
        @Override
        public void onDocClosed(PDFDoc pdfDoc, int i) {
            // The reader restores its active document before any app listener hears of the close.
            AppController.getInstance().getReader().restoreActiveDoc();
            for (int j = docEventListeners.size() - 1; j >= 0; j--) {
                docEventListeners.get(j).onDocClosed(pdfDoc, i);
            }
        }

        @Override
        public void onDocLoading(PDFDoc pdfDoc, int i) {
        }

        @Override
        public void onDocOpened(PDFDoc pdfDoc, int i) {
            // The reader records the new status first. It then becomes ready only when the code
            // passed in is 0; any other code leaves it not ready, and listeners still get the call
            // either way.
            AppController.getInstance().getReader().onDocStatusChanged(pdfDoc, i);
            AppController.getInstance().getReader().setReady(i == 0);
            for (int j = docEventListeners.size() - 1; j >= 0; j--) {
                docEventListeners.get(j).onDocOpened(pdfDoc, i);
            }
        }

        @Override
        public void onDocSaved(PDFDoc pdfDoc, int i) {
            for (int j = docEventListeners.size() - 1; j >= 0; j--) {
                docEventListeners.get(j).onDocSaved(pdfDoc, i);
            }
        }

        @Override
        public void onDocWillClose(PDFDoc pdfDoc) {
            // The reader is told the document is closing before the app listeners are.
            AppController.getInstance().getReader().markDocClosing(pdfDoc);
            for (int j = docEventListeners.size() - 1; j >= 0; j--) {
                docEventListeners.get(j).onDocWillClose(pdfDoc);
            }
        }

        @Override
        public void onDocWillOpen() {
            // Readiness is cleared before a new document loads. The reader stays not ready until
            // an onDocOpened call arrives with code 0.
            AppController.getInstance().getReader().setReady(false);
            for (int j = docEventListeners.size() - 1; j >= 0; j--) {
                docEventListeners.get(j).onDocWillOpen();
            }
        }

        @Override
        public void onDocWillSave(PDFDoc pdfDoc) {
            for (int j = docEventListeners.size() - 1; j >= 0; j--) {
                docEventListeners.get(j).onDocWillSave(pdfDoc);
            }
        }
    };

    /**
     * Forwards page callbacks front to back with for-each, except onPageSwiped, which is dropped.
     * A page listener must not add or remove page listeners inside a callback, since the ArrayList
     * iterator then throws ConcurrentModificationException on its next step.
     */
    PDFViewCtrl.IPageEventListener pageEventListener = new PDFViewCtrl.IPageEventListener() {
        @Override
        public void onPageChanged(int i, int i1) {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPageChanged(i, i1);
            }
        }

        @Override
        public void onPageInvisible(int i) {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPageInvisible(i);
            }
        }

        @Override
        public void onPageJumped() {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPageJumped();
            }
        }

        @Override
        public void onPageMoved(boolean b, int i, int i1) {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPageMoved(b, i, i1);
            }
        }

        @Override
        public void onPageSwiped(int i, int i1) {
        }

        @Override
        public void onPageVisible(int i) {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPageVisible(i);
            }
        }

        @Override
        public void onPageWillMove(int i, int i1) {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPageWillMove(i, i1);
            }
        }

        @Override
        public void onPagesInserted(boolean b, int i, int[] ints) {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPagesInserted(b, i, ints);
            }
        }

        @Override
        public void onPagesRemoved(boolean b, int[] ints) {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPagesRemoved(b, ints);
            }
        }

        @Override
        public void onPagesRotated(boolean b, int[] ints, int i) {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPagesRotated(b, ints, i);
            }
        }

        @Override
        public void onPagesWillInsert(int i, int[] ints) {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPagesWillInsert(i, ints);
            }
        }

        @Override
        public void onPagesWillRemove(int[] ints) {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPagesWillRemove(ints);
            }
        }

        @Override
        public void onPagesWillRotate(int[] ints, int i) {
            for (PageEventListener2 listener : pageEventListeners) {
                listener.onPagesWillRotate(ints, i);
            }
        }
    };


    /**
     * Forwards the document manager's five annotation callbacks to every annotation listener in
     * registration order, passing arguments unchanged. The same for-each rule applies: the list
     * must not change during dispatch.
     */
    AnnotEventListener annotEventListener = new AnnotEventListener() {
        @Override
        public void onAnnotAdded(PDFPage pdfPage, Annot annot) {
            for (IAnnotEventListener listener : annotEventListeners) {
                listener.onAnnotAdded(pdfPage, annot);
            }
        }

        @Override
        public void onAnnotChanged(Annot annot, Annot annot1) {
            for (IAnnotEventListener listener : annotEventListeners) {
                listener.onAnnotChanged(annot, annot1);
            }
        }

        @Override
        public void onAnnotDeleted(PDFPage pdfPage, Annot annot) {
            for (IAnnotEventListener listener : annotEventListeners) {
                listener.onAnnotDeleted(pdfPage, annot);
            }
        }

        @Override
        public void onAnnotModified(PDFPage pdfPage, Annot annot) {
            for (IAnnotEventListener listener : annotEventListeners) {
                listener.onAnnotModified(pdfPage, annot);
            }
        }

        @Override
        public void onAnnotWillDelete(PDFPage pdfPage, Annot annot) {
            for (IAnnotEventListener listener : annotEventListeners) {
                listener.onAnnotWillDelete(pdfPage, annot);
            }
        }
    };


    /**
     * Each of the ten callbacks is passed through under the same name to every
     * UndoListener, in registration order.
     */
    com.zaltero.uiextensions.UndoEvents.UndoEventListener undoEventListener = new com.zaltero.uiextensions.UndoEvents.UndoEventListener() {

        @Override
        public void onUndoHistoryCleared(DocumentManager documentManager) {
            for (UndoListener listener : undoEventListeners) {
                listener.onUndoHistoryCleared(documentManager);
            }
        }

        @Override
        public void onUndoItemAdded(DocumentManager documentManager, IUndoItem undoItem) {
            for (UndoListener listener : undoEventListeners) {
                listener.onUndoItemAdded(documentManager, undoItem);
            }
        }

        @Override
        public void onUndoItemRemoved(DocumentManager documentManager, IUndoItem undoItem) {
            for (UndoListener listener : undoEventListeners) {
                listener.onUndoItemRemoved(documentManager, undoItem);
            }
        }

        @Override
        public void onWillAddUndoItem(DocumentManager documentManager, IUndoItem undoItem) {
            for (UndoListener listener : undoEventListeners) {
                listener.onWillAddUndoItem(documentManager, undoItem);
            }
        }

        @Override
        public void onUndone(DocumentManager documentManager, IUndoItem undoItem) {
            for (UndoListener listener : undoEventListeners) {
                listener.onUndone(documentManager, undoItem);
            }
        }

        @Override
        public void onRedone(DocumentManager documentManager, IUndoItem undoItem) {
            for (UndoListener listener : undoEventListeners) {
                listener.onRedone(documentManager, undoItem);
            }
        }

        @Override
        public void onWillUndo(DocumentManager documentManager, IUndoItem undoItem) {
            for (UndoListener listener : undoEventListeners) {
                listener.onWillUndo(documentManager, undoItem);
            }
        }

        @Override
        public void onWillRedo(DocumentManager documentManager, IUndoItem undoItem) {
            for (UndoListener listener : undoEventListeners) {
                listener.onWillRedo(documentManager, undoItem);
            }
        }

        @Override
        public void onWillRemoveUndoItem(DocumentManager documentManager, IUndoItem undoItem) {
            for (UndoListener listener : undoEventListeners) {
                listener.onWillRemoveUndoItem(documentManager, undoItem);
            }
        }

        @Override
        public void onUndoHistoryReset(DocumentManager documentManager) {
            for (UndoListener listener : undoEventListeners) {
                listener.onUndoHistoryReset(documentManager);
            }
        }
    };

    IFlattenEventListener flattenEventListener = new IFlattenEventListener() {
        @Override
        public void onAnnotFlattened(PDFPage pdfPage, Annot annot) {
            for (DocEventListener2 listener : docEventListeners) {
            }
        }

        @Override
        public void onAnnotWillFlatten(PDFPage pdfPage, Annot annot) {
            for (DocEventListener2 listener : docEventListeners) {
            }
        }
    };

    /**
     * An annotation import is reported to document-state listeners as onDocChanged with a null
     * document, because the callback carries no document.
     */
    IImportAnnotsEventListener importEventListener = new IImportAnnotsEventListener() {
        @Override
        public void onAnnotsImported() {
            for (DocStateListener listener : documentStateListeners) {
                listener.onDocChanged(null);
            }
        }
    };


    /**
     * Registered with the view control. Every boolean callback here returns false, except that
     * onScroll throws instead when its list is non-empty; the void callbacks do nothing.
     */
    PDFViewCtrl.IGestureEventListener gestureEventListener = new PDFViewCtrl.IGestureEventListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            // No listener of this kind is ever registered; reaching one is an error.
            if (gestureListeners.size() > 0) {
                com.android.billingclient.api.f.a(gestureListeners.get(0));
                throw null;
            }
            return false;
        }


        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }
    };

    /**
     * Merges all registered save-as listeners into one listener for the UI manager. A path is
     * available only if every listener accepts it, and an empty list accepts any path. reOpenDoc
     * succeeds as soon as one listener reopens. Begin and finished calls reach all listeners.
     * registerPdfListeners makes a fresh instance on each call.
     */
    private class SaveasEventDispatcher implements IUISaveasEventListener {

        @Override
        public int getEventType() {
            return 0;
        }

        @Override
        public boolean isAvailablePath(String filePath) {
            // Worked example: with A accepting and B rejecting, B's false returns false at once,
            // and any listener after B is never asked.
            for (IUISaveasEventListener listener : saveasListeners) {
                if (!listener.isAvailablePath(filePath)) return false;
            }
            return true;
        }

        @Override
        public boolean reOpenDoc(String filePath) {
            for (IUISaveasEventListener listener : saveasListeners) {
                // Stops at the first listener that reports it reopened the document, so later
                // listeners are not asked.
                if (listener.reOpenDoc(filePath)) return true;
            }
            return false;
        }

        @Override
        public void saveasBegin(String path) {
            for (IUISaveasEventListener listener : saveasListeners) {
                listener.saveasBegin(path);
            }
        }

        @Override
        public void saveasFinished(boolean success, String path) {
            for (IUISaveasEventListener listener : saveasListeners) {
                listener.saveasFinished(success, path);
            }
        }
    }

    /**
     * Front-to-back for-each over the lifecycle list, like the other lifecycle notifiers below.
     * None of them may change the list during the walk.
     */
    public void notifyActivityStopped(Activity activity) {
        for (ActivityLifecycleListener listener : lifecycleListeners) {
            listener.onStop(activity);
        }
    }

    /**
     * Whether the account session counts as online; set false when the account's user state is
     * reset.
     */
    public void setOnlineState(boolean online) {
        onlineState = online;
    }

    /**
     * Resets the idle clock that pollingTask compares against its 5000 ms limit.
     */
    public void markActivityTime() {
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Returns true even when the listener was never registered.
     */
    public boolean removeDocumentStateListener(DocStateListener listener) {
        documentStateListeners.remove(listener);
        return true;
    }

    public void notifyActivityPaused(Activity activity) {
        for (ActivityLifecycleListener listener : lifecycleListeners) {
            listener.onPause(activity);
        }
    }

    public void notifyActivityResumed(Activity activity) {
        for (ActivityLifecycleListener listener : lifecycleListeners) {
            listener.onResume(activity);
        }
    }

    /**
     * The toolbar update is skipped when the reader has no UI manager yet. The subscription
     * listeners are told in either case.
     */
    public void onSubscribeStateChanged(boolean valid) {
        AppLog.debug("tovik", "onZalteroSubscribeStateChange: " + valid);
        if (AppController.getInstance().getReader().getUiManager() != null) {
            // The home tab's bar marks its tools as paid features unless the subscription is valid.
            AddToolsBar homeBar = (AddToolsBar) AppController.getInstance().getReader().getUiManager().getMainFrame().getToolbar(ToolbarItemConfig.ITEM_HOME_TAB);
            // Every element returned by getToolItems is cast to ToolItemBean, so any other element
            // type would throw ClassCastException. Only items whose toolItem is a BaseItemImpl are
            // marked.
            if (homeBar != null) {
                for (Object item : homeBar.getToolItems()) {
                    IBaseItem toolItem = ((ToolItemBean) item).toolItem;
                    if (toolItem instanceof BaseItemImpl) {
                        ((BaseItemImpl) toolItem).setPainIcon(!valid);
                    }
                }
            }
        }
        for (StatusListener listener : subscriptionListeners) {
            listener.onFlagChanged(valid);
        }
    }

    /**
     * The first listener returning true consumes the key and the rest never see it. For example, a
     * listener inserted at index 0 gets each key before all others. The method returns false when
     * none consumes it, including when the list is empty.
     */
    public boolean dispatchKeyDown(Activity activity, int keyCode, KeyEvent event) {
        for (ActivityListener listener : activityResultListeners) {
            if (listener.onKeyDown(activity, keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike key-down, every activity listener sees the configuration change; there is no early
     * stop.
     */
    public void dispatchConfigurationChanged(Activity activity, Configuration newConfig) {
        for (ActivityListener listener : activityResultListeners) {
            listener.onConfigChanged(activity, newConfig);
        }
    }

    public void dispatchActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleListener listener : lifecycleListeners) {
            listener.onCreate(activity, savedInstanceState);
        }
    }

    /**
     * Copies the listeners under the lock and calls them from the copy outside it. A listener may
     * therefore add or remove policy listeners without blocking or disturbing this walk. An empty
     * list returns before anything is posted.
     */
    public void dispatchIntunePolicy(IntuneCloudConfigKey[] keys) {
        CloudConfigListener[] snapshot;
        synchronized (policyListeners) {
            if (policyListeners.isEmpty()) {
                return;
            }
            snapshot = policyListeners.toArray(new CloudConfigListener[0]);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (CloudConfigListener listener : snapshot) {
                    try {
                        // Each call is wrapped so that a throw from one listener is logged and the
                        // remaining listeners still receive the keys.
                        listener.onConfigLoaded(keys);
                    } catch (Throwable t) {
                        AppLog.error("IntunePolicy", "onIntunePolicyChanged error: " + t);
                    }
                }
            }
        };
        // On the main thread the listeners run immediately. From any other thread they are handed
        // to the toolbar's runOnMain, so they run later and the caller does not wait.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            AppController.getInstance().getToolbar().runOnMain(runnable);
        }
    }

    /**
     * Screen listeners are told immediately, about one second before the first poll tick.
     */
    public void startPolling() {
        AppController.getInstance().getToolbar().getHandler().postDelayed(pollingTask, 1000);
        for (AppEventListener listener : screenListeners) {
            listener.onPollingStarted();
        }
    }

    /**
     * A null listener is ignored, as is one already present. The check and the add happen under
     * the list's lock, so two threads cannot both add the same listener.
     */
    public void addAnalyticsListener(PanelListener listener) {
        if (listener == null) return;
        synchronized (analyticsListeners) {
            if (!analyticsListeners.contains(listener)) analyticsListeners.add(listener);
        }
    }

    public void dispatchActivityDestroyed(Activity activity) {
        for (ActivityLifecycleListener listener : lifecycleListeners) {
            listener.onDestroy(activity);
        }
    }

    public void removePageEventListener(PageEventListener2 listener) {
        pageEventListeners.remove(listener);
    }

    public boolean removeSubscriptionListener(StatusListener listener) {
        subscriptionListeners.remove(listener);
        return true;
    }

    public void notifyPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PermissionListener listener : permissionListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void notifyAccountChanged(String domain, String userId, String email) {
        for (StatusListener listener : subscriptionListeners) {
            listener.onStatusText(domain, userId, email);
        }
    }

    public void dispatchPanelSpecChanged(PanelSpec panelSpec) {
        for (DocStateListener listener : documentStateListeners) {
            listener.onPanelSpec(panelSpec);
        }
    }

    /**
     * Walks by index and re-reads the size each step, so a listener appended during dispatch is
     * also called with the same result.
     */
    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < activityResultListeners.size(); i++) {
            ActivityListener listener = activityResultListeners.get(i);
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The boolean is passed through as given, whether or not the open failed.
     */
    public void notifyDocumentOpened(PDFDoc doc, boolean openFailed) {
        for (DocStateListener listener : documentStateListeners) {
            listener.onDocFlag(doc, openFailed);
        }
    }

    public void notifyDocumentChanged(PDFDoc doc, String key, String value) {
        for (DocStateListener listener : documentStateListeners) {
            listener.onDocNamed(doc, key, value);
        }
    }

    public void notifyConvertedToCpdf(PDFDoc doc) {
        for (DocStateListener listener : documentStateListeners) {
            listener.onDocChanged(doc);
        }
    }

    /**
     * Nothing is sent while the reader has no UI manager. Once it has one, every activity listener
     * gets onActivityAttach for this activity.
     */
    public void notifyToolStateChanged2(Activity activity) {
        if (AppController.getInstance().getReader().getUiManager() != null) {
            for (ActivityListener listener : activityResultListeners) {
                listener.onActivityAttach(activity);
            }
        }
    }

    public void notifyToolAction(String toolName) {
        for (ViewListener listener : toolEventListeners) {
            listener.onPathChanged(toolName);
        }
    }

    /**
     * Removes only the first equal entry. Since the add method never stores duplicates, that is
     * the only one.
     */
    public void removeAnalyticsListener(PanelListener listener) {
        if (listener == null) return;
        synchronized (analyticsListeners) {
            int index = analyticsListeners.indexOf(listener);
            if (index != -1) analyticsListeners.remove(index);
        }
    }

    public void notifyViewportEnabled(boolean enabled) {
        for (ZoomListener listener : viewportListeners) {
            listener.onFitChanged(enabled);
        }
    }

    public boolean removePermissionListener(PermissionListener listener) {
        permissionListeners.remove(listener);
        return true;
    }

    public void notifyToolOpened(int toolType) {
        for (ViewListener listener : toolEventListeners) {
            listener.onIndexChanged(toolType);
        }
    }

    public void notifyToolClosed(int toolType) {
        for (ViewListener listener : toolEventListeners) {
            listener.onModeChanged(toolType);
        }
    }

    public void addDocEventListener(DocEventListener2 listener) {
        if (docEventListeners.contains(listener)) return;
        docEventListeners.add(listener);
    }

    public void notifyActivityStarted(Activity activity) {
        for (ActivityLifecycleListener listener : lifecycleListeners) {
            listener.onStart(activity);
        }
    }

    public void addUndoEventListener(UndoListener listener) {
        if (undoEventListeners.contains(listener)) return;
        undoEventListeners.add(listener);
    }

    public boolean removeWindowAttachListener(WindowListener listener) {
        windowAttachListeners.remove(listener);
        return true;
    }

    public void removeAnnotEventListener(IAnnotEventListener listener) {
        annotEventListeners.remove(listener);
    }

    public void notifyViewportFocus(boolean has) {
        for (ZoomListener listener : viewportListeners) {
            listener.onZoomLock(has);
        }
    }

    public void notifyToolValueChanged(String key, String value, boolean visible) {
        for (ViewListener listener : toolEventListeners) {
            listener.onItemChanged(key, value, visible);
        }
    }

    public void removeScreenListener(AppEventListener listener) {
        screenListeners.remove(listener);
    }

    public boolean addActivityLifecycleListener(ActivityLifecycleListener listener) {
        if (lifecycleListeners.contains(listener)) return true;
        lifecycleListeners.add(listener);
        return true;
    }

    public void removeUndoEventListener(UndoListener listener) {
        undoEventListeners.remove(listener);
    }

    public void notifyViewportMoved(int x, int y) {
        for (ZoomListener listener : viewportListeners) {
            listener.onZoomStart(x, y);
        }
    }

    public void notifyViewportZoomed(int value, int max) {
        for (ZoomListener listener : viewportListeners) {
            listener.onZoomEnd(value, max);
        }
    }

    /**
     * Detached listeners are dropped before the duplicate check, so a listener pruned here can be
     * added again by this same call.
     */
    public boolean addWindowAttachListener(WindowListener listener) {
        removeDetachedViews();
        if (windowAttachListeners.contains(listener)) return true;
        windowAttachListeners.add(listener);
        return true;
    }

    public boolean addStateChangeListener(StateChangeListener listener) {
        if (stateChangeListeners.contains(listener)) return true;
        stateChangeListeners.add(listener);
        return true;
    }

    /**
     * Must run only after the reader has a UI manager, because registerPdfListeners dereferences
     * it without a check.
     */
    public void startScreenListeners() {
        registerPdfListeners();
        // By index: the reader's modules register their own screen listeners while this runs,
        // and those are told too.
        for (int i = 0; i < screenListeners.size(); i++) {
            screenListeners.get(i).onPdfListenersRegistered();
        }
        // This is set only after the walk. Screen listeners added during the walk therefore do not
        // match announcedUi yet, so addScreenListener skips them and the walk calls each of them
        // once by index.
        announcedUi = AppController.getInstance().getReader().getUiManager();
    }

    /** The reader whose listeners startScreenListeners has registered and announced last. */
    UIExtensionsManager announcedUi;

    public boolean addToolEventListener(ViewListener listener) {
        if (toolEventListeners.contains(listener)) return true;
        toolEventListeners.add(listener);
        return true;
    }

    public void addAnnotEventListener(IAnnotEventListener listener) {
        if (annotEventListeners.contains(listener)) return;
        annotEventListeners.add(listener);
    }

    public void removeCleanupListener(ActionListener listener) {
        cleanupListeners.remove(listener);
    }

    /**
     * Reached from every pollingTask tick once more than 5000 ms pass without markActivityTime.
     */
    public void notifyIdleTimeout() {
        // No listener of this kind is ever registered; reaching one is an error.
        Iterator iterator = menuListeners.iterator();
        if (iterator.hasNext()) {
            com.android.billingclient.api.f.a(iterator.next());
            throw null;
        }
    }

    public void notifyReady() {
        for (SimpleListener listener : readyListeners) {
            listener.onEvent();
        }
    }

    /**
     * Window listeners that are still attached are told first. The app controller shuts down next,
     * and the reader is released last, after all listeners have run.
     */
    public void shutdown() {
        removeDetachedViews();
        for (WindowListener listener : windowAttachListeners) {
            listener.onViewEvent();
        }
        AppController.getInstance().onShutdown();
        AppController.getInstance().getReader().release();
    }

    public void notifyToolStateChanged(String key, String value) {
        for (ViewListener listener : toolEventListeners) {
            listener.onNameChanged(key, value);
        }
    }

    /**
     * Each call attaches the same adapter objects again, apart from a new save-as dispatcher. It
     * throws NullPointerException if the reader's UI manager or its document manager is still
     * null.
     */
    public void registerPdfListeners() {
        AppController.getInstance().getReader().getUiManager().registerMenuEventListener(menuEventListener);
        AppController.getInstance().getReader().getUiManager().registerStateChangeListener(stateChangeListener);
        AppController.getInstance().getReader().getUiManager().registerToolHandlerChangedListener(toolHandlerListener);
        AppController.getInstance().getReader().getUiManager().registerUISaveasEventListener(new SaveasEventDispatcher());
        AppController.getInstance().getReader().getUiManager().setExternalStateProvider(externalStateProvider);
        AppController.getInstance().getReader().getUiManager().getDocumentManager().registerAnnotEventListener(annotEventListener);
        AppController.getInstance().getReader().getUiManager().getDocumentManager().registerUndoEventListener(undoEventListener);
        AppController.getInstance().getReader().getUiManager().getDocumentManager().registerFlattenEventListener(flattenEventListener);
        AppController.getInstance().getReader().getUiManager().getDocumentManager().registerImportedAnnotsEventListener(importEventListener);
        AppController.getInstance().getReader().getViewCtrl().registerDocEventListener(docEventListener);
        AppController.getInstance().getReader().getViewCtrl().registerPageEventListener(pageEventListener);
        AppController.getInstance().getReader().getViewCtrl().registerGestureEventListener(gestureEventListener);
    }

    /**
     * A null listener returns false and is not stored. A duplicate returns true without being
     * added again.
     */
    public boolean addIntunePolicyListener(CloudConfigListener listener) {
        if (listener == null) return false;
        synchronized (policyListeners) {
            if (!policyListeners.contains(listener)) {
                policyListeners.add(listener);
            }
        }
        return true;
    }

    /**
     * Walks from the end while holding the lock, so a listener may remove itself during the
     * callback. Other threads touching this list wait until every listener has run.
     */
    public void flushAnalytics() {
        synchronized (analyticsListeners) {
            for (int i = analyticsListeners.size() - 1; i >= 0; i--) {
                analyticsListeners.get(i).onReset();
            }
        }
    }

    /**
     * Only an index from 0 to size-1 inserts before the existing entry; any other value appends.
     * Worked example: with three entries, 0 puts the listener first for key dispatch, while 3 or
     * -1 appends it last. A listener already present keeps its old position and still returns
     * true.
     */
    public boolean insertActivityResultListener(int index, ActivityListener listener) {
        if (activityResultListeners.contains(listener)) return true;
        if (index >= 0 && index < activityResultListeners.size()) {
            activityResultListeners.add(index, listener);
        } else {
            activityResultListeners.add(listener);
        }
        return true;
    }

    /**
     * Walks from the end under the lock, like the other analytics log methods that follow.
     */
    public void logUserAction(String action) {
        synchronized (analyticsListeners) {
            for (int i = analyticsListeners.size() - 1; i >= 0; i--) {
                analyticsListeners.get(i).onSelect(action);
            }
        }
    }

    public void notifyScreenCreated() {
        for (AppEventListener listener : screenListeners) {
            listener.onScreenCreated();
        }
    }

    public void removeReadyListener(SimpleListener listener) {
        readyListeners.remove(listener);
    }

    public boolean removeActivityResultListener(ActivityListener listener) {
        activityResultListeners.remove(listener);
        return true;
    }

    /**
     * Detached listeners are collected first and removed afterwards, so the list is not changed
     * while it is being scanned.
     */
    void removeDetachedViews() {
        ArrayList<WindowListener> removed = new ArrayList<>();
        for (int i = windowAttachListeners.size() - 1; i >= 0; i--) {
            WindowListener listener = windowAttachListeners.get(i);
            if (!listener.isAttachedToWindow()) removed.add(listener);
        }
        windowAttachListeners.removeAll(removed);
    }

    public void logAccountEvent(boolean action, String email, String id) {
        synchronized (analyticsListeners) {
            for (int i = analyticsListeners.size() - 1; i >= 0; i--) {
                analyticsListeners.get(i).onSwitch(action, email, id);
            }
        }
    }

    public void logSessionEvent(String event) {
        synchronized (analyticsListeners) {
            for (int i = analyticsListeners.size() - 1; i >= 0; i--) {
                analyticsListeners.get(i).onOpen(event);
            }
        }
    }

    public boolean removeToolEventListener(ViewListener listener) {
        toolEventListeners.remove(listener);
        return true;
    }

    public void removeSaveasListener(IUISaveasEventListener listener) {
        saveasListeners.remove(listener);
    }

    public void runCleanup() {
        for (ActionListener cleanup : cleanupListeners) {
            cleanup.onAction();
        }
    }

    /**
     * The index -1 always falls outside the valid range, so this appends.
     */
    public boolean addActivityResultListener(ActivityListener listener) {
        return insertActivityResultListener(-1, listener);
    }

    public void addPageEventListener(PageEventListener2 listener) {
        if (pageEventListeners.contains(listener)) return;
        pageEventListeners.add(listener);
    }

    public void logPageEvent(String detail) {
        synchronized (analyticsListeners) {
            for (int i = analyticsListeners.size() - 1; i >= 0; i--) {
                analyticsListeners.get(i).onRename(detail);
            }
        }
    }

    /**
     * A repeat registration returns before the immediate announcement, so an existing listener is
     * not told twice.
     */
    public void addScreenListener(AppEventListener listener) {
        if (screenListeners.contains(listener)) return;
        screenListeners.add(listener);
        // A listener added after the reader was announced (a module loaded once a start intent set it up) is told at once.
        if (announcedUi != null && announcedUi == AppController.getInstance().getReader().getUiManager()) listener.onPdfListenersRegistered();
    }

    public boolean removeActivityLifecycleListener(ActivityLifecycleListener listener) {
        lifecycleListeners.remove(listener);
        return true;
    }

    public void addViewportListener(ZoomListener listener) {
        if (viewportListeners.contains(listener)) return;
        viewportListeners.add(listener);
    }

    public void removeViewportListener(ZoomListener listener) {
        viewportListeners.remove(listener);
    }

    public boolean addPermissionListener(PermissionListener listener) {
        if (permissionListeners.contains(listener)) return true;
        permissionListeners.add(listener);
        return true;
    }

    public void removeDocEventListener(DocEventListener2 listener) {
        docEventListeners.remove(listener);
    }

    public boolean addSubscriptionListener(StatusListener listener) {
        if (subscriptionListeners.contains(listener)) return true;
        subscriptionListeners.add(listener);
        return true;
    }

    public boolean removeStateChangeListener(StateChangeListener listener) {
        stateChangeListeners.remove(listener);
        return true;
    }

    public void addSaveasListener(IUISaveasEventListener listener) {
        if (saveasListeners.contains(listener)) return;
        saveasListeners.add(listener);
    }

    public void addCleanupListener(ActionListener listener) {
        if (cleanupListeners.contains(listener)) return;
        cleanupListeners.add(listener);
    }

    public void addReadyListener(SimpleListener listener) {
        if (readyListeners.contains(listener)) return;
        readyListeners.add(listener);
    }

    public void logErrorEvent(String message) {
        synchronized (analyticsListeners) {
            for (int i = analyticsListeners.size() - 1; i >= 0; i--) {
                analyticsListeners.get(i).onClose(message);
            }
        }
    }

    public void logSubscriptionEvent(boolean action, String email, String id, String contact) {
        synchronized (analyticsListeners) {
            for (int i = analyticsListeners.size() - 1; i >= 0; i--) {
                analyticsListeners.get(i).onUpdate(action, email, id, contact);
            }
        }
    }

    /**
     * Front to back over document-state listeners, passing the document as given.
     */
    public void notifyDocumentPrepared(PDFDoc doc) {
        for (DocStateListener listener : documentStateListeners) {
            listener.onDocEvent(doc);
        }
    }

    public void notifyScreenOpened() {
        for (AppEventListener listener : screenListeners) {
            listener.onScreenOpened();
        }
    }

    /**
     * Returns true both when the listener is added and when it was already registered.
     */
    public boolean addDocumentStateListener(DocStateListener listener) {
        if (documentStateListeners.contains(listener)) return true;
        documentStateListeners.add(listener);
        return true;
    }

    public void notifyScreenClosed() {
        for (AppEventListener listener : screenListeners) {
            listener.onScreenClosed();
        }
    }

    public void addTabEventListener(TabEventListener listener) {
        if (!tabEventListeners.contains(listener)) tabEventListeners.add(listener);
    }

    public void removeTabEventListener(TabEventListener listener) {
        tabEventListeners.remove(listener);
    }

    /**
     * Iterates over a copy, so listeners added during dispatch are not called this time, and
     * removed ones are still called once.
     */
    public void notifyTabChanged(int from, int to) {
        for (TabEventListener listener : new ArrayList<>(tabEventListeners)) {
            listener.onTabChanged(from, to);
        }
    }

    /**
     * Uses the same copy-then-iterate rule as notifyTabChanged, passing the tab id and page number
     * through unchanged.
     */
    public void notifyPageChanged(int tabId, int page) {
        for (TabEventListener listener : new ArrayList<>(tabEventListeners)) {
            listener.onPageChanged(tabId, page);
        }
    }
}
