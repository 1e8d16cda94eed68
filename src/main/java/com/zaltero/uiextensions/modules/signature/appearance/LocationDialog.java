package com.zaltero.uiextensions.modules.signature.appearance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.view.AUISwitch;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;

/**
 * Whether a signature appearance shows a location, and which: a switch and the location's text.
 * Done hands both to the listener.
 */
class LocationDialog extends UIMatchDialog {

    interface LocationSelectedListener {
        void onLocationConfirmed(boolean isHidden, String location);
    }

    private final boolean initialEnabled;
    private final String initialLocation;
    private AUISwitch locationSwitch;
    private EditText locationEdit;
    private LocationSelectedListener listener;

    LocationDialog(Context context, ViewGroup parent, PDFViewCtrl pdfViewCtrl, boolean enabled, String location) {
        super(context);
        initialEnabled = enabled;
        initialLocation = location;
        setTitle(AppResource.getString(context, R.string.appearance_location));
        setRightButtonVisible(View.VISIBLE);
        setListener(new MatchDialog.DialogListener() {
            @Override
            public void onBackClick() {
            }

            @Override
            public void onTitleRightButtonClick() {
                if (listener != null) {
                    listener.onLocationConfirmed(locationSwitch.isChecked(), locationEdit.getText().toString());
                }
                dismiss();
            }

            @Override
            public void onResult(long buttonType) {
            }
        });
    }

    void setLocationSelectedListener(LocationSelectedListener listener) {
        this.listener = listener;
    }

    void loadData() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = AppDisplay.dp2px(16);
        layout.setPadding(padding, padding, padding, padding);
        locationSwitch = new AUISwitch(mContext);
        locationSwitch.setText(AppResource.getString(mContext, R.string.appearance_location));
        locationSwitch.setChecked(initialEnabled);
        layout.addView(locationSwitch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        locationEdit = new EditText(mContext);
        locationEdit.setSingleLine(true);
        locationEdit.setText(initialLocation == null ? "" : initialLocation);
        locationEdit.setEnabled(initialEnabled);
        layout.addView(locationEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                locationEdit.setEnabled(isChecked);
            }
        });
        setContentView(layout);
    }
}
