package com.zaltero.uiextensions.modules.signature.appearance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.view.AUISwitch;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;

/**
 * Whether a signature appearance shows a reason for signing, and which of the seven (0 author to
 * 6 specified). Done hands both to the listener.
 */
class SignatureReasonDialog extends UIMatchDialog {

    interface ReasonSelectedListener {
        void onReasonConfirmed(boolean isLocked, int reason);
    }

    private static final int[] REASONS = {R.string.reason_author, R.string.reason_review, R.string.reason_approve,
            R.string.reason_approve_legally_binding, R.string.reason_accuracy_integrity, R.string.reason_sign_terms,
            R.string.reason_specified};

    private final boolean initialEnabled;
    private final int initialReason;
    private AUISwitch reasonSwitch;
    private RadioGroup reasonGroup;
    private ReasonSelectedListener listener;

    SignatureReasonDialog(Context context, ViewGroup parent, PDFViewCtrl pdfViewCtrl, boolean enabled, int reason) {
        super(context);
        initialEnabled = enabled;
        initialReason = reason;
        setTitle(AppResource.getString(context, R.string.appearance_reason));
        setRightButtonVisible(View.VISIBLE);
        setListener(new MatchDialog.DialogListener() {
            @Override
            public void onBackClick() {
            }

            @Override
            public void onTitleRightButtonClick() {
                if (listener != null) {
                    int checked = reasonGroup.getCheckedRadioButtonId();
                    listener.onReasonConfirmed(reasonSwitch.isChecked(), checked < 0 ? 0 : checked);
                }
                dismiss();
            }

            @Override
            public void onResult(long buttonType) {
            }
        });
    }

    void setReasonSelectedListener(ReasonSelectedListener listener) {
        this.listener = listener;
    }

    void loadData() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = AppDisplay.dp2px(16);
        layout.setPadding(padding, padding, padding, padding);
        reasonSwitch = new AUISwitch(mContext);
        reasonSwitch.setText(AppResource.getString(mContext, R.string.appearance_reason));
        reasonSwitch.setChecked(initialEnabled);
        layout.addView(reasonSwitch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reasonGroup = new RadioGroup(mContext);
        // Each button's id is its reason index.
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton button = new RadioButton(mContext);
            button.setId(i);
            button.setText(AppResource.getString(mContext, REASONS[i]));
            reasonGroup.addView(button);
        }
        reasonGroup.check(initialReason >= 0 && initialReason < REASONS.length ? initialReason : 0);
        setGroupEnabled(initialEnabled);
        layout.addView(reasonGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reasonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setGroupEnabled(isChecked);
            }
        });
        setContentView(layout);
    }

    private void setGroupEnabled(boolean enabled) {
        for (int i = 0; i < reasonGroup.getChildCount(); i++) {
            reasonGroup.getChildAt(i).setEnabled(enabled);
        }
    }
}
