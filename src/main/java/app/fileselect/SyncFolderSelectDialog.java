/*
 * A modal picker for a destination folder, covering both local storage and folders under the
 * synced-folders root, with a button to create a new folder in the place being browsed. The
 * constructor builds the views and a refresh listener, show() registers that listener with the
 * event manager after an access check, and dismiss() removes it, so show and dismiss work as a
 * pair. Each browse change turns Done and create-folder on or off depending on where the browser
 * stands. Outside the synced root a new folder is made on disk; inside it a CloudFile record is
 * added to SyncFolderManager and queued on SyncQueue instead.
 */
package app.fileselect;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.event.PanelListener;
import com.fx.module.syncfolder.SyncFolderConstants.SyncAction;
import com.fx.module.syncfolder.SyncFolderConstants.SyncStatus;
import com.fx.uicontrol.filelist.imp.FmFocusExitRecyclerView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.module.AppController;
import dialog.BaseDialog;
import ui.DisplayUtil;
import app.files.FileRecord;
import app.file.StoragePaths;
import app.cloud2.CloudPermissions;
import app.sync.CloudFile;
import app.sync.SyncFileUtils;
import app.sync.SyncFolderManager;
import app.sync.SyncQueue;
import toast.ToastUtil;
import dialog.InputDialog;
import app.ui.support.CommonUtil;

public class SyncFolderSelectDialog extends BaseDialog {
    /**
     * Cancel reports (null, null); Done reports the browser's browse path first and its current
     * path second.
     */
    public interface FolderSelectCallback {
        void onFolderSelected(String parentPath, String path);
    }

    Activity activity;
    FolderSelectCallback listener;

    UIBaseBar toolBar;
    ToolbarItem cancelButton;
    ToolbarItem doneButton;
    View rootView;
    View bottomBar;
    ImageView createFolderButton;
    com.fx.uicontrol.filelist.imp.FileBrowser fileBrowser;
    InputDialog newFolderDialog;
    /**
     * Filled only when create-folder is pressed while browsing under the synced root, and read by
     * the OK handler of the input dialog opened by that same press.
     */
    private CloudFile parentFolder;
    /**
     * Snapshot of the folder's children taken when the input dialog opens; the duplicate-name
     * check compares against this list only.
     */
    private List<CloudFile> existingFolders;
    /**
     * Makes requestInitialFocus do its work once; show() clears it so each showing gets one
     * attempt.
     */
    private boolean focusApplied;

    public SyncFolderSelectDialog(Activity activity, String title, boolean fileSelect, boolean editable, FolderSelectCallback l) {
        super(activity);
        this.activity = activity;
        listener = l;

        // On a panel reset the list is reloaded on the main thread; registered in show() and
        // removed in dismiss().
        refreshListener = new PanelListener.PanelListenerAdapter() {
            @Override
            public void onReset() {
                // fileBrowser is assigned later in initViews, so this guard covers a reset that
                // arrives before then.
                if (fileBrowser == null) return;
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override public void run() { fileBrowser.reload(true); }
                });
            }
        };

        initViews(title, fileSelect);
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every showing, so the list is reloaded from storage each time the dialog
                // appears.
                fileBrowser.requestFocusOnLoad();
                fileBrowser.reload(true);
            }
        });
    }

    private void initViews(String title, boolean fileSelect) {
        toolBar = new UIBaseBar(getContext());
        cancelButton = new ToolbarItem(getContext());
        doneButton = new ToolbarItem(getContext());
        cancelButton.setSubtitle(FmResource.getString(R.string.cancel));
        // getDimension gives pixels while setTextSize takes sp, hence the px2sp conversion; the
        // same applies to the Done button.
        cancelButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        cancelButton.setTextResId(R.attr.theme_color_primary_text);
        doneButton.setSubtitle(FmResource.getString(R.string.fx_string_done));
        doneButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        doneButton.setTextResId(R.attr.theme_color_primary_text);

        toolBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        toolBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        toolBar.insertItem(cancelButton, IUIBaseBar.ItemPosition.Position_LT);
        toolBar.setTitle(title);
        toolBar.insertItem(doneButton, IUIBaseBar.ItemPosition.Position_RB);

        rootView = View.inflate(getContext(), R.layout.nui_file_select, null);
        bottomBar = rootView.findViewById(R.id.nui_file_select_bottombar);
        createFolderButton = (ImageView) rootView.findViewById(R.id.nui_file_select_create_folder_btn);
        // The bottom bar holds the create-folder button, so that button can only be reached when
        // fileSelect is true.
        bottomBar.setVisibility(fileSelect? View.VISIBLE: View.GONE);
        createFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String browsePath = fileBrowser.getBrowsePath();
                // Read at click time, so the branch taken follows wherever the user has navigated;
                // any path starting with the synced root counts as synced.
                final boolean sync = browsePath.startsWith(StoragePaths.getSyncedFoldersPath());
                if (sync) {
                    // Strips the root and its separator to get segments: for the root followed by
                    // "/A/B" this gives "A/B", split into {"A", "B"}.
                    String relPath = browsePath.replace(StoragePaths.getSyncedFoldersPath() + File.separator, "");
                    existingFolders = SyncFolderManager.getInstance().listItems(relPath.split("/"));
                    parentFolder = SyncFolderManager.getInstance().getItemAt(relPath.split("/"));
                }

                newFolderDialog = new InputDialog(activity);
                newFolderDialog.setTitle(com.zaltero.mobile.pdf.lite.R.string.fm_new_folder);
                newFolderDialog.getInputView().setVisibility(View.VISIBLE);
                newFolderDialog.getPromptView().setVisibility(View.VISIBLE);
                newFolderDialog.getPromptView().setText(com.zaltero.mobile.pdf.lite.R.string.new_folder_prompt);

                final View btnOk = newFolderDialog.getOkButton();
                final EditText editText = newFolderDialog.getInputView();
                // Enter only hides the soft keyboard and consumes the key, so it neither inserts a
                // line break nor presses OK.
                editText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                            AppUtil.dismissInputSoft(v);
                            return true;
                        }

                        return false;
                    }
                });

                editText.addTextChangedListener(new TextWatcher() {
                    private String sanitize(CharSequence fileName) {
                        // In Java "\\:" becomes the regex "\:", an escaped colon, so the class
                        // removes / : * ? < > | " newline and tab; "a/b:c" becomes "abc".
                        Pattern pattern = Pattern.compile("[/\\:*?<>|\"\n\t]");
                        Matcher matcher = pattern.matcher(fileName);
                        String newFileName = matcher.replaceAll("");
                        return newFileName;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Reads the whole field rather than s. setText fires this method again,
                        // but the second pass finds nothing to strip, so it stops there; the
                        // cursor is moved back to the end.
                        String source = editText.getText().toString();
                        String fileName = sanitize(source);
                        if (!source.equals(fileName)) {
                            editText.setText(fileName);
                            editText.setSelection(fileName.length());
                        }
                        // A name of only spaces counts as empty and keeps OK disabled.
                        if (fileName.trim().length() == 0) {
                            btnOk.setEnabled(false);
                        } else {
                            btnOk.setEnabled(true);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores a second tap arriving too soon after the first, so the folder is
                        // not created twice.
                        if (CommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        // Trimmed again here, so leading and trailing spaces never become part of
                        // the name.
                        String newName = editText.getText().toString().trim();
                        File newFolder;
                        if (sync) {
                            // Exact, case-sensitive match on name; a clash shows a toast and
                            // leaves the input dialog open.
                            for (CloudFile file : existingFolders) {
                                if (file.name.equals(newName)) {
                                    ToastUtil.show(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.fm_floder_exist));
                                    return;
                                }
                            }

                            // Built from parentFolder, then id, name, both paths, action and
                            // status are overwritten below.
                            CloudFile folder = new CloudFile(parentFolder);
                            // This takes the parentFolder.path prefix before the first "/".
                            // Dropbox folders use the visible name as their id, while
                            // all other services get a random id.
                            String parent = parentFolder.path.split("/")[0];
                            if (parent.equals("Dropbox")) {
                                folder.id = newName;
                            } else {
                                folder.id = SyncFileUtils.generateRandomName();
                            }
                            folder.name = newName;
                            // path is built from ids and namePath from visible names: with a
                            // parent path P and id X, path becomes P + separator + X, while
                            // namePath appends the typed name.
                            folder.path = parentFolder.path + File.separator + folder.id;
                            folder.namePath = parentFolder.namePath + File.separator + folder.name;
                            // Stored as enum ordinals: a pending create, waiting in StandBy.
                            folder.action = SyncAction.Create.ordinal();
                            folder.status = SyncStatus.StandBy.ordinal();
                            // The record is first added to the manager's tree under the parent's
                            // segments, with the root segment removed, then enqueued, and the
                            // queue is asked to start.
                            SyncFolderManager.getInstance().addItem(SyncFileUtils.stripRootSegment(parentFolder.path).split("/"), folder);
                            SyncQueue.getInstance().enqueue(folder);
                            SyncQueue.getInstance().startIfIdle();
                        } else {
                            // Local branch: an existing file or folder of that name shows the
                            // toast; otherwise mkdirs also creates any missing parents.
                            newFolder = new File(browsePath + File.separator + newName);
                            if (newFolder.exists()) {
                                ToastUtil.show(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.fm_floder_exist));
                                return;
                            } else {
                                newFolder.mkdirs();
                            }
                        }

                        // Only reached when nothing was rejected; the reload makes the new folder
                        // appear in the list.
                        newFolderDialog.dismiss();
                        fileBrowser.reload(true);
                    }
                });
                newFolderDialog.show();
                // The field starts empty, so OK begins disabled until the text watcher sees a
                // non-blank name.
                newFolderDialog.getOkButton().setEnabled(false);
                AppUtil.showSoftInput(editText);
            }
        });
        fileBrowser = new com.fx.uicontrol.filelist.imp.FileBrowser(fileSelect, true, 2, false, new com.fx.uicontrol.filelist.imp.FileBrowser.FileBrowserListener() {
            @Override
            public boolean canSelect(FileRecord entry) {
                // No entry is ever selectable; the chosen folder is simply the place the user has
                // browsed to.
                return false;
            }

            @Override
            public int getDisplayMode() {
                return 0;
            }

            @Override
            public boolean isFileSupported(String path) {
                return true;
            }

            @Override
            public void onSelectionChanged(int selectedFile, int selectedFolder, int selectedCopy) {
            }

            @Override
            public void onBrowseChanged(String currentPath, String browserPath, boolean isPathChanged) {
                // The synced root itself can never be a target, so both buttons are off there.
                if (currentPath.equals(StoragePaths.getSyncedFoldersPath())) {
                    createFolderButton.setEnabled(false);
                    doneButton.setEnabled(false);
                    return;
                } else if (currentPath.startsWith(StoragePaths.getSyncedFoldersPath())) {
                    // Tests currentPath but looks up the record from browserPath. When no record
                    // is found, both buttons keep their previous state.
                    String relPath = browserPath.replace(StoragePaths.getSyncedFoldersPath() + File.separator, "");
                    CloudFile file = SyncFolderManager.getInstance().getItemAt(relPath.split("/"));
                    if (file != null) {
                        // Folders still syncing cannot be picked or get subfolders
                        if (file.status == com.fx.module.syncfolder.SyncFolderConstants.SyncStatus.Done.ordinal()) {
                            doneButton.setEnabled(true);
                            createFolderButton.setEnabled(true);
                        } else {
                            doneButton.setEnabled(false);
                            createFolderButton.setEnabled(false);
                        }
                    }
                } else {
                    doneButton.setEnabled(true);
                    createFolderButton.setEnabled(true);
                }
            }
        });
        ViewGroup frame = (ViewGroup) rootView.findViewById(R.id.nui_file_select_browser);
        frame.addView(fileBrowser.getRootView());
        FmFocusExitRecyclerView recyclerView = fileBrowser.getRootView().findViewById(R.id.nui_filebrowser_list_rv);
        // Focus leaving the list forward goes to the create-folder button, so key navigation can
        // reach it.
        recyclerView.setForwardExitAnchor(createFolderButton);
        setTitleBar(toolBar.getContentView());
        setButton(0L);
        // Touches outside do not close the dialog, so it ends through Cancel, Done, or whatever
        // handleBack lets through.
        setCanceledOnTouchOutside(false);
        setContentView(rootView);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFolderSelected(null, null);
                }
                dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFolderSelected(fileBrowser.getBrowsePath(), fileBrowser.getCurrentPath());
                }
                dismiss();
            }
        });

        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A key event arriving too fast is left unconsumed for default handling; otherwise
                // handleBack decides, for example by moving up one folder.
                if (CommonUtil.isFastDoubleClick()) {
                    return false;
                }
                return fileBrowser.handleBack(keyCode, event);
            }
        });

        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                requestInitialFocus();
            }
        });
    }

    /**
     * Moves focus to the Cancel item once per showing. It makes the item focusable without
     * touch-mode focus, then posts the request twice: once now and once after one more pass of the
     * message queue, to catch a layout that was not ready at the first attempt. Each attempt
     * checks that the dialog is still showing and the view is shown and focusable, then fires a
     * focus accessibility event. Without a decor view it requests focus directly.
     */
    private void requestInitialFocus() {
        if (focusApplied) {
            return;
        }
        focusApplied = true;
        if (cancelButton == null) {
            return;
        }
        final View contentView = cancelButton.getContentView();
        if (contentView == null) {
            return;
        }
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(false);
        final View decor = getWindow() != null ? getWindow().getDecorView() : null;
        if (decor != null) {
            final Runnable requestFocusRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isShowing() || !contentView.isShown() || !contentView.isFocusable()) {
                        return;
                    }
                    contentView.requestFocus();
                    contentView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            };
            decor.post(requestFocusRunnable);
            decor.post(new Runnable() {
                @Override
                public void run() {
                    decor.post(requestFocusRunnable);
                }
            });
            return;
        }
        if (!contentView.hasFocus()) {
            contentView.requestFocus();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also closes an open new-folder input dialog, so it cannot outlive this dialog.
        if (newFolderDialog != null && newFolderDialog.isShowing()) {
            newFolderDialog.dismiss();
        }
        // Pairs with the registration in show().
        AppController.getInstance().getEventMgr().removeAnalyticsListener(refreshListener);
    }

    /**
     * Assigned in the constructor, before initViews runs.
     */
    private PanelListener.PanelListenerAdapter refreshListener;

    @Override
    public void show() {
        // A failed access check returns without showing anything and without registering the
        // listener.
        if (!CloudPermissions.checkPrimaryAccess(true)) {
            return;
        }
        // Reset before super.show() so the focus logic can run again for this showing.
        focusApplied = false;
        AppController.getInstance().getEventMgr().addAnalyticsListener(refreshListener);
        fileBrowser.updateEmptyImage();
        super.show();
    }

    public void updateTheme() {
        // Only the empty-state image is refreshed for a theme change.
        fileBrowser.updateEmptyImage();
    }
}
