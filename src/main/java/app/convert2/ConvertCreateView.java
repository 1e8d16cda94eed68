/*
 * Runs the app's create-PDF flows from one object. showAction picks one of four flows by action
 * type: a blank-PDF dialog, merging picked PDFs, converting a chosen document or image, or
 * converting a web page. In the select stage (curStatus 0), selectDialog shows a file browser and
 * a gallery entry. A supported pick sets filePath and moves to the work stage (curStatus 1), where
 * mainDialog shows progress while PdfConverter runs on a background thread and reports through
 * workHandler. Merge and blank-PDF work report instead through mainHandler, whose outcome codes
 * reach the caller's callback. Every flow ends in showResult, which reads the result as a Uri on
 * API 30 and later and as a path string before that.
 */
package app.convert2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import theme.ThemeUtil2;

import dialog.BaseDialog;

import app.localfiles.LocalFileModule;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.fx.app.old.DM_Event;
import com.fx.module.convertcreatepdf.createPDF.view.CreateBlankPdfDialog;
import com.fx.uicontrol.filelist.imp.FileBrowser;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;
import com.microsoft.intune.mam.client.widget.MAMWebView;

import app.fileselect.UIFileSelectDialog2;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.files.FileRecord;

import app.module.AppController;
import app.module.AppModule;

import toast.ToastUtil;

import toolbar.DefaultToolbar;

import ui.DeviceIdProvider;
import ui.DisplayUtil;

import convert.PdfConverter;

import app.log.AppLog;

import createpdf.MergePdfController;

import app.net.download.UrlConfig;
import app.net.download.WebUtils;

import app.file.FileUtils2;
import app.file.StoragePaths;

import app.share2.KeyboardUtil;
import app.share2.SystemUtils;

import app.cloud2.CloudPermissions;

import app.ui.support.CommonUtil;

import dialog.InputDialog;
import dialog.ProgressDialogs;

public class ConvertCreateView {
    /**
     * Given to PdfConverter in the constructor. Its switch treats what 0 as a progress update with
     * the percentage in arg1, what 1 as success with the result in obj, and what 2 as failure.
     * Both outcome cases also close any cancel confirmation that is still open.
     */
    private final Handler workHandler;
    /**
     * Preference group and key under which the web dialog saves the last http or https URL it
     * navigated to. The same pair is read back as the default address when the dialog opens with
     * an empty URL.
     */
    private final String viewKey = "CON_CreateView";
    private final String urlKey = "CON_create_htmlurl";
    /**
     * Folder browser placed inside the select dialog. Its selection count enables Done and sets
     * the title, and onDoneClick converts only its first selected copy.
     */
    private FileBrowser fileListPanel;
    private ProgressBar progressBar;
    private TextView progressNumber;
    /**
     * Source handed to the converter. In file flows it is the chosen file's path. In the web flow
     * the rename dialog's OK button stores the trimmed typed name here, and buildOutputPath then
     * takes its base name for the output file.
     */
    private String filePath;
    /**
     * Target PDF path that buildOutputPath picks at the start of every conversion. startConvert
     * passes it to the converter and shows its base name.
     */
    private String outputPath;
    /**
     * Page address passed to the converter. showAction resets it to empty, and only the web
     * dialog's convert button sets it, from the URL field.
     */
    private String htmlUrl;
    /**
     * Request code used to launch the gallery pickers. onActivityResult matches it before
     * resolving the returned URI.
     */
    private int pickRequestCode;
    /**
     * 0 while the select stage is shown and 1 while a conversion runs. onCancel and onKeyBack
     * branch on it, so the shared Close and Cancel buttons act per stage.
     */
    private int curStatus;
    private BaseDialog mainDialog;
    private BaseDialog selectDialog;
    private UIFileSelectDialog2 fileListDialog;
    private View mainView;
    private View selectView;
    private UIBaseBar topBar;
    private ToolbarItem closeItem;
    private ToolbarItem nextItem;
    private UIBaseBar bottomBar;
    private ToolbarItem cancelItem;
    private ToolbarItem doneItem;
    private ToolbarItem titleItem;
    private View workLayout;
    private ViewGroup selectLayout;
    private ViewGroup fileListArea;
    private View galleryItem;
    private Context context;
    private ArrayList pickedFiles = new ArrayList<String>();
    private ArrayList checkedFiles = new ArrayList<String>();
    private DM_Event.EventCallback callback;
    /**
     * Created lazily by showProgress and then reused. mainHandler's outcome cases and
     * dismissProgress close it.
     */
    private ProgressDialog progressDialog;
    private CreateBlankPdfDialog createPdfTask;
    /**
     * Rejects hidden and unreadable entries, and any file whose lowercased extension is pdf, so
     * "A.PDF" is rejected too. It accepts folders and every other readable file.
     */
    private FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            if (file.isHidden()) {
                return false;
            }
            String fileName = file.getName().toLowerCase();
            if (!file.canRead()) {
                return false;
            }
            if (file.isFile() && FileUtils2.getExtension(fileName).equals("pdf")) {
                return false;
            }
            return true;
        }
    };
    /**
     * Merge controller from the most recent startFileTask, startFileTaskWithMode or initFileTask
     * call. Each of them wires the controller to mergeCallback, and releaseTasks closes its
     * dialogs.
     */
    MergePdfController fileTask;
    /**
     * Initial text of the rename dialog, which is the page title in the web flow.
     */
    String renameTarget;
    private BaseDialog htmlDialog;
    private EditText urlEdit;
    private BaseDialog resultDialog;
    private View resultView;
    private UIPopupFragment resultPopup;
    /**
     * Most recent dialog built by showErrorDialog. workHandler closes it when a conversion ends,
     * and onKeyBack leaves the Back key to it while it is showing.
     */
    private InputDialog confirmDialog;
    /**
     * Latest title reported by the web view's chrome client, used to prefill the rename dialog
     * before a web conversion.
     */
    private String pageTitle;
    /**
     * Bound to the main looper so the merge thread can post to it. Cases: what 0 shows the
     * progress dialog; 1 reports success with code 0; 2 shows the creation-failed toast and
     * reports code 88; 12 reports failure with code 1. Any other value, such as the 4 sent by
     * mergeFiles, shows the memory toast and reports code 88.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ConvertCreateView.this.showProgress();
                    break;
                case 1:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onEventDispatched(null, true, 0);
                    }
                    break;
                case 2:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    AppController.getInstance().getResources();
                    ToastUtil.show(FmResource.getString("cloud_createfailed", R.string.cloud_createfailed));

                    if (callback != null) {
                        callback.onEventDispatched(null, false, 88);
                    }
                    break;
                // Reports failure with code 1 only, without closing the progress dialog or showing
                // a toast.
                case 12:
                    if (callback != null) {
                        callback.onEventDispatched(null, false, 1);
                    }
                    break;
                // Reached with what 4 when mergeFiles finds that one source, or all sources
                // together, exceed half of the available memory.
                default:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    AppController.getInstance().getResources();

                    ToastUtil.show(FmResource.getString("convert_merge_maxmem", R.string.convert_merge_maxmem));
                    if (callback != null) {
                        callback.onEventDispatched(null, false, 88);
                    }
                    break;
            }
        }
    };
    /**
     * Called by the merge controller. On success, mergeFiles runs on a new thread so the memory
     * checks and the PDF merge stay off the calling thread. A failure is ignored, so nothing is
     * shown or reported for it.
     */
    private DM_Event.EventCallback mergeCallback = new DM_Event.EventCallback() {
        @Override
        public void onEventDispatched(final DM_Event event, boolean success, int errCode) {
            if (success) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ConvertCreateView.this.mergeFiles(event);
                    }
                }).start();
            }
        }
    };
    public PdfConverter pdfConverter;

    /**
     * requestCode is stored for gallery picks. The work handler is built with no looper argument,
     * so it binds to the looper of the thread running this constructor, and that thread must have
     * one. The converter is created before initViews, and initViews must run before
     * bindClickListeners because the listeners attach to the toolbar items it creates.
     */
    public ConvertCreateView(int requestCode) {
        this.pickRequestCode = requestCode;
        this.context = AppController.getInstance().getCompatContext();
        this.workHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // arg1 is a percentage. For example, 42 shows "...42%" and sets the bar to 42
                    // out of the maximum of 100 that setStatus gives it.
                    case 0:
                        progressNumber.setText(String.format("...%d%%", msg.arg1));
                        progressBar.setProgress(msg.arg1);
                        break;
                    // Success: forces the bar to 100, then removes the source file when storage
                    // permission is missing, then shows the result sheet with msg.obj.
                    case 1:
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        progressNumber.setText(String.format("...%d%%", 100));
                        progressBar.setProgress(100);
                        ConvertCreateView.this.deleteTempFile();
                        ConvertCreateView.this.showResult(true, msg.obj);
                        break;
                    // Failure: also removes the source file when needed, then shows the failed
                    // sheet with no result object.
                    case 2:
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        ConvertCreateView.this.deleteTempFile();
                        ConvertCreateView.this.showResult(false, null);
                        break;
                }
            }
        };
        pdfConverter = new PdfConverter(workHandler);
        this.initViews();
        this.bindClickListeners();
    }

    /**
     * Stops the running conversion before closing the work dialog. Only the cancel confirmation's
     * OK button reaches this.
     */
    private void releaseDialogs() {
        pdfConverter.cancel();
        if (mainDialog != null && mainDialog.isShowing()) {
            mainDialog.dismiss();
        }
    }

    /**
     * Clears both bars on every call, because items from the previous stage are still inserted,
     * and restyles the shared items. Done always starts disabled in the disabled colour until
     * onSelectionChanged enables it. Status 0 lays out the selection bar and opens the select
     * stage. Status 1 opens the work dialog and starts converting. Any other value only empties
     * and restyles the bars.
     */
    private void setStatus(int status) {
        this.curStatus = status;

        topBar.removeAllItems();
        bottomBar.removeAllItems();

        closeItem.setSubtitle(com.fx.util.res.FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.close_string));
        closeItem.setTextSize(DisplayUtil.px2sp(com.fx.util.res.FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        closeItem.setTextResId(R.attr.theme_color_primary_text);

        cancelItem.setSubtitle(com.fx.util.res.FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.cancel));
        cancelItem.setTextSize(DisplayUtil.px2sp(com.fx.util.res.FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        cancelItem.setTextResId(R.attr.theme_color_primary_text);
        doneItem.setSubtitle(com.fx.util.res.FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_done));
        doneItem.setTextSize(DisplayUtil.px2sp(com.fx.util.res.FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        doneItem.setEnabled(false);
        doneItem.setTextResId(R.color.ui_color_disabled);

        titleItem.setTypeface(Typeface.DEFAULT_BOLD);
        titleItem.setTextSize(DisplayUtil.px2sp(com.fx.util.res.FmResource.getDimension(R.dimen.ui_text_size_title_18sp)));
        titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        titleItem.setSubtitle(com.fx.util.res.FmResource.getString(com.zaltero.uiextensions.R.string.fx_select_file));

        if (this.curStatus == 0) {

            bottomBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
            bottomBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));

            // Cancel goes at the left, Done at the right and the selection title in the center.
            // This bar becomes selectDialog's title bar in showFileSelect.
            bottomBar.insertItem(cancelItem, IUIBaseBar.ItemPosition.Position_LT);
            bottomBar.insertItem(doneItem, IUIBaseBar.ItemPosition.Position_RB);
            bottomBar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);

            // Any merge or create progress dialog is closed before the select dialog opens.
            this.dismissProgress();
            this.showFileSelect();
        } else if (this.curStatus == 1) {
            // The work stage has only Close in its top bar, with the export-in-progress title.
            topBar.insertItem(closeItem, IUIBaseBar.ItemPosition.Position_LT);
            topBar.setTitleAndSize(com.fx.util.res.FmResource.getString("", R.string.convert_exportpdf_process), DisplayUtil.px2sp(com.fx.util.res.FmResource.getDimension("", R.dimen.ui_text_size_title_16sp)), R.attr.theme_color_text_t4_text);

            workLayout.setVisibility(View.VISIBLE);
            // The selection is cleared so the browser does not still hold the converted file when
            // the select stage opens again. The bar restarts at 0 of 100 and its text is blank
            // until the first progress message.
            this.fileListPanel.resetSelection();
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressNumber.setText("");

            // The dialog is built here if it does not exist yet, so the work stage can open even
            // when showAction did not create it first.
            if (mainDialog == null) {
                this.createDialog();
            }
            if (!mainDialog.isShowing()) {
                mainDialog.show();
            }

            // Conversion starts only after the dialog is showing and the progress has been reset.
            this.startConvert();
        }
    }

    /**
     * Deletes only records whose remark is non-empty; records with an empty remark stay on disk.
     * Every item must be a FileRecord, or the cast throws.
     */
    private void deleteFiles(ArrayList files) {
        for (int i = 0; i < files.size(); i++) {
            FileRecord record = (FileRecord) files.get(i);
            if (!TextUtils.isEmpty(record.remark)) {
                File file = new File(record.path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns 3 (unsupported) for a missing or unreadable file. Otherwise it passes the real file
     * length to checkConvertable, which returns 0 for convertible, 1 for too large or 3 for an
     * unsupported suffix.
     */
    private int getFileKind(String path) {
        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            return 3;
        }
        return this.checkConvertable(file.getPath(), file.length());
    }

    /**
     * Names the PDF after the source's base name inside the Create folder, making the folder first
     * if it is missing. If that name is taken, it appends "[1].pdf" to "[10].pdf" to the full path
     * in turn. For example, report.docx gives Create/report.pdf, then Create/report.pdf[1].pdf. If
     * all ten exist, the loop ends on the [10] name, and that existing path is returned.
     */
    private String buildOutputPath(String srcFile) {
        String filename = FileUtils2.getBaseName(srcFile);
        String path = StoragePaths.getZalteroPath() + "/Create/" + filename + ".pdf";
        File file = new File(path);

        File outputFolder = file.getParentFile();
        if (!outputFolder.exists()) {
            outputFolder.mkdirs();
        }
        if (file.exists()) {
            int i = 1;
            while (i < 11) {
                file = new File(path + String.format("[%d].pdf", i));
                if (!file.exists()) {
                    break;
                }
                i++;
            }
        }

        return file.getPath();
    }

    /**
     * A null or file scheme gives the URI's path directly. A content URI is resolved by querying
     * the media DATA column through the MAM content resolver. Any other scheme, an empty cursor or
     * a missing column gives null, and callers treat null as no pick.
     */
    private String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String filepath = null;
        String scheme = uri.getScheme();
        if (scheme == null)
            filepath = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filepath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = MAMContentResolverManagement.query(context.getContentResolver(), uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                    null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filepath = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found. It is only skipped when the
                // query returned null.
                cursor.close();
            }
        }

        AppLog.debug("dbg", String.format("getFilePathFromUri : %s", " -- uri: " + uri.toString() + " -- scheme: " + uri.getScheme() + " -- path: " + filepath));
        return filepath;
    }

    /**
     * Close and Cancel both call onCancel, and Next and Done both call onDoneClick. What a press
     * does therefore depends on curStatus, not on which button was pressed.
     */
    private void bindClickListeners() {
        closeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvertCreateView.this.onCancel();
            }
        });
        nextItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvertCreateView.this.onDoneClick();
            }
        });
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvertCreateView.this.onCancel();
            }
        });
        doneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvertCreateView.this.onDoneClick();
            }
        });

        galleryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Activity activity = AppController.getInstance().getActivity();
                try {

                    AppController.getInstance().getActivity().startActivityForResult(pickIntent, pickRequestCode);

                } catch (Exception e) {

                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "image/*");
                        activity.startActivityForResult(intent, pickRequestCode);
                    } catch (Exception fallbackError) {
                    }
                }
            }
        });
    }

    /**
     * In the select stage, cancelling just closes the dialog. During a conversion, it shows the
     * code 4 confirmation instead of stopping at once.
     */
    private void onCancel() {
        AppLog.debug("dbg", String.format(" cancelFun(): curStatus = %d", this.curStatus));
        if (this.curStatus == 0) {
            selectDialog.dismiss();
        } else if (this.curStatus == 1) {
            this.showErrorDialog(4);
        }
    }

    /**
     * Inflates the work and select layouts and creates the bars and items without listeners or
     * styling. setStatus styles them later and bindClickListeners wires them. The browser's
     * callbacks accept every file and allow every selection, so checkConvertable alone decides
     * what can be converted.
     */
    private void initViews() {
        this.mainView = View.inflate(context, R.layout.old_60000_convert_create, null);
        this.selectView = View.inflate(context, R.layout.old_10000_convert_create_select, null);

        this.topBar = new DefaultToolbar(context);
        topBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));

        this.closeItem = new ToolbarItem(context);
        this.nextItem = new ToolbarItem(context);

        this.bottomBar = new UIBaseBar(context);
        this.cancelItem = new ToolbarItem(context);
        this.doneItem = new ToolbarItem(context);
        this.titleItem = new ToolbarItem(context);

        this.workLayout = this.mainView.findViewById(R.id.convert_create_work_ly);
        this.progressBar = (ProgressBar) this.mainView.findViewById(R.id.convert_create_progressbar);
        this.progressBar.setIndeterminate(false);
        this.progressNumber = (TextView) this.mainView.findViewById(R.id.convert_create_progressnumber);

        this.selectLayout = (ViewGroup) this.selectView.findViewById(R.id.convert_create_select_ly);
        this.galleryItem = this.selectView.findViewById(R.id.convert_create_gallery_item);

        this.fileListArea = (ViewGroup) this.selectView.findViewById(R.id.convert_create_fileList_area);
        this.fileListPanel = new FileBrowser(true, true, 1, true, new FileBrowser.FileBrowserListener() {
            @Override
            public boolean isFileSupported(String path) {
                return true;
            }

            @Override
            public boolean canSelect(FileRecord file) {
                return true;
            }

            @Override
            public int getDisplayMode() {
                return 0;
            }

            // Done turns on as soon as one item is selected. For example, with 3 selected, the
            // title becomes the selected-count string formatted with 3 in the root locale. With
            // none, it goes back to the select-file prompt.
            @Override
            public void onSelectionChanged(int selectedItemCount, int allItemCount, int selectAllState) {
                if (selectedItemCount > 0) {
                    doneItem.setEnabled(true);
                    doneItem.setTextResId(R.attr.theme_color_primary_text);
                } else {
                    doneItem.setEnabled(false);
                    doneItem.setTextResId(0);
                    doneItem.setTextResId(R.color.ui_color_disabled);
                }

                if (selectedItemCount > 0) {
                    titleItem.setSubtitle(String.format(Locale.ROOT, com.fx.util.res.FmResource.getString(com.zaltero.uiextensions.R.string.fx_selected_count), selectedItemCount));
                } else {
                    titleItem.setSubtitle(com.fx.util.res.FmResource.getString(com.zaltero.uiextensions.R.string.fx_select_file));
                }
            }

            // Moving to another folder drops any selection made in the previous one, so Done goes
            // back to disabled.
            @Override
            public void onBrowseChanged(final String currentPath, String syncFolderPath, boolean isEmpty) {
                if (fileListPanel != null && fileListPanel.getSelectedCopies().size() > 0) {
                    fileListPanel.resetSelection();
                }
            }
        });
        // The browser's root view is added to the select layout once and stays there for every
        // later opening.
        this.fileListArea.addView(fileListPanel.getRootView());
    }

    // Removes the source file once done when storage permission is missing
    private void deleteTempFile() {
        if (!CommonUtil.hasStoragePermission() && !CommonUtil.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Closes every sub-flow that may be open: the blank-PDF dialog through its back handling, the
     * merge controller's dialogs, and the select, file-list and web dialogs. It does not touch
     * mainDialog or a running conversion.
     */
    void releaseTasks() {
        if (this.createPdfTask != null) {
            this.createPdfTask.onBackPressed();
        }

        if (this.fileTask != null) {
            this.fileTask.dismissDialogs();
        }

        if (this.selectDialog != null && this.selectDialog.isShowing()) {
            this.selectDialog.dismiss();
        }

        if (this.fileListDialog != null && this.fileListDialog.isShowing()) {
            this.fileListDialog.dismiss();
        }

        if (this.htmlDialog != null && this.htmlDialog.isShowing()) {
            this.htmlDialog.dismiss();
        }
    }

    /**
     * Closes the progress dialog if it was ever created, whether or not it is showing.
     */
    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Only the work dialog counts; the select, web and result dialogs are not checked.
     */
    public boolean isDialogShowing() {
        return (this.mainDialog != null && this.mainDialog.isShowing());
    }

    /**
     * Classifies by the text after the last dot, ignoring case. Office documents, the listed image
     * types, and text or HTML files give 0 up to 5242880 bytes (5 × 1024 × 1024) and 1 above that.
     * An empty path, no dot, or any other suffix gives 3. For example, "a.DOCX" at 6000000 gives
     * 1, and "notes" gives 3. showErrorDialog turns 1 and 3 into messages.
     */
    private int checkConvertable(String path, long size) {
        if (CommonUtil.isEmpty(path)) {
            return 3;
        }

        int index = path.lastIndexOf('.');
        if (index < 0) {
            return 3;
        }

        String suffix = path.substring(index + 1);
        if (suffix.equalsIgnoreCase("doc") || suffix.equalsIgnoreCase("docx") || suffix.equalsIgnoreCase("xls") || suffix.equalsIgnoreCase("xlsx")
                || suffix.equalsIgnoreCase("ppt") || suffix.equalsIgnoreCase("pptx")) {
            if (size > 5242880L) {
                return 1;
            }
            return 0;

        } else if (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("png") || suffix.equalsIgnoreCase("bmp")
                || suffix.equalsIgnoreCase("gif") || suffix.equalsIgnoreCase("tiff")) {
            if (size > 5242880L) {
                return 1;
            }
            return 0;
        } else if (suffix.equalsIgnoreCase("txt") || suffix.equalsIgnoreCase("html") || suffix.equalsIgnoreCase("htm") || suffix.equalsIgnoreCase("shtml")) {
            if (size > 5242880L) {
                return 1;
            }
            return 0;
        }
        return 3;
    }

    /**
     * Runs on the thread started by mergeCallback. Element 0 of the event's list is the output
     * record, and elements 1 onward are the sources in merge order. A list with one entry returns
     * without sending any message. Every outcome is posted to mainHandler for the progress dialog
     * and the outer callback, and is also passed to showResult.
     */
    private void mergeFiles(DM_Event event) {
        ArrayList fileList = (ArrayList) event.mDatas.getValue(0);
        AppLog.debug("dbg", String.format("merge File to %s", ((FileRecord) fileList.get(0)).path));
        for (Iterator it = fileList.iterator(); it.hasNext(); ) {
            FileRecord record = (FileRecord) it.next();
            AppLog.debug("dbg", String.format("%s  , %s", record.path, record.level));
        }

        if (fileList.size() <= 1) {
            return;
        }

        // what 0 puts up the progress dialog before the memory checks and the merge begin.
        Message statusMsg = new Message();
        statusMsg.what = 0;
        mainHandler.sendMessage(statusMsg);

        // The budget is half of the available memory. For example, with 800000000 available, any
        // source longer than 400000000 or sources totalling more than that abort the merge.
        long availMem = SystemUtils.getAvailableMemory();

        availMem = availMem / 2;

        long sum = 0;
        for (int i = 1; i < fileList.size(); i++) {
            File file = new File(((FileRecord) fileList.get(i)).path);
            AppLog.debug("dbg", String.format("check merge Mem :  file %d --- availMem %d", file.length(), availMem));

            // Each file is checked alone first, so one oversized source aborts without summing the
            // rest. Every abort sends what 4 for the memory toast, shows a failed result and
            // removes the remark-flagged temporary records.
            if (availMem < file.length()) {
                Message msg = new Message();
                msg.what = 4;
                mainHandler.sendMessage(msg);
                this.showResult(false, null);
                deleteFiles(fileList);
                return;
            }
            sum += file.length();
        }

        AppLog.debug("dbg", String.format("check merge Mem :  total %d --- availMem %d", sum, availMem));
        if (availMem < sum) {
            Message msg = new Message();
            msg.what = 4;
            mainHandler.sendMessage(msg);
            this.showResult(false, null);
            deleteFiles(fileList);
            return;
        }

        // On API 30 and later, a good merge is saved into Downloads under a Create subfolder, and
        // the returned Uri becomes the result. A null Uri, or a failed merge, is reported as
        // failure through what 2.
        try {
            boolean no_error = this.mergeDocuments(fileList);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File oldFile = new File(((FileRecord) fileList.get(0)).path);
                Uri dest = null;
                if (no_error) {
                    FileUtils2.SaveParams params = new FileUtils2.SaveParams();
                    params.name = oldFile.getName();
                    params.path = ((FileRecord) fileList.get(0)).path;
                    params.subFolder = "/Create/";
                    dest = FileUtils2.saveToDownloads(AppController.getInstance().getContext(), params);
                }

                if (dest != null) {

                    AppController.getInstance().getLocalFiles().addPath(((FileRecord) fileList.get(0)).path);
                    Message msg = new Message();
                    msg.what = 1;
                    mainHandler.sendMessage(msg);

                    this.showResult(true, dest);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    mainHandler.sendMessage(msg);
                    this.showResult(false, null);
                }

                // The file at element 0 is deleted after the save attempt, whether or not it
                // succeeded, and so are the remark-flagged records.
                oldFile.delete();
                deleteFiles(fileList);
                return;
            }

            // Before API 30, the merged file is copied into the Create folder under its own file
            // name, and that path string becomes the result that showResult expects there.
            File oldFile = new File(((FileRecord) fileList.get(0)).path);
            File exportFile = new File(StoragePaths.getZalteroPath() + "/Create/" + FileUtils2.getFileName(((FileRecord) fileList.get(0)).path));

            boolean success = false;
            if (no_error) {
                success = FileUtils2.copyFile(oldFile, exportFile);
            }

            if (success) {
                AppController.getInstance().getLocalFiles().addPath(((FileRecord) fileList.get(0)).path);
                Message msg = new Message();
                msg.what = 1;
                mainHandler.sendMessage(msg);

                this.showResult(true, exportFile.getPath());
            } else {
                Message msg = new Message();
                msg.what = 2;
                mainHandler.sendMessage(msg);
                this.showResult(false, null);
            }

            oldFile.delete();
            deleteFiles(fileList);
        } catch (Exception e) {
            e.printStackTrace();

            Message msg = new Message();
            msg.what = 2;
            mainHandler.sendMessage(msg);
            this.showResult(false, null);
            deleteFiles(fileList);
        }
    }

    /**
     * Built on the current activity with no buttons and with outside touches ignored. Its key
     * listener sends keys to onKeyBack, so Back during a conversion asks for confirmation instead
     * of closing the dialog.
     */
    private void createDialog() {
        this.mainDialog = new BaseDialog(AppController.getInstance().getActivity());
        this.mainDialog.setContentView(this.mainView);

        this.mainDialog.setTitleBar(this.topBar.getContentView());

        this.mainDialog.setButton(0L);

        this.mainDialog.setCanceledOnTouchOutside(false);
        this.mainDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return ConvertCreateView.this.onKeyBack(keyCode, event);
            }
        });
    }

    /**
     * Builds a new empty document, appends each source's pages at the end in list order, and saves
     * the result over element 0's path. Any exception returns false. Every opened document,
     * including the new one, is released in finally, whether the merge succeeded or not.
     */
    private boolean mergeDocuments(ArrayList fileList) {
        List<PDFDoc> opened = new ArrayList<>();
        try {
            PDFDoc pdfDoc = new PDFDoc();
            opened.add(pdfDoc);
            for (int i = 1; i < fileList.size(); i++) {
                FileRecord record = (FileRecord) fileList.get(i);
                PDFDoc doc = new PDFDoc(record.path);
                opened.add(doc);
                // An empty password (owner) loads the document with null; otherwise its bytes are
                // passed to load.
                if (CommonUtil.isEmpty(record.owner)) {
                    // A null password is used when the record's owner field is empty; otherwise
                    // the owner text's bytes are passed to load.
                    doc.load(null);
                } else {
                    doc.load(record.owner.getBytes());
                }
                // Inserting at the current page count appends. For example, after sources of 3 and
                // 2 pages, the next source starts at page index 5.
                pdfDoc.insertDocument(pdfDoc.getPageCount(), doc, 0);
            }
            pdfDoc.saveAs(((FileRecord) fileList.get(0)).path, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            releaseDocs(opened);
        }
        return true;
    }

    /**
     * An exception from one delete is logged and does not stop the rest from being released.
     */
    private void releaseDocs(List<PDFDoc> docs) {
        for (PDFDoc d : docs) {
            try {
                d.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first selected copy is used. The select dialog closes before the check, so an
     * unsupported file shows its error after the select stage is already gone.
     */
    private void onDoneClick() {
        if (fileListPanel.getSelectedCopies().size() == 0) {
            return;
        }
        FileRecord record = (FileRecord) fileListPanel.getSelectedCopies().get(0);
        int check = this.checkConvertable(record.path, record.createdTime);

        selectDialog.dismiss();

        // Check 0 stores the path and enters the work stage. Any other result shows the matching
        // error dialog.
        if (check == 0) {
            filePath = record.path;
            this.setStatus(1);
            mainDialog.show();
        } else {
            this.showErrorDialog(check);
        }
    }

    /**
     * Passes mainHandler so the blank-PDF dialog reports through the same outcome codes and outer
     * callback. Its target folder is the Create folder.
     */
    private void initCreatePdfTask() {
        this.createPdfTask = new CreateBlankPdfDialog(mainHandler);
        this.createPdfTask.show(StoragePaths.getZalteroPath() + "/Create");
    }

    /**
     * Starts the merge controller with no files chosen in advance, so picking happens inside the
     * controller.
     */
    private void initFileTask() {
        this.fileTask = new MergePdfController(this.mergeCallback);
        this.fileTask.onFilesPicked(null);
    }

    /**
     * Builds a new browser dialog on every call, picking the tablet or phone layout with
     * DisplayUtil.isPad. Navigation keeps the URL field, the saved default and the back and
     * forward buttons in step. The convert button asks for a name before the current address is
     * handed to the work stage.
     */
    private void showHtmlDialog(String url) {
        this.htmlDialog = new BaseDialog(AppController.getInstance().getActivity(), true);
        this.htmlDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
        htmlDialog.setTitleBar(null);

        View contentView = null;
        if (DisplayUtil.isPad()) {
            contentView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.old_60300_htmlview_pad, null);
        } else {
            contentView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.old_60300_htmlview, null);
        }

        ImageView backButton = (ImageView) contentView.findViewById(R.id.htmlview_topbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                htmlDialog.dismiss();
            }
        });

        this.urlEdit = (EditText) contentView.findViewById(R.id.htmlview_url_edit);
        if (DeviceIdProvider.isFoldable()) {
            // The tablet case adds NO_EXTRACT_UI to keep the editor inline.
            this.urlEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
        } else if (DisplayUtil.isPad()) {
            this.urlEdit.setImeOptions(EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else {
            this.urlEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        }
        View clearButton = (View) contentView.findViewById(R.id.htmlview_url_clear);
        View refreshButton = (View) contentView.findViewById(R.id.htmlview_refresh);
        View prevButton = (View) contentView.findViewById(R.id.htmlview_prev_item);
        View nextButton = (View) contentView.findViewById(R.id.htmlview_next_item);
        TextView contentButton = (TextView) contentView.findViewById(R.id.htmlview_convert_item);
        ViewGroup webviewContainer = (ViewGroup) contentView.findViewById(R.id.htmlview_contentview);

        // Back and forward start disabled; onPageFinished and the button handlers update them from
        // the web view's history.
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);

        this.urlEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // The view gets a desktop-style user agent and JavaScript before anything loads, and it
        // fills its container.
        final MAMWebView webView = new MAMWebView(AppController.getInstance().getActivity());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 5.2) AppleWebKit/525.13 " + "(KHTML, like Gecko) Chrome/0.2.149.27 Safari/525.13 ");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView.setWebViewClient(new WebUtils.LinkWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the address actually being loaded, including redirects, in the URL field.
                urlEdit.setText(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.debug("dbg", "1overrideUrlLoading url : " + url);

                // Only http and https targets are saved as the next default URL and shown in the
                // field. Other schemes go to the base client without being saved.
                if ((url.startsWith("http://")) || (url.startsWith("https://"))) {
                    AppController.getInstance().getPreferences().putString2(viewKey, urlKey, url);
                    urlEdit.setText(url);
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After every load, the back and forward buttons are set from the web view's
                // history.
                AppLog.debug("dbg", String.format("pagefinished canGoback: %b, canGoForward: %b", webView.canGoBack(), webView.canGoForward()));
                if (webView.canGoBack()) {
                    prevButton.setEnabled(true);
                } else {
                    prevButton.setEnabled(false);
                }

                if (webView.canGoForward()) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                // The latest title replaces the previous one and later prefills the rename dialog.
                pageTitle = title;
            }
        });

        this.urlEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
                // A quick repeat is ignored, and returning false leaves the key to the editor's
                // default handling.
                if (CommonUtil.isFastDoubleClick()) {
                    return false;
                }

                if (actionID == EditorInfo.IME_ACTION_GO || actionID == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String url = urlEdit.getText().toString();
                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }
                    AppLog.debug("dbg", String.format("input url: %s", url));
                    WebUtils.loadUrl(webView, url, true);
                }
                return false;
            }
        });

        urlEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The keyboard is hidden whenever the URL field loses focus.
                    KeyboardUtil.hideKeyboard(urlEdit);
                }
            }
        });

        // History is read right after goBack to update both buttons. onPageFinished updates them
        // again once the page loads.
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webView.goBack();
                AppLog.debug("dbg", String.format("canGoback: %b, canGoForward: %b", webView.canGoBack(), webView.canGoForward()));
                if (webView.canGoBack()) {
                    prevButton.setEnabled(true);
                } else {
                    prevButton.setEnabled(false);
                }

                if (webView.canGoForward()) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });

        // Same as the back button, but after moving forward.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webView.goForward();
                AppLog.debug("dbg", String.format("canGoback: %b, canGoForward: %b", webView.canGoBack(), webView.canGoForward()));
                if (webView.canGoBack()) {
                    prevButton.setEnabled(true);
                } else {
                    prevButton.setEnabled(false);
                }

                if (webView.canGoForward()) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webView.reload();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                urlEdit.setText("");
            }
        });

        // Prefills the rename dialog with the page title. On confirm, the rename dialog has
        // already stored the typed name in filePath; the current URL text then becomes htmlUrl,
        // the browser closes and the work stage starts.
        contentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showRenameDialog(pageTitle, new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(DM_Event event, boolean success, int errCode) {
                        if (success) {
                            htmlUrl = urlEdit.getText().toString();
                            htmlDialog.dismiss();
                            setStatus(1);
                        }
                    }
                });


            }
        });

        // An empty url falls back to the last saved http or https address, and then to
        // UrlConfig.websiteUrl.
        if (CommonUtil.isEmpty(url)) {
            url = AppController.getInstance().getPreferences().getString2(this.viewKey, this.urlKey, UrlConfig.websiteUrl);
        }

        final String initUrl = url;
        urlEdit.setText(url);
        urlEdit.setSelectAllOnFocus(true);

        webviewContainer.addView(webView);
        // Loading starts only once the dialog is shown, with focus on the URL field, which selects
        // all its text.
        htmlDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                urlEdit.requestFocus();
                WebUtils.loadUrl(webView, initUrl, true);

            }
        });

        this.htmlDialog.setContentView(contentView);
        this.htmlDialog.show();
    }

    /**
     * path becomes the initial text and is kept in renameTarget. OK writes the trimmed text into
     * filePath and then calls callback with success. Cancel calls callback with failure and code
     * 0. Enter only hides the keyboard and is consumed.
     */
    private void showRenameDialog(String path, final DM_Event.EventCallback callback) {
        renameTarget = path;
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());

        dialog.getPromptView().setVisibility(View.GONE);

        final EditText editText = dialog.getInputView();
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyboardUtil.hideKeyboard(v);
                    return true;
                }
                return false;
            }
        });
        editText.setText(renameTarget);
        editText.setSelectAllOnFocus(true);

        dialog.setTitle(com.zaltero.uiextensions.R.string.fx_string_rename);

        // OK starts enabled even if the initial text is empty; onTextChanged updates it once the
        // user types.
        final View positiveButton = dialog.getOkButton();
        positiveButton.setEnabled(true);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callback.onEventDispatched(null, false, 0);
                dialog.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Strips forbidden characters by writing the cleaned text back. That fires this
            // watcher again, but the second pass finds nothing to change. For example, typing
            // "a/b:c" leaves "abc" with the cursor at the end. OK is disabled while the trimmed
            // text is empty.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = editText.getText().toString();
                String newText = stripInvalid(text);
                if (!text.equals(newText)) {
                    editText.setText(newText);
                    editText.setSelection(newText.length());
                }

                if (newText.toString().trim().length() == 0) {
                    positiveButton.setEnabled(false);
                } else {
                    positiveButton.setEnabled(true);
                }


            }

            // Removes slash, colon, asterisk, question mark, angle brackets, pipe, double quote,
            // newline and tab.
            private String stripInvalid(CharSequence constraint) {
                Pattern pattern = Pattern.compile("[/\\:*?<>|\"\n\t]");
                Matcher matcher = pattern.matcher(constraint);
                return matcher.replaceAll("");
            }
        });

        // A quick repeat is ignored. The name goes into filePath before the callback, so
        // setStatus(1) builds the output path from it.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                filePath = editText.getText().toString().trim();
                callback.onEventDispatched(null, true, 0);

                dialog.dismiss();
            }
        });

        dialog.show();
        KeyboardUtil.showKeyboard(editText);
    }

    /**
     * Code 1 shows the size-limit text formatted with 5, code 3 the unsupported-format text and
     * code 4 the cancel confirmation; any other code gives an empty message. A new dialog replaces
     * confirmDialog on every call, and outside touches cannot close it.
     */
    private void showErrorDialog(int errCode) {
        String message = "";
        if (errCode == 1) {
            message = AppController.getInstance().getContext().getString(R.string.convert_msg_limit_filesize, 5);
        } else if (errCode == 3) {
            message = AppController.getInstance().getContext().getString(R.string.convert_msg_unsupported_format);
        } else if (errCode == 4) {
            message = AppController.getInstance().getContext().getString(R.string.convert_confirm_cancel);
        }

        this.confirmDialog = new InputDialog(AppController.getInstance().getActivity());
        this.confirmDialog.setMessageMode();
        this.confirmDialog.setTitle(R.string.convert_confirm);
        this.confirmDialog.getInputView().setVisibility(View.GONE);
        this.confirmDialog.getPromptView().setVisibility(View.VISIBLE);
        this.confirmDialog.getPromptView().setText(message);
        // For errors, the title switches to the error title and Cancel is hidden, leaving an OK
        // that only closes the dialog.
        if (errCode == 1 || errCode == 3) {
            confirmDialog.setTitle(R.string.convert_exportpdf_error);
            confirmDialog.getCancelButton().setVisibility(View.GONE);
            this.confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ConvertCreateView.this.confirmDialog.dismiss();
                }
            });
        } else if (errCode == 4) {
            this.confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ConvertCreateView.this.confirmDialog.dismiss();
                    releaseDialogs();

                }
            });
            this.confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ConvertCreateView.this.confirmDialog.dismiss();
                }
            });
        }

        this.confirmDialog.getDialog().setCanceledOnTouchOutside(false);
        this.confirmDialog.show();
    }


    /**
     * May be called from the merge thread, so all view work goes through the toolbar's runOnMain.
     * result is read as a Uri on API 30 and later and as a path string before that, matching what
     * mergeFiles passes. Tablets get a fixed 245dp dialog and other devices a full-width bottom
     * popup. Each button closes the sheet and the work dialog.
     */
    private void showResult(final boolean isSuccess, final Object result) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            public void run() {

                resultView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.old_10000_convert_result_dialog, null);
                ImageView centerImg = resultView.findViewById(R.id.convert_result_center_img);
                // The success image is picked to match the current theme.
                if (ThemeUtil2.isDarkMode()) {
                    centerImg.setImageResource(R.drawable.nui_convert_success_purple_dark);
                } else {
                    centerImg.setImageResource(R.drawable.nui_convert_success_purple);
                }
                TextView content = resultView.findViewById(R.id.convert_result_content);
                View openFileFolder = resultView.findViewById(R.id.convert_result_openfolder_bt);
                View openFile = resultView.findViewById(R.id.convert_result_openfile_bt);
                View close = resultView.findViewById(R.id.convert_result_colse);

                // Without storage permission, the open-folder button is hidden, so only opening
                // the file itself is offered.
                if (!CommonUtil.hasStoragePermission()) {
                    openFileFolder.setVisibility(View.GONE);
                }

                if (isSuccess) {
                    content.setText(R.string.nui_convert_create_success_tips);
                } else {
                    content.setText(R.string.nui_convert_create_failed_tips);
                    // On failure the message changes and the bottom bar view is hidden.
                    resultView.findViewById(R.id.convert_result_bottombar).setVisibility(View.GONE);
                }
                if (DisplayUtil.isPad()) {
                    resultDialog = new BaseDialog(AppController.getInstance().getActivity());

                    resultDialog.setContentView(resultView);
                    resultDialog.setTitleBar(null);
                    resultDialog.setButton(0L);
                    resultDialog.setHeight(DisplayUtil.dp2px(245.0F));
                    openFile.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            resultDialog.dismiss();
                            if (mainDialog != null && mainDialog.isShowing()) {
                                mainDialog.dismiss();
                            }
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                public void run() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        // On API 30 and later the result Uri is opened as a view
                                        // intent; before that the path is opened directly as a
                                        // document.
                                        intent.setData((Uri) result);

                                        AppController.getInstance().getReader().openIntent(intent);
                                    } else {
                                        AppController.getInstance().getReader().openDocument((String) result, null);
                                    }
                                }
                            });

                        }
                    });
                    openFileFolder.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            resultDialog.dismiss();
                            if (mainDialog != null && mainDialog.isShowing()) {
                                mainDialog.dismiss();
                            }
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                public void run() {
                                    AppModule appModule = AppController.getInstance().findModule("LocalFile");
                                    if (appModule != null) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            // The Uri is turned back into a file path so its
                                            // parent folder can be opened in the LocalFile module.
                                            // Nothing opens if that module is not found.
                                            final String path = AppFileUtil.getFilePathFromUri(AppController.getInstance().getContext(), (Uri) result);
                                            ((LocalFileModule) appModule).openFolder(FileUtils2.getParentPath(path));
                                        } else {
                                            ((LocalFileModule) appModule).openFolder(FileUtils2.getParentPath((String) result));
                                        }
                                    }
                                }
                            });

                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            resultDialog.dismiss();
                            if (mainDialog != null && mainDialog.isShowing()) {
                                mainDialog.dismiss();
                            }
                        }
                    });
                    // The dialog cannot be cancelled or closed by outside touches, so only its
                    // buttons close it.
                    resultDialog.setCancelable(false);
                    resultDialog.setCanceledOnTouchOutside(false);
                    resultDialog.show();
                    // Focus is requested after layout so key navigation starts on the open-file
                    // button.
                    openFile.post(new Runnable() {
                        public void run() {
                            openFile.requestFocus();
                        }
                    });
                } else {
                    resultPopup = UIPopupFragment.create(AppController.getInstance().getActivity(), resultView, "convert_result", true, false);

                    openFileFolder.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            resultPopup.dismiss();
                            if (mainDialog != null && mainDialog.isShowing()) {
                                mainDialog.dismiss();
                            }
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                public void run() {
                                    AppModule appModule = AppController.getInstance().findModule("LocalFile");
                                    if (appModule != null) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            final String path = AppFileUtil.getFilePathFromUri(AppController.getInstance().getContext(), (Uri) result);
                                            ((LocalFileModule) appModule).openFolder(FileUtils2.getParentPath(path));
                                        } else {
                                            ((LocalFileModule) appModule).openFolder(FileUtils2.getParentPath((String) result));
                                        }
                                    }
                                }
                            });

                        }
                    });
                    openFile.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            resultPopup.dismiss();
                            if (mainDialog != null && mainDialog.isShowing()) {
                                mainDialog.dismiss();
                            }
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                public void run() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData((Uri) result);

                                        AppController.getInstance().getReader().openIntent(intent);
                                    } else {
                                        AppController.getInstance().getReader().openDocument((String) result, null);
                                    }
                                }
                            });

                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            resultPopup.dismiss();
                            if (mainDialog != null && mainDialog.isShowing()) {
                                mainDialog.dismiss();
                            }
                        }
                    });
                    // Any dismissal, including outside touches or Back through onKeyBack, also
                    // closes the work dialog.
                    resultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        public void onDismiss() {
                            resultPopup.dismiss();
                            if (mainDialog != null && mainDialog.isShowing()) {
                                mainDialog.dismiss();
                            }
                        }
                    });

                    // The popup spans the screen width at a fixed 245dp height.
                    resultPopup.setWidth(DisplayUtil.getScreenWidth());
                    resultPopup.setHeight(DisplayUtil.dp2px(245.0F));
                    // Anchors the full-width popup to the bottom of the home view.
                    resultPopup.showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.BOTTOM, 0, 0);

                    openFile.post(new Runnable() {
                        public void run() {
                            openFile.requestFocus();
                        }
                    });
                }
            }
        });

    }

    /**
     * Picks the output path, shows its base name and the theme's file icon, then runs the
     * converter on a new thread. The thread lets progress arrive through workHandler while the
     * dialog stays responsive. filePath, outputPath and htmlUrl are read when this method runs.
     */
    private void startConvert() {
        this.outputPath = this.buildOutputPath(this.filePath);
        ((TextView) this.mainView.findViewById(R.id.convert_create_filename)).setText(FileUtils2.getBaseName(this.outputPath));

        if (ThemeUtil2.isDarkMode()) {
            ((ImageView) this.mainView.findViewById(R.id.convert_create_fileicon)).setImageResource(R.drawable._trademark_file_star_dark);
        } else {
            ((ImageView) this.mainView.findViewById(R.id.convert_create_fileicon)).setImageResource(R.drawable._trademark_file_star);
        }
        progressBar.setProgressDrawable(FmResource.getDrawable(R.drawable.nui_convert_progressbar_purple_drawable));
        new Thread(new Runnable() {
            @Override
            public void run() {
                pdfConverter.convertToPdf(filePath, outputPath, htmlUrl);
            }
        }).start();
    }

    /**
     * Entry point for a file chosen elsewhere. It applies the same check as onDoneClick, without a
     * select dialog to close.
     */
    public void onFileSelected(FileRecord record) {
        int check = this.checkConvertable(record.path, record.createdTime);
        if (check == 0) {
            filePath = record.path;
            this.setStatus(1);
            mainDialog.show();
        } else {
            this.showErrorDialog(check);
        }
    }

    /**
     * Handles only a successful result for pickRequestCode that carries data. filePath is assigned
     * inside the condition, so once the first three tests pass it is replaced even if the resolved
     * path is empty.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK && data != null
                && !CommonUtil.isEmpty(filePath = this.getFilePathFromUri(context, data.getData()))) {
            // Kind 0 enters the work stage. Kinds 1 and 3 show the matching error after the select
            // dialog closes.
            int kind = this.getFileKind(filePath);
            if (selectDialog != null && selectDialog.isShowing()) {
                selectDialog.dismiss();
            }
            if (kind == 0) {
                this.setStatus(1);
                return;
            }
            this.showErrorDialog(kind);
        }
    }

    /**
     * Returning false while the confirm dialog is up leaves the Back key to that dialog.
     */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
                return false;
            }
        }

        // An open result popup takes Back first and closes itself, and its dismiss listener closes
        // the work dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.resultPopup != null && this.resultPopup.isShowing()) {
                this.resultPopup.dismiss();
                return true;
            }
        }

        // Only key down counts, so the select stage handles back once per press: at the root
        // "/" it closes the dialog, otherwise the browser goes up a folder.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && this.curStatus == 0) {

            // In the select stage, only key-down counts, so Back acts once per press. At the root
            // "/" it closes the dialog; anywhere else the browser goes up a folder.
            if (this.fileListPanel.getCurrentPath().equals("/")) {
                this.selectDialog.dismiss();
            } else {
                this.fileListPanel.handleBack(keyCode, event);
            }
            return true;
        } else {
            // In the work stage, Back only asks to confirm cancelling.
            if (keyCode == KeyEvent.KEYCODE_BACK && this.curStatus == 1) {
                this.showErrorDialog(4);
                return true;
            }
        }
        return false;
    }

    /**
     * Each call replaces fileTask. The files go straight to a new controller, which reports to
     * mergeCallback.
     */
    public void startFileTask(List files) {
        this.fileTask = new MergePdfController(this.mergeCallback);
        this.fileTask.onFilesPicked(files);
    }

    /**
     * Same as startFileTask, but the outsideFile flag is handed to the controller.
     */
    public void startFileTaskWithMode(List files, boolean outsideFile) {
        this.fileTask = new MergePdfController(this.mergeCallback, outsideFile);
        this.fileTask.onFilesPicked(files);
    }

    /**
     * Outer listener that receives mainHandler's outcomes for the merge and blank-PDF flows.
     */
    public void setCallback(DM_Event.EventCallback callback2) {
        this.callback = callback2;
    }

    /**
     * Does nothing while the work dialog is showing. Otherwise it builds a new work dialog, clears
     * htmlUrl and starts one flow: 0 blank PDF, 1 merge, 2 file selection, 3 web page at
     * defaultURL. Any other value only builds the dialog.
     */
    public void showAction(String defaultURL, int actionType) {
        if (this.mainDialog != null && this.mainDialog.isShowing()) {

        } else {
            this.createDialog();
            htmlUrl = "";
            if (actionType == 0) {
                initCreatePdfTask();
            } else if (actionType == 1) {
                initFileTask();
            } else if (actionType == 2) {
                setStatus(0);
            } else if (actionType == 3) {
                showHtmlDialog(defaultURL);
            }
        }
    }

    /**
     * Builds the dialog once as non-cancellable with the processing message. Later calls only show
     * it again when it is not already showing.
     */
    void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Without storage permission, a file select dialog filtered by extension is shown, and the
     * first chosen file that still exists goes through checkConvertable. With permission, the
     * select dialog is built once and reused, with the bottom bar as its title bar and its keys
     * sent to onKeyBack.
     */
    public void showFileSelect() {
        if (!CommonUtil.hasStoragePermission()) {
            this.fileListDialog = new UIFileSelectDialog2(AppController.getInstance().getActivity(), 1, true, false,
                    new UIFileSelectDialog2.FileSelectCallback() {
                        @Override
                        public boolean acceptEntry(FileRecord entry) {
                            return false;
                        }

                        @Override
                        public void onSelected(final List selected) {
                            // An empty or null selection is ignored; otherwise the check and stage
                            // change go through the toolbar's runOnMain.
                            if (selected == null || selected.size() == 0) {
                                return;
                            }
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                public void run() {
                                    FileRecord record = (FileRecord) selected.get(0);
                                    File file = new File(record.path);
                                    if (!file.exists()) {
                                        return;
                                    }
                                    int check = checkConvertable(record.path, record.createdTime);
                                    if (check == 0) {
                                        filePath = record.path;
                                        setStatus(1);
                                        mainDialog.show();
                                    } else {
                                        showErrorDialog(check);
                                    }
                                }
                            });

                        }

                        @Override
                        public boolean acceptPath(String path) {
                            return true;
                        }
                    });
            List<String> filters = new ArrayList<>();
            filters.add(".doc");
            filters.add(".docx");
            filters.add(".xls");
            filters.add(".xlsx");
            filters.add(".ppt");
            filters.add(".pptx");
            filters.add(".jpg");
            filters.add(".png");
            filters.add(".bmp");
            filters.add(".gif");
            filters.add(".tiff");
            filters.add(".txt");
            filters.add(".html");
            filters.add(".htm");
            filters.add(".shtml");
            this.fileListDialog.setMimeFilters(filters);
            this.fileListDialog.show();

        } else {
            if (selectDialog == null) {
                selectDialog = new BaseDialog(AppController.getInstance().getActivity());
                selectDialog.setContentView(selectView);
                selectDialog.setTitleBar(bottomBar.getContentView());
                selectDialog.setButton(0L);
                selectDialog.setCanceledOnTouchOutside(false);
                selectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return ConvertCreateView.this.onKeyBack(keyCode, event);
                    }
                });
            }

            // When both checkSecondaryPermission(false) and checkStandardAccess(true) fail,
            // nothing is shown. Otherwise the file area is hidden when the secondary check fails,
            // and the gallery entry when checkStandardAccess(false) fails.
            if (!CloudPermissions.checkSecondaryPermission(false) && !CloudPermissions.checkStandardAccess(true)) {
                return;
            }
            if (!CloudPermissions.checkSecondaryPermission(false)) {
                fileListArea.setVisibility(View.GONE);
            }
            if (!CloudPermissions.checkStandardAccess(false)) {
                galleryItem.setVisibility(View.GONE);
            }

            // Initial focus goes to the gallery entry, or to the browser when the gallery entry is
            // hidden.
            selectDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialog) {

                    if (galleryItem.getVisibility() == View.VISIBLE) {
                        galleryItem.requestFocus();
                    } else if (fileListArea.getVisibility() == View.VISIBLE) {
                        fileListPanel.getRootView().requestFocus();
                    }
                }
            });

            selectDialog.show();
        }
    }

    /**
     * Reapplies the theme's file icon and progress drawable to the work view, and forwards the
     * update to the blank-PDF dialog, the file browser and the file select dialog when they exist.
     * Parts not yet created are skipped.
     */
    public void updateTheme() {
        if (this.mainView != null) {
            if (ThemeUtil2.isDarkMode()) {
                ((ImageView) this.mainView.findViewById(R.id.convert_create_fileicon)).setImageResource(R.drawable._trademark_file_star_dark);
            } else {
                ((ImageView) this.mainView.findViewById(R.id.convert_create_fileicon)).setImageResource(R.drawable._trademark_file_star);
            }
            progressBar.setProgressDrawable(FmResource.getDrawable(R.drawable.nui_convert_progressbar_purple_drawable));
        }
        if (this.createPdfTask != null) {
            this.createPdfTask.updateTheme();
        }

        if (this.fileListPanel != null) {
            this.fileListPanel.updateEmptyImage();
        }
        if (fileListDialog != null) {
            fileListDialog.updateTheme();
        }
    }
}
