package com.fx.module.cloud;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.module.AppController;
import app.module.AppModule;
import app.convert2.ConvertCreateView;
import dialog.BaseDialog;
import dialog.DismissListener;
import config.FeatureFlags;
import app.file.FileUtils2;
import app.fileselect.SyncFolderSelectDialog;
import app.fileselect.UIFileSelectDialog2;
import app.files.FileBrowserPanel;
import app.files.FileRecord;
import dialog.InputDialog;
import app.localfiles.LocalFileModule;
import app.menu.IndentedMenuItem;
import app.ui.support.CommonUtil;
import app.sync.CloudFile;
import app.sync.SyncFileUtils;
import toolbar.DefaultToolbar;
import ui.DisplayUtil;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.IntuneAuthManager;
import com.fx.app.event.ZoomListener;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.app.ui.ToolbarItem;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.ai.PageLoadClient;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CloudModule extends AppModule.ModuleBase implements CloudService {
    /**
     * Static, so every CloudModule instance shares this one task list. Its entries are cast to
     * CloudTask wherever they are read.
     */
    private static ArrayList taskList = new ArrayList<>();
    private IndentedMenuItem groupHeader;
    UIBaseBar topBar;
    String originalName;
    com.fx.uicontrol.toolbar.ToolbarItem toolbarButton;
    String fileExtension;
    private IndentedMenuItem subRowItem;
    private UIThemeImageView arrowView;
    IndentedMenuItem addPlaceItem;
    IndentedMenuItem addPlaceRow;
    com.fx.uicontrol.toolbar.ToolbarItem shareButton;
    private BaseDialog folderDialog;
    IndentedMenuItem addPlaceDivider;
    com.fx.uicontrol.toolbar.ToolbarItem bottomSyncButton;
    private ViewGroup folderContainer;
    private ViewGroup bottomContainer;
    IndentedMenuItem focusField;
    private View uploadDialogView;
    private UIBaseBar dialogToolbar;
    FileBrowserPanel docManager;
    private com.fx.uicontrol.toolbar.ToolbarItem cancelButton;
    private com.fx.uicontrol.toolbar.ToolbarItem titleItem;
    private com.fx.uicontrol.toolbar.ToolbarItem confirmItem;
    PageLoadClient aiModule;
    TextView path;
    Activity activity;
    RelativeLayout bottomBar;
    private boolean folderPickMode;
    private CloudCallback folderCallback;
    private boolean uploadPending;
    ViewGroup listContainer;
    private SyncFolderSelectDialog syncFolderDialog;
    boolean folderChanged;
    private BaseDialog compactReduceDialog;
    ConvertCreateView dataStore;
    private View shareView;
    private long lastUpdateTime;
    String currentPath;
    com.fx.uicontrol.toolbar.ToolbarItem pathItem;
    protected CloudState currentAccount;
    protected CloudState previousAccount;
    protected CloudState backupState;
    UIFileSelectDialog2 fileSelectDialog;
    InputDialog inputDialog;
    InputDialog promptDialog;
    TaskQueue taskQueue;
    protected IndentedMenuItem accountItem;
    UIBaseBar toolBar;
    private final long createdTime;
    List accountItems;
    private final List childItems;
    private List accounts;
    private final int viewMode;
    private ZoomListener eventListener;
    List cachedFiles;
    private final int sortField;
    private final int filterMode;
    private final int pageSize;
    private final int displayMode;
    List downloadItems;

    /**
     * Receives the folder chosen in the folder dialog. Callers treat a null record as no folder
     * chosen.
     */
    interface CloudCallback {
        void onFileSelected(FileRecord fileRecord);
    }

    final void renameItem(final ToolbarItem.ToolbarItemState state) {
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.getPromptView().setVisibility(View.GONE);
        final EditText text = dialog.getInputView();
        text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the Enter key-down is consumed, which closes the soft keyboard. Every other
                // key, and Enter's key-up, falls through to the default handling.
                if (KeyEvent.KEYCODE_ENTER != i || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                AppUtil.dismissInputSoft(view);
                return true;
            }
        });
        FileRecord data = state.data;
        // Type 7 records are renamed by their folder name with no extension. Other records edit
        // only the base name, and the rest of the label is held in fileExtension.
        if (data.type == 7) {
            originalName = data.folder;
            fileExtension = "";
        } else {
            originalName = FileUtils2.getBaseName(state.label);
            fileExtension = "." + FileUtils2.getFileName(state.label);
        }
        text.setText(originalName);
        text.setSelectAllOnFocus(true);
        dialog.setTitle(com.zaltero.uiextensions.R.string.fx_string_rename);
        final View confirmButton = dialog.getOkButton();
        confirmButton.setEnabled(false);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // This reads the field itself rather than charSequence, so the check always sees
                // the current full text.
                String obj = text.getText().toString();
                String filterName = filterName(obj);
                if (!obj.equals(filterName)) {
                    // setText here fires this watcher again. On that second pass the text is
                    // already filtered, so obj equals filterName and the recursion stops after one
                    // level. For example, typing "a/b" becomes "ab".
                    text.setText(filterName);
                    // setText moves the cursor, so it is put back at the end of the filtered text
                    // to let typing continue.
                    text.setSelection(filterName.length());
                }
                // Confirm stays off for a name that is empty or only spaces, and for one that
                // equals the name the dialog opened with.
                if (filterName.trim().length() == 0 || filterName.equals(originalName)) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            // Removes characters that are not allowed in file names.
            private String filterName(CharSequence str) {
                // The character class holds slash, colon, asterisk, question mark, angle brackets,
                // pipe, double quote, newline and tab. In the Java literal, "\\:" reaches the
                // regex as an escaped colon.
                return Pattern.compile("[/\\:*?<>|\"\n\t]")
                        .matcher(str)
                        .replaceAll("");
            }
        });
        // The confirm handler receives the dialog, the field and the item state to carry out the
        // rename.
        confirmButton.setOnClickListener(new CloudModule$g2(CloudModule.this, dialog, text, state));
        dialog.show();
        // The button is disabled again after show(), so it starts off until the text watcher
        // enables it.
        dialog.getOkButton().setEnabled(false);
        AppUtil.showSoftInput(text);
    }

    private String getCachedKey() {
        String key = buildCacheKey();
        // An empty cache key means no account to look up, so "" is returned without touching
        // preferences.
        if (CommonUtil.isEmpty(key)) {
            return "";
        }
        String value = AppController.getInstance().getPreferences().getString2(
                "SP_NAME_CLOUD_FILEBROWSER", key, "");
        // On an empty value the same preference key is read a second time, so an absent entry
        // still ends up as "".
        if (CommonUtil.isEmpty(value)) {
            currentAccount.document.getName();
            String ownerId = currentAccount.ownerId;
            return AppController.getInstance().getPreferences().getString2(
                    "SP_NAME_CLOUD_FILEBROWSER", key, "");
        }
        return value;
    }

    private void uploadToSelectedFolder(final List files) {
        showUploadDialog(new CloudCallback() {
            @Override
            public void onFileSelected(FileRecord fileRecord) {
                // No folder was chosen, so nothing is uploaded.
                if (fileRecord == null) {
                    return;
                }
                uploadFiles(files);
            }
        });
    }

    private void showFolderPicker(final CloudCallback cloudCallback) {
        // These flags must be set before the dialog is built. refreshPathView reads folderDialog
        // and uploadPending to decide whether to show the folder list and the bottom upload bar.
        uploadPending = true;
        folderCallback = cloudCallback;
        folderPickMode = true;
        titleItem.setText(FmResource.getString(com.zaltero.uiextensions.R.string.fx_select_folder));
        showProgressDialog();
        buildItemList();

        docManager.setSelectionEnabled(true);
        // An Android view can have only one parent, so the shared list is detached from wherever
        // it was before being added here.
        CommonUtil.removeViewFromParent(listContainer);
        folderContainer.addView(listContainer);
        uploadDialogView.findViewById(R.id.cloud_upload_create_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The fast double-click guard keeps one tap from opening two create-folder
                        // dialogs.
                        if (!CommonUtil.isFastDoubleClick()) {
                            showCreateFolderDialog(docManager.getCurrentFolder());
                        }
                    }
                });
        folderDialog = new BaseDialog(activity);
        folderDialog.setTitleBar(dialogToolbar.getContentView());
        folderDialog.setContentView(uploadDialogView);
        // The dialog opens on the bottom list with the folder list hidden and confirm off.
        // refreshPathView swaps the two and enables confirm once a folder is shown.
        bottomContainer.setVisibility(View.VISIBLE);
        folderContainer.setVisibility(View.GONE);
        confirmItem.setEnabled(false);
        folderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                focusField.getView().requestFocus();
            }
        });
        // Dismissal undoes picker mode: selection is turned off, the layout is refreshed, the
        // upload bar is hidden and uploadPending is cleared.
        folderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                docManager.setSelectionEnabled(false);
                refreshLayout();
                uploadDialogView.findViewById(R.id.cloud_upload_bottom_ly).setVisibility(View.GONE);
                uploadPending = false;
            }
        });
        dismissProgressDialog();
        folderDialog.show();
        confirmItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cloudCallback != null) {
                    cloudCallback.onFileSelected(docManager.getCurrentFolder());
                }
                folderDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderDialog.dismiss();
            }
        });
    }

    private String buildCacheKey() {
        try {
            // The key is the account document name followed by the Base64 of the owner id bytes.
            // Base64.DEFAULT ends with a newline, so owner id "abc" with name "Box" gives
            // "BoxYWJj\n". Any exception, such as a null account or owner id, yields "".
            String str = currentAccount.document.getName() + Base64.encodeToString(
                    currentAccount.ownerId.getBytes(), Base64.DEFAULT);
            return str;
        } catch (Exception e) {
        }
        return "";
    }

    private boolean hasPendingItem() {
        for (int i = 0; i < taskList.size(); i++) {
            // Only tasks whose operation equals 0 count here. hasActiveItem checks for 1 instead.
            if (((CloudTask) taskList.get(i)).operation == 0) {
                return true;
            }
        }
        return false;
    }

    private void showShareDialog(final ToolbarItem.ToolbarItemState state) {
        DefaultToolbar defaultToolbar = new DefaultToolbar(AppController.getInstance().getContext());
        defaultToolbar.setFullWidth(true);
        com.fx.uicontrol.toolbar.ToolbarItem bottomBarItem = new com.fx.uicontrol.toolbar.ToolbarItem(
                AppController.getInstance().getContext());
        bottomBarItem.setSubtitle(FmResource.getString(R.string.fx_string_close));
        bottomBarItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        bottomBarItem.setTextResId(R.attr.theme_color_primary_text);

        com.fx.uicontrol.toolbar.ToolbarItem bottomBarItem3 = new com.fx.uicontrol.toolbar.ToolbarItem(
                AppController.getInstance().getContext());
        bottomBarItem3.setImageResource(R.drawable.nui_ic_title_back);
        bottomBarItem3.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        bottomBarItem3.setContentDescription2(FmResource.getString(R.string.hm_back));

        com.fx.uicontrol.toolbar.ToolbarItem bottomBarItem4 = new com.fx.uicontrol.toolbar.ToolbarItem(
                AppController.getInstance().getContext());
        bottomBarItem4.setText(FmResource.getString(R.string.dms_share_collaboration));
        bottomBarItem4.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        bottomBarItem4.setTypeface(Typeface.DEFAULT_BOLD);
        bottomBarItem4.setTextResId(R.attr.theme_color_text_t4_text);

        com.fx.uicontrol.toolbar.ToolbarItem bottomBarItem5 = new com.fx.uicontrol.toolbar.ToolbarItem(
                AppController.getInstance().getContext());
        bottomBarItem5.setImageResource(R.drawable.nui_ic_title_back);
        bottomBarItem5.getImageView().setVisibility(View.INVISIBLE);
        // The placeholder cannot take focus, so keyboard navigation skips it.
        bottomBarItem5.getContentView().setFocusable(false);

        com.fx.uicontrol.toolbar.ToolbarItem bottomBarItem6 = new com.fx.uicontrol.toolbar.ToolbarItem(
                AppController.getInstance().getContext());
        bottomBarItem6.setSubtitle(FmResource.getString(R.string.fx_string_close));
        bottomBarItem6.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        bottomBarItem6.setTextResId(R.attr.theme_color_primary_text);
        bottomBarItem6.getTextView().setVisibility(View.INVISIBLE);

        defaultToolbar.insertItem(bottomBarItem4, IUIBaseBar.ItemPosition.Position_CENTER);
        // Tablets get a text Close on the left and a hidden copy on the right. Phones get a back
        // icon and a hidden icon. The hidden right-hand item mirrors the left one so the title
        // stays centred.
        if (DisplayUtil.isPad()) {
            defaultToolbar.insertItem(bottomBarItem, IUIBaseBar.ItemPosition.Position_LT);
            defaultToolbar.insertItem(bottomBarItem6, IUIBaseBar.ItemPosition.Position_RB);
            defaultToolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
            defaultToolbar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        } else {
            defaultToolbar.insertItem(bottomBarItem3, IUIBaseBar.ItemPosition.Position_LT);
            defaultToolbar.insertItem(bottomBarItem5, IUIBaseBar.ItemPosition.Position_RB);
            defaultToolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
            defaultToolbar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        }

        final View viewSendFile = shareView.findViewById(R.id.nui_share_send);
        final View viewGetLink = shareView.findViewById(R.id.nui_share_getlink);
        final View viewOthers = shareView.findViewById(R.id.nui_share_others);

        compactReduceDialog = new BaseDialog(AppController.getInstance().getActivity());
        compactReduceDialog.setTitleBar(defaultToolbar.getContentView());
        // shareView is reused across calls and must leave its previous parent before being set as
        // content again.
        CommonUtil.removeViewFromParent(shareView);
        compactReduceDialog.setContentView(shareView);
        compactReduceDialog.setButton(0L);
        compactReduceDialog.setCanceledOnTouchOutside(false);
        compactReduceDialog.show();
        shareView.findViewById(R.id.nui_share_sendfile_ly).setVisibility(View.VISIBLE);
        bottomBarItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compactReduceDialog.dismiss();
            }
        });
        bottomBarItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem iUIBaseBarItem, View view) {
                compactReduceDialog.dismiss();
            }
        });
        viewSendFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactReduceDialog.dismiss();
                runTaskWithProgress(state, 1);
            }
        });
        viewGetLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactReduceDialog.dismiss();
                openCloudFolder(false, state.data, new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(DM_Event event, boolean bResult, int eCode) {
                        // A true result from openCloudFolder shows warning 13 and sends no
                        // request.
                        if (bResult) {
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    showWarningDialog(13);
                                }
                            });
                        } else {
                            FmParams params = new FmParams();
                            params.setValue(1, state.data.remoteUrl);
                            // Get-link and Others send the same "CDInitiateReview" request and
                            // differ only in this value, 2 here and 1 below.
                            params.setValue(2, 2);
                            params.setValue(3, state.data.path);
                            AppController.getInstance().getBookmarkMgr().execute("CDInitiateReview", params,
                                    new ResultCallback() {
                                        public void handleResult(boolean result, FmParams params1, Void extra1, Void extra2) {
                                            // On success the current folder is reloaded, and for
                                            // the cloud-documents account a "Share" event is
                                            // logged first.
                                            if (result) {
                                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        FileRecord record = docManager.getCurrentFolder();
                                                        if (currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
                                                            logCloudEvent("Share", record);
                                                        }
                                                        loadDocument(record);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onResult(boolean z5, Object o5, Object o6, Object o7) {
                                            handleResult(z5, (FmParams) o5, (Void) o6, (Void) o7);
                                        }
                                    });
                        }
                    }
                });
            }
        });
        viewOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactReduceDialog.dismiss();
                openCloudFolder(false, state.data, new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(DM_Event event, boolean bResult, int eCode) {
                        if (bResult) {
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    showWarningDialog(13);
                                }
                            });
                        } else {
                            FmParams params = new FmParams();
                            params.setValue(1, state.data.remoteUrl);
                            params.setValue(2, 1);
                            params.setValue(3, state.data.path);
                            AppController.getInstance().getBookmarkMgr().execute("CDInitiateReview", params,
                                    new ResultCallback() {
                                        public void handleResult(boolean result, FmParams params1, Void extra1, Void extra2) {
                                            if (result) {
                                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        FileRecord record = docManager.getCurrentFolder();
                                                        if (currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
                                                            logCloudEvent("Share", record);
                                                        }
                                                        loadDocument(record);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onResult(boolean z5, Object o5, Object o6, Object o7) {
                                            handleResult(z5, (FmParams) o5, (Void) o6, (Void) o7);
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    // Zaltero Cloud Documents is shown as Zaltero DMS where DMS is supported.
    private String getDisplayName(String str) {
        return (str.equals("Zaltero Cloud Documents")
                && FeatureFlags.isDmsEnabled()) ? "Zaltero DMS" : str;
    }

    private CloudTask findItemById(int i2) {
        for (int i = 0; i < taskList.size(); i++) {
            // This matches on the task's mode field and returns the first hit, or null when no
            // task has that mode.
            if (((CloudTask) taskList.get(i)).mode == i2) {
                return (CloudTask) taskList.get(i);
            }
        }
        return null;
    }

    private void refreshPathView() {
        LocalFileModule localFileModule = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        // Third-party clouds get the share and sync buttons at fixed positions. Other accounts
        // append them with addItem.
        if (isThirdPartyCloud()) {
            topBar.insertItem(shareButton, IUIBaseBar.ItemPosition.Position_RB);
            toolBar.insertItem(bottomSyncButton, IUIBaseBar.ItemPosition.Position_CENTER);
        } else {
            topBar.addItem(shareButton);
            toolBar.addItem(bottomSyncButton);
        }
        // While the folder dialog is up, the folder list replaces the bottom list. The upload bar
        // shows only when the dialog was opened by showFolderPicker.
        if (folderDialog != null && folderDialog.isShowing()) {
            bottomContainer.setVisibility(View.GONE);
            folderContainer.setVisibility(View.VISIBLE);
            uploadDialogView.findViewById(R.id.cloud_upload_bottom_ly).setVisibility(
                    uploadPending ? View.VISIBLE : View.GONE);
            confirmItem.setEnabled(true);
            confirmItem.setTextResId(R.attr.theme_color_primary_text);
        } else if (!localFileModule.isDialogShowing()) {
            AppController.getInstance().getSettings().setDelay(100);
            ((FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2)).onPageAttached(bottomBar);
            if (!DisplayUtil.isPad()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                layoutParams.bottomMargin = AppController.getInstance().getHomeView().getTabCount();
            }
        }
        // The cached listing is cleared and the browser marked at root before the background
        // lookup. The real current folder is applied only when the result is posted back.
        cachedFiles.clear();
        docManager.refresh(false);
        docManager.setAtRoot(true);
        showProgressDialog();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                getCurrentItem(new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(final DM_Event event, boolean bResult, int eCode) {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                String folder;
                                FileRecord fileRecord = (FileRecord) event.mDatas.getValue(1);
                                // A path of "/" keeps the browser at root and shows currentPath.
                                // Any other path shows the folder's own name and clears the root
                                // flag.
                                if (!fileRecord.path.equals("/")) {
                                    folder = fileRecord.folder;
                                    path.setText(folder);
                                    pathItem.setSubtitle(folder);
                                    docManager.setAtRoot(false);
                                } else {
                                    folder = currentPath;
                                    path.setText(folder);
                                    pathItem.setSubtitle(folder);
                                }
                                docManager.setCurrentFolder(fileRecord);
                                docManager.requestFocusOnRefresh();
                                docManager.refresh(true);
                            }
                        });
                    }
                });
            }
        });
    }

    private boolean hasActiveItem() {
        for (int i = 0; i < taskList.size(); i++) {
            if (((CloudTask) taskList.get(i)).operation == 1) {
                return true;
            }
        }
        return false;
    }

    private void showUploadDialog(final CloudCallback cloudCallback) {
        // Upload mode keeps uploadPending false, so refreshPathView leaves the bottom upload bar
        // hidden.
        uploadPending = false;
        folderPickMode = false;
        titleItem.setText(FmResource.getString(R.string.cloud_toolbar_more_upload));
        buildItemList();
        docManager.setSelectionEnabled(true);
        CommonUtil.removeViewFromParent(listContainer);
        folderContainer.addView(listContainer);
        folderDialog = new BaseDialog(AppController.getInstance().getActivity());
        folderDialog.setTitleBar(dialogToolbar.getContentView());
        folderDialog.setContentView(uploadDialogView);
        bottomContainer.setVisibility(View.VISIBLE);
        folderContainer.setVisibility(View.GONE);
        confirmItem.setEnabled(false);
        folderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                docManager.setSelectionEnabled(false);
                refreshLayout();
            }
        });
        folderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ((IndentedMenuItem) downloadItems.get(0)).getView().requestFocus();
            }
        });
        folderDialog.show();
        confirmItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cloudCallback != null) {
                    cloudCallback.onFileSelected(docManager.getCurrentFolder());
                }
                folderDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderDialog.dismiss();
            }
        });
        // This runs alongside the dialog's own OnDismissListener above, so both the selection
        // reset and the upload-bar reset happen on every dismissal.
        folderDialog.addDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                uploadDialogView.findViewById(R.id.cloud_upload_bottom_ly).setVisibility(View.GONE);
                uploadPending = false;
            }
        });
    }

    private boolean isZalteroCloudAvailable() {
        // This is true when either of the two named service configs is enabled through
        // IntuneAuthManager.
        return IntuneAuthManager.isConfigEnabledByName("Zaltero Cloud Documents")
                || IntuneAuthManager.isConfigEnabledByName("Zaltero Drive");
    }

    /**
     * Same as showUploadDialog, but the item list is not rebuilt, both containers start hidden,
     * and no item is given focus on show.
     */
    private void showUploadDialogNoList(final CloudCallback cloudCallback) {
        uploadPending = false;
        folderPickMode = false;
        titleItem.setText(FmResource.getString(R.string.cloud_toolbar_more_upload));
        docManager.setSelectionEnabled(true);
        CommonUtil.removeViewFromParent(listContainer);
        folderContainer.addView(listContainer);
        folderDialog = new BaseDialog(AppController.getInstance().getActivity());
        folderDialog.setTitleBar(dialogToolbar.getContentView());
        folderDialog.setContentView(uploadDialogView);
        bottomContainer.setVisibility(View.GONE);
        folderContainer.setVisibility(View.GONE);
        confirmItem.setEnabled(false);
        folderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                docManager.setSelectionEnabled(false);
                refreshLayout();
            }
        });
        folderDialog.show();
        confirmItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cloudCallback != null) {
                    cloudCallback.onFileSelected(docManager.getCurrentFolder());
                }
                folderDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderDialog.dismiss();
            }
        });
        folderDialog.addDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                uploadDialogView.findViewById(R.id.cloud_upload_bottom_ly).setVisibility(View.GONE);
                uploadPending = false;
            }
        });
    }

    // Checks whether any of the cloud files of the current account lies under the given folder.
    private boolean containsFileInFolder(FileRecord fileRecord, List list) {
        // The prefix is the account document name, a separator and the owner id. For example,
        // "Dropbox" and "u1" give "Dropbox/u1", and only cloud files whose path starts with it are
        // checked.
        String fileRecord2 = currentAccount.document.getName() + File.separator + currentAccount.ownerId;
        // At root, any file of this account counts.
        if (fileRecord.label.equals("/")) {
            for (CloudFile cloudFile : (List<CloudFile>) list) {
                if (cloudFile.path.startsWith(fileRecord2)) {
                    return true;
                }
            }
        } else {
            new ArrayList<>();
            for (CloudFile cloudFile : (List<CloudFile>) list) {
                if (cloudFile.path.startsWith(fileRecord2)) {
                    // Dropbox files are matched by their local name path against the folder path.
                    // All other accounts compare the local path against the folder label.
                    if (currentAccount.document.getName().equals("Dropbox")) {
                        if (SyncFileUtils.getLocalNamePath(cloudFile).startsWith(fileRecord.path)) {
                            return true;
                        }
                        continue;
                    }
                    if (SyncFileUtils.getLocalPath(cloudFile).startsWith(fileRecord.label)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
