/*
 * Converts PDFs into other formats, identified by the codes 1 to 8 (see getFormatExtension),
 * through two entry paths that meet in startConversion. From the reader's More menu, the export
 * item opens a format picker, and the chosen format saves the open document to the cache before
 * converting that copy. From the eight home-tab toolbar items, a file chooser picks a PDF whose
 * record reaches startConversion through messageHandler. startConversion checks the size, fixes
 * sourcePath and outputPath, asks PdfConverter.canExport, then either starts a ConvertExportDialog
 * or shows an error dialog. The package-private fields sourcePath, outputPath, password,
 * errorDialog and convertTask are shared with the password classes, which read and write them from
 * both a background thread and the main thread.
 */
package convert;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.IMenuView;
import com.zaltero.uiextensions.controls.menu.MenuItemImpl;
import com.zaltero.uiextensions.modules.more.MoreMenuModule;
import com.zaltero.uiextensions.modules.more.MoreMenuView;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.ViewListener;
import com.fx.app.ui.ToolbarItemController;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import java.io.File;
import java.util.List;

import app.module.AppController;
import app.module.AppModule;
import app.files.FileRecord;
import app.fileselect.UIFileSelectDialog2;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.cloud2.CloudPermissions;
import ui.DisplayUtil;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import dialog.BaseDialog;
import callback.BooleanCallback;
import analytics.Analytics;
import config.FeatureFlags;

/**
 * Module registered under the name "convert"; its lifecycle hooks install listeners and menu
 * entries, and its fields carry one conversion's state from dialog to dialog.
 */
public class ConvertModule extends AppModule.ModuleBase {
    /**
     * Current export dialog; replaced on each new export, dismissed when a document opens, and
     * given theme updates while it exists.
     */
    ConvertExportDialog convertTask;
    /**
     * Destination set by prepareOutput; the page-limit retry and the password path read it later,
     * so it must be set before any error dialog that can resume the export.
     */
    String outputPath;
    /**
     * PDF being converted: either the chooser's file or the cache copy written by saveAndConvert;
     * PasswordVerifier opens it to test a password.
     */
    String sourcePath;
    /**
     * Latest error dialog; PasswordConfirmListener and PasswordRetryTask reach back into this
     * field, so showing a new dialog changes what they act on.
     */
    InputDialog errorDialog;
    /**
     * Password typed for a protected PDF; cleared when the password prompt opens and set to null
     * by PasswordVerifier when loading fails, so it holds an unchecked value only between OK and
     * the end of verification.
     */
    String password;
    /**
     * Format picker built by showFormatPicker; closed by its close item, by a format choice, or
     * when a document opens.
     */
    private BaseDialog previewDialog;
    private IMenuItem exportMenuItem;
    /**
     * PDF chooser opened from the toolbar items; kept so theme changes reach it and so it can be
     * closed when a document opens.
     */
    UIFileSelectDialog2 fileChooser;
    private String exportDir;

    /**
     * Home-tab entries, one per format; the tag set in createFormatItems is the format code that
     * itemClickListener passes on.
     */
    private ToolbarItem docxItem;
    private ToolbarItem docItem;
    private ToolbarItem pptItem;
    private ToolbarItem excelItem;
    private ToolbarItem rtfItem;
    private ToolbarItem htmlItem;
    private ToolbarItem jpgItem;
    private ToolbarItem txtItem;

    public ConvertModule() {
    }

    @Override
    public String getName() {
        return "convert";
    }

    @Override
    public boolean loadModule() {
        createFormatItems();
        return true;
    }

    @Override
    public boolean unloadModule() {
        AppController.getInstance().getEventMgr().removeScreenListener(eventListener);
        AppController.getInstance().getEventMgr().removeDocEventListener(docOpenListener);
        return true;
    }

    @Override
    public void onAppReady() {
        AppController.getInstance().getEventMgr().addScreenListener(eventListener);

        // Creates the Convert_Export folder under the app files path, with any missing parents,
        // when it does not exist yet.
        exportDir = StoragePaths.getFilesPath() + "/Convert_Export/";
        File exportFile = new File(exportDir);
        if (!exportFile.exists()) {
            exportFile.mkdirs();
        }
        // Starts in the unrestricted state; the listener below re-evaluates
        // FeatureFlags.isRestricted on each name change, sending the items to isSelectable when
        // restricted and to isChecked otherwise.
        setFormatItemsVisible(true);
        AppController.getInstance().getEventMgr().addToolEventListener(new ViewListener.ViewListenerAdapter() {
            @Override
            public void onNameChanged(String oldName, String newName) {
                if (FeatureFlags.isRestricted()) {
                    setFormatItemsVisible(false);
                } else {
                    setFormatItemsVisible(true);
                }
            }
        });
        // Registered last; from then on every opened document rebuilds the export menu item
        // through docOpenListener.
        AppController.getInstance().getEventMgr().addDocEventListener(docOpenListener);
    }

    @Override
    public void updateTheme() {
        if (convertTask != null) {
            convertTask.updateTheme();
        }

        if (fileChooser != null) {
            fileChooser.updateTheme();
        }
    }

    /**
     * Screen listener: once the reader reports its PDF listeners registered, the export item is
     * added to the More menu.
     */
    AppEventListener eventListener = new AppEventListener.AppEventAdapter() {
        @Override
        public void onPdfListenersRegistered() {
            addExportMenuItem();
        }

        @Override
        public void onPollingStarted() {
        }
    };

    /**
     * Adds the Export PDF entry to group 1001 of menu presenter 3, returning quietly if that
     * presenter is missing or the item cannot be added. A click hides the More menu, then shows
     * the format picker only when the subscription check reports true.
     */
    private void addExportMenuItem() {
        if (AppController.getInstance().getReader().getUiManager().getMenuViewManager().getMenuPresenter(3) == null) {
            return;
        }
        final IMenuView topView = AppController.getInstance().getReader().getUiManager().getMenuViewManager().getMenuPresenter(3).getMenuView();

        if ((exportMenuItem = topView.getGroup(1001).addItemAt(1, R.drawable.nui_more_export_item, FmResource.getString(R.string.convert_export_pdf))) == null)
            return;
        exportMenuItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {

            public void onClick(IMenuItem menuItem) {
                Analytics.logEvent("Reading_More_ExportPDF");
                MoreMenuModule moreMenuModule = ((MoreMenuModule) AppController.getInstance().getReader().getUiManager().getModuleByName("More Menu Module"));
                if (moreMenuModule != null) {
                    MoreMenuView moreMenuView = moreMenuModule.getView();
                    if (moreMenuView != null) {
                        moreMenuView.hide();
                    }
                }
                AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                    @Override
                    public void onResult(boolean can) {
                        if (can) {
                            showFormatPicker();
                        }
                    }
                });

            }
        });

        // Enabled only for local files: when the open file's path is a cloud file the item is
        // disabled.
        if (CloudModule.isCloudFile(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
            exportMenuItem.setEnabled(false);
        } else {
            exportMenuItem.setEnabled(true);
        }
    }


    /**
     * Sets sourcePath and outputPath for one conversion. The output sits in the activity's cache
     * directory under the source's base name plus the format extension, e.g. base name report with
     * type 1 gives <cache>/report.docx. Any file already at that path is deleted before
     * FileUtils2.getUniquePath supplies the final value.
     */
    private void prepareOutput(FileRecord fileRecord, String fmtExtension) {

        sourcePath = fileRecord.path;
        // Save to private cache folder
        File dest = AppController.getInstance().getActivity().getCacheDir();
        // Output full path
        String outputFullPath = dest + File.separator + FileUtils2.getBaseName(fileRecord.path) + fmtExtension;

        File f = new File(outputFullPath);
        if (f.exists()) f.delete();
        outputPath = FileUtils2.getUniquePath(outputFullPath);
    }

    /**
     * Common end of both entry paths. Every branch dismisses the progress dialog the callers
     * showed, then either starts the export without a password or shows an error dialog.
     */
    private void startConversion(FileRecord r, int type) {

        // Files larger than 5 MB are rejected
        if (r.size > 5 * 1024 * 1024) {
            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; a file of exactly that size passes,
            // one byte more gets error code 0, the file-size message.
            dismissProgress();
            showErrorDialog(0, type);
            return;
        }

        // prepareOutput runs before the canExport check so that the page-limit retry and the
        // password path, which resume from the error dialog, find sourcePath and outputPath
        // already set.
        String fmtExtension = getFormatExtension(type);
        prepareOutput(r, fmtExtension);

        // check conversion restrictions
        int check = PdfConverter.canExport(r.path);
        // Zero lets the export start at once; any other result is handed to showErrorDialog as its
        // error code.
        if (check == 0) {
            dismissProgress();
            convertTask = new ConvertExportDialog();
            convertTask.setFileType(type);
            convertTask.startExport(type, sourcePath, outputPath, null);
        } else {
            dismissProgress();
            showErrorDialog(check, type);
        }
    }

    /**
     * Used by the More-menu path: saves the open document under its own file name in the cache
     * directory, then converts that copy. The save flag is 1 when the document has any signature,
     * else 0. On success it returns right after startConversion, which closes the progress dialog
     * itself; if saveAs returns false or throws PDFException, control falls through to close the
     * progress dialog and show error 5, the save-failed message.
     */
    private void saveAndConvert(final int type) {

        try {
            showProgress();
            // Save doc to temp folder.
            String filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
            String outFilePath = StoragePaths.ensureCacheDir() + "/" + FileUtils2.getFileName(filePath);
            boolean signed = (AppController.getInstance().getReader().getViewCtrl().getDoc().getSignatureCount() > 0) ? true : false;
            int flag = signed ? 1 : 0;

            if (AppController.getInstance().getReader().getViewCtrl().getDoc().saveAs(outFilePath, flag)) {
                // create a file record for the PDF
                FileRecord r = new FileRecord();
                r.path = outFilePath;
                // The size is read from the saved copy, so the 5 MB limit applies to the file as
                // saved rather than as opened.
                r.size = FileUtils2.getFileSize(outFilePath);
                startConversion(r, type);
                return;
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        dismissProgress();
        showErrorDialog(5, 0);
    }

    /**
     * The same codes 1 to 8 are the tags on the toolbar items and picker rows; code 7, shown under
     * the JPG name, produces a .zip output. Any other code returns the empty string, leaving the
     * output name without an extension.
     */
    public static String getFormatExtension(int formatType) {
        String extension = "";
        switch (formatType) {
            case 1:
                extension = ".docx";
                break;
            case 2:
                extension = ".doc";
                break;
            case 3:
                extension = ".pptx";
                break;
            case 4:
                extension = ".xlsx";
                break;
            case 5:
                extension = ".rtf";
                break;
            case 6:
                extension = ".html";
                break;
            case 7:
                extension = ".zip";
                break;
            case 8:
                extension = ".txt";
                break;
            default:
                break;
        }

        return extension;
    }

    /**
     * Display name for each format code, read from resources; codes outside 1 to 8 give the empty
     * string.
     */
    public static String getFormatName(int formatType) {
        String ret = "";
        switch (formatType) {
            case 1:
                ret = FmResource.getString(R.string.nui_convert_docx);
                break;
            case 2:
                ret = FmResource.getString(R.string.nui_convert_doc);
                break;
            case 3:
                ret = FmResource.getString(R.string.nui_convert_ppt);
                break;
            case 4:
                ret = FmResource.getString(R.string.nui_convert_excel);
                break;
            case 5:
                ret = FmResource.getString(R.string.nui_convert_rtf);
                break;
            case 6:
                ret = FmResource.getString(R.string.nui_convert_html);
                break;
            case 7:
                ret = FmResource.getString(R.string.nui_convert_jpg);
                break;
            case 8:
                ret = FmResource.getString(R.string.nui_convert_txt);
                break;
        }
        return ret;
    }

    /**
     * Builds the eight home-tab items with the same icon tint and text color; each item's tag is
     * its format code, matching getFormatExtension, and all share itemClickListener, which
     * branches on that tag.
     */
    private void createFormatItems() {
        docItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_convert_doc),
                R.drawable.nui_convert_word, 13);
        docItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        docItem.setTextResId(R.attr.theme_color_text_t4_text);
        docItem.setTag(2);
        docItem.setItemClickListener(itemClickListener);

        docxItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_convert_docx),
                R.drawable.nui_convert_word, 13);
        docxItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        docxItem.setTextResId(R.attr.theme_color_text_t4_text);
        docxItem.setTag(1);
        docxItem.setItemClickListener(itemClickListener);

        pptItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_convert_ppt),
                R.drawable.nui_convert_ppt, 13);
        pptItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        pptItem.setTextResId(R.attr.theme_color_text_t4_text);
        pptItem.setTag(3);
        pptItem.setItemClickListener(itemClickListener);

        excelItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_convert_excel),
                R.drawable.nui_convert_excel, 13);
        excelItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        excelItem.setTextResId(R.attr.theme_color_text_t4_text);
        excelItem.setTag(4);
        excelItem.setItemClickListener(itemClickListener);

        rtfItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_convert_rtf),
                R.drawable.nui_convert_rtf, 13);
        rtfItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        rtfItem.setTextResId(R.attr.theme_color_text_t4_text);
        rtfItem.setTag(5);
        rtfItem.setItemClickListener(itemClickListener);

        htmlItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_convert_html),
                R.drawable.nui_convert_html, 13);
        htmlItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        htmlItem.setTextResId(R.attr.theme_color_text_t4_text);
        htmlItem.setTag(6);
        htmlItem.setItemClickListener(itemClickListener);

        jpgItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_convert_jpg),
                R.drawable.nui_convert_jpg, 13);
        jpgItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        jpgItem.setTextResId(R.attr.theme_color_text_t4_text);
        jpgItem.setTag(7);
        jpgItem.setItemClickListener(itemClickListener);

        txtItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_convert_txt),
                R.drawable.nui_convert_txt, 13);
        txtItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        txtItem.setTextResId(R.attr.theme_color_text_t4_text);
        txtItem.setTag(8);
        txtItem.setItemClickListener(itemClickListener);
    }

    /**
     * With true, hands each of the eight items to the tab-4 controller's isChecked; with false, to
     * isSelectable. The fields must already be filled by createFormatItems.
     */
    private void setFormatItemsVisible(boolean need) {
        ToolbarItemController toolbarItemController = ((ToolbarItemController) AppController.getInstance().getHomeView().getTabAt(4));
        if (need) {
            toolbarItemController.isChecked(docxItem);
            toolbarItemController.isChecked(docItem);
            toolbarItemController.isChecked(pptItem);
            toolbarItemController.isChecked(excelItem);
            toolbarItemController.isChecked(rtfItem);
            toolbarItemController.isChecked(htmlItem);
            toolbarItemController.isChecked(jpgItem);
            toolbarItemController.isChecked(txtItem);
        } else {
            toolbarItemController.isSelectable(docItem);
            toolbarItemController.isSelectable(docxItem);
            toolbarItemController.isSelectable(pptItem);
            toolbarItemController.isSelectable(excelItem);
            toolbarItemController.isSelectable(rtfItem);
            toolbarItemController.isSelectable(htmlItem);
            toolbarItemController.isSelectable(jpgItem);
            toolbarItemController.isSelectable(txtItem);
        }
    }

    /**
     * Builds a new errorDialog from an error code, choosing the message by its resource: 0 file
     * size (formatted with 5), 2 page limit, 3 cancel confirmation, 4 security, 5 save failed, 6
     * password needed. fileType is captured by the button listeners so a resumed export keeps the
     * format the user picked.
     */
    private void showErrorDialog(int errCode, final int fileType) {
        String errMsg = "";
        if (errCode == 0) {
            errMsg = AppController.getInstance().getContext().getString(R.string.convert_msg_limit_filesize, Integer.valueOf(5));
        } else if (errCode == 2) {
            errMsg = AppController.getInstance().getContext().getString(R.string.convert_msg_limit_pages);
        } else if (errCode == 3) {
            errMsg = AppController.getInstance().getContext().getString(R.string.convert_confirm_cancel);
        } else if (errCode == 4) {
            errMsg = AppController.getInstance().getContext().getString(R.string.convert_msg_export_error_security);
        } else if (errCode == 5) {
            errMsg = FmResource.getString(com.zaltero.uiextensions.R.string.fx_save_file_failed);
        } else if (errCode == 6) {
            errMsg = AppController.getInstance().getContext().getString(R.string.export_password_tips);
        }

        // A new dialog each time; the field is overwritten so the password classes always reach
        // the latest one.
        errorDialog = new InputDialog(AppController.getInstance().getActivity());
        errorDialog.setTitle(R.string.export_error_title);

        // 6: the document needs a password
        if (errCode == 6) {
            // Cleared so an earlier password is not reused; PasswordConfirmListener sets it from
            // the input when OK is tapped.
            password = null;
            errorDialog.getInputView().setVisibility(View.VISIBLE);
            errorDialog.getPromptView().setText(errMsg);
            errorDialog.getPromptView().setVisibility(View.VISIBLE);
            errorDialog.getOkButton().setEnabled(false);
            errorDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                }
            });
            // The listener keeps fileType so the export that follows a correct password uses the
            // chosen format.
            errorDialog.getOkButton().setOnClickListener(new PasswordConfirmListener(this, fileType));

            errorDialog.getDialog().setCanceledOnTouchOutside(false);
            errorDialog.show();
            // Returns here so the generic button wiring below does not replace these listeners.
            return;
        } else {
            // Dialogs other than the password prompt hide the input field and keep OK enabled.
            errorDialog.getInputView().setVisibility(View.GONE);
            errorDialog.getPromptView().setText(errMsg);
            errorDialog.getPromptView().setVisibility(View.VISIBLE);
            errorDialog.getOkButton().setEnabled(true);
        }

        // Codes 0, 4 and 5 are information only: Cancel is hidden and OK just closes the dialog.
        if (errCode == 0) {
            errorDialog.getCancelButton().setVisibility(View.GONE);
            errorDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                }
            });
        } else if (errCode == 4) {
            errorDialog.getCancelButton().setVisibility(View.GONE);
            errorDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                }
            });
        } else if (errCode == 2) {
            // The page-limit case offers to convert anyway: OK is relabelled and restarts the
            // export with the stored sourcePath and outputPath and no password, while Cancel just
            // closes.
            errorDialog.getOkButton().setText(FmResource.getString("convert_okbutton_convert", R.string.convert_okbutton_convert));
            errorDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                    convertTask = new ConvertExportDialog();
                    convertTask.startExport(fileType, sourcePath, outputPath, null);
                }
            });
            errorDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                }
            });
        } else if (errCode == 5) {
            errorDialog.getCancelButton().setVisibility(View.GONE);
            errorDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                }
            });
        }

        errorDialog.getDialog().setCanceledOnTouchOutside(false);
        errorDialog.show();
    }

    /**
     * Shows the format choice for the open document: each row of the inflated layout is tagged
     * with its format code 1 to 8 and shares formatClickListener, which closes the picker and
     * calls saveAndConvert.
     */
    private void showFormatPicker() {
        View dialogView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_more_expot_fomat, null);
        final RelativeLayout docxitem = (RelativeLayout) dialogView.findViewById(R.id.nui_more_export_wordx_item);
        docxitem.setTag(Integer.valueOf(1));
        RelativeLayout docitem = (RelativeLayout) dialogView.findViewById(R.id.nui_more_export_word_item);
        docitem.setTag(Integer.valueOf(2));
        RelativeLayout pptitem = (RelativeLayout) dialogView.findViewById(R.id.nui_more_export_ppt_item);
        pptitem.setTag(Integer.valueOf(3));
        RelativeLayout excelitem = (RelativeLayout) dialogView.findViewById(R.id.nui_more_export_excel_item);
        excelitem.setTag(Integer.valueOf(4));
        RelativeLayout rtfitem = (RelativeLayout) dialogView.findViewById(R.id.nui_more_export_rtf_item);
        rtfitem.setTag(Integer.valueOf(5));
        RelativeLayout htmlitem = (RelativeLayout) dialogView.findViewById(R.id.nui_more_export_html_item);
        htmlitem.setTag(Integer.valueOf(6));
        RelativeLayout jpgitem = (RelativeLayout) dialogView.findViewById(R.id.nui_more_export_jpg_item);
        jpgitem.setTag(Integer.valueOf(7));
        RelativeLayout txtitem = (RelativeLayout) dialogView.findViewById(R.id.nui_more_export_txt_item);
        txtitem.setTag(Integer.valueOf(8));

        docxitem.setOnClickListener(formatClickListener);
        docitem.setOnClickListener(formatClickListener);
        pptitem.setOnClickListener(formatClickListener);
        excelitem.setOnClickListener(formatClickListener);
        rtfitem.setOnClickListener(formatClickListener);
        htmlitem.setOnClickListener(formatClickListener);
        jpgitem.setOnClickListener(formatClickListener);
        txtitem.setOnClickListener(formatClickListener);

        // Title bar: the close item on the left, the bold title in the center, and an invisible
        // copy of the close item on the right.
        UIBaseBar actionBar = new UIBaseBar(AppController.getInstance().getContext());
        ToolbarItem leftItem = new ToolbarItem(AppController.getInstance().getContext());
        ToolbarItem mToolbarTitleItem = new ToolbarItem(AppController.getInstance().getContext());
        ToolbarItem rightItem = new ToolbarItem(AppController.getInstance().getContext());

        leftItem.setSubtitle(FmResource.getString(R.string.fx_string_close));
        leftItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        leftItem.setTextResId(R.attr.theme_color_primary_text);
        mToolbarTitleItem.setText(FmResource.getString(R.string.convert_export_pdf));

        mToolbarTitleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        mToolbarTitleItem.setTextResId(R.attr.theme_color_text_t4_text);
        mToolbarTitleItem.setTypeface(Typeface.DEFAULT_BOLD);
        // Invisible twin of the close item keeps the title centered
        rightItem.setSubtitle(FmResource.getString(R.string.fx_string_close));
        rightItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        rightItem.getTextView().setVisibility(View.INVISIBLE);
        // The twin is made unfocusable and hidden from accessibility so keyboard and screen-reader
        // users reach only the real close item.
        rightItem.getContentView().setFocusable(false);
        rightItem.getContentView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        actionBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        actionBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        actionBar.insertItem(leftItem, IUIBaseBar.ItemPosition.Position_LT);
        actionBar.insertItem(mToolbarTitleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        actionBar.insertItem(rightItem, IUIBaseBar.ItemPosition.Position_RB);
        actionBar.setAvoidTitleOverlap(true);

        // Reads previewDialog at click time; the field is assigned below, before the dialog is
        // shown.
        leftItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewDialog.dismiss();
            }
        });
        previewDialog = new BaseDialog(AppController.getInstance().getActivity());
        previewDialog.setTitleBar(actionBar.getContentView());
        previewDialog.setContentView(dialogView);
        previewDialog.setButton(0L);
        previewDialog.setCanceledOnTouchOutside(false);
        // Focus moves to the DOCX row when the dialog appears.
        previewDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                docxitem.requestFocus();
            }
        });
        previewDialog.show();
    }

    /**
     * Toolbar path: stops quietly if either CloudPermissions check returns false, logs an
     * analytics event for the item's tag, then, only when the subscription check passes, builds
     * and shows a PDF chooser through runOnMain.
     */
    private IUIBaseBarItem.ItemClickListener itemClickListener = new IUIBaseBarItem.ItemClickListener() {
        @Override
        public void onItemClick(final IUIBaseBarItem barItem, View v) {
            if (!CloudPermissions.checkSecondaryPermission(true)) {
                return;
            }
            if (!CloudPermissions.checkPrimaryAccess(true)) {
                return;
            }

            switch (barItem.getTag()) {
                case 1:
                    Analytics.logEvent("DocMgr_Discover_PDFToDOCX");
                    break;
                case 2:
                    Analytics.logEvent("DocMgr_Discover_PDFToDOC");
                    break;
                case 3:
                    Analytics.logEvent("DocMgr_Discover_PDFToPPT");
                    break;
                case 4:
                    Analytics.logEvent("DocMgr_Discover_PDFToExcel");
                    break;
                case 5:
                    Analytics.logEvent("DocMgr_Discover_PDFToRTF");
                    break;
                case 6:
                    Analytics.logEvent("DocMgr_Discover_PDFToHTML");
                    break;
                case 7:
                    Analytics.logEvent("DocMgr_Discover_PDFToJPG");
                    break;
                case 8:
                    Analytics.logEvent("DocMgr_Discover_PDFToTXT");
                    break;
            }
            AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                fileChooser = new UIFileSelectDialog2(AppController.getInstance().getActivity(), 1, true, false, new UIFileSelectDialog2.FileSelectCallback() {
                                    @Override
                                    public boolean acceptEntry(FileRecord r) {
                                        return true;
                                    }

                                    @Override
                                    public boolean acceptPath(String path) {
                                        // equals makes the test case-sensitive, so an extension
                                        // returned as "PDF" is rejected.
                                        if (FileUtils2.getExtension(path).equals("pdf"))
                                            return true;
                                        return false;
                                    }

                                    @Override
                                    public void onSelected(List result) {
                                        // Only the first selected record is converted; it travels
                                        // with the item's tag in a message with what 11, so
                                        // startConversion runs on messageHandler's thread after
                                        // the progress dialog is requested.
                                        if (result != null) {
                                            showProgress();
                                            Message msg = new Message();
                                            msg.what = 11;
                                            msg.obj = result.get(0);
                                            msg.arg1 = barItem.getTag();
                                            messageHandler.sendMessage(msg);
                                        }
                                    }
                                });
                                fileChooser.show();
                            }
                        });
                    }
                }
            });

        }
    };

    /**
     * Runs on each document open: closes any export dialog, picker or chooser still showing, then
     * replaces the More-menu export item.
     */
    DocEventListener2.DocEventAdapter docOpenListener = new DocEventListener2.DocEventAdapter() {
        @Override
        public void onDocOpened(PDFDoc document, int errCode) {
            if (convertTask != null) {
                convertTask.dismissDialog();
            }

            if (previewDialog != null && previewDialog.isShowing()) {
                previewDialog.dismissDialog();
            }
            if (fileChooser != null && fileChooser.isShowing()) {
                fileChooser.dismissDialog();
            }
            final IMenuView topView = AppController.getInstance().getReader().getUiManager().getMenuViewManager().getMenuPresenter(3).getMenuView();
            if (exportMenuItem != null) {
                // The old item is removed before the new one is added, so repeated opens do not
                // stack copies.
                topView.getGroup(1001).removeItem(exportMenuItem);
            }
            exportMenuItem = topView.getGroup(1001).addItemAt(2, 12, R.drawable.nui_more_export_item, FmResource.getString(R.string.convert_export_pdf));
            if (exportMenuItem == null)
                return;
            exportMenuItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
                @Override
                public void onClick(IMenuItem item) {
                    // Unlike the item from addExportMenuItem, this click first requires
                    // CloudPermissions.checkPrimaryAccess to pass, returning quietly otherwise.
                    if (!CloudPermissions.checkPrimaryAccess(true)) {
                        return;
                    }
                    Analytics.logEvent("Reading_More_ExportPDF");
                    MoreMenuModule moreMenuModule = ((MoreMenuModule) AppController.getInstance().getReader().getUiManager().getModuleByName("More Menu Module"));
                    if (moreMenuModule != null) {
                        MoreMenuView moreMenuView = moreMenuModule.getView();
                        if (moreMenuView != null) {
                            moreMenuView.hide();
                        }
                    }

                    AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                showFormatPicker();
                            }
                        }
                    });
                }
            });
            // Same local-only rule as addExportMenuItem; afterwards the item's paid tag is set
            // from whether the account is paid.
            if (CloudModule.isCloudFile(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
                exportMenuItem.setEnabled(false);
            } else {
                exportMenuItem.setEnabled(true);
            }

            ((MenuItemImpl) exportMenuItem).setPaidTag(AppZalteroAccount.getInstance().isPaidAccount());
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the module. Message 11 carries a FileRecord in obj and the format code in arg1;
     * other messages are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    startConversion((FileRecord) msg.obj, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the row's Integer tag as the format code and closes the picker before saveAndConvert
     * shows its progress dialog.
     */
    View.OnClickListener formatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            previewDialog.dismiss();
            saveAndConvert((Integer) view.getTag());
        }
    };

    /**
     * Posts its work to the main thread, so PasswordVerifier can call it from its background
     * thread; does nothing when no dialog is showing.
     */
    void dismissProgress() {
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
     * Single progress dialog shared by all paths; touched only inside runOnMain.
     */
    private ProgressDialog progressDialog;

    /**
     * Asks dismissProgress to close any earlier dialog, then shows a new non-cancelable one with
     * the processing message; it stays up until a path calls dismissProgress.
     */
    void showProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
                progressDialog.show();
            }
        });
    }
}
