package com.microsoft.intune.mam.client.app;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the Intune App SDK's MAMAlertDialogBuilder (Intune MAM is not served): the framework's AlertDialog.Builder.
 */
public class MAMAlertDialogBuilder extends AlertDialog.Builder {
    public MAMAlertDialogBuilder(Context context) {
        super(context);
    }
}
