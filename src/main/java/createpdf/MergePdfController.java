/*
 * Drives a dialog where the user gathers PDF files, orders them and names an output, then hands
 * the merge list to resultCallback. setMode switches the shared top and bottom bars between
 * picking (0), the list (1) and selection/editing (2), and the adapter and drag helper read the
 * same items and mode fields. Files enter through addItems or appendItems, from the local picker,
 * the cloud picker or onFilesPicked, and a Handler turns messages 1 and 3 into a redraw or the
 * opening of the main dialog. Merging first loads each file to check passwords, asking the user on
 * the UI thread while a background thread waits, then prepareMergeResult builds the list with the
 * output record first.
 */
package createpdf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import dialog.BaseDialog;

import filelist.FileListCallback;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.app.event.ActivityListener;
import com.fx.app.old.DM_Event;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudSelectDialog;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import app.files.FileRecord;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.fileselect.UIFileSelectDialog2;
import app.log.AppLog;
import app.module.AppController;
import app.share2.KeyboardUtil;
import app.ui.support.CommonUtil;

import theme.ThemeUtil2;

import toast.ToastUtil;

import bars.BottomBar;

import ui.DisplayUtil;

import dialog.InputDialog;
import dialog.ProgressDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MergePdfController {
    private ProgressDialog progressDialog;
    /**
     * Current screen mode as set by setMode; the adapter's isEditMode and the drag helper both
     * read it, so setMode assigns it before refreshing the list.
     */
    private int mode;
    private LinearLayout listContainer;
    /**
     * Wrapper around the bottom bar's view; showMainDialog installs it as the dialog's bottom bar,
     * and mode 1 makes it visible.
     */
    private ViewGroup bottomBarContainer;
    private RecyclerView fileListView;
    /**
     * Shown in mode 1 only when items is empty; applyTheme swaps its image to match the theme.
     */
    private View emptyTipsView;
    /**
     * Shows the file count in mode 1 when at least one file is listed; hidden when the list is
     * empty and in mode 2.
     */
    private TextView mergeCountText;
    /**
     * Created anew each time mode 0 starts; applyTheme and dismissDialogs also consult it, so it
     * can still refer to a picker that has already closed.
     */
    private UIFileSelectDialog2 fileSelectDialog;
    private UIBaseBar topBar;
    private UIBaseBar bottomBar;
    private ToolbarItem backItem;
    private ToolbarItem titleItem;
    private ToolbarItem editItem;
    private ToolbarItem doneItem;
    private ToolbarItem selectAllItem;
    private ToolbarItem selectedCountItem;
    private ToolbarItem deleteItem;
    private ToolbarItem mergeItem;
    private ToolbarItem addItem;
    /**
     * Null until showMainDialog runs; several handlers dismiss it, and its dismiss listener clears
     * items.
     */
    private BaseDialog mainDialog;
    /**
     * Base name of the output file without extension; fillDefaultName fills it once and the rename
     * dialog overwrites it.
     */
    private String outputName;
    private View contentView;
    /**
     * Receives the outcome: a DM_Event whose slot 0 holds the merge list on success, or null with
     * false when the user leaves an empty list. It may be null, and every call site checks before
     * calling it.
     */
    private DM_Event.EventCallback resultCallback;
    /**
     * When true, the add button opens the cloud picker instead of the local file picker.
     */
    private boolean cloudFirst;

    /**
     * Number of records whose selected flag is set, kept in step by onItemChecked and the
     * select-all button, and reset to 0 whenever setMode enters mode 1 or 2.
     */
    int selectedCount;
    /**
     * Last password typed in the password dialog, shared across files: PasswordResultCallback
     * reads it to decide whether a record stays, and Cancel resets it to empty.
     */
    String password = "";
    /**
     * Ordered merge inputs; the adapter displays this same list, so any change needs a notify
     * call, and its order is the order handed on after the output record.
     */
    ArrayList<FileRecord> items = new ArrayList();

    /**
     * initViews must run before setMode because setMode fills the bars that initViews creates; the
     * adapter, drag helper, context and outputDir fields are already set here, because Java runs
     * field initializers before the constructor body.
     */
    public MergePdfController(DM_Event.EventCallback resultCallback) {
        this.resultCallback = resultCallback;
        this.initViews();
        this.setMode(1);
    }

    /**
     * Same as the other constructor, plus the cloudFirst choice for the add button.
     */
    public MergePdfController(DM_Event.EventCallback resultCallback, boolean cloudFirst) {
        this.resultCallback = resultCallback;
        this.cloudFirst = cloudFirst;
        this.initViews();
        this.setMode(1);
    }

    /**
     * Adds only records whose path is not already listed, so picking the same file twice keeps one
     * entry. Returns the new total. In the file picker path it is run on the UI thread.
     */
    private int addItems(List<FileRecord> list) {
        Iterator iterator = list.iterator();

        // The inner loop skips records whose path is already listed; the outer loop adds the first
        // unlisted one and repeats until the iterator runs out.
        while(true) {
            FileRecord record;
            do {
                if (!iterator.hasNext()) {
                    return this.items.size();
                }

                record = (FileRecord)iterator.next();
            } while(this.containsPath(record.path));

            // Only newly added records are retagged; skipped duplicates keep whatever type they
            // had.
            record.type = 16;
            this.items.add(record);
        }
    }

    /**
     * Used by onFilesPicked with the same rule as addItems: a record whose path is already listed,
     * or appeared earlier in the same list, is skipped, each added record gets type 16, and the
     * result is the new size of items.
     */
    private int appendItems(List<FileRecord> list) {
        Iterator iterator = list.iterator();

        while(true) {
            FileRecord record;
            do {
                if (!iterator.hasNext()) {
                    return this.items.size();
                }

                record = (FileRecord)iterator.next();
            } while(this.containsPath(record.path));

            record.type = 16;
            this.items.add(record);
        }
    }

    // Modes: 0 = pick files, 1 = file list, 2 = select/edit list
    private void setMode(int mode) {
        this.mode = mode;
        // Both bars and the container are emptied first, so each branch inserts exactly the items
        // its mode shows; mode 0 leaves the bars empty while the picker is up.
        this.topBar.removeAllItems();
        this.bottomBar.removeAllItems();
        this.listContainer.removeAllViews();
        int currentMode = this.mode;
        if (currentMode == 0) {
            // Mode 0 builds a new picker on every entry rather than reusing the previous one.
            this.fileSelectDialog = new UIFileSelectDialog2(AppController.getInstance().getActivity(), 1, false, false, new UIFileSelectDialog2.FileSelectCallback() {
                public boolean acceptPath(String path) {
                    // Only paths whose extension equals pdf, ignoring case, are offered, so
                    // report.PDF passes and report.txt does not.
                    String fileExtension = FileUtils2.getExtension(path);
                    if (fileExtension.equalsIgnoreCase("pdf")) {
                        return true;
                    } else {
                        return false;
                    }
                }

                public boolean acceptEntry(FileRecord record) {
                    return true;
                }

                // A null or empty selection does nothing here; the dismiss listener still returns
                // to mode 1.
                public void onSelected(final List list) {
                    if (list != null) {
                        if (list.size() == 0) {
                            return;
                        }

                        // Adding is posted to the UI thread behind a progress dialog. Message 1 makes
                        // the handler close the progress dialog and redraw mode 1.
                        MergePdfController.this.showProgress();
                        (new Thread(new Runnable() {
                            public void run() {
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    public void run() {
                                        MergePdfController.this.addItems(list);
                                        Message message = new Message();
                                        message.what = 1;
                                        MergePdfController.this.handler.sendMessage(message);
                                    }
                                });
                            }
                        })).start();
                    }

                }
            });
            this.fileSelectDialog.show();
            // Closing the picker by any route, including after a selection, returns to mode 1;
            // when message 1 also arrives, mode 1 is simply rebuilt again.
            this.fileSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    MergePdfController.this.setMode(1);
                }
            });
        } else if (currentMode == 1) {
            this.topBar.setStartMargin(FmResource.getDimensionPixelSize(com.zaltero.mobile.pdf.lite.R.dimen.ui_icon_margin));
            // Leaving selection clears every record's flag and the counter, so the next mode 2
            // starts with nothing selected.
            this.selectedCount = 0;
            this.deleteItem.setEnabled(false);
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
                ((FileRecord)iterator.next()).selected = false;
            }

            // Sets a default name only on first entry but rewrites the title view every time, so a
            // rename survives mode changes.
            this.fillDefaultName();
            this.topBar.setTitle((String)null);
            this.topBar.insertItem(this.backItem, IUIBaseBar.ItemPosition.Position_LT);
            this.topBar.insertItem(this.titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
            this.topBar.insertItem(this.editItem, IUIBaseBar.ItemPosition.Position_RB);
            this.bottomBar.insertItem(this.addItem, IUIBaseBar.ItemPosition.Position_CENTER);
            this.bottomBar.insertItem(this.mergeItem, IUIBaseBar.ItemPosition.Position_CENTER);
            this.bottomBarContainer.setVisibility(View.VISIBLE);
            // Merging needs at least two files: with one file the list and edit button show, but
            // merge stays disabled.
            if (this.items.size() >= 2) {
                this.mergeItem.setEnabled(true);
            } else {
                this.mergeItem.setEnabled(false);
            }

            // With 3 files the count line shows 3 and edit is enabled; with 0 the empty tips take
            // its place and edit is disabled.
            if (this.items.size() > 0) {
                this.emptyTipsView.setVisibility(View.GONE);
                this.mergeCountText.setText(String.format(FmResource.getString("", com.zaltero.mobile.pdf.lite.R.string.hm_createpdf_merge_count), new Object[]{"" + this.items.size()}));
                this.mergeCountText.setVisibility(View.VISIBLE);
                this.editItem.setEnabled(true);
                this.editItem.setTextResId(com.zaltero.mobile.pdf.lite.R.attr.theme_color_primary_text);
            } else {
                this.emptyTipsView.setVisibility(View.VISIBLE);
                this.mergeCountText.setVisibility(View.GONE);
                this.editItem.setEnabled(false);
                this.editItem.setTextResId(0);
            }

            this.adapter.notifyDataSetChanged();
            // List rows cannot take focus in mode 1, and focus goes to the add button once layout
            // has run.
            this.fileListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            this.addItem.getContentView().post(new Runnable() {
                public void run() {
                    MergePdfController.this.addItem.getContentView().requestFocus();
                }
            });
        } else if (currentMode == 2) {
            // selectedCount restarts at 0 while records keep their flags; mode 2 is entered from
            // mode 1, which cleared them, or from deleteSelected, which removed the selected ones.
            this.selectedCount = 0;
            this.topBar.setStartMargin(FmResource.getDimensionPixelSize(com.zaltero.mobile.pdf.lite.R.dimen.ui_list_margin_16));
            this.topBar.insertItem(this.selectAllItem, IUIBaseBar.ItemPosition.Position_LT);
            this.topBar.insertItem(this.selectedCountItem, IUIBaseBar.ItemPosition.Position_CENTER);
            this.topBar.insertItem(this.doneItem, IUIBaseBar.ItemPosition.Position_RB);
            this.bottomBar.insertItem(this.deleteItem, IUIBaseBar.ItemPosition.Position_CENTER);
            this.deleteItem.setEnabled(false);
            // The refresh comes after mode is set, so the adapter's isEditMode reports true for
            // the rebound rows.
            this.adapter.notifyDataSetChanged();
            this.selectedCountItem.setSubtitle(String.format(Locale.ROOT, FmResource.getString(com.zaltero.uiextensions.R.string.fx_selected_count), selectedCount));
            this.selectAllItem.setSubtitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.fx_string_select_all));
            this.emptyTipsView.setVisibility(View.GONE);
            this.mergeCountText.setVisibility(View.GONE);
            // Rows become focusable while editing, and the first visible row takes focus.
            this.fileListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            if (this.fileListView.getLayoutManager() != null) {
                // Only the row at adapter position 0 is looked up; if it is not laid out at this
                // moment, nothing takes focus.
                final View v = this.fileListView.getLayoutManager().findViewByPosition(0);
                if (v != null) {
                    v.post(new Runnable() {
                        public void run() {
                            v.requestFocus();
                        }
                    });
                }
            }
        }

    }

    /**
     * Builds the list handed to resultCallback: a copy of items with a new output record inserted
     * at index 0. For outputName Report, the first entry's path is outputDir/Report.pdf and the
     * chosen files follow in list order. Because it works on a copy, the result is unaffected when
     * the main dialog's dismiss listener later clears items.
     */
    private void prepareMergeResult(final DM_Event event) {
        ArrayList<FileRecord> list = new ArrayList();
        list.addAll(this.items);
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            AppLog.debug("mergelog", String.format("copyFileList : %s", ((FileRecord)iterator.next()).path));
        }

        FileRecord output = new FileRecord();
        output.path = this.outputDir + "/" + this.outputName + ".pdf";
        list.add(0, output);
        File outputFile = new File(output.path);
        File parentDir = new File(outputFile.getParent());
        // Creates the output's folder when it does not exist yet.
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        // Slot 0 of the event's data carries the list.
        event.mDatas.setValue(0, list);
    }

    /**
     * Walks from the end, so a removal does not shift the indices still to be visited: for [A
     * selected, B, C selected] it removes index 2, then index 0, leaving [B]. An emptied list goes
     * back to mode 1; otherwise mode 2 is rebuilt with the counter at 0.
     */
    private void deleteSelected() {
        for(int index = this.items.size() - 1; index >= 0; --index) {
            if (((FileRecord)this.items.get(index)).selected) {
                this.items.remove(index);
            }
        }

        if (this.items.size() == 0) {
            this.setMode(1);
        } else {
            this.setMode(2);
        }

    }

    /**
     * Runs on the main thread and dismisses the most recently created progress dialog only if it
     * is showing; with no progress dialog it does nothing.
     */
    private void dismissProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            public void run() {
                if (MergePdfController.this.progressDialog != null && MergePdfController.this.progressDialog.isShowing()) {
                    MergePdfController.this.progressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Asks before leaving when files are listed: OK closes both this prompt and the main dialog,
     * whose dismiss listener clears items, and Cancel closes only the prompt. This route makes no
     * resultCallback call.
     */
    private void confirmExit() {
        // Skipped while the activity is destroyed, since a dialog needs a live activity window.
        if (AppController.getInstance().getActivity().isDestroyed()) {
            return;
        }

        InputDialog pwdDlg = new InputDialog(AppController.getInstance().getActivity());
        pwdDlg.setTitle(com.zaltero.mobile.pdf.lite.R.string.convert_merge_pdf_title_notice);
        pwdDlg.getInputView().setVisibility(View.GONE);
        pwdDlg.getPromptView().setVisibility(View.VISIBLE);
        pwdDlg.getPromptView().setText(com.zaltero.mobile.pdf.lite.R.string.convert_merge_pdf_notice_content);
        pwdDlg.setMessageMode();
        pwdDlg.getOkButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwdDlg.dismiss();
                MergePdfController.this.mainDialog.dismiss();
            }
        });
        pwdDlg.getCancelButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwdDlg.dismiss();
            }
        });
        pwdDlg.getDialog().setCanceledOnTouchOutside(false);
        if (!AppController.getInstance().getActivity().isDestroyed()) {
            pwdDlg.show();
        }
    }

    /**
     * Asks for one file's password, showing the file name taken after the last '/' (char code 47).
     * The dialog reports through callback on every dismissal, and the receiver reads the outcome
     * from the password field rather than from the callback arguments.
     */
    final void showPasswordDialog(final String path, final DM_Event.EventCallback callback) {
        String fileName = path.substring(path.lastIndexOf(47) + 1);
        if (AppController.getInstance().getActivity().isDestroyed()) {
            return;
        }

        final InputDialog pwdDlg = new InputDialog(AppController.getInstance().getActivity());
        pwdDlg.setTitle(FmResource.getString("rv_password_dialog_title", com.zaltero.mobile.pdf.lite.R.string.rv_password_dialog_title));
        pwdDlg.getPromptView().setVisibility(View.VISIBLE);
        pwdDlg.getPromptView().setText(fileName);
        final EditText passwordEdit = pwdDlg.getInputView();
        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard and never submits.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyboardUtil.hideKeyboard(view);
                    return true;
                } else {
                    return false;
                }
            }
        });
        final View okButton = pwdDlg.getOkButton();
        // OK stays disabled until the trimmed input is non-empty, so OK never submits an empty
        // password.
        okButton.setEnabled(false);
        pwdDlg.getCancelButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cancel clears password before dismissing, so the callback fired by the dismiss
                // listener sees it empty and the record is dropped.
                MergePdfController.this.password = "";
                pwdDlg.dismiss();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passwordEdit.getText().toString().toString().trim().length() == 0) {
                    okButton.setEnabled(false);
                } else {
                    okButton.setEnabled(true);
                }

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    // The password is stored before the check, and each attempt reloads the file
                    // with it; a non-zero result keeps the dialog open and shows a toast.
                    MergePdfController.this.password = passwordEdit.getText().toString().trim();
                    if (MergePdfController.this.tryLoadDocument(path, MergePdfController.this.password) == 0) {
                        pwdDlg.dismiss();
                        callback.onEventDispatched((DM_Event)null, true, 0);
                    } else {
                        AppController.getInstance().getResources();
                        ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.rv_doc_encrpty_standard_ownerpassword_failed, 0);
                    }
                }

            }
        });
        // Every dismissal, whether through OK, Cancel or another route, reports through callback,
        // and that report is what releases a waiting verifyPasswords.
        pwdDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                callback.onEventDispatched((DM_Event)null, true, 0);
            }
        });
        pwdDlg.show();
        KeyboardUtil.showKeyboard(passwordEdit);
        AppLog.debug("mergelog", "password Dialog show.");
    }

    /**
     * Builds every view and toolbar item once; setMode later only rearranges these same items in
     * the bars. The list gets the shared adapter and drag helper, and bindListeners runs last,
     * once all items exist.
     */
    private void initViews() {
        this.contentView = View.inflate(this.context, com.zaltero.mobile.pdf.lite.R.layout.old_60000_createpdf_merge, (ViewGroup)null);
        this.fileListView = (RecyclerView)this.contentView.findViewById(com.zaltero.mobile.pdf.lite.R.id.create_merge_listview);
        this.fileListView.setFocusable(false);
        this.mergeCountText = (TextView)this.contentView.findViewById(com.zaltero.mobile.pdf.lite.R.id.create_merge_count);
        this.emptyTipsView = this.contentView.findViewById(com.zaltero.mobile.pdf.lite.R.id.create_merge_tips);
        this.topBar = new UIBaseBar(this.context);
        this.topBar.setStartMargin(FmResource.getDimensionPixelSize(com.zaltero.mobile.pdf.lite.R.dimen.ui_icon_margin));
        this.topBar.setEndMargin(FmResource.getDimensionPixelSize(com.zaltero.mobile.pdf.lite.R.dimen.ui_list_margin_16));
        this.backItem = new ToolbarItem(this.context);
        this.backItem.setImageResource(com.zaltero.mobile.pdf.lite.R.drawable.nui_ic_title_back);
        this.backItem.getImageView().setThemeIconColorAttr(com.zaltero.mobile.pdf.lite.R.attr.theme_color_primary);
        this.backItem.setContentDescription2(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.hm_back));
        this.titleItem = new ToolbarItem(this.context);
        this.titleItem.setCustomView(View.inflate(AppController.getInstance().getCompatContext(), com.zaltero.mobile.pdf.lite.R.layout.nui_underline_text, (ViewGroup)null));
        this.editItem = new ToolbarItem(this.context);
        this.editItem.setTextAndRole(com.zaltero.mobile.pdf.lite.R.string.edit);
        this.editItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(com.zaltero.mobile.pdf.lite.R.dimen.ui_text_size_body_15sp)));
        this.doneItem = new ToolbarItem(this.context);
        this.doneItem.setSubtitle(FmResource.getString(this.context, "setting_tracker_done", com.zaltero.mobile.pdf.lite.R.string.setting_tracker_done));
        this.doneItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(com.zaltero.mobile.pdf.lite.R.dimen.ui_text_size_body_15sp)));
        this.doneItem.setTextResId(com.zaltero.mobile.pdf.lite.R.attr.theme_color_primary_text);
        this.selectedCountItem = new ToolbarItem(this.context);
        this.selectedCountItem.setTextResId(com.zaltero.mobile.pdf.lite.R.attr.theme_color_text_t4_text);
        this.selectedCountItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(com.zaltero.mobile.pdf.lite.R.dimen.ui_text_size_title_16sp)));
        this.selectedCountItem.setTypeface(Typeface.DEFAULT_BOLD);
        this.selectAllItem = new ToolbarItem(this.context);
        this.selectAllItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(com.zaltero.mobile.pdf.lite.R.dimen.ui_text_size_body_15sp)));
        this.selectAllItem.setTextResId(com.zaltero.mobile.pdf.lite.R.attr.theme_color_primary_text);
        this.bottomBar = new BottomBar(this.context);
        this.deleteItem = new ToolbarItem(this.context);
        this.mergeItem = new ToolbarItem(this.context);
        this.addItem = new ToolbarItem(this.context);
        this.deleteItem.setImageResource(com.zaltero.mobile.pdf.lite.R.drawable.nui_ic_file_delete);
        this.deleteItem.setContentDescription2(FmResource.getString("cloud_delete_tv", com.zaltero.mobile.pdf.lite.R.string.cloud_delete_tv));
        this.mergeItem.setImageResource(com.zaltero.mobile.pdf.lite.R.drawable.nui_merge_pdf);
        this.mergeItem.setContentDescription2(FmResource.getString("createpdf_merge_extract", com.zaltero.mobile.pdf.lite.R.string.createpdf_merge_extract));
        this.addItem.setImageResource(com.zaltero.mobile.pdf.lite.R.drawable.nui_merge_add);
        this.addItem.setContentDescription2(FmResource.getString("createpdf_merge_reelect", com.zaltero.mobile.pdf.lite.R.string.createpdf_merge_reelect));
        this.bottomBar.setItemInterval(FmResource.getDimensionPixelSize("", com.zaltero.mobile.pdf.lite.R.dimen.ui_title_bar_interval));
        this.bottomBar.setAutoShrink(true);
        // The bottom bar sits in its own container so the dialog can hold it and mode 1 can toggle
        // its visibility.
        this.bottomBarContainer = new LinearLayout(AppController.getInstance().getContext());
        this.bottomBarContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.bottomBarContainer.addView(this.bottomBar.getContentView());
        this.addItem.setId(com.zaltero.mobile.pdf.lite.R.id.id_merge_add);
        this.mergeItem.setId(com.zaltero.mobile.pdf.lite.R.id.id_merge_merge);
        this.deleteItem.setId(com.zaltero.mobile.pdf.lite.R.id.id_merge_delete);
        this.listContainer = new LinearLayout(this.context);
        this.listContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.listContainer.setOrientation(LinearLayout.VERTICAL);
        FmLinearLayoutManager layoutManager = new FmLinearLayoutManager(AppController.getInstance().getContext());
        this.fileListView.setLayoutManager(layoutManager);
        this.fileListView.setAdapter(this.adapter);
        this.dragHelper.attachToRecyclerView(this.fileListView);
        this.bindListeners();
    }

    /**
     * Allows dragging only in mode 2, with drag flags 3 (ItemTouchHelper.UP | DOWN) and no swipe.
     * Each onMove swaps the dragged record with the target record in items, and the resulting
     * order is the order that prepareMergeResult places after the output record.
     */
    ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return MergePdfController.this.mode == 2 ? makeMovementFlags(3, 0) : makeMovementFlags(0, 0);
        }

        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            Collections.swap(MergePdfController.this.items, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            MergePdfController.this.adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    /**
     * Wires every toolbar item; each handler reads mode, items and selectedCount when tapped, so
     * it acts on the state current at that moment.
     */
    private void bindListeners() {
        this.editItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MergePdfController.this.setMode(2);
            }
        });
        this.selectAllItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Iterator iterator;
                // When all are selected the button deselects all, otherwise it selects all: with 2
                // of 3 selected, a tap selects the third as well and the counter becomes 3.
                if (MergePdfController.this.selectedCount == MergePdfController.this.items.size()) {
                    iterator = MergePdfController.this.items.iterator();

                    while (iterator.hasNext()) {
                        ((FileRecord) iterator.next()).selected = false;
                    }

                    MergePdfController.this.selectedCount = 0;
                    MergePdfController.this.deleteItem.setEnabled(false);
                    MergePdfController.this.selectAllItem.setSubtitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.fx_string_select_all));
                } else {
                    iterator = MergePdfController.this.items.iterator();

                    while (iterator.hasNext()) {
                        ((FileRecord) iterator.next()).selected = true;
                    }

                    MergePdfController.this.selectedCount = MergePdfController.this.items.size();
                    MergePdfController.this.deleteItem.setEnabled(true);
                    MergePdfController.this.selectAllItem.setSubtitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_deselect_all));
                }

                MergePdfController.this.selectedCountItem.setSubtitle(String.format(Locale.ROOT, FmResource.getString(com.zaltero.uiextensions.R.string.fx_selected_count), MergePdfController.this.selectedCount));
                MergePdfController.this.adapter.notifyDataSetChanged();
            }
        });
        this.doneItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MergePdfController.this.setMode(1);
            }
        });
        this.backItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With files listed, leaving needs confirmation; with none, the dialog closes and
                // resultCallback gets null and false.
                if (MergePdfController.this.items.size() > 0) {
                    MergePdfController.this.confirmExit();
                } else {
                    MergePdfController.this.mainDialog.dismiss();
                    if (MergePdfController.this.resultCallback != null) {
                        MergePdfController.this.resultCallback.onEventDispatched((DM_Event) null, false, 0);
                    }
                }

            }
        });
        this.titleItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MergePdfController.this.showRenameDialog(false);
            }
        });
        this.deleteItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MergePdfController.this.deleteSelected();
            }
        });
        this.addItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MergePdfController.this.cloudFirst) {
                    MergePdfController.this.pickFromCloud();
                } else {
                    MergePdfController.this.setMode(0);
                }

            }
        });
        this.mergeItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An existing output with the same name blocks the merge: the rename dialog opens
                // in merge mode, and the merge continues from its OK button.
                if (MergePdfController.this.outputExists()) {
                    MergePdfController.this.showRenameDialog(true);
                    AppController.getInstance().getResources();
                    ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.fm_file_exist);
                } else {
                    CloudModule cloudModule = (CloudModule) AppController.getInstance().findModule("cloud");
                    // Only the first record's remark (its cloud server's name) is checked. A
                    // non-empty remark sends the whole list through the cloud download before the
                    // password checks.
                    if (!CommonUtil.isEmpty(((FileRecord) MergePdfController.this.items.get(0)).remark)) {
                        cloudModule.downloadFiles(MergePdfController.this.items, new CloudModule.CloudTransferCallback() {
                            public void onResult2(final int status, List items) {
                                if(status == 0){
                                    MergePdfController.this.verifyPasswords();
                                }
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    public void run() {
                                        // Once the downloads report, the rest runs on the main
                                        // thread; fewer than two files left, for example after a
                                        // cancelled password, drops back to mode 1, and a non-zero
                                        // status stops here without a result.
                                        if (MergePdfController.this.items.size() < 2) {
                                            MergePdfController.this.setMode(1);
                                        } else {
                                            if (status != 0) {
                                                return;
                                            }

                                            DM_Event event = new DM_Event();
                                            // prepareMergeResult copies items before
                                            // mainDialog.dismiss, whose listener clears items.
                                            MergePdfController.this.prepareMergeResult(event);
                                            MergePdfController.this.mainDialog.dismiss();
                                            if (MergePdfController.this.resultCallback != null) {
                                                MergePdfController.this.resultCallback.onEventDispatched(event, true, 0);
                                            }

                                            // The cloud path also closes any dialogs still open
                                            // afterwards.
                                            MergePdfController.this.dismissDialogs();
                                        }

                                    }
                                });
                            }
                        });
                    } else {
                        // Local files are checked on a background thread because verifyPasswords
                        // blocks while a password dialog waits for the user on the main thread.
                        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                            public void run() {
                                MergePdfController.this.verifyPasswords();
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    public void run() {
                                        // Password prompts may have removed files; with fewer than
                                        // two left, the merge is dropped and mode 1 shows the list
                                        // again with merge disabled.
                                        if (MergePdfController.this.items.size() < 2) {
                                            MergePdfController.this.setMode(1);
                                        } else {
                                            DM_Event event = new DM_Event();
                                            MergePdfController.this.prepareMergeResult(event);
                                            MergePdfController.this.mainDialog.dismiss();
                                            if (MergePdfController.this.resultCallback != null) {
                                                MergePdfController.this.resultCallback.onEventDispatched(event, true, 0);
                                            }

                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * An empty outputDir or outputName counts as no clash; otherwise it checks
     * outputDir/outputName.pdf, the same path prepareMergeResult builds.
     */
    private boolean outputExists() {
        if (!CommonUtil.isEmpty(this.outputDir) && !CommonUtil.isEmpty(this.outputName)) {
            File f = new File(this.outputDir + "/" + this.outputName + ".pdf");
            return f.exists();
        } else {
            return false;
        }
    }

    /**
     * Linear scan with exact string equality, so /a/x.pdf and /a/X.pdf count as different files.
     */
    private boolean containsPath(String path) {
        for (FileRecord record : this.items) {
            if (record.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows items directly through getDataSource, shows checkboxes when mode is 2, and reports
     * ticks through onItemChecked; the other callbacks return fixed values.
     */
    private FmRecyclerFileListAdapter adapter = new FmRecyclerFileListAdapter(new FileListCallback() {
        public boolean isItemSelectable(int position) {
            return false;
        }

        // Adjusts the counter by one per tick instead of recounting: with 3 items and 2 ticked,
        // ticking the third makes the count 3, which equals the size, so the label becomes
        // deselect all and delete stays enabled.
        public boolean onItemChecked(boolean checked, int position, FileRecord record) {
            ((FileRecord) MergePdfController.this.items.get(position)).selected = checked;
            if (checked) {
                ++MergePdfController.this.selectedCount;
            } else {
                --MergePdfController.this.selectedCount;
            }

            MergePdfController.this.selectedCountItem.setSubtitle(String.format(Locale.ROOT, FmResource.getString(com.zaltero.uiextensions.R.string.fx_selected_count), MergePdfController.this.selectedCount));
            if (MergePdfController.this.selectedCount == MergePdfController.this.items.size()) {
                MergePdfController.this.selectAllItem.setSubtitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.nui_deselect_all));
            } else {
                MergePdfController.this.selectAllItem.setSubtitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.fx_string_select_all));
            }

            MergePdfController.this.deleteItem.setEnabled(MergePdfController.this.selectedCount > 0);
            return true;
        }

        public boolean isMultiSelect() {
            return false;
        }

        public View getItemView(int position) {
            return null;
        }

        public int getIconRes(String path) {
            return 0;
        }

        public List getDataSource() {
            return MergePdfController.this.items;
        }

        public boolean isEditMode() {
            return MergePdfController.this.mode == 2;
        }

        public int getSortMode() {
            return 1;
        }

        public int getSelectedCount() {
            return 0;
        }

        public void onPathChanged(String path) {
        }
    });
    /**
     * Bound to the looper of the thread that constructs the controller. Each message first closes
     * the progress dialog: what 1 redraws mode 1 after files are added, what 3 opens the main
     * dialog after onFilesPicked, and what 2 reports items to resultCallback, with arg1 0 taken as
     * success.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            MergePdfController.this.dismissProgress();
            int what = msg.what;
            if (what == 1) {
                MergePdfController.this.setMode(1);
            } else if (what == 2) {
                if (msg.arg1 == 0) {
                    DM_Event event = new DM_Event();
                    event.mDatas.setValue(0, MergePdfController.this.items);
                    if (MergePdfController.this.resultCallback != null) {
                        MergePdfController.this.resultCallback.onEventDispatched(event, true, 0);
                    }
                } else if (MergePdfController.this.resultCallback != null) {
                    MergePdfController.this.resultCallback.onEventDispatched((DM_Event) null, false, 0);
                }
            } else if (what == 3) {
                MergePdfController.this.showMainDialog();
            }

        }
    };

    /**
     * Lets the user change outputName; with forMerge true, a name that does not clash merges at
     * once, otherwise OK only updates the title.
     */
    private void showRenameDialog(final boolean forMerge) {
        if (AppController.getInstance().getActivity().isDestroyed()) {
            return;
        }

        final InputDialog pwdDlg = new InputDialog(AppController.getInstance().getActivity());
        pwdDlg.getPromptView().setVisibility(View.GONE);
        pwdDlg.getInputView().setVisibility(View.VISIBLE);
        final EditText nameEdit = pwdDlg.getInputView();
        nameEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyboardUtil.hideKeyboard(view);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The current name is set before the text watcher is attached, so OK stays disabled until
        // the user edits the text.
        nameEdit.setText(this.outputName);
        nameEdit.setSelectAllOnFocus(true);
        pwdDlg.setTitle(com.zaltero.uiextensions.R.string.fx_string_rename);
        final View okButton = pwdDlg.getOkButton();
        okButton.setEnabled(false);
        pwdDlg.getCancelButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwdDlg.dismiss();
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            // Strips characters not allowed in file names, namely slash, backslash, colon,
            // asterisk, question mark, angle brackets, vertical bar, double quote, newline and
            // tab, so a/b:c becomes abc.
            private String filterInvalidChars(CharSequence cs) {
                String str = "[/\\:*?<>|\"\n\t]";
                Pattern p = Pattern.compile(str);
                Matcher m = p.matcher(cs);
                return m.replaceAll("");
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String v = nameEdit.getText().toString();
                String v2 = this.filterInvalidChars(v);
                // Writing the filtered text back fires this watcher again; the second pass finds
                // nothing to strip and stops, and the cursor moves to the end.
                if (!v.equals(v2)) {
                    nameEdit.setText(v2);
                    nameEdit.setSelection(v2.length());
                }

                if (v2.toString().trim().length() == 0) {
                    okButton.setEnabled(false);
                } else {
                    okButton.setEnabled(true);
                }

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!CommonUtil.isFastDoubleClick()) {
                    // The name is stored before the clash check, so a clashing name still replaces
                    // outputName while the dialog stays open with a toast.
                    MergePdfController.this.outputName = nameEdit.getText().toString().trim();
                    if (MergePdfController.this.outputExists()) {
                        AppController.getInstance().getResources();
                        ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.fm_file_exist);
                    } else if (forMerge) {
                        DM_Event event = new DM_Event();
                        // As with the merge button, the result is copied before mainDialog.dismiss
                        // clears items.
                        MergePdfController.this.prepareMergeResult(event);
                        MergePdfController.this.mainDialog.dismiss();
                        if (MergePdfController.this.resultCallback != null) {
                            MergePdfController.this.resultCallback.onEventDispatched(event, true, 0);
                        }

                        pwdDlg.dismiss();
                    } else {
                        ((TextView)MergePdfController.this.titleItem.getContentView().findViewById(com.zaltero.mobile.pdf.lite.R.id.underline_text_name)).setText(MergePdfController.this.outputName);
                        pwdDlg.dismiss();
                    }
                }

            }
        });
        if (!AppController.getInstance().getActivity().isDestroyed()) {
            pwdDlg.show();
            KeyboardUtil.showKeyboard(nameEdit);
        }
    }

    /**
     * Builds a new non-cancelable spinner on the main thread on each call, replacing the reference
     * that dismissProgress closes; nothing is shown while the activity is destroyed.
     */
    private void showProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            public void run() {
                if (AppController.getInstance().getActivity().isDestroyed()) {
                    return;
                }

                MergePdfController.this.progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
                MergePdfController.this.progressDialog.setProgressStyle(0);
                MergePdfController.this.progressDialog.setMessage(FmResource.getString("cloud_confirmauth", com.zaltero.mobile.pdf.lite.R.string.fm_processing));
                MergePdfController.this.progressDialog.setCancelable(false);
                MergePdfController.this.progressDialog.setIndeterminate(false);
                MergePdfController.this.progressDialog.show();
                AppLog.debug("mergelog", "progressDialog show");
            }
        });
    }

    /**
     * Returns the library's load result for path, with owner's bytes as the password, or 6 when
     * the constructor or load throws. verifyPasswords reads 0 as opened and 3 as needing a
     * password.
     */
    private int tryLoadDocument(String path, String owner) {
        try {
            PDFDoc doc = new PDFDoc(path);
            return doc.load(owner.getBytes());
        } catch (PDFException e) {
            e.printStackTrace();
            return 6;
        }
    }

    /**
     * Builds the default name from the merge label, a space and CommonUtil.getFileTimestamp(), but
     * only while outputName is empty; the title view is rewritten each time.
     */
    private void fillDefaultName() {
        if (CommonUtil.isEmpty(this.outputName)) {
            this.outputName = FmResource.getString(AppController.getInstance().getContext(), "", com.zaltero.mobile.pdf.lite.R.string.fx_string_merge) + " " +  CommonUtil.getFileTimestamp();
        }

        ((TextView)this.titleItem.getContentView().findViewById(com.zaltero.mobile.pdf.lite.R.id.underline_text_name)).setText(this.outputName);
    }

    /**
     * Checks records from last to first, so removing the current record leaves the lower indices
     * in place. With [A, B, C] and only B locked, C loads, B asks for a password and a cancel
     * removes it, then A loads, leaving [A, C]. Results other than 0 and 3 leave the record as it
     * is.
     */
    private void verifyPasswords() {
        for(int i=items.size()-1; i>=0; --i){
            FileRecord record = items.get(i);
            AppLog.debug("mergelog", String.format(" %d == check %s passwd ", i, record.path));


            // record.owner holds any password already accepted for this file and is passed
            // straight to the load.
            int loadResult = tryLoadDocument(record.path, record.owner);
            if(loadResult == 0){
                continue;
            } else if(loadResult == 3){
                // Password required: ask on the UI thread and wait for the answer
                CountDownLatch latch = new CountDownLatch(1);
                AppController.getInstance().getToolbar().runOnMain(new PasswordCheckTask(this, record, latch));

                try {
                    // Waits until PasswordResultCallback counts down; an interrupt ends the wait
                    // early, and the loop goes on to the next record.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Resets to mode 1, applies the theme, registers configListener for configuration changes and
     * shows the dialog. Its dismiss listener clears items and unregisters configListener, so each
     * opening starts from whatever is added next.
     */
    private void showMainDialog() {

        if (AppController.getInstance().getActivity().isDestroyed()) {
            return;
        }

        // setMode(1) can run before the dialog exists because it only touches views built in
        // initViews.
        setMode(1);
        applyTheme();

        AppController.getInstance().getEventMgr().addActivityResultListener(configListener);
        mainDialog = new BaseDialog(AppController.getInstance().getActivity());
        mainDialog.setContentView(contentView);
        mainDialog.setTitleBar(this.topBar.getContentView());
        mainDialog.setBottomBar(this.bottomBarContainer);
        mainDialog.setCanceledOnTouchOutside(false);
        mainDialog.show();

        this.mainDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // On key down, in mode 2 Back leaves selection, in mode 1 it acts like the back
                // button; mode 0 leaves Back to the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && MergePdfController.this.mode == 2) {
                    MergePdfController.this.setMode(1);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && MergePdfController.this.mode == 1) {
                    if (MergePdfController.this.items.size() > 0) {
                        MergePdfController.this.confirmExit();
                    } else {
                        MergePdfController.this.mainDialog.dismiss();
                        if (MergePdfController.this.resultCallback != null) {
                            MergePdfController.this.resultCallback.onEventDispatched((DM_Event) null, false, 0);
                        }
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
        this.mainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Clearing here covers every way of closing, including OK in confirmExit.
                MergePdfController.this.items.clear();
                AppController.getInstance().getEventMgr().removeActivityResultListener(configListener);

            }
        });
    }

    /**
     * Picks one of four empty-list images from dark or light mode and whether the theme's primary
     * colour equals the orange resource; any other primary colour gets the purple variant. Also
     * retints the file picker if one has been created.
     */
    private void applyTheme() {
        if (this.emptyTipsView != null) {
            if (ThemeUtil2.isDarkMode()) {
                if (ThemeUtil2.getAttrColor(com.zaltero.mobile.pdf.lite.R.attr.theme_color_primary) == FmResource.getColor(com.zaltero.mobile.pdf.lite.R.color.ui_color_primary_orange)) {
                    ((ImageView)this.emptyTipsView.findViewById(com.zaltero.mobile.pdf.lite.R.id.create_merge_empty_iv)).setImageResource(com.zaltero.mobile.pdf.lite.R.drawable.nui_merge_empty_orange_dark);
                } else {
                    ((ImageView)this.emptyTipsView.findViewById(com.zaltero.mobile.pdf.lite.R.id.create_merge_empty_iv)).setImageResource(com.zaltero.mobile.pdf.lite.R.drawable.nui_merge_empty_purple_dark);
                }
            } else if (ThemeUtil2.getAttrColor(com.zaltero.mobile.pdf.lite.R.attr.theme_color_primary) == FmResource.getColor(com.zaltero.mobile.pdf.lite.R.color.ui_color_primary_orange)) {
                ((ImageView)this.emptyTipsView.findViewById(com.zaltero.mobile.pdf.lite.R.id.create_merge_empty_iv)).setImageResource(com.zaltero.mobile.pdf.lite.R.drawable.nui_merge_empty_orange);
            } else {
                ((ImageView)this.emptyTipsView.findViewById(com.zaltero.mobile.pdf.lite.R.id.create_merge_empty_iv)).setImageResource(com.zaltero.mobile.pdf.lite.R.drawable.nui_merge_empty_purple);
            }
        }
        if (fileSelectDialog != null) {
            fileSelectDialog.updateTheme();
        }
    }

    /**
     * Registered only while the main dialog is shown, so a configuration change, such as switching
     * to dark mode, reapplies the theme.
     */
    ActivityListener configListener = new ActivityListener.ActivityListenerAdapter() {
        @Override
        public void onConfigChanged(Activity activity, Configuration configuration) {
            applyTheme();
        }
    };

    /**
     * Closes the main dialog and the file picker if they are showing; does nothing for one not yet
     * created.
     */
    public void dismissDialogs() {
        if (this.mainDialog != null && this.mainDialog.isShowing()) {
            this.mainDialog.dismissDialog();
        }

        if (this.fileSelectDialog != null && this.fileSelectDialog.isShowing()) {
            this.fileSelectDialog.dismiss();
        }

    }

    /**
     * Opens the cloud file chooser; result 0 adds the chosen records, skipping paths already
     * listed, and message 1 makes the handler redraw mode 1.
     */
    public void pickFromCloud() {
        CloudSelectDialog selectDialog = new CloudSelectDialog(AppController.getInstance().getActivity(), com.zaltero.uiextensions.R.string.fx_select_file);
        selectDialog.setSelectListener(new CloudSelectDialog.SelectListener() {
            public void onSelected(int result, List list) {
                if (result == 0) {
                    MergePdfController.this.addItems(list);
                    Message message = new Message();
                    message.what = 1;
                    MergePdfController.this.handler.sendMessage(message);
                }

            }
        });
        selectDialog.showDialog();
    }

    /**
     * Entry point for files chosen outside this dialog: with files, it shows progress, appends
     * them and sends message 3, so the handler closes progress and opens the main dialog; with
     * none, it opens the main dialog directly. Does nothing while the activity is destroyed.
     */
    public void onFilesPicked(List paths) {
        if (AppController.getInstance().getActivity().isDestroyed()) {
            return;
        }

        if (paths != null && paths.size() > 0) {
            this.showProgress();
            this.appendItems(paths);
            Message message = new Message();
            message.what = 3;
            this.handler.sendMessage(message);
        } else {
            this.showMainDialog();
        }
    }

    /**
     * Set when the controller is constructed, before initViews inflates and builds its views with
     * it.
     */
    private Context context = AppController.getInstance().getContext();
    /**
     * Merged files are written to a Create folder under the app's storage path; outputExists and
     * prepareMergeResult both build their paths from it.
     */
    private String outputDir = StoragePaths.getZalteroPath() + "/Create";
}
