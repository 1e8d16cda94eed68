/*
 * Shows a save-as dialog where the user edits the file name, picks a destination, adds tags and
 * chooses an output format, then reports every choice to a caller-supplied ResultCallback. The
 * constructor splits the starting path into fields and must call init last, because init builds
 * both title bars and the main and quality pages from those fields. The listeners share state
 * through fields that the save button packs into numbered FmParams slots. Picking a folder,
 * editing tags and uploading are sent as named commands to AppController's bookmark manager, and
 * their replies come back through callbacks that update the same fields. The static helpers run a
 * replace-or-rename confirmation before uploading or saving.
 */
package app.fileselect;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.data.FmParams;
import com.fx.data.ResultHandlerBase;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudState;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.file.FileUtils2;
import app.file.StoragePaths;
import app.files.FileRecord;
import app.log.AppLog;
import app.module.AppController;
import dialog.BaseDialog;
import config.FeatureFlags;
import callback.BooleanCallback;
import toolbar.DefaultToolbar;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;
import dialog.InputDialog;

/**
 * The dialog has two pages, the main page and the quality page. Each page is shown by setting a
 * title bar and a content view as a pair, and the selections survive switching between the pages
 * because they live in fields rather than in the views.
 */
public class SaveAsDialog extends BaseDialog {
    /**
     * The main page and the quality page take turns as the dialog's content view. mainBar goes
     * with mainView and reducedBar goes with reducedView.
     */
    View mainView, reducedView;
    DefaultToolbar mainBar;
    UIBaseBar reducedBar;
    ToolbarItem cancelItem, saveItem, titleItem, backItem, qualityTitleItem;
    LinearLayout tagArea, formatArea;
    /**
     * The option rows are looked up once in init. Each row holds a check-mark child whose
     * visibility marks the current choice.
     */
    RelativeLayout editTextLayout, originalLayout, flattenedLayout, croppedLayout, reducedLayout, minimumQualityLayout,
            lowQualityLayout, mediumQualityLayout, highQualityLayout, maximumQualityLayout, lossyLayout,
            losslessLayout;
    EditText fileNameEdit;
    TextView pathText, tagsCountText;
    /**
     * This callback receives (false, path) on cancel and (true, full settings) on save. It may be
     * null, and then save and cancel only dismiss the dialog.
     */
    private ResultCallback resultCallback;
    /**
     * folderPath is replaced when a local folder is picked. fileExtension stays fixed from the
     * starting path, so renaming never changes the suffix.
     */
    private String folderPath, fileExtension;
    /**
     * This is the full name, suffix included. It is rebuilt on every edit of the name box and
     * joined to folderPath with "/" in both results.
     */
    private String fileName;
    /**
     * 0 means a local folder, 1 a cloud folder and 2 external storage. The value set by the last
     * path pick is sent in save slot 0.
     */
    private int pathType;
    /**
     * formatIndex 0..3 selects the original, flattened, cropped or reduced row. qualityIndex 0..4
     * runs from minimum to maximum, and compressionIndex 0 is lossy and 1 is lossless. These go
     * out in save slots 3, 4 and 5.
     */
    int formatIndex = 0, qualityIndex = 0, compressionIndex = 0;
    /**
     * The same list object is passed to the tag picker, refilled in place when it replies, and put
     * into save slot 2.
     */
    private List tags;
    private Activity activity;
    /**
     * These two fields are filled only when a cloud folder is picked (pathType 1), and they are
     * not part of the save result.
     */
    private FileRecord selectedCloudPath;
    private CloudState selectedCloudFolder;
    private Switch autoOpenSwitch;
    /**
     * When this is false the switch is never looked up, so autoOpenSwitch stays null. The save
     * listener checks for null before reading it.
     */
    private boolean autoOpenEnabled;

    /**
     * Same as the four-argument constructor, with the auto-open switch left hidden.
     */
    public SaveAsDialog(Activity activity, String path, ResultCallback resultCallback) {
        this(activity, path, false, resultCallback);
    }

    /**
     * The starting path seeds the name box, the location line and the "cancel" result. For
     * example, if fileExtension is "pdf" and the user types "draft", fileName becomes "draft.pdf".
     */
    public SaveAsDialog(Activity activity, String path, boolean hasAutoOpen, ResultCallback resultCallback) {
        super(activity);
        this.activity = activity;
        this.resultCallback = resultCallback;
        this.autoOpenEnabled = hasAutoOpen;

        String defaultName = FileUtils2.getFileName(path);
        fileName = defaultName;

        folderPath = FileUtils2.getParentPath(path);
        // The text typed in the name box is joined to this value with a "." to form fileName.
        fileExtension = FileUtils2.getExtension(path);
        // The dialog starts on a local destination with no tags. The tag count label is set to "0"
        // in init to match.
        pathType = 0;
        tags = new ArrayList();
        // init reads folderPath, fileName, pathType and autoOpenEnabled, so every assignment above
        // must come first.
        init();
    }

    /**
     * Shows the check mark only on the selected quality row and records the choice. Hidden marks
     * are INVISIBLE, so they still take up their space and the rows stay aligned.
     */
    private void updateQualityChecks(int qualityIndex) {
        // An index outside 0-4 is still stored but hides every mark, which leaves the page showing
        // no choice.
        this.qualityIndex = qualityIndex;
        if (qualityIndex == 0) minimumQualityLayout.findViewById(R.id.nui_quality_minimum_cb).setVisibility(View.VISIBLE);
        else minimumQualityLayout.findViewById(R.id.nui_quality_minimum_cb).setVisibility(View.INVISIBLE);

        if (qualityIndex == 1) lowQualityLayout.findViewById(R.id.nui_quality_low_cb).setVisibility(View.VISIBLE);
        else lowQualityLayout.findViewById(R.id.nui_quality_low_cb).setVisibility(View.INVISIBLE);

        if (qualityIndex == 2) mediumQualityLayout.findViewById(R.id.nui_quality_medium_cb).setVisibility(View.VISIBLE);
        else mediumQualityLayout.findViewById(R.id.nui_quality_medium_cb).setVisibility(View.INVISIBLE);

        if (qualityIndex == 3) highQualityLayout.findViewById(R.id.nui_quality_high_cb).setVisibility(View.VISIBLE);
        else highQualityLayout.findViewById(R.id.nui_quality_high_cb).setVisibility(View.INVISIBLE);

        if (qualityIndex == 4) maximumQualityLayout.findViewById(R.id.nui_quality_maximum_cb).setVisibility(View.VISIBLE);
        else maximumQualityLayout.findViewById(R.id.nui_quality_maximum_cb).setVisibility(View.INVISIBLE);
    }

    /**
     * Stores into compressionIndex despite the parameter name. Index 0 marks the lossy row and 1
     * the lossless row; any other value hides both marks.
     */
    private void updateCompressionChecks(int qualityIndex) {
        this.compressionIndex = qualityIndex;
        if (qualityIndex == 0) lossyLayout.findViewById(R.id.nui_quality_lossy_cb).setVisibility(View.VISIBLE);
        else lossyLayout.findViewById(R.id.nui_quality_lossy_cb).setVisibility(View.INVISIBLE);

        if (qualityIndex == 1) losslessLayout.findViewById(R.id.nui_quality_lossless_cb).setVisibility(View.VISIBLE);
        else losslessLayout.findViewById(R.id.nui_quality_lossless_cb).setVisibility(View.INVISIBLE);
    }

    /**
     * File.exists is true for a directory as well as a file, so a folder with the same name also
     * counts as taken.
     */
    static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * A null or empty path is never a duplicate. With no folder list it checks the local disk
     * instead. Otherwise it compares the last path segment, exactly and case-sensitively, with the
     * folder field of each FileRecord in the list. Every element must be a FileRecord, or the cast
     * throws.
     */
    static boolean hasDuplicateName(String path, List folders) {
        if (CommonUtil.isEmpty(path)) {
            return false;
        }
        if (folders == null) {
            return fileExists(path);
        }
        String fileName = FileUtils2.getFileName(path);
        for (Object folder2 : folders) {
            if (((FileRecord) folder2).folder.equals(fileName)) return true;
        }
        return false;
    }

    /**
     * Sends the path in slot 0 as the "SaveCloudUpload" command. Only the success flag is passed
     * on, and the reply's FmParams is dropped. A null callback makes this fire-and-forget.
     */
    static void uploadToCloud(String path, ResultCallback callback) {
        FmParams params = new FmParams();
        params.setValue(0, path);
        AppController.getInstance().getBookmarkMgr().execute("SaveCloudUpload", params, new ResultCallback() {
            public void handleResult(boolean succ, FmParams result, Void p3, Void p4) {
                if (callback != null) {
                    callback.onResult(succ, null, null, null);
                }
            }

            // The command reply arrives untyped, so it is cast and routed to handleResult.
            @Override
            public void onResult(boolean succ, Object p2, Object p3, Object p4) {
                this.handleResult(succ, (FmParams) p2, (Void) p3, (Void) p4);
            }
        });
    }

    /**
     * If no file exists at the path, the callback gets (true, path) at once. Otherwise the replace
     * dialog runs with a null folder list, so a rename is checked against the disk again. The
     * callback fires only on success, with the original path when the user replaces or the renamed
     * path when the user renames. A cancelled rename produces no callback.
     */
    public static void saveWithConfirm(Activity activity, String path, ResultCallback callback) {
        if (fileExists(path)) {
            SaveAsDialog.showReplaceDialog(activity, path, null, new ResultHandlerBase() {
                public void handleResult(boolean succ, Integer p2, String newPath, Void p4) {
                    if (succ && callback != null) {
                        callback.onResult(succ, newPath, null, null);
                    }
                }

                public void onResult(boolean succ, Object p2, Object p3, Object p4) {
                    this.handleResult(succ, (Integer) p2, (String) p3, (Void) p4);
                }
            });
        } else {
            if (callback != null) {
                callback.onResult(true, path, null, null);
            }
        }
    }

    /**
     * Type 0 gives a device label that is prefixed to the folder path shown. Any other type gives
     * an empty string, so the concatenations elsewhere show only the path.
     */
    private String getLocationText(int type) {
        if (type == 0) {
            if (DisplayUtil.isPad()) {
                return FmResource.getString(R.string.nui_on_pad);
            }
            return FmResource.getString(R.string.nui_on_phone);
        } else {
            return "";
        }

    }

    /**
     * Checks the name against the given folder records (or against the disk when the list is
     * null). Then it uploads either the original path, after "replace", or the renamed path. If
     * the user cancels the rename, neither the upload nor the callback happens.
     */
    public static void saveWithDuplicateCheck(Activity activity, String path, List folders, ResultCallback callback) {
        if (hasDuplicateName(path, folders)) {
            SaveAsDialog.showReplaceDialog(activity, path, folders, new ResultHandlerBase() {
                public void handleResult(boolean succ, Integer p2, String newPath, Void p4) {
                    if (succ) {
                        SaveAsDialog.uploadToCloud(newPath, callback);
                    }
                }

                public void onResult(boolean succ, Object p2, Object p3, Object p4) {
                    this.handleResult(succ, (Integer) p2, (String) p3, (Void) p4);
                }
            });
        } else {
            uploadToCloud(path, callback);
        }
    }

    /**
     * Sends the path in slot 0 and the tag list in slot 1 as the "SaveTagsDone" command, and
     * passes on only the success flag.
     */
    public static void saveTags(String path, ArrayList tags, ResultCallback callback) {
        FmParams params = new FmParams();
        params.setValue(0, path);
        params.setValue(1, tags);
        AppController.getInstance().getBookmarkMgr().execute("SaveTagsDone", params, new ResultCallback() {
            public void handleResult(boolean succ, FmParams result, Void p3, Void p4) {
                if (callback != null) {
                    callback.onResult(succ, null, null, null);
                }
            }

            @Override
            public void onResult(boolean succ, Object p2, Object p3, Object p4) {
                this.handleResult(succ, (FmParams) p2, (Void) p3, (Void) p4);
            }
        });
    }

    /**
     * Callback protocol: OK reports (true, 1, path), meaning overwrite the same path. Cancel opens
     * a rename dialog, whose OK reports (true, 0, newPath) and whose cancel reports (false, 0,
     * path). The listeners are attached after show, and they replace whatever the InputDialog had
     * set before.
     */
    static void showReplaceDialog(Activity activity, String path, List folders, ResultCallback callback) {
        InputDialog dialog = new InputDialog(activity);
        // This first dialog is a plain yes/no prompt, so the text input is removed and only the
        // message shows.
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.getInputView().setVisibility(View.GONE);
        dialog.setTitle(FmResource.getString(R.string.nui_warning));
        dialog.getPromptView().setText(FmResource.getString(R.string.nui_replace_file));
        dialog.getOkButton().setEnabled(true);
        dialog.show();
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(true, Integer.valueOf(1), path, null);
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                dialog.dismiss();
                // "Cancel" on the warning does not abort the save; it moves on to choosing a
                // different name.
                InputDialog dialog2 = new InputDialog(activity);
                dialog2.getPromptView().setVisibility(View.GONE);
                dialog2.setTitle(R.string.nui_saved_rename_ttile);
                EditText nameEdit = dialog2.getInputView();
                // The box is prefilled with the current base name and selects all on focus, so
                // typing replaces it whole.
                nameEdit.setText(FileUtils2.getBaseName(path));
                nameEdit.setSelectAllOnFocus(true);
                dialog2.show();

                dialog2.getOkButton().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View p1) {
                        // Rapid repeat taps are ignored so one confirmation cannot report twice.
                        if (!CommonUtil.isFastDoubleClick()) {
                            String path1 = FileUtils2.getParentPath(path);
                            // The new path is the parent directory with the trimmed typed name, a
                            // "." and the suffix taken from the original path.
                            String cloudFileName = nameEdit.getText().toString().trim() + "." + FileUtils2.getExtension(path);
                            // For example, a path "/docs/a.pdf" with "b " typed gives "/docs" +
                            // separator + "b.pdf". An empty entry still yields ".pdf", which is
                            // then checked like any other name.
                            String newPath = path1 + File.separator + cloudFileName;
                            // A name that still collides keeps the rename dialog open and reports
                            // nothing, so the user must type another name or cancel.
                            if (hasDuplicateName(newPath, folders)) {
                                AppLog.debug("jdoe", "continue");
                                return;
                            }
                            dialog2.dismiss();
                            if (callback != null) {
                                callback.onResult(true, Integer.valueOf(0), newPath, null);
                            }
                        }
                    }
                });

                // Cancelling the rename reports failure together with the original, unchanged
                // path.
                dialog2.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View p1) {
                        dialog2.dismiss();
                        if (callback != null) {
                            callback.onResult(false, Integer.valueOf(0), path, null);
                        }
                    }
                });


                // The Enter key is handled on the key-down event only.
                nameEdit.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Enter only hides the keyboard and is consumed, so it never submits
                        // or adds a newline.
                        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                            AppUtil.dismissInputSoft(v);
                            return true;
                        }
                        return false;
                    }

                });
            }
        });
    }

    /**
     * Order matters here. Toolbars and their listeners come first, then mainView and its rows, the
     * doc- and mode-dependent visibility, the name watcher and the picker buttons, and finally
     * reducedView. The reduced button reads reducedView only when clicked, which is after init has
     * finished.
     */
    private void init() {
        cancelItem = new ToolbarItem(getContext());
        cancelItem.setSubtitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.cancel));
        cancelItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        cancelItem.setTextResId(R.attr.theme_color_primary_text);

        saveItem = new ToolbarItem(getContext());
        saveItem.setSubtitle(FmResource.getString(R.string.fx_string_save));
        saveItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        saveItem.setTextResId(R.attr.theme_color_primary_text);

        titleItem = new ToolbarItem(getContext());
        titleItem.setSubtitle(FmResource.getString(R.string.fx_string_save));
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        titleItem.setTypeface(Typeface.DEFAULT_BOLD);


        mainBar = new DefaultToolbar(getContext());
        mainBar.setDialogStyle(true);
        mainBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        mainBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        mainBar.insertItem(cancelItem, IUIBaseBar.ItemPosition.Position_LT);
        mainBar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        mainBar.insertItem(saveItem, IUIBaseBar.ItemPosition.Position_RB);

        setTitleBar(mainBar.getContentView());
        setButton(0L);

        // A tap outside the dialog cannot close it.
        setCanceledOnTouchOutside(false);

        // Cancel uses a different slot layout from save. The combined path is in slot 0, and
        // success is false.
        cancelItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                FmParams result = new FmParams();
                result.setValue(0, folderPath + "/" + fileName);
                dismiss();
                if (resultCallback != null) {
                    resultCallback.onResult(false, result, null, null);
                }
            }
        });

        // Save slots: 0 pathType, 1 folder plus "/" plus name, 2 tags, 3 format, 4 quality, 5
        // compression, 6 true only for the flattened format, 7 the auto-open choice. The dialog is
        // dismissed even when there is no callback.
        saveItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                if (resultCallback != null) {
                    FmParams result = new FmParams();
                    result.setValue(0, pathType);
                    result.setValue(1, folderPath + "/" + fileName);
                    result.setValue(2, tags);
                    result.setValue(3, formatIndex);
                    result.setValue(4, qualityIndex);
                    result.setValue(5, compressionIndex);
                    result.setValue(6, formatIndex == 1);
                    // This slot is false unless the switch exists and is on. For example, a dialog
                    // built without auto-open always sends false here.
                    result.setValue(7, autoOpenEnabled && autoOpenSwitch != null && autoOpenSwitch.isChecked());
                    resultCallback.onResult(true, result, null, null);
                }
                dismiss();
            }
        });

        reducedBar = new UIBaseBar(AppController.getInstance().getContext());
        backItem = new ToolbarItem(AppController.getInstance().getContext());
        backItem.setImageResource(R.drawable.nui_ic_title_back);
        backItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        backItem.setContentDescription2(FmResource.getString(R.string.hm_back));

        // This invisible, non-focusable copy of the back icon fills the right-hand slot, taking
        // the same space as the back item on the left.
        ToolbarItem item3 = new ToolbarItem(AppController.getInstance().getContext());
        item3.setImageResource(R.drawable.nui_ic_title_back);
        item3.getImageView().setVisibility(View.INVISIBLE);
        item3.getImageView().setFocusable(false);

        qualityTitleItem = new ToolbarItem(getContext());
        qualityTitleItem.setSubtitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_saveas_quality));
        qualityTitleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        qualityTitleItem.setTextResId(R.attr.theme_color_text_t4_text);
        qualityTitleItem.setTypeface(Typeface.DEFAULT_BOLD);

        reducedBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        reducedBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_icon_margin));
        reducedBar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);
        reducedBar.insertItem(qualityTitleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        reducedBar.insertItem(item3, IUIBaseBar.ItemPosition.Position_RB);

        // Back returns to the main page. The quality and compression picks stay in their fields
        // and are still sent on save.
        backItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                setTitleBar(mainBar.getContentView());
                setContentView(mainView);
            }
        });

        // mainView is inflated with the dialog context and set as the content right away, so the
        // findViewById calls below resolve.
        mainView = View.inflate(getContext(), R.layout.nui_save_main, null);
        setContentView(mainView);
        tagArea = mainView.findViewById(R.id.nui_saveas_tag_area);
        editTextLayout = mainView.findViewById(R.id.nui_saveas_editText_ly);
        fileNameEdit = mainView.findViewById(R.id.nui_saveas_filename);
        if (AppDisplay.isPad()) {
            fileNameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        tagsCountText = mainView.findViewById(R.id.nui_saveas_tags_count);
        pathText = mainView.findViewById(R.id.nui_saveas_path);
        // Only the base name goes into the box, and the cursor is placed at its end. For example,
        // "/docs" + "/" + "report.pdf" shows the base name of "report.pdf".
        String path = folderPath + "/" + fileName;
        String filename = FileUtils2.getBaseName(path);
        fileNameEdit.setText(filename);
        fileNameEdit.setSelection(fileNameEdit.getText().length());
        // Without storage permission the folder path is not shown, only the location label.
        if (!CommonUtil.hasStoragePermission()) {
            pathText.setText(getLocationText(pathType));
        } else {
            pathText.setText(getLocationText(pathType) + folderPath);
        }
        tagsCountText.setText("0");

        formatArea = mainView.findViewById(R.id.nui_saveas_format_area);
        originalLayout = mainView.findViewById(R.id.nui_saveas_original);
        flattenedLayout = mainView.findViewById(R.id.nui_saveas_flattened);
        croppedLayout = mainView.findViewById(R.id.nui_saveas_cropped);
        // The cropped option appears only when a view control exists and its crop mode is not -1.
        PDFViewCtrl pdfViewCtrl = AppController.getInstance().getReader().getViewCtrl();
        if (pdfViewCtrl == null || pdfViewCtrl.getCropMode() == -1) {
            croppedLayout.setVisibility(View.GONE);
        } else {
            croppedLayout.setVisibility(View.VISIBLE);
        }
        reducedLayout = mainView.findViewById(R.id.nui_saveas_reduced);
        // The format starts on "original" (index 0), and the format area is hidden until a caller
        // calls setFormatAreaVisible(true).
        updateFormatChecks(0);
        setFormatAreaVisible(false);

        // These accessibility getters read formatIndex each time they are called, so they follow
        // later changes without extra updates.
        UIAcrRoleUtil.setRadioButtonRole(originalLayout, new UIAcrRoleUtil.IBoolValueGetter() {
            public boolean getRoleValue() {
                return formatIndex == 0;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(flattenedLayout, new UIAcrRoleUtil.IBoolValueGetter() {
            public boolean getRoleValue() {
                return formatIndex == 1;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(croppedLayout, new UIAcrRoleUtil.IBoolValueGetter() {
            public boolean getRoleValue() {
                return formatIndex == 2;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(reducedLayout, new UIAcrRoleUtil.IBoolValueGetter() {
            public boolean getRoleValue() {
                return formatIndex == 3;
            }
        });

        // The reduced row is visible only if the document is not XFA, fails the quick PDF/A check,
        // allows content changes, annotations and form filling, and modification is enabled.
        // Otherwise it is made INVISIBLE, which keeps its space. With no view control, no document
        // or no extensions manager, its visibility is left as inflated.
        PDFViewCtrl pdfViewCtrl1 = AppController.getInstance().getReader().getViewCtrl();
        if (pdfViewCtrl1 != null && pdfViewCtrl1.getDoc() != null) {
            UIExtensionsManager extensionsManager = (UIExtensionsManager) pdfViewCtrl1.getUIExtensionsManager();
            if (extensionsManager != null) {
                DocumentManager doc = extensionsManager.getDocumentManager();
                if (doc != null
                        && !doc.isXFA()
                        && !doc.simpleCheckPDFA(pdfViewCtrl1.getDoc())
                        && doc.canModifyContents()
                        && doc.canAddAnnot()
                        && ((UIExtensionsManager) pdfViewCtrl1.getUIExtensionsManager()).isEnableModification()
                        && doc.canFillForm()) {
                    reducedLayout.setVisibility(View.VISIBLE);
                } else {
                    reducedLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Auto-open mode runs after the checks above, so it hides the cropped and reduced rows
        // whatever those checks decided.
        if (autoOpenEnabled) {
            croppedLayout.setVisibility(View.GONE);
            reducedLayout.setVisibility(View.GONE);
            mainView.findViewById(R.id.nui_saveas_setting_area).setVisibility(View.VISIBLE);
            autoOpenSwitch = mainView.findViewById(R.id.id_extract_auto_open_switch);
            autoOpenSwitch.setChecked(AppController.getInstance().getSettings().isExtractAutoOpen());
            // A toggle is written to the settings immediately, before and regardless of save or
            // cancel.
            autoOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppController.getInstance().getSettings().setExtractAutoOpen(isChecked);
                }
            });
            UIAcrRoleUtil.setSwitchRole(autoOpenSwitch, new UIAcrRoleUtil.IBoolValueGetter() {
                @Override
                public boolean getRoleValue() {
                    return autoOpenSwitch.isChecked();
                }
            });
        }

        // The name box takes focus once the dialog is shown.
        setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface p1) {
                fileNameEdit.requestFocus();
            }
        });

        // Each edit first strips forbidden characters. If that changes the text, setText runs this
        // watcher again, and the second pass finds nothing to remove, so the loop stops. Save is
        // disabled while the trimmed name is empty, and afterTextChanged then rebuilds fileName.
        fileNameEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name1 = fileNameEdit.getText().toString();
                String name2 = sanitizeName(name1);
                // For example, typing "a?b" is replaced by "ab", and the cursor moves to the end.
                if (!name1.equals(name2)) {
                    fileNameEdit.setText(name2);
                    fileNameEdit.setSelection(name2.length());
                }
                if (name2.trim().length() == 0) {
                    saveItem.setEnabled(false);
                    saveItem.setTextResId(0);
                    saveItem.setTextResId(R.attr.theme_color_text_disable);
                } else {
                    saveItem.setEnabled(true);
                    saveItem.setTextResId(R.attr.theme_color_primary_text);
                }
            }

            public void afterTextChanged(Editable p1) {
                // This also runs after programmatic setText calls, such as the picker's unique
                // name. For example, "  draft " with fileExtension "pdf" gives "draft.pdf".
                fileName = fileNameEdit.getText().toString().trim() + "." + fileExtension;
            }

            private String sanitizeName(CharSequence cs) {
                // Removes slash, colon, asterisk, question mark, angle brackets, pipe, double
                // quote, newline and tab.
                Pattern pattern = Pattern.compile("[/\\:*?<>|\"\n\t]");
                return pattern.matcher(cs).replaceAll("");
            }
        });

        View tagsButton = mainView.findViewById(R.id.nui_saveas_tags_btn);
        View pathButton = mainView.findViewById(R.id.nui_saveas_path_btn);
        ImageView reducedButton = mainView.findViewById(R.id.nui_saveas_reduced_btn);

        // Sends the current tags and the activity as "SaveTagsItem". On success the list is
        // cleared and refilled in place, so slot 2 of a later save sees the new tags, and the
        // count label is updated.
        tagsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                FmParams p = new FmParams();
                p.setValue(0, tags);
                p.setValue(1, activity);
                AppController.getInstance().getBookmarkMgr().execute("SaveTagsItem", p, new ResultCallback() {
                    public void handleResult(boolean succ, FmParams result, Void p3, Void p4) {
                        if (succ) {
                            tags.clear();
                            tags.addAll((List) result.getValue(0));
                            tagsCountText.setText("" + tags.size());
                        }
                    }

                    @Override
                    public void onResult(boolean succ, Object p2, Object p3, Object p4) {
                        this.handleResult(succ, (FmParams) p2, (Void) p3, (Void) p4);
                    }
                });
            }
        });

        // Sends "SavePathItem" with the activity. The reply holds a FileRecord in slot 0, and for
        // cloud picks a CloudState in slot 1.
        pathButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                FmParams p = new FmParams();
                p.setValue(0, activity);
                AppController.getInstance().getBookmarkMgr().execute("SavePathItem", p, new ResultCallback() {
                    public void handleResult(boolean succ, FmParams result, Void p3, Void p4) {
                        if (succ) {
                            FileRecord record = (FileRecord) result.getValue(0);
                            // Record types 11 and 7 are handled as cloud (pathType 1), -1 as
                            // external storage (pathType 2) and anything else as a local folder
                            // (pathType 0). Tags are offered only for local folders outside
                            // StoragePaths.getZalteroPath().
                            if (record.type != 11 && record.type != 7) {
                                // External storage keeps the previous folderPath, and only the
                                // label changes.
                                if (record.type == -1) {
                                    pathType = 2;
                                    pathText.setText(FmResource.getString(R.string.fx_external_storage));
                                    tagArea.setVisibility(View.GONE);
                                } else {
                                    pathType = 0;
                                    folderPath = record.path;
                                    if (record.path.startsWith(StoragePaths.getZalteroPath())) {
                                        tagArea.setVisibility(View.GONE);
                                        pathText.setText(getLocationText(pathType) + record.label);
                                    } else {
                                        tagArea.setVisibility(View.VISIBLE);
                                        pathText.setText(getLocationText(pathType) + folderPath);
                                    }
                                    // The current fileName is used to find a free name in the new
                                    // folder. Its base name goes into the box, which makes the
                                    // watcher rebuild fileName.
                                    String uniquePath = FileUtils2.getUniquePath(record.path + File.separator + fileName);
                                    fileNameEdit.setText(FileUtils2.getBaseName(uniquePath));
                                }
                            } else {
                                pathType = 1;
                                selectedCloudPath = record;
                                selectedCloudFolder = (CloudState) result.getValue(1);
                                // The label is updated only when the cloud state has a document.
                                // Otherwise the old location text stays.
                                if (selectedCloudFolder != null && selectedCloudFolder.document != null) {
                                    String name = selectedCloudFolder.document.getName();
                                    // When FeatureFlags.isDmsEnabled() is on, this one root name
                                    // is shown with a localized label instead.
                                    if (name.equals("Zaltero Cloud Documents") && FeatureFlags.isDmsEnabled()) {
                                        name = FmResource.getString(R.string.cloud_docs);
                                    }
                                    pathText.setText(name);
                                }
                                tagArea.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onResult(boolean succ, Object p2, Object p3, Object p4) {
                        this.handleResult(succ, (FmParams) p2, (Void) p3, (Void) p4);
                    }
                });
            }
        });

        // Before the quality page is shown, its marks are refreshed from the stored indexes. The
        // first option takes focus 100 ms later through the toolbar's handler rather than at once,
        // so the request runs after the content swap has been processed.
        reducedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                updateQualityChecks(qualityIndex);
                updateCompressionChecks(compressionIndex);
                setTitleBar(reducedBar.getContentView());
                setContentView(reducedView);
                AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                    public void run() {
                        minimumQualityLayout.requestFocus();
                    }
                }, 100);
            }
        });

        // Re-tapping the selected row does nothing. "Original" needs no subscription check.
        originalLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                if (formatIndex == 0) return;
                updateFormatChecks(0);
            }
        });

        // The flattened, cropped and reduced formats change only when checkSubscribe reports
        // success. Otherwise the previous format stays selected.
        flattenedLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                if (formatIndex == 1) return;
                AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                    public void onResult(boolean succ) {
                        if (succ) updateFormatChecks(1);
                    }
                });
            }
        });

        croppedLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                if (formatIndex == 2) return;
                AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                    public void onResult(boolean succ) {
                        if (succ) updateFormatChecks(2);
                    }
                });
            }
        });

        reducedLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                if (formatIndex == 3) return;
                AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                    public void onResult(boolean succ) {
                        if (succ) updateFormatChecks(3);
                    }
                });
            }
        });

        //reduceView
        reducedView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_reduced_view, null);
        minimumQualityLayout = reducedView.findViewById(R.id.nui_quality_minimum);
        lowQualityLayout = reducedView.findViewById(R.id.nui_quality_low);
        mediumQualityLayout = reducedView.findViewById(R.id.nui_quality_medium);
        highQualityLayout = reducedView.findViewById(R.id.nui_quality_high);
        maximumQualityLayout = reducedView.findViewById(R.id.nui_quality_maximum);
        lossyLayout = reducedView.findViewById(R.id.nui_quality_lossy);
        losslessLayout = reducedView.findViewById(R.id.nui_quality_lossless);

        UIAcrRoleUtil.setRadioButtonRole(minimumQualityLayout, new UIAcrRoleUtil.IBoolValueGetter() {
            public boolean getRoleValue() {
                return qualityIndex == 0;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(lowQualityLayout, new UIAcrRoleUtil.IBoolValueGetter() {
            public boolean getRoleValue() {
                return qualityIndex == 1;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(mediumQualityLayout, new UIAcrRoleUtil.IBoolValueGetter() {
            public boolean getRoleValue() {
                return qualityIndex == 2;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(highQualityLayout, new UIAcrRoleUtil.IBoolValueGetter() {
            public boolean getRoleValue() {
                return qualityIndex == 3;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(maximumQualityLayout, new UIAcrRoleUtil.IBoolValueGetter() {
            public boolean getRoleValue() {
                return qualityIndex == 4;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(lossyLayout, new UIAcrRoleUtil.IBoolValueGetter() {
            public boolean getRoleValue() {
                return compressionIndex == 0;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(losslessLayout, new UIAcrRoleUtil.IBoolValueGetter() {
            public boolean getRoleValue() {
                return compressionIndex == 1;
            }
        });

        // The defaults are medium quality and lossy compression. The marks are drawn from these
        // values when the page is first opened, not here.
        qualityIndex = 2;
        compressionIndex = 0;

        // Every quality and compression tap only stores the index and moves the mark. Nothing is
        // saved until save is tapped on the main page.
        minimumQualityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                updateQualityChecks(0);
            }
        });


        lowQualityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                updateQualityChecks(1);
            }
        });


        mediumQualityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                updateQualityChecks(2);
            }
        });


        highQualityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                updateQualityChecks(3);
            }
        });


        maximumQualityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                updateQualityChecks(4);
            }
        });

        lossyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                updateCompressionChecks(0);
            }
        });

        losslessLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                updateCompressionChecks(1);
            }
        });
    }

    /**
     * Marks only the chosen format row and stores the index. Unchosen marks are INVISIBLE.
     */
    private void updateFormatChecks(int formatIndex) {
        // formatIndex also feeds the accessibility getters and save slots 3 and 6.
        this.formatIndex = formatIndex;
        if (formatIndex == 0) originalLayout.findViewById(R.id.nui_saveas_original_cb).setVisibility(View.VISIBLE);
        else originalLayout.findViewById(R.id.nui_saveas_original_cb).setVisibility(View.INVISIBLE);

        if (formatIndex == 1) flattenedLayout.findViewById(R.id.nui_saveas_flattened_cb).setVisibility(View.VISIBLE);
        else flattenedLayout.findViewById(R.id.nui_saveas_flattened_cb).setVisibility(View.INVISIBLE);

        if (formatIndex == 2) croppedLayout.findViewById(R.id.nui_saveas_cropped_cb).setVisibility(View.VISIBLE);
        else croppedLayout.findViewById(R.id.nui_saveas_cropped_cb).setVisibility(View.INVISIBLE);

        if (formatIndex == 3) reducedLayout.findViewById(R.id.nui_saveas_reduced_cb).setVisibility(View.VISIBLE);
        else reducedLayout.findViewById(R.id.nui_saveas_reduced_cb).setVisibility(View.INVISIBLE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden format area takes no space in the main page.
     */
    public void setFormatAreaVisible(boolean visible) {
        if (visible) {
            formatArea.setVisibility(View.VISIBLE);
        } else {
            formatArea.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the main bar's title. The quality page keeps its own title.
     */
    public void setTitle(String title) {
        titleItem.setSubtitle(title);
    }
}
