package com.zaltero.uiextensions.modules.signature.appearance;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.modules.signature.SignatureKeys;
import com.zaltero.uiextensions.modules.signature.SignatureStorage;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;

import java.util.List;

/**
 * The stored appearance types, by title, with the current one marked; choosing one hands its
 * title to the listener. The built-in type is listed under its localized name.
 */
class SignatureTypeDialog extends UIMatchDialog {

    interface TypeSelectedListener {
        void onTypeSelected(String typeTitle);
    }

    private final String currentTitle;
    private TypeSelectedListener listener;

    SignatureTypeDialog(Context context, ViewGroup parent, PDFViewCtrl pdfViewCtrl, String currentTitle, String originalTitle) {
        super(context);
        // A type being made has no stored title yet; the one it started from is marked then.
        this.currentTitle = currentTitle != null ? currentTitle : originalTitle;
        setTitle(AppResource.getString(context, R.string.appearance_title_style));
    }

    void setTypeSelectedListener(TypeSelectedListener listener) {
        this.listener = listener;
    }

    void loadData() {
        RadioGroup group = new RadioGroup(mContext);
        int padding = AppDisplay.dp2px(16);
        group.setPadding(padding, padding, padding, padding);
        final List<String> titles = SignatureStorage.getAppearanceTitles(mContext, SignatureKeys.getTitleKey());
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            RadioButton button = new RadioButton(mContext);
            button.setId(i);
            button.setText("appearance_standard_style".equals(title)
                    ? ThemeConfig.getContext().getString(R.string.appearance_standard_style) : title);
            group.addView(button);
            if (title.equals(currentTitle)) {
                group.check(i);
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId < 0 || checkedId >= titles.size()) {
                    return;
                }
                if (listener != null) {
                    listener.onTypeSelected(titles.get(checkedId));
                }
                dismiss();
            }
        });
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
    }
}
