/*
 * Turns selected ink annotations into editable text inside a dialog, using ML Kit digital ink
 * recognition through StrokeManager. loadData registers the listeners and picks the saved or
 * locale-based language. It then either recognizes at once, if that model is already downloaded,
 * or starts a download whose completion callback runs recognition. recognitionInk converts each
 * annotation's ink list into points for StrokeManager, and onInkContentChanged puts the result in
 * the edit field and closes the spinner. setAnnots and setRecognitionInkCallBack are expected
 * before loadData, because recognition and the OK button read those fields.
 */
package com.zaltero.uiextensions.annots.ink.ocr;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Ink;
import com.zaltero.uiextensions.IThemeEventListener;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.ink.PageLayoutHelper;
import com.zaltero.uiextensions.controls.dialog.FxProgressDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppSharedPreferences;
import com.zaltero.uiextensions.utils.UIToast;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModelIdentifier;

import java.util.ArrayList;
import java.util.Set;

public class InkRecognizeTextDialog extends UIMatchDialog implements StrokeManager.DownloadedModelsChangedListener, StrokeManager.StatusChangedListener, StrokeManager.ContentChangedListener {
    private PDFViewCtrl mPdfViewCtrl;

    /**
     * One manager serves the dialog for its whole life, across language changes; it is reset
     * before each recognition pass.
     */
    @VisibleForTesting
    final StrokeManager mStrokeManager = new StrokeManager();
    private ArrayList<Annot> mAnnots;
    private RecognitionInkCallBack mRecognitionInkCallBack;
    private EditText mEditText;
    private TextView mTextView;
    private UIExtensionsManager mUIExtensionsManager;
    /**
     * Language last picked in the languages dialog; while null, the saved preference or locale
     * language counts as the current one.
     */
    ModelLanguageContainer mItem;
    /**
     * List position handed back to the languages dialog so it reopens on the previous choice.
     */
    private int mSelectPosition = 0;

    /**
     * A theme color change refreshes the context and closes the dialog instead of restyling it;
     * registered in loadData and unregistered when the dialog is dismissed.
     */
    private IThemeEventListener mThemeColorChangedListener = new IThemeEventListener() {
        @Override
        public void onThemeColorChanged(String colorKey, int color) {
            mContext = ThemeConfig.getContext();
            dismiss();
        }
    };
    private FxProgressDialog mProgressDialog;
    private ViewGroup mContentView;

    /**
     * Taken from ThemeConfig rather than the constructor argument; field initializers run before
     * the constructor body, so initStyle and initView can already use it.
     */
    private Context mContext = ThemeConfig.getContext();

    public interface RecognitionInkCallBack {
        void callBack(ArrayList<Annot> annots, String text);
    }

    public InkRecognizeTextDialog(Context context, UIExtensionsManager uiExtensionsManager) {
        super(context);
        this.mUIExtensionsManager = uiExtensionsManager;
        mPdfViewCtrl = uiExtensionsManager.getPDFViewCtrl();
        initStyle();
        initView();
        setOnDLDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                mUIExtensionsManager.unregisterThemeEventListener(mThemeColorChangedListener);
            }
        });
    }

    private void initStyle() {
        setBackButtonStyle(0);
        setBackButtonText(AppResource.getString(mContext, R.string.fx_string_cancel));
        setTitle(AppResource.getString(mContext, R.string.ocr_ink_recognize_text));
        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        setRightButtonVisible(View.VISIBLE);
        setRightButtonText(AppResource.getString(mContext, R.string.fx_string_ok));
        setStyle(1);
        setListener(new DialogListener() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onTitleRightButtonClick() {
                dismiss();
                mRecognitionInkCallBack.callBack(mAnnots, mEditText.getText().toString());
            }

            @Override
            public void onResult(long l) {

            }
        });
    }

    private void initView() {
        mContentView = (ViewGroup) View.inflate(mContext, R.layout.ink_recognize_text_layout, null);
        setContentView(mContentView);

        LinearLayout languages = mContentView.findViewById(R.id.ink_recognize_text_languages_ll);
        mEditText = mContentView.findViewById(R.id.ink_recognize_text_more);
        mTextView = mContentView.findViewById(R.id.ink_recognize_text_languages_tv);
        languages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguagesDialog();
            }
        });
    }

    /**
     * Every annotation is cast to Ink, so the list must hold only ink annotations. An annotation
     * whose ink list throws PDFException is skipped. pageIndex ends as the page of the last
     * converted annotation, and all point lists go to StrokeManager under that one index. For
     * example, annotations on pages 2 and 5 are both added with index 5. If nothing converts,
     * recognize is not called.
     */
    private void recognitionInk() {
        mStrokeManager.reset();
        int pageIndex = 0;
        ArrayList<ArrayList<ArrayList<PointF>>> pages = new ArrayList<>();
        for (Annot annot : mAnnots) {
            try {
                pages.add(PageLayoutHelper.convertInkList(((Ink) annot).getInkList()));
                pageIndex = annot.getPage().getIndex();
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        if (pages.size() > 0) {
            mStrokeManager.addPoint(mPdfViewCtrl, pages, pageIndex);
            mStrokeManager.recognize();
        }
    }

    private void showLanguagesDialog() {
        Activity activity = mUIExtensionsManager.getAttachedActivity();
        // Saved tag is read once when the languages dialog opens, and serves as a fallback inside
        // the callback below.
        String selectTag = AppSharedPreferences.getInstance(mContext).getString(mContext.getPackageName(), "InkLanguages","");
        InkLanguagesDialog languagesDialog = new InkLanguagesDialog(activity, mUIExtensionsManager, mStrokeManager);
        languagesDialog.setPosition(mSelectPosition);
        languagesDialog.loadData();
        languagesDialog.showDialog();
        languagesDialog.setLanguagesCallback(new InkLanguagesDialog.LanguagesCallback() {
            @Override
            public void onDismiss(int position, ModelLanguageContainer item) {
                mSelectPosition = position;
                // Previous language: last picked item, else the saved tag, else the locale
                // default. Recognition reruns only when the pick differs. For example, with
                // "en-US" before and "de-DE" picked, the spinner shows and ink is recognized
                // again; picking "en-US" again only updates the label.
                String temp = mItem != null ? mItem.getLanguageTag() : selectTag.isEmpty() ? ModelLanguageContainer.getCurrentRegionalLanguage() : selectTag;
                if(!temp.equals(item.getLanguageTag())) {
                    showProgressDialog();
                    recognitionInk();
                }
                mItem = item;
                mTextView.setText(AppResource.getString(mContext, ModelLanguageContainer.getLanguagesId(item.getLanguageTag())));
            }
        });
    }

    /**
     * Does nothing when no spinner is showing, so callers may invoke it repeatedly.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Expects setAnnots to have been called, since recognition iterates mAnnots. Recognition is
     * not triggered by input here; it starts from the explicit recognize call in recognitionInk.
     */
    public void loadData() {
        mUIExtensionsManager.registerThemeEventListener(mThemeColorChangedListener);
        mStrokeManager.setDownloadedModelsChangedListener(this);
        mStrokeManager.setContentChangedListener(this);
        mStrokeManager.setStatusChangedListener(this);
        mStrokeManager.setClearCurrentInkAfterRecognition(true);
        mStrokeManager.setTriggerRecognitionAfterInput(false);
        String currentLanguage = ModelLanguageContainer.getCurrentRegionalLanguage();
        String selectTag = AppSharedPreferences.getInstance(mContext).getString(mContext.getPackageName(), "InkLanguages","");
        // A saved tag takes precedence over the locale. For example, with an empty saved tag and a
        // French locale, the language is "fr-FR".
        currentLanguage = !selectTag.isEmpty() ? selectTag : currentLanguage;
        // Only the first identifier whose tag equals the chosen language is used. If none matches,
        // no model is set, no spinner appears and no recognition happens.
        for (DigitalInkRecognitionModelIdentifier modelIdentifier : DigitalInkRecognitionModelIdentifier
                .allModelIdentifiers()) {
            if (currentLanguage.equals(modelIdentifier.getLanguageTag())) {
                mStrokeManager.setActiveModel(currentLanguage);
                mTextView.setText(AppResource.getString(mContext, ModelLanguageContainer.getLanguagesId(modelIdentifier.getLanguageTag())));
                showProgressDialog();
                // If the model is present, recognition runs now. If it is missing, or the check
                // fails, a download starts, and recognition continues from
                // onDownloadedModelsChanged.
                mStrokeManager.modelManager.checkIsModelDownloaded().addOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            recognitionInk();
                        } else {
                            mStrokeManager.download();
                        }
                    }
                }).addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                mStrokeManager.download();
                            }
                        });
                break;
            }
        }
    }

    @Override
    public void onDownloadedModelsChanged(Set<String> languageTags) {
        recognitionInk();
    }

    @Override
    public void onStatusChanged() {

    }

    @Override
    public void onInkContentChanged(boolean isSuccess) {
        if (!isSuccess) {
            UIToast.getInstance(mContext).show(AppResource.getString(mContext, R.string.ocr_ink_recognition_failed));
            dismissProgressDialog();
            return;
        }
        for (RecognitionTask.RecognizedInk ink : mStrokeManager.getContent()) {
            mEditText.setText(ink.text);
            mEditText.setSelection(ink.text.length());
            dismissProgressDialog();
        }
    }

    public void setAnnots(ArrayList<Annot> annots) {
        mAnnots = annots;
    }

    public void setRecognitionInkCallBack(RecognitionInkCallBack callBack) {
        mRecognitionInkCallBack = callBack;
    }

    /**
     * Without an attached activity only an error toast is shown. Otherwise any existing spinner is
     * closed first, so at most one is tracked.
     */
    public void showProgressDialog() {
        if (mUIExtensionsManager.getAttachedActivity() == null) {
            UIToast.getInstance(mContext).show(AppResource.getString(ThemeConfig.getContext(), R.string.rv_unknown_error));
        } else {
            dismissProgressDialog();
            mProgressDialog = new FxProgressDialog(mUIExtensionsManager.getAttachedActivity(), "");
            mProgressDialog.setTipsHide(true);
            mProgressDialog.show();
        }
    }
}
