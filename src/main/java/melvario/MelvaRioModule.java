/*
 * Adds document scanning entry points to the app and routes finished scans to sharing, opening or
 * saving. loadModule places scan items in the home tab bar, the discover tab and the reader's
 * thumbnail menu, and puts share and save buttons into the scanner's toolbar. A tap asks for
 * camera permission, initializes the scanner once and opens the scan UI. Share and save set
 * saveMode and ask the scanner to write the PDF, and the single registered scanListener acts on
 * saveMode when the file arrives. configureDetectModel picks a border-detection model path or
 * installs ScanCameraCallback to download one.
 */
package melvario;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.pdfscan.IPDFScanManagerListener;
import com.zaltero.pdfscan.ObtainDocumentNameCallback;
import com.zaltero.pdfscan.PDFScanManager;
import com.zaltero.pdfscan.ScanPDFDoneCallBack;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.IMenuView;
import com.zaltero.uiextensions.controls.menu.action.IMenuPresenter;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.modules.thumbnail.ThumbnailModule;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDevice;
import com.zaltero.uiextensions.utils.Event;
import com.fx.app.event.AppEventListener;
import com.fx.app.ui.ToolbarItemController;
import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.data.ResultHandlerBase;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.module.AppController;
import app.module.AppModule;
import app.fileselect.SaveAsDialog;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.files.ThumbnailManager;
import app.settings.AppSettings;
import app.cloud2.CloudPermissions;
import app.share2.ShareHelper;
import app.share2.SystemUtils;
import app.net.download.WebUtils;
import analytics.Analytics;
import config.FeatureFlags;
import theme.ThemeUtil2;
import toast.ToastUtil;

/*
 * In thumbnail page and home page, Add and Discover scan actions.
 */

public class MelvaRioModule implements AppModule {

    /**
     * Scan entry in the home tab bar; updateTheme swaps its icon for dark mode.
     */
    ToolbarItem addItem;
    /**
     * Scan entry in the discover tab, handed to the controller of home tab 4 on devices with a
     * camera.
     */
    ToolbarItem discoverItem;

    /**
     * Share and save buttons placed in the scanner's toolbar 1.
     */
    private IBaseItem shareItem;
    private IBaseItem saveItem;

    /**
     * Spinner created by showProgress while the scanner writes the PDF, and dismissed when
     * scanListener receives the file.
     */
    ProgressDialog progressDialog;
    /**
     * Becomes true only after both scanner and compression report initialized, so initScanner
     * skips all work from then on.
     */
    boolean initialized;

    /**
     * Chooses what onDocumentAdded does with the written file: 0 shares it, 1 opens it in the
     * reader, 2 saves it with a duplicate check. It must be set before scanSaveAs, because the
     * listener reads it only when the file arrives.
     */
    int saveMode;
    /**
     * Name reported by the scanner through the callback set in startScan; it becomes the file name
     * for sharing and saving.
     */
    String documentName = "";
    /**
     * List taken from the save dialog's third value and passed to saveWithDuplicateCheck when
     * saveMode is 2.
     */
    List pendingPages;
    IMenuItem scanMenuItem;

    /**
     * Builds all scan items, defers the thumbnail menu entry until PDF listeners are registered,
     * and reshapes the scanner toolbar. bindToolbarActions and updateTheme dereference the items
     * created here, so they must stay last.
     */
    @Override
    public boolean loadModule() {
        discoverItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.hm_photo2pdf_Scan), R.drawable.nui_discover_scan, 13);
        discoverItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        discoverItem.setTextResId(R.attr.theme_color_text_t4_text);
        // Only devices with a camera get the discover entry; the same rule applies to the home tab
        // bar entry below.
        if (AppDevice.hasCamera(AppController.getInstance().getActivity()))
        {
            ToolbarItemController itemController = (ToolbarItemController) AppController.getInstance().getHomeView().getTabAt(4);
            itemController.isChecked(discoverItem);
        }

        //Add menu
        addItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.add_pop_item_scan), R.drawable.nui_scan_add_day_selector, 13);
        addItem.setContentDescription2(FmResource.getString(R.string.add_pop_item_scan));
        addItem.setTag(5);
        addItem.getImageView().setThemeIconColorAttr(0);
        addItem.getImageView().setUseDefaultPressColor(false);
        if (AppDevice.hasCamera(AppController.getInstance().getActivity()))
            AppController.getInstance().getHomeView().getTabBar().canEnable(addItem);


        // The thumbnail menu entry is added when this event fires, not now; if menu presenter 2
        // does not exist at that moment, no entry is added.
        AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
            @Override
            public void onPdfListenersRegistered() {
                addMenuItem();
            }

            void addMenuItem() {
                if (AppDevice.hasCamera(AppController.getInstance().getActivity())) {
                    IMenuPresenter thumbnailPresent = AppController.getInstance().getReader().getUiManager().getMenuViewManager().getMenuPresenter(2);
                    if (thumbnailPresent != null) {
                        final IMenuView menuView = thumbnailPresent.getMenuView();
                        // The scan entry is inserted at index 3 before index 2 is removed, so the
                        // removal counts positions in a group that already holds the new entry.
                        scanMenuItem = menuView.getGroupAt(0).addItemAt(3, R.drawable.nui_thumb_scan,
                                FmResource.getString(R.string.hm_photo2pdf_Scan));
                        menuView.getGroupAt(0).removeItemAt(2);
                        scanMenuItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
                            @Override
                            public void onClick(IMenuItem item) {
                                menuView.close();

                                // Scanning from the thumbnail menu needs camera permission; on
                                // denial nothing happens, on grant scanFromThumbnail runs.
                                AppController.getInstance().getActivity().checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA}, true,
                                        FmResource.getString(R.string.hm_photo2pdf_Scan), new ResultHandlerBase() {
                                            public void handleResult(boolean result, Void field1, Void field2, Void field3) {
                                                if (result)
                                                    scanFromThumbnail();
                                            }

                                            @Override
                                            public void onResult(boolean result, Object o, Object o1, Object o2) {
                                                // The generic result is cast and forwarded to the
                                                // typed handler; every ResultHandlerBase in this
                                                // class uses this same adapter.
                                                handleResult(result, (Void) o, (Void) o1, (Void) o2);
                                            }
                                        });
                            }
                        });
                    }
                }
            }
        });


        // In the scanner's toolbar 1, the center item at index 1 is removed, and share and save
        // take positions 1 and 2.
        BaseBar bar = PDFScanManager.instance().getToolBarManager(AppController.getInstance().getContext()).getToolBar(1);
        shareItem = new BaseItemImpl(AppController.getInstance().getContext(), R.drawable.nui_home_more_share);
        saveItem = new BaseItemImpl(AppController.getInstance().getContext(), R.drawable.nui_save);
        shareItem.setImageTintList(ThemeUtil.getPrimaryIconColor(ThemeConfig.getContext()));
        saveItem.setImageTintList(ThemeUtil.getPrimaryIconColor(ThemeConfig.getContext()));
        BaseBar.TB_Position pos = BaseBar.TB_Position.Position_CENTER;
        bar.removeItemByIndex(pos, 1);
        bar.addView(shareItem, pos, 1);
        bar.addView(saveItem, pos, 2);
        shareItem.setId(R.id.id_scan_share);
        saveItem.setId(R.id.id_scan_save);
        shareItem.setRootContentDescription(FmResource.getString(R.string.nui_share));
        saveItem.setRootContentDescription(FmResource.getString(R.string.fx_string_save));

        bindToolbarActions();
        updateTheme();
        return true;
    }

    @Override
    public boolean unloadModule() {
        return false;
    }

    @Override
    public String getName() {
        return "MelvaRio";
    }

    @Override
    public void onAppReady() {

    }

    /**
     * Created on the first startScan and registered once; later scans reuse it, so each written
     * file is handled a single time.
     */
    IPDFScanManagerListener scanListener;

    /**
     * Opens the full scan UI with item type 3 shown and no done callback, the reverse of
     * scanFromThumbnail on the same manager instance. It then records the document name, registers
     * the listener once and picks the detection model.
     */
    void startScan() {
        final PDFScanManager manager = PDFScanManager.instance();
        manager.setItemHiddenWithType(3, false);
        // Clears any done callback that scanFromThumbnail left on the shared manager.
        manager.setDoneCallBack(null);
        manager.showUI(AppController.getInstance().getActivity());

        PDFScanManager.instance().setOnObtainDocumentNameCallBack(new ObtainDocumentNameCallback() {
            @Override
            public void onDocumentName(String name) {
                documentName = name;
            }
        });

        if (scanListener == null) {
            scanListener = new IPDFScanManagerListener() {
                @Override
                public void onDocumentAdded(int from, final String path) {
                    // Closes the spinner opened by scanSaveAs before any branch runs; a saveMode
                    // outside 0 to 2 does nothing more.
                    dismissProgress();

                    switch (saveMode) {
                        case 0: // Share
                            // Share: the edit screen is closed, then its activity is used to share
                            // the file.
                            manager.mCloseEditPDFCallBack.closeEditPDFActivity();
                            ShareHelper.shareFileWithCallback(manager.mCloseEditPDFCallBack.getEditPDFActivity(), path, new ShareHelper.AbstractShareCallback() {
                                @Override
                                public void onShared(boolean success) {
                                    // keep a copy of the shared file in the Scan folder, then remove the temporary file
                                    String deviceScanPath = StoragePaths.getExternalRootPath() + "/Scan";
                                    FileUtils2.copyFileOrDir(path, deviceScanPath);
                                    FileUtils2.deleteFile(path);
                                }
                            });
                            break;
                        case 1: // Save As, then open
                            manager.mCloseEditPDFCallBack.closeEditPDFActivity();
                            // Save As: the scan was written straight to the chosen path, so it
                            // only needs opening.
                            AppController.getInstance().getReader().openDocument(path, null);
                            break;
                        case 2: // Save To local folder.
                            // Save To: the cached file goes with pendingPages to the
                            // duplicate-checked save and is deleted on either outcome; the edit
                            // screen closes only on success, so after a failure the user stays in
                            // the editor.
                            SaveAsDialog.saveWithDuplicateCheck(manager.mCloseEditPDFCallBack.getEditPDFActivity(),
                                    path, pendingPages, new ResultHandlerBase() {
                                        public void handleResult(boolean result, Void field1, Void field2, Void field3) {
                                            FileUtils2.deleteFile(path);
                                            if (result) {
                                                ToastUtil.show(FmResource.getString(R.string.nui_saved_successful));
                                                manager.mCloseEditPDFCallBack.closeEditPDFActivity();
                                            } else {
                                                ToastUtil.show(FmResource.getString(R.string.nui_convert_create_failed_tips));
                                            }
                                        }

                                        @Override
                                        public void onResult(boolean result, Object o, Object o1, Object o2) {
                                            handleResult(result, (Void) o, (Void) o1, (Void) o2);
                                        }
                                    });
                            break;
                    }
                }
            };
            PDFScanManager.registerManagerListener(scanListener);
        }

        configureDetectModel(manager);
    }

    /**
     * Shows the spinner, then asks the scanner to write the PDF to savePath; the result returns
     * through scanListener.onDocumentAdded.
     */
    void scanSaveAs(String savePath) {
        showProgress();
        PDFScanManager.instance().setOnScanPDFSaveAsCallBack(savePath);
    }

    /**
     * On x86 devices nothing is set, and with model download disabled the bundled path is used.
     * Otherwise the stored remote size is compared with the local file: equal sizes use the local
     * folder, while a missing or different size starts a download when online and sets nothing
     * when offline. Runs on every startScan.
     */
    void configureDetectModel(PDFScanManager manager) {
        if (SystemUtils.isX86Device()) {
            return;
        }

        if (!FeatureFlags.isScanModelDownloadEnabled()) {
            manager.setBorderDetectModelPath("paddleLite/models");
            return;
        }

        String savePath = StoragePaths.getFilesPath() + "/scan/model.nb";

        // Written by ModelDownloadRunnable from the remote content length; 0 is the default when
        // nothing was stored, and -1 makes the method return without setting a path or callback.
        long expectSize = AppController.getInstance().getPreferences().getLong2(AppSettings.SETTINGS_NAME, "SCAN_MODEL_FILE_SIZE", 0L);
        long actualSize = FileUtils2.getFileSize(savePath);
        if (expectSize == -1) {
            return;
        }
        // Example: a stored 8000 with a local file of 5000 bytes is a partial download, so when
        // online the file is deleted and fetched again; 8000 and 8000 uses the local model.
        if (expectSize == 0 || expectSize != actualSize) {
            if (WebUtils.isNetworkAvailable()) {
                if (actualSize > 0)
                    FileUtils2.deleteFile(savePath);
            } else {
                return;
            }

            // Fresh flags for each attempt, so a cancel or result from an earlier session does not
            // carry over; a null mResult means neither has happened yet.
            final FmResult doneFlag = new FmResult();
            final FmResult cancelFlag = new FmResult();

            // The download starts only once the camera fragment is shown and calls back into
            // ScanCameraCallback.
            manager.setCameraFragmentCallback(new ScanCameraCallback(this, savePath, cancelFlag, doneFlag, manager));
        } else {
            // Sizes match: any earlier download callback is cleared and the model's parent folder
            // is set.
            manager.setCameraFragmentCallback(null);
            manager.setBorderDetectModelPath(FileUtils2.getParentPath(savePath));
        }
    }

    /**
     * Each of the two engines is initialized only if it is not yet, and true is returned only when
     * both report success. A false result leaves initialized unset, so the next call tries again.
     */
    boolean initScanner() {
        if (initialized) {
            return true;
        }

        // license serial and key are placeholders
        if (!PDFScanManager.isInitializeScanner()) {
            PDFScanManager.initializeScanner(AppController.getInstance().getActivity().getApplication(), 0L, 0L);
        }

        if (!PDFScanManager.isInitializeCompression()) {
            PDFScanManager.initializeCompression(AppController.getInstance().getActivity().getApplication(), 0L, 0L);
        }

        if (PDFScanManager.isInitializeScanner() && PDFScanManager.isInitializeCompression()) {
            initialized = true;
        }

        return initialized;
    }

    void bindToolbarActions() {
        discoverItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View view) {
                requestScanPermission();
                Analytics.logEvent("DocMgr_Discover_Scan");
            }
        });

        addItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View view) {
                // The add entry first needs the base permission check to pass, and hides the home
                // toolbar before asking for the camera.
                if (!CloudPermissions.checkBasePermission(true)) {
                    return;
                }
                AppController.getInstance().getHomeView().setToolbarVisible(false);
                requestScanPermission();
                // Logged once the request call returns, independent of the permission result.
                Analytics.logEvent("DocMgr_Add_Scan");
            }
        });

        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareScan();
            }
        });

        saveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveAsDialog();
            }
        });

    }

    /**
     * The dialog proposes documentName.pdf in the Create folder and returns the format index, the
     * chosen path and a list as values 0, 1 and 2. Format 0 writes the scan to the confirmed path
     * and opens it (saveMode 1); any other format writes to the cache and saves with a duplicate
     * check (saveMode 2).
     */
    void showSaveAsDialog() {
        saveMode = 1;

        String filePath = StoragePaths.getZalteroPath() + "/Create" + File.separator + documentName + ".pdf";
        final Activity activity = PDFScanManager.instance().mCloseEditPDFCallBack.getEditPDFActivity();
        SaveAsDialog dialog = new SaveAsDialog(activity, filePath, new ResultHandlerBase() {
            public void handleResult(boolean result, final FmParams params, Void field1, Void field2) {
                if (result) {
                    int fileFormatIndex = (Integer) params.getValue(0);
                    String fileToSave = (String) params.getValue(1);
                    if (fileFormatIndex == 0) {
                        // Without primary access nothing is saved and saveMode stays 1.
                        if (CloudPermissions.checkPrimaryAccess(true)) {
                            SaveAsDialog.saveWithConfirm(activity, fileToSave, new ResultHandlerBase() {
                                public void handleResult(boolean result, String targetPath, Void field2, Void field3) {
                                    if (result) {
                                        // Parent folders are created and any existing file is
                                        // deleted, so the scanner writes a fresh file at the
                                        // confirmed path.
                                        new File(targetPath).getParentFile().mkdirs();
                                        FileUtils2.deleteFile(targetPath);
                                        scanSaveAs(targetPath);

                                        ArrayList shareRecordInfoList = new ArrayList<>();
                                        // The list from value 2 is copied, and tags are saved only
                                        // when it has entries.
                                        shareRecordInfoList.addAll((List) params.getValue(2));
                                        if (shareRecordInfoList.size() > 0) {
                                            SaveAsDialog.saveTags(targetPath, shareRecordInfoList, null);
                                        }

                                        // Evicts any cached thumbnail for the path, since the file
                                        // there is being replaced.
                                        ThumbnailManager.getInstance().evict(targetPath);
                                        AppController.getInstance().getEventMgr().flushAnalytics();
                                        AppController.getInstance().getEventMgr().logSessionEvent(targetPath);
                                    }
                                }

                                @Override
                                public void onResult(boolean result, Object o, Object o1, Object o2) {
                                    handleResult(result, (String) o, (Void) o1, (Void) o2);
                                }
                            });
                        }
                    } else {
                        // pendingPages must be stored before scanSaveAs, because onDocumentAdded
                        // passes it on when the file arrives.
                        saveMode = 2;
                        pendingPages = (List) params.getValue(2);
                        String savePath = StoragePaths.ensureCacheDir() + "/" + documentName + ".pdf";
                        scanSaveAs(savePath);
                    }
                }
            }

            @Override
            public void onResult(boolean result, Object o, Object o1, Object o2) {
                handleResult(result, (FmParams) o, (Void) o1, (Void) o2);
            }
        });

        dialog.setTitle(FmResource.getString(R.string.nui_save_as));
        dialog.setFormatAreaVisible(false);
        dialog.showDialog();
    }

    /**
     * The PDF is written to the cache as documentName.pdf with saveMode 0; the listener then
     * shares it, copies it to the Scan folder and deletes the cached file.
     */
    void shareScan() {
        saveMode = 0;
        String savePath = StoragePaths.ensureCacheDir() + "/" + documentName + ".pdf";
        scanSaveAs(savePath);
    }

    /**
     * Built on the main thread with the edit activity as its context and not cancelable, so the
     * spinner stays until dismissProgress runs. Each call creates a new dialog and replaces the
     * field.
     */
    void showProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(PDFScanManager.instance().mCloseEditPDFCallBack.getEditPDFActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setMessage(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_processing));

                if (!progressDialog.isShowing()) {
                    AppController.getInstance().getScreenMgr().showDialog(progressDialog, null);
                }
            }
        });
    }

    /**
     * Posted to the main thread; the null check covers a dismiss when showProgress never ran.
     */
    void dismissProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    AppController.getInstance().getScreenMgr().dismissDialog(progressDialog);
                }
            }
        });
    }

    /**
     * On grant the scanner is initialized and the full scan UI opens, and a failed initialization
     * shows the invalid-license toast; a denial does nothing.
     */
    void requestScanPermission() {
        AppController.getInstance().getActivity().checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA}, true,
                FmResource.getString(R.string.hm_photo2pdf_Scan), new ResultHandlerBase() {
                    public void handleResult(boolean result, Void field1, Void field2, Void field3) {
                        if (result) {
                            if (initScanner()) {
                                startScan();
                            } else {
                                ToastUtil.show(FmResource.getString(com.zaltero.uiextensions.R.string.rv_invalid_license));
                            }
                        }
                    }

                    @Override
                    public void onResult(boolean result, Object o, Object o1, Object o2) {
                        handleResult(result, (Void) o, (Void) o1, (Void) o2);
                    }
                });
    }

    /**
     * Type 3 items are hidden and a done callback receives the result. When initScanner fails
     * nothing happens, not even a toast, and no detection model is configured here.
     */
    void scanFromThumbnail() {
        if (initScanner()) {
            PDFScanManager manager = PDFScanManager.instance();
            manager.setItemHiddenWithType(3, true);
            manager.setDoneCallBack(new ScanPDFDoneCallBack() {
                @Override
                public void doneCallBack(int resultType, final String filePath) {
                    // Only result type 0 is handled: the file goes to the thumbnail module's R0
                    // call and is deleted when its callback fires, whether or not it succeeded.
                    // Other types leave the file in place.
                    if (resultType == 0) {
                        ThumbnailModule module = (ThumbnailModule)AppController.getInstance().getReader().getUiManager().getModuleByName("Thumbnail Module");
                        module.getThumbnailSupport().R0(filePath, null, new Event.Callback() {
                            @Override
                            public void result(Event event, boolean success) {
                                FileUtils2.deleteFile(filePath);
                            }
                        });
                    }
                }
            });
            manager.showUI(AppController.getInstance().getActivity());
        }
    }

    /**
     * Swaps the add icon between the dark and day selectors; it needs addItem to exist.
     */
    @Override
    public void updateTheme() {
        if (ThemeUtil2.isDarkMode()) {
            addItem.getImageView().setImageResource(R.drawable.nui_scan_add_dark_selector);
        } else {
            addItem.getImageView().setImageResource(R.drawable.nui_scan_add_day_selector);
        }
    }

}
