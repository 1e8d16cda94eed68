/*
 * Alert dialog builder with a single localized OK button that calls the subclass's onConfirm when
 * pressed; the builder is its own click listener.
 */
package com.zaltero.pdfscan.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.zaltero.pdfscan.R;
import com.zaltero.uiextensions.utils.AppResource;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;

public abstract class OkDialogBuilder extends MAMAlertDialogBuilder implements DialogInterface.OnClickListener {
    public OkDialogBuilder(Context context, String str) {
        super(context);
        // This builder is passed as the listener, so presses of this button reach onClick below.
        setPositiveButton(AppResource.getString(context, R.string.scan_string_ok), this);
    }

    protected abstract void onConfirm();

    public void onClick(DialogInterface dialogInterface, int i) {
        // Any other button code is ignored.
        if (i == DialogInterface.BUTTON_POSITIVE) {
            onConfirm();
        }
    }
}
