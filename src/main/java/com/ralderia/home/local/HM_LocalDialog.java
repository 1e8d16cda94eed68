/*
 * Static helpers that build file-manager dialogs: a folder picker for copy or move targets, a
 * delete confirmation, a rename prompt and a new-folder prompt. The last three reuse RenameDialog,
 * hide its input or its prompt as needed, and leave the actual work to dedicated listener classes.
 * Rename and new-folder both start with OK disabled, attach a text watcher that controls it, and
 * raise the soft keyboard after the dialog is shown. TargetModel embeds a FileBrowser inside a
 * BrowserLayout and takes its start path, title and action from a TargetSource.
 */
package com.ralderia.home.local;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil;
import com.ralderia.home.view.widget.BrowserLayout;
import com.ralderia.view.dialog.RenameDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.core.FileBrowser;
import com.ralderia.view.filebrowser.core.FileBrowserState;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class HM_LocalDialog {

    /**
     * Folder-picker dialog whose TargetSource supplies the start path, the title and the action
     * string id that decides the button mask.
     */
    public static class TargetModel extends UIMatchDialog {
        public interface TargetSource {
            void setCurrentPath(String path);

            String getCurrentPath();

            int getActionStringId();

            String getTitle();
        }

        FileBrowser fileBrowser;
        BrowserLayout bottomBar;
        TargetSource source;
        List<FileBrowserState> selectedFiles = new ArrayList<FileBrowserState>();
        private View contentView;

        public TargetModel(Context context) {
            super(context, 0, true);
        }

        /**
         * Must be called before the dialog is shown, because init reads source for the buttons,
         * path and title. Returns this so calls can be chained.
         */
        public TargetModel setSource(TargetSource source) {
            this.source = source;
            init();
            return this;
        }

        /**
         * Only the first call inflates the layout and builds the browser and bar. Later calls
         * detach the existing content view from its old parent, because setContentView cannot
         * attach a view that still has a parent.
         */
        public View init() {
            if (this.contentView == null) {
                this.contentView = View.inflate(AppContext.getInstance().getMainFrame().getActivityHolder().getCurrentActivity(),
                        R.layout._30500_fb_common_phone, null);
                this.fileBrowser = new FileBrowser(new TargetBrowserListener(this));
                this.bottomBar = new BrowserLayout(
                        AppContext.getInstance().getMainFrame().getActivityHolder().getCurrentActivity());
                this.bottomBar.addView(this.fileBrowser.getContentView());
                this.bottomBar.getNavigationView().setOnClickListener(new TargetBackClickListener(this));
                ((ViewGroup) this.contentView.findViewById(R.id.fx_common_content)).addView(this.bottomBar);
            } else if (this.contentView.getParent() != null) {
                ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
            }
            if (this.source != null) {
                // button flags differ between the copy and the move target
                if (this.source.getActionStringId() == R.string.fx_string_copy) {
                    // Copy and move get different button masks. Any other action string id leaves
                    // the buttons as they were.
                    this.setButtons(33L);
                } else if (this.source.getActionStringId() == R.string.fm_move) {
                    this.setButtons(65L);
                }
                this.setCallback(new TargetButtonCallback(this));
                this.fileBrowser.setPath(this.source.getCurrentPath());
            }
            this.setDialogTitle(this.source.getTitle());
            this.setContentView(this.contentView);
            this.setReserved(true);
            this.setBackButtonVisibility(View.GONE);
            this.setDialogListener(new TargetDialogListener(this));
            return this.contentView;
        }

        /**
         * Field initializer, so the filter exists as soon as the dialog is constructed and before
         * init runs.
         */
        FileFilter fileFilter = new TargetFileFilter(this);
    }

    public static TargetModel targetModel;
    /**
     * Shared by all callers: once this is true, further showTargetPicker calls do nothing.
     */
    public static boolean isInitialized;

    public static void showTargetPicker(final TargetModel.TargetSource source) {
        if (!isInitialized) {
            targetModel = new TargetModel(AppContext.getInstance().getMainFrame().getActivityHolder().getCurrentActivity());
            targetModel.setSource(source);
            targetModel.showDialog();
            isInitialized = true;
        }
    }

    /**
     * Uses RenameDialog as a plain confirm box: the prompt shows the delete tips, the input field
     * is hidden, and the OK listener receives both the dialog and the caller's onClickListener.
     */
    public static void showDeleteDialog(FragmentActivity parent, final View.OnClickListener onClickListener) {
        final RenameDialog dlg = new RenameDialog(parent);
        dlg.getOkButton().setOnClickListener(new DeleteConfirmClickListener(dlg, onClickListener));
        dlg.getCancelButton().setOnClickListener(new DeleteCancelClickListener(dlg));
        dlg.getPromptView().setText(R.string.local_delete_tips);
        dlg.setDialogTitle(R.string.cloud_delete_tv);
        dlg.getInputEditText().setVisibility(View.GONE);
        dlg.showDialog();
    }

    public static void showRenameDialog(FragmentActivity parent, final Handler handler, final FileBrowserState fbState) {
        // Returns without a dialog on any null argument, or when the path no longer exists on
        // disk.
        if (handler == null || fbState == null || parent == null) {
            return;
        }
        final File file = new File(fbState.path);
        if (!file.exists()) {
            return;
        }
        final RenameDialog dlg = new RenameDialog(parent);
        dlg.getPromptView().setVisibility(View.GONE);
        EditText nameEditText = dlg.getInputEditText();
        // Returning true for Enter consumes the key, so it has no effect in the name field. Every
        // other key returns false and passes on.
        nameEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });
        Button okBtn = dlg.getOkButton();
        okBtn.setEnabled(false);
        Button cancelBtn = dlg.getCancelButton();
        // Files show their name up to the last dot, e.g. report.pdf becomes report, so the
        // extension is left out of editing. Directories show their full name. A path that is
        // neither returns before any dialog is shown.
        if(file.isFile()){
            nameEditText.setText(StringUtil.substringBeforeLast(file.getName(), "."));
        }else if(file.isDirectory()){
            nameEditText.setText(file.getName());
        }else{
            return ;
        }

        // Focusing the field selects the whole prefilled name, so typing replaces it.
        nameEditText.setSelectAllOnFocus(true);
        dlg.setDialogTitle(R.string.fx_string_rename);

        nameEditText.addTextChangedListener(new RenameTextWatcher(nameEditText, okBtn));
        cancelBtn.setOnClickListener(new RenameCancelClickListener(dlg));
        // The confirm listener receives the field, the original file, the browser state, the
        // handler and the dialog, and carries out the rename.
        okBtn.setOnClickListener(new RenameConfirmClickListener(nameEditText, file, fbState, handler, dlg));

        dlg.showDialog();
        // The keyboard is requested after showDialog so that the field is already on screen.
        KeyboardUtil.showSoftInput(nameEditText);
    }

    /**
     * Returns without a dialog when the folder does not exist. path must not be null, since new
     * File(null) throws NullPointerException.
     */
    public static void showNewFolderDialog(FragmentActivity parent, final Handler handler, final String path) {
        final File file = new File(path);
        if (!file.exists()) {
            return;
        }
        final RenameDialog dlg = new RenameDialog(parent);
        dlg.getPromptView().setVisibility(View.GONE);
        EditText nameEditText = dlg.getInputEditText();
        nameEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });
        Button okBtn = dlg.getOkButton();
        okBtn.setEnabled(false);
        Button cancelBtn = dlg.getCancelButton();

        // The field starts empty with only a hint, and OK stays disabled until
        // NewFolderTextWatcher enables it.
        nameEditText.setHint(R.string.fm_folder_name);
        dlg.setDialogTitle(R.string.fm_new_folder);

        nameEditText.addTextChangedListener(new NewFolderTextWatcher(nameEditText, okBtn));

        cancelBtn.setOnClickListener(new NewFolderCancelClickListener(dlg));

        okBtn.setOnClickListener(new NewFolderConfirmClickListener(nameEditText, path, handler, dlg));
        dlg.showDialog();
        KeyboardUtil.showSoftInput(nameEditText);
    }

}
