/*
 * Runs a modal export-to-PDF flow: the constructor wires a PdfConverter to a shared Handler and
 * builds the progress views once, and startExport wraps those views in a new progress dialog and
 * starts the conversion on a background runnable. The converter reports through the Handler, which
 * updates the bar on progress and, on finish or error, dismisses the progress dialog and calls
 * showResult. showResult builds a result dialog on tablets or a bottom popup elsewhere, with
 * buttons that open the output or close. fileType, set through setFileType, picks the result icon,
 * and the progress dialog's dismiss listener resets it to 0.
 */
package convert;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.share2.FileOpenHelper;
import app.file.FileUtils2;
import theme.ThemeUtil2;
import dialog.BaseDialog;
import dialog.DismissListener;
import toast.ToastUtil;
import ui.DisplayUtil;
import dialog.InputDialog;

public class ConvertExportDialog {
    /**
     * Dialog showing the export progress.
     */
    private BaseDialog progressDialog;
    /**
     * Inflated again on every showResult call, so it only ever holds the latest result layout.
     */
    private View resultView;
    private ViewGroup contentView;
    private ProgressBar progressBar;
    private TextView progressNumber;
    private TextView fileNameView;
    /**
     * Only one of resultPopup and resultDialog is created per result, chosen by
     * DisplayUtil.isPad(); the other keeps whatever an earlier call left in it.
     */
    private UIPopupFragment resultPopup;
    private BaseDialog resultDialog;
    private UIBaseBar toolbar;
    /**
     * Sits at the toolbar's left-top position and opens the cancel confirmation rather than
     * closing directly.
     */
    private ToolbarItem closeButton;
    /**
     * Created anew by each startExport call and inserted at the toolbar's centre with the format
     * name.
     */
    private ToolbarItem titleItem;
    /**
     * Output format code read by getFileIcon: 1 to 8 map to specific icons, while 0 and any other
     * value fall to the generic icon.
     */
    private int fileType = 0;

    /**
     * sourcePath, fileName and targetPath are stored by startExport so the background runnable can
     * read them through the outer instance.
     */
    String sourcePath;
    String fileName;
    String targetPath;
    /**
     * Kept as a field so showResult can close the confirmation if the export ends while the user
     * is still deciding.
     */
    InputDialog confirmDialog;
    /**
     * The export util.
     */
    private PdfConverter converter;

    /**
     * The progress and result handler: 0 = progress, 1 = finished, 2 = error.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds this object,
            // so messages the converter sends from its background work are handled on that thread.
            switch (msg.what) {
                case 2:
                    progressDialog.dismiss();
                    // arg1 carries the error code; only 101 adds a format-error toast, and every
                    // error code still ends in the failed result view.
                    int errorCode = msg.arg1;
                    if (errorCode == 101) {
                        // Any toast already showing is cancelled first so the format error is not
                        // queued behind it.
                        AppController.getInstance().cancelToast();
                        ToastUtil.show(R.string.hm_convert_file_formarterror);
                    }
                    ConvertExportDialog.this.showResult(false, null);
                    break;
                case 0:
                    // arg1 is a percentage: for example arg1 = 42 shows "42%" and fills 42 of the
                    // bar's maximum of 100, which startExport sets.
                    progressNumber.setText(String.format("%d%%", msg.arg1));
                    progressBar.setProgress(msg.arg1);
                    break;
                case 1:
                    progressDialog.dismiss();
                    // obj is the output location and is passed through untouched; showResult later
                    // casts it to Uri on Android R and above, or to String below.
                    final Object result = msg.obj;
                    ConvertExportDialog.this.showResult(true, result);
                    break;
                default:
                    break;
            }
        }
    };

    ConvertExportDialog() {
        // The converter gets this object's handler, so all of its progress, finish and error
        // messages come back to handleMessage.
        converter = new PdfConverter(handler);
        // Views are built once here and reused by every later startExport call.
        initViews();
    }

    /**
     * Picks the result icon from fileType and the current theme, choosing a light or dark variant.
     * For example, fileType 4 in dark mode gives nui_convert_result_excle_dark, 1 and 2 share the
     * doc icon, and 0 gives nui_createpdf_otherfile.
     */
    private int getFileIcon() {
        int fileIcon;
        boolean dark = ThemeUtil2.isDarkMode();
        switch (fileType) {
            case 1:
            case 2:
                fileIcon = R.drawable.nui_convert_result_doc;
                if (dark) {
                    fileIcon = R.drawable.nui_convert_result_doc_dark;
                }
                break;
            case 4:
                fileIcon= R.drawable.nui_convert_result_excle;
                if (dark) {
                    fileIcon = R.drawable.nui_convert_result_excle_dark;
                }
                break;
            case 3:
                fileIcon= R.drawable.nui_convert_result_ppt;
                if (dark) {
                    fileIcon = R.drawable.nui_convert_result_ppt_dark;
                }
                break;
            case 5:
                fileIcon = R.drawable.nui_convert_result_rtf;
                if (dark) {
                    fileIcon = R.drawable.nui_convert_result_rtf_dark;
                }
                break;
            case 8:
                fileIcon = R.drawable.nui_convert_result_txt;
                if (dark) {
                    fileIcon = R.drawable.nui_convert_result_txt_dark;
                }
                break;
            case 6:
                fileIcon = R.drawable.nui_convert_result_html;
                if (dark) {
                    fileIcon = R.drawable.nui_convert_result_html_dark;
                }
                break;
            case 7:
                fileIcon = R.drawable.nui_convert_result_jpg;
                if (dark) {
                    fileIcon = R.drawable.nui_convert_result_jpg_dark;
                }
                break;
            default:
                fileIcon = R.drawable.nui_createpdf_otherfile;
                if (dark)
                    fileIcon = R.drawable.nui_createpdf_otherfile_dark;
                break;

        }
        return fileIcon;
    }

    private void initViews(){
        toolbar = new UIBaseBar(AppController.getInstance().getContext());
        closeButton = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.close_string));
        closeButton.setContentDescription2(FmResource.getString(R.string.close_string));
        closeButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        closeButton.setTextResId(R.attr.theme_color_primary_text);
        // The close item takes the left-top slot; the centre slot is filled later by startExport.
        toolbar.insertItem(closeButton, IUIBaseBar.ItemPosition.Position_LT);

        // An invisible copy of the close item in the right-bottom slot gives the bar matching
        // widths on both sides, so the centred title sits in the middle.
        ToolbarItem tempitem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.close_string));
        tempitem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        tempitem.getTextView().setVisibility(View.INVISIBLE);
        // The placeholder is hidden from accessibility so screen readers announce only one close
        // action.
        tempitem.getContentView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        toolbar.insertItem(tempitem, IUIBaseBar.ItemPosition.Position_RB);
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        toolbar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));

        // Inflated once with the compat context and then reused as the content of each new
        // progress dialog.
        contentView = (ViewGroup) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_pdfexport_dlg, null);
        progressBar = contentView.findViewById(R.id.convert_export_progressbar);
        // Set to determinate so that the setProgress calls from the handler show actual
        // percentages.
        progressBar.setIndeterminate(false);
        progressNumber = contentView.findViewById(R.id.convert_export_progressnumber);
        fileNameView = contentView.findViewById(R.id.convert_export_filename);
        setListeners();
    }
    private void setListeners(){
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmCancel();
            }
        });
    }

    private void showConfirmCancel() {
        // A fresh confirmation dialog is built on each tap, and the field always points at the
        // latest one.
        confirmDialog = new InputDialog(AppController.getInstance().getActivity());
        confirmDialog.refreshLayout();
        confirmDialog.setTitle(R.string.convert_confirm);
        // The input dialog is used as a plain prompt: its text field is hidden and the prompt text
        // is shown instead.
        confirmDialog.getInputView().setVisibility(View.GONE);
        confirmDialog.getPromptView().setVisibility(View.VISIBLE);
        confirmDialog.getPromptView().setText(AppController.getInstance().getContext().getString(R.string.convert_confirm_cancel));
        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stops the converter and closes both the confirmation and the progress
                // dialog.
                converter.stop();
                confirmDialog.dismiss();
                progressDialog.dismiss();
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        // Outside taps cannot dismiss it, so the user must pick OK or Cancel.
        confirmDialog.getDialog().setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    private void showResult(final boolean success, final Object result) {
        // All view work for the result runs through runOnMain on the app toolbar.
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                // Closes a still-open cancel confirmation, since the export has already ended.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                resultView = View.inflate(AppController.getInstance().getActivity(), R.layout.nui_export_result_dialog, null);
                TextView title = resultView.findViewById(R.id.convert_result_title_tv);
                title.setText(FmResource.getString(R.string.convert_export_pdf));
                ImageView resultImageView = resultView.findViewById(R.id.convert_result_center_img);
                TextView contentTv = resultView.findViewById(R.id.convert_result_content);
                TextView openFile = resultView.findViewById(R.id.convert_result_openfile_bt);
                ImageView centerImageView = resultView.findViewById(R.id.convert_result_center_right);
                View convert_result_colse = resultView.findViewById(R.id.convert_result_colse);
                // On success the result shows the success art plus the output-type icon from
                // getFileIcon; on failure no file icon is set.
                if (success) {
                    if (ThemeUtil2.isDarkMode()) {
                        resultImageView.setImageResource(R.drawable.nui_convert_success_purple_dark);
                    } else {
                        resultImageView.setImageResource(R.drawable.nui_convert_success_purple);
                    }
                    int fileIcon = getFileIcon();
                    centerImageView.setImageResource(fileIcon);
                    contentTv.setText(R.string.nui_convert_export_success_tips);
                } else {
                    if (ThemeUtil2.isDarkMode()) {
                        resultImageView.setImageResource(R.drawable.nui_convert_faild_purple_dark);

                    } else {
                        resultImageView.setImageResource(R.drawable.nui_convert_faild_purple);
                    }
                    contentTv.setText(R.string.nui_convert_export_failed_tips);
                    // Hiding the bottom bar on failure removes the open-file path, since there is
                    // no output to open.
                    View resultBottomBar = resultView.findViewById(R.id.convert_result_bottombar);
                    resultBottomBar.setVisibility(View.GONE);
                }
                // Tablets get a centred BaseDialog of fixed 245dp height; other devices get a
                // bottom popup as wide as the screen.
                if (DisplayUtil.isPad()) {
                    resultDialog = new BaseDialog(AppController.getInstance().getActivity());
                    resultDialog.setContentView(resultView);
                    resultDialog.setTitleBar(null);
                    // A button value of 0L is passed to both the progress and result dialogs, so
                    // neither shows BaseDialog's own buttons and both rely on the custom views.
                    resultDialog.setButton(0L);
                    resultDialog.setHeight(DisplayUtil.dp2px(245.0F));

                    openFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resultDialog.dismiss();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A null result means there is nothing to open, so the tap only closes
                            // the dialogs.
                            if (result == null) {
                                return;
                            }
                            // On Android R and above the result is treated as a content Uri and
                            // resolved to a file path; below it is already a String path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                FileOpenHelper.openFile(AppController.getInstance().getActivity(), AppFileUtil.getFilePathFromUri(AppController.getInstance().getContext(), (Uri) result));
                            } else {
                                FileOpenHelper.openFile(AppController.getInstance().getActivity(), (String) result);
                            }
                        }
                    });
                    convert_result_colse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resultDialog.dismiss();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    // Back and outside taps are blocked, so the dialog closes only through the
                    // open or close controls.
                    resultDialog.setCancelable(false);
                    resultDialog.setCanceledOnTouchOutside(false);
                    resultDialog.show();
                    // Focus is requested in a post so that it runs after the shown dialog has laid
                    // out its views.
                    openFile.post(new Runnable() {
                        @Override
                        public void run() {
                            openFile.requestFocus();
                        }
                    });
                } else {
                    // The popup is tagged "convert_result"; the two boolean flags are passed as
                    // shown.
                    resultPopup = UIPopupFragment.create(AppController.getInstance().getActivity(), resultView, "convert_result", true, false);
                    openFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resultPopup.dismiss();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (result == null) {
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                FileOpenHelper.openFile(AppController.getInstance().getActivity(), AppFileUtil.getFilePathFromUri(AppController.getInstance().getContext(), (Uri) result));
                            } else {
                                FileOpenHelper.openFile(AppController.getInstance().getActivity(), (String) result);
                            }
                        }
                    });
                    convert_result_colse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resultPopup.dismiss();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    // Whenever the popup goes away, including by routes other than the two
                    // buttons, the progress dialog is closed as well.
                    resultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            resultPopup.dismiss();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        }
                    });
                    // Full screen width with a fixed 245dp height, anchored to the bottom of the
                    // home view's root.
                    int widht = DisplayUtil.getScreenWidth();
                    resultPopup.setWidth(widht);
                    int height = DisplayUtil.dp2px(245.0F);
                    resultPopup.setHeight(height);
                    resultPopup.showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.BOTTOM, 0, 0);
                    openFile.post(new Runnable() {
                        @Override
                        public void run() {
                            openFile.requestFocus();
                        }
                    });
                }
            }
        });
    }

    /**
     * Guarded because progressDialog stays null until the first startExport.
     */
    public void dismissDialog() {
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }
    /**
     * The value is read when the result icon is chosen and is reset to 0 when the progress dialog
     * is dismissed.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Shows the progress dialog and starts the export in the background.
     *
     * @param formatIndex index of the export format, used for the title.
     * @param sourcePath  the input file path.
     * @param fileName    the input file name.
     * @param targetPath  the target file path.
     */
    public void startExport(int formatIndex, String sourcePath, String fileName, String targetPath) {
        // The title is the name ConvertModule gives for formatIndex, shown bold at the centre of
        // the toolbar.
        titleItem = new ToolbarItem(AppController.getInstance().getContext(), ConvertModule.getFormatName(formatIndex));
        titleItem.setTypeface(Typeface.DEFAULT_BOLD);
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimensionPixelSize(R.dimen.ui_text_size_title_16sp)));
        titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        toolbar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);

        // Only the base name is shown, via FileUtils2.getBaseName.
        fileNameView.setText(FileUtils2.getBaseName(fileName));
        this.sourcePath = sourcePath;
        this.fileName = fileName;
        this.targetPath = targetPath;
        // The theme is refreshed before showing, so the file icon and progress drawable match the
        // current mode and primary colour.
        updateTheme();
        // This resets the progress left over from a previous export; the percentage stays blank
        // until the first progress message arrives.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressNumber.setText("");
        // A new dialog is made for each export, but it wraps the same contentView built in
        // initViews.
        progressDialog = new BaseDialog(AppController.getInstance().getActivity());
        progressDialog.setContentView(contentView);
        // The toolbar built in initViews serves as the title bar.
        progressDialog.setTitleBar(toolbar.getContentView());
        progressDialog.setButton(0L);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                // Resetting to 0 means getFileIcon falls back to the generic icon unless
                // setFileType is called again.
                fileType = 0;
            }
        });
        progressDialog.showDialog();
        // The conversion runs off the calling thread, so the dialog stays responsive; results
        // arrive only through the handler.
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                converter.exportPdfNoCheck(ConvertExportDialog.this.sourcePath, ConvertExportDialog.this.fileName, ConvertExportDialog.this.targetPath);
            }
        });
    }

    /**
     * Chooses the dark or light file-star icon by mode, and the orange progress drawable when the
     * theme's primary colour equals the orange resource, otherwise the purple one. It does nothing
     * while contentView is null.
     */
    public void updateTheme() {
        if (contentView != null) {
            if (ThemeUtil2.isDarkMode()) {
                // Within dark mode, the primary-colour check decides only the progress drawable,
                // because both branches set the same dark icon.
                if (ThemeUtil2.getAttrColor(R.attr.theme_color_primary) == FmResource.getColor(R.color.ui_color_primary_orange)) {
                    ((ImageView) contentView.findViewById(R.id.convert_export_fileicon)).setImageResource(R.drawable._trademark_file_star_dark);
                    progressBar.setProgressDrawable(FmResource.getDrawable(R.drawable.nui_convert_progressbar_orange_drawable));
                } else {
                    ((ImageView) contentView.findViewById(R.id.convert_export_fileicon)).setImageResource(R.drawable._trademark_file_star_dark);
                    progressBar.setProgressDrawable(FmResource.getDrawable(R.drawable.nui_convert_progressbar_purple_drawable));
                }
            } else {
                // Within light mode, the same check again selects only the progress drawable, and
                // both branches set the light icon.
                if (ThemeUtil2.getAttrColor(R.attr.theme_color_primary) == FmResource.getColor(R.color.ui_color_primary_orange)) {
                    ((ImageView) contentView.findViewById(R.id.convert_export_fileicon)).setImageResource(R.drawable._trademark_file_star);
                    progressBar.setProgressDrawable(FmResource.getDrawable(R.drawable.nui_convert_progressbar_orange_drawable));
                } else {
                    ((ImageView) contentView.findViewById(R.id.convert_export_fileicon)).setImageResource(R.drawable._trademark_file_star);
                    progressBar.setProgressDrawable(FmResource.getDrawable(R.drawable.nui_convert_progressbar_purple_drawable));
                }
            }
        }
    }
}
