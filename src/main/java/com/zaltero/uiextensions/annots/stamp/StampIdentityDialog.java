package com.zaltero.uiextensions.annots.stamp;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltero.mobile.pdf.lite.R;

import app.module.AppController;
import app.prefs.PreferenceStore;
import dialog.BaseDialog;
import dialog.DialogListener;

/**
 * The identity dialog of the electronic stamps: the title, organisation, name and unit lines the
 * user's identity puts in an electronic stamp. The name starts as the given author when none is
 * kept yet; OK keeps the lines, cancel drops the edits.
 */
public class StampIdentityDialog extends BaseDialog {
    static final String PREFS_NAME = "StampIdentity";
    static final String KEY_TITLE = "title";
    static final String KEY_HEADER = "organization";
    static final String KEY_MAIN = "name";
    static final String KEY_SUB = "unit";

    private final EditText titleEdit;
    private final EditText headerEdit;
    private final EditText mainEdit;
    private final EditText subEdit;

    public StampIdentityDialog(Activity activity, String author) {
        super(activity);
        setTitle(context.getString(R.string.stamp_electronic_identity));
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.stamp_identity_dialog, null);
        final PreferenceStore prefs = AppController.getInstance().getPreferences();
        titleEdit = addField(layout, R.string.rv_sharereview_identity_title, prefs.getString2(PREFS_NAME, KEY_TITLE, ""));
        headerEdit = addField(layout, R.string.rv_sharereview_identity_orgname, prefs.getString2(PREFS_NAME, KEY_HEADER, ""));
        mainEdit = addField(layout, R.string.rv_sharereview_identity_name_short, prefs.getString2(PREFS_NAME, KEY_MAIN, author == null ? "" : author));
        subEdit = addField(layout, R.string.rv_sharereview_identity_orgunit, prefs.getString2(PREFS_NAME, KEY_SUB, ""));
        setContentView(layout);
        setButton(5L);
        setDialogListener(new DialogListener() {
            @Override
            public void onResult(long which) {
                if (which == 4L) {
                    prefs.putString2(PREFS_NAME, KEY_TITLE, titleEdit.getText().toString());
                    prefs.putString2(PREFS_NAME, KEY_HEADER, headerEdit.getText().toString());
                    prefs.putString2(PREFS_NAME, KEY_MAIN, mainEdit.getText().toString());
                    prefs.putString2(PREFS_NAME, KEY_SUB, subEdit.getText().toString());
                }
                dismissDialog();
            }

            @Override
            public void onBackClick() {
                dismissDialog();
            }
        });
    }

    private EditText addField(LinearLayout layout, int hintRes, String value) {
        EditText edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setHint(hintRes);
        edit.setText(value);
        layout.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }
}
