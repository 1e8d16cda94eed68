/*
 * Shows a title and message in an alert whose single OK button dismisses it. The arguments supply
 * both strings on creation, and onSaveInstanceState stores them under the same keys so
 * onCreateDialog can restore them after recreation.
 */
package com.fx.security.rms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.plat.FxDialogFragmentV4;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;

public class UIMessageDialogFragment extends FxDialogFragmentV4 {
    private AlertDialog dialog;
    private String title;
    private String message;

    private void restoreInstance(Bundle bundle) {
        title = bundle.getString("BUNDLE_KEY_TITLE");
        message = bundle.getString("BUNDLE_KEY_MESSAGE");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, because restoreInstance reads them
        // directly.
        restoreInstance(getArguments());
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder areaList = new MAMAlertDialogBuilder(getHostActivity());
        areaList.setNegativeButton(R.string.fx_string_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Allowing state loss lets the button dismiss the dialog even after state has been
                // saved.
                UIMessageDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        if (savedInstanceState != null) {
            restoreInstance(savedInstanceState);
        }
        // A null or empty title leaves the dialog without a title bar text.
        if (!(title == null || title.equals(""))) {
            areaList.setTitle(title);
        }
        dialog = areaList.create();
        dialog.setMessage(message);
        return dialog;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("BUNDLE_KEY_TITLE", title);
        outState.putString("BUNDLE_KEY_MESSAGE", message);
    }
}
