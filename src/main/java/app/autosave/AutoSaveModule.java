/*
 * Keeps the open PDF saved on a repeating timer and adds a manual Save item to a menu. onAppReady
 * registers a document listener and a screen listener. Opening a document clears the closed flag,
 * sets the menu item's visibility and starts the timer if auto-save is enabled. Closing or saving
 * the document stops the timer. Each timer run either reschedules itself or saves and then
 * reschedules: local files are saved incrementally, while cloud files are copied to a cache file,
 * uploaded and then deleted. A settings listener hides the Save item and restarts or stops the
 * timer when the auto-save setting changes.
 */
package app.autosave;

import android.app.ProgressDialog;
import android.os.Handler;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.action.IMenuPresenter;
import com.zaltero.uiextensions.modules.more.MoreMenuModule;
import com.zaltero.uiextensions.modules.more.MoreMenuView;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.read.IncrementalSaveManager;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.cloud.CloudModule;
import com.fx.util.res.FmResource;

import analytics.Analytics;
import app.module.AppController;
import app.module.AppModule;
import dialog.ProgressDialogs;
import app.dispatch.ActionHandler;
import app.file.FileUtils2;
import app.log.AppLog;
import app.pdf.DocSaveCallback;
import app.pdf.PdfDocumentUtil;
import app.settings.AppSettings;

public class AutoSaveModule extends AppModule.ModuleBase {
    /**
     * Base unit multiplied by getDocAutoSaveInterval(), which the start log reports in minutes; a
     * setting of 5 gives 5 * 60000 = 300000 ms between runs.
     */
    private static long intervalMillis = 60 * 1000; // 1 minute

    private IMenuItem saveMenuItem;
    private ProgressDialog progressDialog;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * the module, so autoSaveTask runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Each run ends by posting itself again after one interval, directly or from a save callback;
     * the closed-document exit below is the only path that does not, which ends the cycle until
     * startAutoSaveTimer is called.
     */
    private final Runnable autoSaveTask = new Runnable() {
        @Override
        public void run() {
            // docClosed is set by onDocWillClose and onDocWillSave; returning here without
            // re-posting stops the loop.
            if (docClosed || AppController.getInstance().getReader().getUiManager() == null || AppController.getInstance().getReader().getUiManager().getPDFViewCtrl() == null) {
                AppLog.debug("devtag", "TimerRunnable... doc closed, return.");
                return;
            }
            AppLog.debug("devtag", "TimerRunnable...");
            // When the document allows none of the four kinds of editing, nothing is saved, but
            // the timer keeps running.
            if (!AppController.getInstance().getReader().getUiManager().canModifyContents()
                    && !AppController.getInstance().getReader().getUiManager().getDocumentManager().canAddAnnot()
                    && !AppController.getInstance().getReader().getUiManager().getDocumentManager().canFillForm()
                    && ! AppController.getInstance().getReader().getUiManager().getDocumentManager().canAssemble()) {
                handler.postDelayed(autoSaveTask,
                        AppController.getInstance().getSettings().getDocAutoSaveInterval() * intervalMillis);
                return;
            }
            // An unmodified document has nothing to save, so the run only waits another interval.
            if (!AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified()) {
                handler.postDelayed(autoSaveTask,
                        AppController.getInstance().getSettings().getDocAutoSaveInterval() * intervalMillis);
                return;
            }
            // Local files are saved in place through the incremental save manager on this thread
            // before the next run is scheduled.
            if (!CloudModule.isCloudFile(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
                IncrementalSaveManager.getInstance().trySave(AppController.getInstance().getReader());
                handler.postDelayed(autoSaveTask,
                        AppController.getInstance().getSettings().getDocAutoSaveInterval() * intervalMillis);
                return;
            }
            // Cloud documents are saved to a cache copy first, which is then uploaded.
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The copy is written from the toolbar's background runner and reports its
                    // cache path through the callback.
                    PdfDocumentUtil.saveCopyForProtection(AppController.getInstance().getReader().getViewCtrl(), new ResultCallback<String, Void, Void>() {
                        @Override
                        public void onResult(boolean result, final String cacheFilePath, Void aVoid, Void aVoid2) {
                            AppLog.debug("devtag", " == auto save document result: " + result + ", cacheFilePath: " + cacheFilePath);
                            // A failed copy leaves no cache file to delete, so only the timer is
                            // re-armed.
                            if (!result) {
                                handler.postDelayed(autoSaveTask,
                                        AppController.getInstance().getSettings().getDocAutoSaveInterval() * intervalMillis);
                                return;
                            }

                            // Flags the document manager after a successful copy; onDocOpened
                            // resets this to false for every newly opened document.
                            AppController.getInstance().getReader().getUiManager().getDocumentManager().setAutoSaveAfterDocClose(true);
                            // The path is checked again after the background copy; if it no longer
                            // names a cloud file, the copy is discarded instead of uploaded.
                            if (!CloudModule.isCloudFile(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
                                FileUtils2.deleteFileOrDir(cacheFilePath);
                                handler.postDelayed(autoSaveTask,
                                        AppController.getInstance().getSettings().getDocAutoSaveInterval() * intervalMillis);
                                return;
                            }

                            // If no module is registered under "cloud", the cache copy is deleted
                            // and the upload is skipped.
                            CloudModule module = (CloudModule) AppController.getInstance().findModule("cloud");
                            if (module == null) {
                                FileUtils2.deleteFileOrDir(cacheFilePath);
                                handler.postDelayed(autoSaveTask,
                                        AppController.getInstance().getSettings().getDocAutoSaveInterval() * intervalMillis);
                                return;
                            }
                            FmParams uploadParams = new FmParams();
                            // The "SaveCloudUpload" action reads the cache file path from
                            // parameter slot 0.
                            uploadParams.setValue(0, cacheFilePath);
                            AppController.getInstance().getBookmarkMgr().execute("SaveCloudUpload", uploadParams, new ResultCallback<Object, Void, Void>() {
                                @Override
                                public void onResult(final boolean result, Object uploaded, Void aVoid4, Void aVoid5) {
                                    // The cache file is deleted and the timer re-armed whether or
                                    // not the upload succeeded, so a failed upload is retried at
                                    // the next interval.
                                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                        public void run() {
                                            AppLog.debug("devtag", " == auto save cloud file result: " + result);
                                            FileUtils2.deleteFileOrDir(cacheFilePath);
                                            handler.postDelayed(autoSaveTask,
                                                    AppController.getInstance().getSettings().getDocAutoSaveInterval() * intervalMillis);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
    };

    /**
     * Shared between the document listener and autoSaveTask: false after onDocOpened, true after
     * onDocWillClose or onDocWillSave.
     */
    private boolean docClosed = false;
    DocEventListener2 docListener = new DocEventListener2() {
        public void onDocWillOpen() {
        }

        public void onDocOpened(PDFDoc pdfDoc, int errCode) {
            docClosed = false;
            // Clears the flag that a cloud auto-save may have set for the previous document.
            AppController.getInstance().getReader().getUiManager().getDocumentManager().setAutoSaveAfterDocClose(false);
            if(saveMenuItem!=null)
            {
                // The Save item is shown only when the UI manager is not auto-saving and at least
                // one editing right is granted; otherwise it is hidden.
                if(!AppController.getInstance().getReader().getUiManager().isAutoSaveDoc() && (AppController.getInstance().getReader().getUiManager().canModifyContents()
                        || AppController.getInstance().getReader().getUiManager().getDocumentManager().canAddAnnot()
                        || AppController.getInstance().getReader().getUiManager().getDocumentManager().canFillForm()
                        || AppController.getInstance().getReader().getUiManager().getDocumentManager().canAssemble()))
                {
                    saveMenuItem.setVisible(true);
                }
                else
                {
                    saveMenuItem.setVisible(false);
                }
            }
            // The timer starts only when the auto-save setting is on; otherwise it stays idle
            // until the setting listener starts it.
            if (AppController.getInstance().getSettings().isDocAutoSave()) {
                startAutoSaveTimer();
            }
        }

        public void onDocClosed(PDFDoc pdfDoc, int errCode) {
        }

        public void onDocWillClose(PDFDoc pdfDoc) {
            docClosed = true;
            stopAutoSaveTimer();
        }

        // A save is handled like a close. The timer stays off until the next onDocOpened clears
        // docClosed, because startAutoSaveTimer leaves the flag set and the task would return at
        // once.
        public void onDocWillSave(PDFDoc pdfDoc) {
            docClosed = true;
            stopAutoSaveTimer();
        }

        public void onDocSaved(PDFDoc pdfDoc, int errCode) {
            AppLog.debug("devtag", " ========== Document saved, errCode: " + errCode);
        }

        public void onDocLoading(PDFDoc pDFDoc, int progress) {
        }
    };

    /**
     * The Save item is created once the reader reports that its PDF listeners are registered.
     */
    AppEventListener menuListener = new AppEventListener.AppEventAdapter() {
        @Override
        public void onPdfListenersRegistered() {
            addSaveMenuItem();
        }

        @Override
        public void onScreenCreated() {
        }
    };

    AppSettings.SettingListener settingListener;

    @Override
    public String getName() {
        return "LocalSave";
    }

    /**
     * Called from both onSaveEnd and the result callback; the null and isShowing checks make the
     * second call do nothing.
     */
    private void dismissProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * If the menu presenter is missing, saveMenuItem stays null; every later visibility change
     * checks for null first.
     */
    private void addSaveMenuItem() {
        IMenuPresenter presenter = AppController.getInstance().getReader().getUiManager().getMenuViewManager().getMenuPresenter(
                3);
        if (presenter != null) {
            saveMenuItem = presenter.getMenuView().getGroup(1001).addItemAt(0, 10,
                    R.drawable.nui_menu_save, FmResource.getString(R.string.fx_string_save));
            saveMenuItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
                @Override
                public void onClick(IMenuItem item) {
                    Analytics.logEvent("Reading_More_Save");
                    MoreMenuModule moreMenuModule = (MoreMenuModule) AppController.getInstance().getReader().getUiManager().getModuleByName("More Menu Module");
                    if (moreMenuModule != null) {
                        MoreMenuView moreMenuView = moreMenuModule.getView();
                        if (moreMenuView != null) {
                            moreMenuView.hide();
                        }
                    }
                    // Only a modified document is saved; otherwise the tap just hides the
                    // more-menu view.
                    if (AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified()) {
                        AppController.getInstance().getReader().getUiManager().setCurrentToolHandler(null);
                        // Progress is shown on onSaveStart and dismissed on onSaveEnd or in the
                        // result callback, whichever comes first.
                        PdfDocumentUtil.saveWithOptions(AppController.getInstance().getReader().getViewCtrl(), true, true, new DocSaveCallback() {
                            @Override
                            public void onSaveStart() {
                                showProgress();
                            }

                            @Override
                            public void onSaveEnd() {
                                dismissProgress();
                            }
                        }, new ResultCallback<Void, Void, Void>() {
                            @Override
                            public void onResult(boolean result, Void aVoid, Void aVoid2, Void aVoid3) {
                                dismissProgress();
                            }
                        });
                    }
                }
            });
        }
        // Lets other modules set the Save item's visibility by passing a Boolean in parameter slot
        // 1; the handler always returns 0.
        AppController.getInstance().getBookmarkMgr().register("SaveMenuItemVisible", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback callback) {
                boolean visible = (Boolean) params.getValue(1);
                if (saveMenuItem != null)
                    saveMenuItem.setVisible(visible);
                return 0;
            }
        });
        // The null check means the settings listener is added only once, even if addSaveMenuItem
        // runs again.
        if (settingListener == null) {
            settingListener = new AppSettings.SettingListener() {
                @Override
                public void onSettingChanged(String key, Object oldValue, Object newValue) {
                    // Settings changes are ignored while getOrientation() returns 1.
                    if(AppController.getInstance().getOrientation()!= 1) {
                        if (key.equals("doc_auto_save")) {
                            if (saveMenuItem != null) {
                                // Turning auto-save on hides the manual Save item, and turning it
                                // off shows it.
                                saveMenuItem.setVisible(!(Boolean) newValue);
                            }
                            // Stopping before the optional start means that turning the setting
                            // off cancels any pending run.
                            stopAutoSaveTimer();
                            if ((Boolean) newValue) {
                                startAutoSaveTimer();
                            }
                        }
                    }
                }
            };
            AppController.getInstance().getSettings().addListener(settingListener);
        }
    }

    private void showProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                // Each call creates a new dialog and replaces the field, so dismissProgress acts
                // only on the latest one; it cannot be cancelled by the user.
                progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.show();
            }
        });
    }

    private void startAutoSaveTimer() {
        AppLog.debug("devtag", "----------------- Start auto save timer, interval: " + AppController.getInstance().getSettings().getDocAutoSaveInterval() + " minutes.");
        // Removing any pending post first keeps at most one scheduled run, so repeated starts do
        // not stack timers.
        handler.removeCallbacks(autoSaveTask);
        handler.postDelayed(autoSaveTask,
                AppController.getInstance().getSettings().getDocAutoSaveInterval() * intervalMillis);
    }

    private void stopAutoSaveTimer() {
        AppLog.debug("devtag", "Stop auto save timer.----------------------");
        handler.removeCallbacks(autoSaveTask);
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    @Override
    public boolean unloadModule() {
        // Removes the two listeners that onAppReady added.
        AppController.getInstance().getEventMgr().removeScreenListener(menuListener);
        AppController.getInstance().getEventMgr().removeDocEventListener(docListener);
        return true;
    }

    final int priority = 10;

    @Override
    public void onAppReady() {
        // Listeners are registered here, not in loadModule, so no document or menu events reach
        // this module before the app reports that it is ready.
        AppController.getInstance().getEventMgr().addScreenListener(menuListener);
        AppController.getInstance().getEventMgr().addDocEventListener(docListener);
    }
}
