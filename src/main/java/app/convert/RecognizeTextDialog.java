/*
 * Shows an OCR options dialog where the user picks a page range, recognition languages and one of
 * two output modes, then runs a cloud conversion of the open document. On OK, the choices are
 * packed into the ocrOptions map and some are saved to preferences. A copy of the document is
 * written to the cache directory, and a CloudConvertTask is started on it. The task reports
 * progress and its outcome through resultHandler messages, and resultHandler drives a circular
 * progress dialog and the caller's ResultCallback. loadData must run before OK is pressed, because
 * it creates the task, fills the language list and registers the theme listener that dismiss later
 * removes.
 */
package app.convert;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.IThemeEventListener;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.CircleProgressBar;
import com.zaltero.uiextensions.controls.dialog.FxProgressDialog;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.ocr.CurrentLanguagesDialog;
import com.fx.util.res.FmResource;
import app.module.AppController;
import app.pdf.PdfDocumentUtil;
import app.file.FileUtils2;
import app.file.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RecognizeTextDialog extends UIMatchDialog {
    private ViewGroup contentView;
    private TextView allPagesText;
    private ImageView searchableSelector;
    private ImageView editableSelector;
    /**
     * Page selection state: when allPages is false, startPage and endPage form a 1-based inclusive
     * range; when it is true, they keep whatever values they last held.
     */
    private boolean allPages = true;
    private int startPage = 0;
    private int endPage = 0;
    private UIExtensionsManager uiManager;
    private PDFViewCtrl pdfViewCtrl;
    private Context context = AppController.getInstance().getContext();
    private PageRangeDialog pageRangeDialog;
    private CurrentLanguagesDialog languagesDialog;
    /**
     * Holds SelectableItem entries; the same list object is passed to CurrentLanguagesDialog, and
     * the OK handler reads each item's isSelector() flag from it.
     */
    private List languages = new ArrayList();
    /**
     * Options handed to the conversion task; keys are written on each OK press, so a key from an
     * earlier press (pageMode or pageRange) stays in the map.
     */
    private Map ocrOptions = new HashMap<>();
    ResultCallback resultCallback;
    private CloudConvertTask ocrTask;
    private FxProgressDialog progressDialog;
    private CircleProgressBar progressBar;
    TextView tipText;
    TextView closeText;
    View progressContainer;
    // what: 0 = progress update, 1 = conversion succeeded, 2 = conversion failed
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages come from the CloudConvertTask built in loadData, which receives this
            // handler.
            switch (msg.what) {
                case 0:
                    // arg1 is applied directly to a bar whose maximum is set to 100, so it is
                    // treated as a percentage.
                    progressBar.setProgress(msg.arg1);
                    break;
                case 1:
                    Toast.makeText(context, R.string.ocr_convert_successful, Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                    // The order is toast, progress dialog closed, this dialog dismissed, then the
                    // caller told of success with no extra params.
                    PdfDocumentUtil.updatePath(uiManager.getPDFViewCtrl().getFilePath(), "");
                    dismiss();
                    if (resultCallback != null) {
                        resultCallback.onResult(true, null, null, null);
                    }
                    break;
                case 2:
                    Toast.makeText(context, R.string.ocr_convert_failed, Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                    if (resultCallback != null) {
                        // Failure leaves this options dialog open and reports false to the caller
                        // with a params value that differs from the one sent by the back button.
                        FmParams params = new FmParams();
                        params.setValue(1, 4);
                        resultCallback.onResult(false, params, null, null);
                    }
                    break;
            }
        }
    };
    private int currentPage;

    /**
     * Guards against being called before the progress dialog is built or after it is already
     * hidden.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * isSinglePage locks the range to currentPage, which is zero-based; the callback receives
     * success, failure or cancel results.
     */
    public RecognizeTextDialog(Context context, UIExtensionsManager uiManager,
        boolean isSinglePage, int currentPage, ResultCallback callback) {
        super(context);
        this.uiManager = uiManager;
        this.pdfViewCtrl = uiManager.getPDFViewCtrl();
        this.singlePage = isSinglePage;
        this.resultCallback = callback;
        this.currentPage = currentPage;

        AppDisplay.isPad();
        initStyle();
        initView();

        // When the dialog appears, focus moves to the page range row.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                contentView.findViewById(R.id.recognize_text_all_pages_ll).requestFocus();
            }
        });

        // Pairs with the registration in loadData so the theme listener does not outlive the
        // dialog.
        setOnDLDismissListener(new MatchDialog.DismissListener() {
            @Override
            public void onDismiss() {
                uiManager.unregisterThemeEventListener(themeEventListener);
            }
        });
    }

    private void initStyle() {
        setBackButtonStyle(0);
        setBackButtonText(AppResource.getString(context, R.string.fx_string_cancel));
        setTitle(AppResource.getString(context, R.string.ocr_recognize_text));

        getTitleBar().setAvoidTitleOverlap(true);

        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        setRightButtonVisible(View.VISIBLE);
        setRightButtonText(AppResource.getString(context, R.string.fx_string_ok));
        setStyle(1);

        // The back button only reports a cancel result; closing is left to the base dialog.
        setListener(new MatchDialog.DialogListener() {
            @Override
            public void onBackClick() {
                if (resultCallback != null) {
                    FmParams params = new FmParams();
                    params.setValue(1, 3);
                    resultCallback.onResult(false, params, null, null);
                }
            }

            @Override
            public void onTitleRightButtonClick() {
                // The visible selector is the only record of which output mode is chosen; it is
                // stored under the same preference key that loadData reads to restore it.
                if (searchableSelector.getVisibility() == View.VISIBLE) {
                    AppController.getInstance().getPreferences().putBoolean2("OCR",
                        "SearchableTextImage", true);
                    ocrOptions.put("is_editable", Boolean.TRUE);
                } else {
                    AppController.getInstance().getPreferences().putBoolean2("OCR",
                        "SearchableTextImage", false);
                    ocrOptions.put("is_editable", Boolean.FALSE);
                }
                // The current page count is sent along with the range so the task sees the
                // document size at the moment OK is pressed.
                ocrOptions.put("docPageCount", uiManager.getPDFViewCtrl().getPageCount());
                if (allPages) {
                    ocrOptions.put("pageMode", "all");
                } else if (startPage == endPage) {
                    ocrOptions.put("pageRange", startPage);
                } else {
                    ocrOptions.put("pageRange", startPage + "-" + endPage);
                }
                // Each selected item's key is joined with a trailing comma, e.g. English and
                // German selected give "English,German,".
                StringBuffer languagesSb = new StringBuffer();
                for (int i = 0; i < languages.size(); i++) {
                    if (((SelectableItem) languages.get(i)).isSelector()) {
                        languagesSb.append(((SelectableItem) languages.get(i)).getKey()).append(",");
                    }
                }
                String language;
                if (languagesSb.toString().length() == 0) {
                    language = "English";
                } else {
                    // Cutting at the last comma drops the trailing separator, so "English,German,"
                    // becomes "English,German"; if nothing is selected, "English" is used.
                    language = languagesSb.toString().substring(0,
                        languagesSb.toString().lastIndexOf(","));
                }
                ocrOptions.put("languages", language);
                AppController.getInstance().getPreferences().putString2("OCR",
                    "languages", language);
                // Starts the conversion without dismissing this dialog; it stays open until the
                // success message or the close button.
                startConversion();
            }

            @Override
            public void onResult(long resultID) {
            }
        });
    }

    private TextView languagesText;
    /**
     * Set from the constructor argument before initView runs, which reads it to choose between the
     * fixed single-page and all-pages setups.
     */
    private boolean singlePage;

    /**
     * Builds the content view and wires row clicks; it must run after singlePage and currentPage
     * are assigned in the constructor.
     */
    private void initView() {
        contentView = (ViewGroup) View.inflate(context,
            R.layout.nui_recognize_text_layout, null);

        TextView pageRangeTitle = contentView
                .findViewById(R.id.recognize_text_page_range);
        allPagesText = contentView
                .findViewById(R.id.recognize_text_all_pages_text);
        ImageView allPagesBtn = contentView
                .findViewById(R.id.recognize_text_all_pages_iv);

        LinearLayout pageRangeBtn = contentView
                .findViewById(R.id.recognize_text_all_pages_ll);
        LinearLayout languagesBtn = contentView
                .findViewById(R.id.recognize_text_languages_ll);
        languagesText = contentView
                .findViewById(R.id.recognize_text_languages_text);
        LinearLayout searchableBtn = contentView
                .findViewById(R.id.recognize_text_searchable_ll);
        LinearLayout editableBtn = contentView
                .findViewById(R.id.recognize_text_editable_text_ll);

        searchableSelector = contentView
                .findViewById(R.id.recognize_text_searchable_selector);
        editableSelector = contentView
                .findViewById(R.id.recognize_text_editable_text_selector);

        // Both selectors are tinted the same; which one is shown, not its color, marks the chosen
        // mode.
        ThemeUtil.setTintList(searchableSelector, ThemeUtil.getPrimaryIconColor(context));
        ThemeUtil.setTintList(editableSelector, ThemeUtil.getPrimaryIconColor(context));

        setContentView(contentView);

        pageRangeBtn.setOnClickListener(clickListener);
        languagesBtn.setOnClickListener(clickListener);
        searchableBtn.setOnClickListener(clickListener);
        editableBtn.setOnClickListener(clickListener);

        searchableBtn.setContentDescription(FmResource.getString(R.string.ocr_searchable_text_img));
        editableBtn.setContentDescription(AppResource.getString(context, R.string.ocr_editable_text));
        // Accessibility roles read selector visibility on demand, so they follow whichever mode
        // select*Text last set.
        UIAcrRoleUtil.setRadioButtonRole(searchableBtn, new UIAcrRoleUtil.IBoolValueGetter() {
            @Override
            public boolean getRoleValue() {
                return searchableSelector.getVisibility() == View.VISIBLE;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(editableBtn, new UIAcrRoleUtil.IBoolValueGetter() {
            @Override
            public boolean getRoleValue() {
                return editableSelector.getVisibility() == View.VISIBLE;
            }
        });

        pageRangeTitle
                .setText(context.getString(R.string.ocr_page_range).toUpperCase());

        // Single-page mode fixes the range to one page, hides the all-pages indicator and makes
        // the row unclickable, so the range dialog cannot be opened.
        if (singlePage) {
            allPages = false;
            // Converts the zero-based page index to the 1-based numbering used for display and for
            // pageRange, e.g. index 4 becomes page 5.
            startPage = currentPage + 1;
            endPage = currentPage + 1;
            allPagesText.setText(context.getString(com.zaltero.uiextensions.R.string.menu_more_pages) + " " + startPage);
            allPagesBtn.setVisibility(View.GONE);
            pageRangeBtn.setClickable(false);
        } else {
            // Default is the whole document, 1 to getPageCount(), while the label keeps its layout
            // text.
            allPages = true;
            startPage = 1;
            endPage  = uiManager.getPDFViewCtrl().getPageCount();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that AppUtil counts as a fast double click are ignored, so a second tap does
            // not open a second sub-dialog.
            if (AppUtil.isFastDoubleClick()) return;
            int i = v.getId();
            if (i == R.id.recognize_text_all_pages_ll) {
                showPageRangeDialog();
            } else if (i == R.id.recognize_text_languages_ll) {
                showLanguagesDialog();
            } else if (i == R.id.recognize_text_searchable_ll) {
                selectSearchableText();
            } else if (i == R.id.recognize_text_editable_text_ll) {
                selectEditableText();
            }
        }

    };

    /**
     * The two selectors act as a radio pair: one is shown and selected, the other hidden and
     * unselected, and the row's content description gains the selected state.
     */
    private void selectEditableText() {
        searchableSelector.setSelected(false);
        editableSelector.setSelected(true);
        searchableSelector.setVisibility(View.GONE);
        editableSelector.setVisibility(View.VISIBLE);
        LinearLayout editableBtn = contentView
                .findViewById(R.id.recognize_text_editable_text_ll);
        editableBtn.setContentDescription(AppResource.getString(context, R.string.ocr_editable_text)
                + " " + FmResource.getString(
                editableSelector.getVisibility() == View.VISIBLE ? R.string.atb_selected : R.string.atb_unselected));
    }

    /**
     * A new language dialog is built each time over the shared languages list, so earlier
     * selections carry into it.
     */
    private void showLanguagesDialog() {
        Activity activity = uiManager.getAttachedActivity();
        languagesDialog = new CurrentLanguagesDialog(activity, uiManager, languages);
        languagesDialog.loadData();
        languagesDialog.showDialog();
    }

    /**
     * Mirror of selectEditableText; loadData calls one of the two to restore the saved mode.
     */
    private void selectSearchableText() {
        searchableSelector.setVisibility(View.VISIBLE);
        editableSelector.setVisibility(View.GONE);
        searchableSelector.setSelected(true);
        editableSelector.setSelected(false);
        LinearLayout searchableBtn = contentView
                .findViewById(R.id.recognize_text_searchable_ll);
        searchableBtn.setContentDescription(FmResource.getString(R.string.ocr_searchable_text_img)
                + " " + FmResource.getString(
                searchableSelector.getVisibility() == View.VISIBLE ? R.string.atb_selected : R.string.atb_unselected));
    }

    /**
     * The dialog is seeded with the current range so it reopens on the previous choice.
     */
    private void showPageRangeDialog() {
        Activity activity = uiManager.getAttachedActivity();
        pageRangeDialog = new PageRangeDialog(activity, uiManager, allPages, startPage, endPage);
        pageRangeDialog.setPageRangeListener(new PageRangeDialog.PageRangeListener() {
            @Override
            public void onRangeSet(boolean isAll, int spage, int epage) {
                // Choosing all pages leaves startPage and endPage unchanged; only allPages tells
                // the OK handler to ignore them.
                if (isAll) {
                    allPages = true;
                    allPagesText
                            .setText(AppResource.getString(context, R.string.rms_watermark_all_pages));
                } else {
                    allPages = false;
                    startPage = spage;
                    endPage = epage;

                    // A range that starts on the last page or starts and ends on one page shows a
                    // single number, e.g. with 10 pages, 10-10 shows "10" and 2-6 shows "2-6".
                    if (pdfViewCtrl.getPageCount() == startPage
                            || startPage == endPage) {
                        allPagesText.setText(context.getString(com.zaltero.uiextensions.R.string.menu_more_pages)
                                + " " + startPage);
                    } else {
                        allPagesText
                                .setText(context.getString(com.zaltero.uiextensions.R.string.menu_more_pages)
                                        + " " + startPage + "-" + endPage);
                    }
                }
            }
        });
        pageRangeDialog.loadData();
        pageRangeDialog.showDialog();
    }

    /**
     * Builds the progress dialog once and reuses it; later calls only reset progress and tips and
     * reapply colors.
     */
    private void showProgressWithTips(String tips) {
        // First-time setup swaps the linear bar for the circular one, resizes the container and
        // shows the close control.
        if (progressDialog == null) {
            Activity activity = uiManager.getAttachedActivity();
            progressDialog = new FxProgressDialog(activity,
                AppResource.getString(context, R.string.rv_panel_annot_loading_start));

            progressContainer = progressDialog.getContentView().findViewById(com.zaltero.uiextensions.R.id.progress_bar_container);
            closeText = progressDialog.getContentView().findViewById(com.zaltero.uiextensions.R.id.progress_close);

            progressContainer.setBackgroundResource(com.zaltero.uiextensions.R.drawable.dialog_radian);
            progressContainer.getLayoutParams().width = AppResource.getDimensionPixelSize(context, com.zaltero.uiextensions.R.dimen.ux_margin_280dp);
            progressContainer.getLayoutParams().height = AppResource.getDimensionPixelSize(context, com.zaltero.uiextensions.R.dimen.ux_margin_190dp);

            progressDialog.getContentView().findViewById(com.zaltero.uiextensions.R.id.progress_bar).setVisibility(View.GONE);
            progressBar = progressDialog.getContentView().findViewById(com.zaltero.uiextensions.R.id.circle_progress_bar);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);

            progressBar.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
            progressBar.setSecondaryColor(ThemeConfig.getInstance().getPrimaryColor());
            closeText.setVisibility(View.VISIBLE);

            tipText = progressDialog.getContentView().findViewById(com.zaltero.uiextensions.R.id.progress_tip);
            tipText.setTextColor(AppResource.getColor(context, com.zaltero.uiextensions.R.color.t4));
        }
        // Progress is reset to 0 on every show so a reused dialog does not start at the previous
        // run's value.
        progressBar.setProgress(0);
        progressDialog.setTips(tips);

        // Colors are reapplied on every show, so theme values current at that moment are used even
        // though the views were built earlier.
        progressContainer.setBackground(context.getResources().getDrawable(com.zaltero.uiextensions.R.drawable.dialog_radian));
        progressBar.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
        progressBar.setSecondaryColor(ThemeConfig.getInstance().getPrimaryColor());
        progressBar.setPrimaryColor(AppResource.getColor(context, com.zaltero.uiextensions.R.color.t2));
        tipText.setTextColor(context.getResources().getColor(com.zaltero.uiextensions.R.color.t4));

        progressDialog.show();
        // Closing cancels the running task and dismisses both the progress dialog and this dialog;
        // it relies on ocrTask having been created by loadData.
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocrTask.cancel();
                dismissProgressDialog();
                dismiss();
            }
        });
    }

    /**
     * Shows progress first, then saves a copy of the document and starts the task on the main
     * thread.
     */
    private void startConversion() {
        showProgressDialog();

        String originPath = uiManager.getPDFViewCtrl().getFilePath();
        // The cache copy gets a random UUID name with the original file's extension, so repeated
        // runs do not overwrite one another.
        String filename = StoragePaths.ensureCacheDir() + File.separator +
                (UUID.randomUUID().toString() + "." + FileUtils2.getExtension(originPath));
        try {
            // Saving to a separate file means the task works on a copy while originPath is also
            // passed to it.
            uiManager.getPDFViewCtrl().getDoc().saveAs(filename, 0);
            // The task starts from a Runnable posted through the toolbar's runOnMain rather than
            // inline.
            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                @Override
                public void run() {
                    ocrTask.start(uiManager, filename, originPath, "", ocrOptions, resultCallback);
                }
            });

        } catch (PDFException e) {
            // If saving fails, the exception is printed and the task is not started.
            e.printStackTrace();
        }
    }

    /**
     * Any theme color change dismisses the dialog rather than restyling it.
     */
    private IThemeEventListener themeEventListener = new IThemeEventListener() {
        @Override
        public void onThemeColorChanged(String colorName, int colorItem) {
            dismiss();
        }
    };

    /**
     * Must be called after construction and before OK or close is used, since it registers the
     * theme listener and creates ocrTask.
     */
    public void loadData() {
        uiManager.registerThemeEventListener(themeEventListener);

        initLanguages();

        if (AppController.getInstance().getPreferences().getBoolean2("OCR",
            "SearchableTextImage", true)) {
            selectSearchableText();
        } else {
            selectEditableText();
        }

        // The task is handed resultHandler, which is how progress, success and failure messages
        // reach this dialog.
        ocrTask = new CloudConvertTask(resultHandler);
    }

    /**
     * Uses the conversion text as the progress tip.
     */
    void showProgressDialog() {
        String hint = AppResource.getString(context, R.string.ocr_conversion);
        showProgressWithTips(hint);
    }

    /**
     * Appends to the existing list, so each call adds another full set of entries.
     */
    public void initLanguages() {
        languages.add(new SelectableItem("Basque", FmResource.getString(R.string.ocr_languages_basque), false));
        languages.add(new SelectableItem("Bulgarian", FmResource.getString(R.string.ocr_languages_bulgarian), false));
        languages.add(new SelectableItem("Catalan", FmResource.getString(R.string.ocr_languages_catalan), false));
        languages.add(new SelectableItem("Chinese-Simplified", FmResource.getString(R.string.ocr_languages_chinese_simplified), false));
        languages.add(new SelectableItem("Chinese-Traditional", FmResource.getString(R.string.ocr_languages_chinese_traditional), false));
        languages.add(new SelectableItem("Croatian", FmResource.getString(R.string.ocr_languages_croatian), false));
        languages.add(new SelectableItem("Czech", FmResource.getString(R.string.ocr_languages_czech), false));
        languages.add(new SelectableItem("Danish", FmResource.getString(R.string.ocr_languages_danish), false));
        languages.add(new SelectableItem("Dutch", FmResource.getString(R.string.ocr_languages_dutch), false));
        // English is the only entry preselected, matching the fallback the OK handler uses when
        // nothing is selected.
        languages.add(new SelectableItem("English", FmResource.getString(R.string.ocr_languages_english), true));
        languages.add(new SelectableItem("Estonian", FmResource.getString(R.string.ocr_languages_estonian), false));
        languages.add(new SelectableItem("Faeroese", FmResource.getString(R.string.ocr_languages_faeroese), false));
        languages.add(new SelectableItem("Finnish", FmResource.getString(R.string.ocr_languages_finnish), false));
        languages.add(new SelectableItem("French", FmResource.getString(R.string.ocr_languages_french), false));
        languages.add(new SelectableItem("Galician", FmResource.getString(R.string.ocr_languages_galician), false));
        languages.add(new SelectableItem("German", FmResource.getString(R.string.ocr_languages_german), false));
        languages.add(new SelectableItem("Greek", FmResource.getString(R.string.ocr_languages_greek), false));
        languages.add(new SelectableItem("Hebrew", FmResource.getString(R.string.ocr_languages_hebrew), false));
        languages.add(new SelectableItem("Hungarian", FmResource.getString(R.string.ocr_languages_hungarian), false));
        languages.add(new SelectableItem("Icelandic", FmResource.getString(R.string.ocr_languages_icelandic), false));
        languages.add(new SelectableItem("Italian", FmResource.getString(R.string.ocr_languages_italian), false));
        languages.add(new SelectableItem("Japanese", FmResource.getString(R.string.ocr_languages_japanese), false));
        languages.add(new SelectableItem("Korean", FmResource.getString(R.string.ocr_languages_korean), false));
        languages.add(new SelectableItem("Latvian", FmResource.getString(R.string.ocr_languages_latvian), false));
        languages.add(new SelectableItem("Lithuanian", FmResource.getString(R.string.ocr_languages_lithuanian), false));
        languages.add(new SelectableItem("Macedonian", FmResource.getString(R.string.ocr_languages_macedonian), false));
        languages.add(new SelectableItem("Maltese", FmResource.getString(R.string.ocr_languages_maltese), false));
        languages.add(new SelectableItem("Norwegian", FmResource.getString(R.string.ocr_languages_norwegian), false));
        languages.add(new SelectableItem("Polish", FmResource.getString(R.string.ocr_languages_polish), false));
        languages.add(new SelectableItem("Portuguese", FmResource.getString(R.string.ocr_languages_portuguese), false));
        languages.add(new SelectableItem("Romanian", FmResource.getString(R.string.ocr_languages_romanian), false));
        languages.add(new SelectableItem("Russian", FmResource.getString(R.string.ocr_languages_russian), false));
        languages.add(new SelectableItem("Serbian", FmResource.getString(R.string.ocr_languages_serbian), false));
        languages.add(new SelectableItem("Slovak", FmResource.getString(R.string.ocr_languages_slovak), false));
        languages.add(new SelectableItem("Slovenian", FmResource.getString(R.string.ocr_languages_slovenian), false));
        languages.add(new SelectableItem("Spanish", FmResource.getString(R.string.ocr_languages_spanish), false));
        languages.add(new SelectableItem("Swedish", FmResource.getString(R.string.ocr_languages_swedish), false));
        languages.add(new SelectableItem("Thai", FmResource.getString(R.string.ocr_languages_thai), false));
        languages.add(new SelectableItem("Turkish", FmResource.getString(R.string.ocr_languages_turkish), false));
        languages.add(new SelectableItem("Ukrainian", FmResource.getString(R.string.ocr_languages_ukrainian), false));
    }
}
