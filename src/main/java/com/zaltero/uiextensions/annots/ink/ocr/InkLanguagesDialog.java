/*
 * Full-screen dialog that lists twelve ML Kit digital ink recognition languages and lets the user
 * download, delete and choose the active model. loadData starts one asynchronous "is it
 * downloaded?" check per language; each result bumps a counter, and addData builds the visible
 * list only after all twelve have answered. The built list is put into a fixed order, the device's
 * regional language is moved to the top, and a saved choice from shared preferences is restored as
 * the selected row. Row actions call StrokeManager and update the shared list in place, and
 * download completions come back through onDownloadedModelsChanged. Leaving via back reports the
 * selected position and item through LanguagesCallback.
 */
package com.zaltero.uiextensions.annots.ink.ocr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.IThemeEventListener;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppSharedPreferences;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModelIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class InkLanguagesDialog extends UIMatchDialog implements StrokeManager.DownloadedModelsChangedListener {
    private ViewGroup mContentView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private InkLanguagesAdapter mAdapter;
    private PDFViewCtrl mPdfViewCtrl;
    /**
     * Shared by reference with the adapter; it is filled in loadData and reordered in place by
     * addData before the adapter receives it.
     */
    private List<ModelLanguageContainer> mLanguagesList = new ArrayList<>();
    private UIExtensionsManager mUIExtensionsManager;
    /**
     * Index of the selected row in the final ordered list; starts at 0 unless setPosition or a
     * saved tag changes it.
     */
    private int mSelectPosition = 0;
    StrokeManager mStrokeManager;
    private LanguagesCallback mLanguagesCallback;
    /**
     * Counts check results that have arrived; addData builds the list when it reaches
     * mLanguageCount.
     */
    int mLoadedCount = 0;
    private int mLanguageCount;

    private InkLanguagesAdapter.OnItemClickCallback onItemClickCallback = new InkLanguagesAdapter.OnItemClickCallback() {
        @Override
        public void onItemClick(int position, ModelLanguageContainer bean) {
            mStrokeManager.setActiveModel(bean.getLanguageTag());
            AppSharedPreferences.getInstance(mContext).setString(mContext.getPackageName(), "InkLanguages", bean.getLanguageTag());
            mSelectPosition = position;
            for (int i = 0; i < mLanguagesList.size(); i++) {
                if (i == position) {
                    mLanguagesList.get(i).setSelector(true);
                    mAdapter.notifyItemChanged(i);
                } else {
                    if (mLanguagesList.get(i).isSelector()) {
                        mLanguagesList.get(i).setSelector(false);
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }

        }

        @Override
        public void onItemDeleteClick(int position, ModelLanguageContainer bean) {
            mStrokeManager.deleteActiveModel(bean.getLanguageTag());
            bean.setDownloadStatus(ModelLanguageContainer.downLoad);
            mAdapter.notifyItemChanged(position);
        }

        @Override
        public void onItemDownLoadClick(int position, ModelLanguageContainer bean) {
            // The row is marked downloading and redrawn before the download starts, so the ring
            // shows at once. onDownloadedModelsChanged only accepts rows in this state.
            bean.setDownloadStatus((ModelLanguageContainer.downLoading));
            mAdapter.notifyItemChanged(position);
            mStrokeManager.download(bean.getLanguageTag());
        }
    };

    private IThemeEventListener mThemeColorChangedListener = new IThemeEventListener() {
        @Override
        public void onThemeColorChanged(final String oldPackageName, int newThemeColor) {
            mContext = ThemeConfig.getContext();
            InkLanguagesDialog.this.dismiss();
        }
    };

    /**
     * Styling and inflation use this theme context rather than the constructor's context argument.
     * The initializer runs before the constructor body, so it is set when initStyle and initView
     * run.
     */
    private Context mContext = ThemeConfig.getContext();

    public InkLanguagesDialog(Context context, UIExtensionsManager uiExtensionsManager, StrokeManager strokeManager) {
        super(context);
        mUIExtensionsManager = uiExtensionsManager;
        mStrokeManager = strokeManager;
        initStyle();
        initView();
        // The theme listener registered in loadData is removed here, so a dismissed dialog stops
        // receiving theme changes.
        setOnDLDismissListener(new MatchDialog.DismissListener() {
            @Override
            public void onDismiss() {
                mUIExtensionsManager.unregisterThemeEventListener(mThemeColorChangedListener);
            }
        });
    }

    /**
     *初始化数据
     * */
    private void addData() {
        // Each check result, success or failure, calls this once. Only the call that brings the
        // count to mLanguageCount does the work; earlier calls just count.
        mLoadedCount++;
        if (mLoadedCount == mLanguageCount) {
            List<ModelLanguageContainer> containers = new ArrayList<>();
            ModelLanguageContainer ZH_CN = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.ZH_HANI_CN.getLanguageTag());
            ModelLanguageContainer ZH_TW = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.ZH_HANI_TW.getLanguageTag());
            ModelLanguageContainer NL_NL = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.NL_NL.getLanguageTag());
            ModelLanguageContainer EN_US = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.EN_US.getLanguageTag());
            ModelLanguageContainer FR_FR = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.FR_FR.getLanguageTag());
            ModelLanguageContainer DE_DE = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.DE_DE.getLanguageTag());
            ModelLanguageContainer IT_IT = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.IT_IT.getLanguageTag());
            ModelLanguageContainer JA = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.JA.getLanguageTag());
            ModelLanguageContainer KO = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.KO.getLanguageTag());
            ModelLanguageContainer PT_BR = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.PT_BR.getLanguageTag());
            ModelLanguageContainer RU = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.RU.getLanguageTag());
            ModelLanguageContainer ES = new ModelLanguageContainer(DigitalInkRecognitionModelIdentifier.ES.getLanguageTag());
            containers.add(ZH_CN);
            containers.add(ZH_TW);
            containers.add(NL_NL);
            containers.add(EN_US);
            containers.add(FR_FR);
            containers.add(DE_DE);
            containers.add(IT_IT);
            containers.add(JA);
            containers.add(KO);
            containers.add(PT_BR);
            containers.add(RU);
            containers.add(ES);
            // Rebuilds the list in the order of containers by matching language tags, so it no
            // longer depends on the order the loop in loadData added items.
            List<ModelLanguageContainer> cons = new ArrayList<>();
            for (int i = 0; i < containers.size(); i++) {
                for (int j = 0; j < containers.size(); j++) {
                    ModelLanguageContainer temp1 = containers.get(i);
                    ModelLanguageContainer temp2 = mLanguagesList.get(j);
                    if (temp1.getLanguageTag().equals(temp2.getLanguageTag())) {
                        cons.add(temp2);
                    }
                }
            }
            mLanguagesList.clear();
            mLanguagesList.addAll(cons);
            //当前语种置第一位
            String language = ModelLanguageContainer.getCurrentRegionalLanguage();
            ModelLanguageContainer temp1 = null;
            int position = 0;
            for (int i = 0; i < mLanguagesList.size(); i++) {
                if (mLanguagesList.get(i).getLanguageTag().equals(language) && i != 0) {
                    if (i != 0) {
                        temp1 = mLanguagesList.get(i);
                        mLanguagesList.remove(i);
                    }
                    position = i;
                }
            }
            if (position != 0 && temp1 != null) {
                mLanguagesList.add(0, temp1);
            }
            //选择
            String languageSelector = AppSharedPreferences.getInstance(mContext).getString(mContext.getPackageName(), "InkLanguages", "");
            if (!languageSelector.isEmpty()) {
                for (int i = 0; i < mLanguagesList.size(); i++) {
                    if (mLanguagesList.get(i).getLanguageTag().equals(languageSelector)) {
                        mSelectPosition = i;
                    }
                }
            }
            // Exactly one row starts with the selection flag; with no saved tag and a position of
            // 0, that is the top row.
            mLanguagesList.get(mSelectPosition).setSelector(true);
            mAdapter.setLanguagesList(mLanguagesList);
            // The adapter is attached only now, after the list is complete, so getItemCount never
            // runs while the list is still unset.
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyUpdateData();
        }
    }

    private void initStyle() {
        setBackButtonTintList(ThemeUtil.getItemIconColor(mContext));
        setTitle(AppResource.getString(mContext, R.string.ocr_ink_current_languages));
        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        // Style value passed unchanged to the base dialog.
        setStyle(1);
        setListener(new MatchDialog.DialogListener() {
            @Override
            public void onBackClick() {
                // Back-button and system-back paths report the same result, so both need
                // setLanguagesCallback called beforehand.
                mLanguagesCallback.onDismiss(mSelectPosition, mLanguagesList.get(mSelectPosition));
                dismiss();
            }

            @Override
            public void onTitleRightButtonClick() {

            }

            @Override
            public void onResult(long orderId) {

            }
        });
    }

    private void initView() {
        mContentView = (ViewGroup) View.inflate(mContext, R.layout.ink_languages_layout, null);
        mRecyclerView = mContentView.findViewById(R.id.ink_languages_rv);
        setContentView(mContentView);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new InkLanguagesAdapter(mContext, mUIExtensionsManager);
    }

    /**
     * Must run after construction and before the dialog is used; it registers listeners and starts
     * twelve asynchronous checks whose results complete the list in addData.
     */
    public void loadData() {
        mUIExtensionsManager.registerThemeEventListener(mThemeColorChangedListener);
        mStrokeManager.setDownloadedModelsChangedListener(this);
        mAdapter.setOnItemClickCallback(onItemClickCallback);
        mLoadedCount = 0;
        // Matches the twelve tags allowed by the filter below; addData waits for this many
        // results.
        mLanguageCount = 12;
        // Skips every ML Kit identifier except the twelve tags named in the nested checks, so only
        // those languages enter the list.
        for (DigitalInkRecognitionModelIdentifier identifier : DigitalInkRecognitionModelIdentifier.allModelIdentifiers()) {
            if (!DigitalInkRecognitionModelIdentifier.EN_US.getLanguageTag().equals(identifier.getLanguageTag())) {
                if (!DigitalInkRecognitionModelIdentifier.DE_DE.getLanguageTag().equals(identifier.getLanguageTag())) {
                    if (!DigitalInkRecognitionModelIdentifier.PT_BR.getLanguageTag().equals(identifier.getLanguageTag())) {
                        if (!DigitalInkRecognitionModelIdentifier.IT_IT.getLanguageTag().equals(identifier.getLanguageTag())) {
                            if (!DigitalInkRecognitionModelIdentifier.FR_FR.getLanguageTag().equals(identifier.getLanguageTag())) {
                                if (!DigitalInkRecognitionModelIdentifier.KO.getLanguageTag().equals(identifier.getLanguageTag())) {
                                    if (!DigitalInkRecognitionModelIdentifier.ZH_HANI_CN.getLanguageTag().equals(identifier.getLanguageTag())) {
                                        if (!DigitalInkRecognitionModelIdentifier.ZH_HANI_TW.getLanguageTag().equals(identifier.getLanguageTag())) {
                                            if (!DigitalInkRecognitionModelIdentifier.ES.getLanguageTag().equals(identifier.getLanguageTag())) {
                                                if (!DigitalInkRecognitionModelIdentifier.RU.getLanguageTag().equals(identifier.getLanguageTag())) {
                                                    if (!DigitalInkRecognitionModelIdentifier.NL_NL.getLanguageTag().equals(identifier.getLanguageTag())) {
                                                        if (!DigitalInkRecognitionModelIdentifier.JA.getLanguageTag().equals(identifier.getLanguageTag())) {
                                                            continue;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            ModelLanguageContainer baseBean = new ModelLanguageContainer(ModelLanguageContainer.getLanguagesId(identifier.getLanguageTag()), identifier.getLanguageTag());
            baseBean.setSelector(false);
            mLanguagesList.add(baseBean);
            // Each item is added to the list right away, but its status is set when the check
            // finishes, in whatever order results arrive.
            mStrokeManager.modelManager.checkIsModelDownloaded(identifier)
                    .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // Stores a raw 1 or 0 into the download status, which bind compares
                            // against the container's status constants.
                            baseBean.setDownloadStatus(aBoolean ? 1 : 0);
                            addData();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed check is treated like "not downloaded" and still calls addData, so
                    // the count can reach its total.
                    baseBean.setDownloadStatus(0);
                    addData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        mLanguagesCallback.onDismiss(mSelectPosition, mLanguagesList.get(mSelectPosition));
        dismiss();
    }

    @Override
    public void onDownloadedModelsChanged(Set<String> downloadedModels) {
        for (int i = 0; i < mLanguagesList.size(); i++) {
            for (String model : downloadedModels) {
                if (mLanguagesList.get(i).getLanguageTag().equals(model)) {
                    if (mLanguagesList.get(i).getDownloadStatus() == ModelLanguageContainer.downLoading) {
                        mLanguagesList.get(i).setDownloadStatus(ModelLanguageContainer.downloaded);
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Receives the selected position and its item when the dialog is closed by back.
     */
    public interface LanguagesCallback {
        void onDismiss(int position, ModelLanguageContainer baseBean);
    }

    public void setLanguagesCallback(LanguagesCallback callback) {
        mLanguagesCallback = callback;
    }

    /**
     * Sets the initial selected index; addData keeps it only when no saved language tag matches a
     * row.
     */
    public void setPosition(int position) {
        mSelectPosition = position;
    }
}
