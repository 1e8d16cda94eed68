package com.zaltero.pdfscan.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;

public abstract class SaveChangesDialogBuilder extends MAMAlertDialogBuilder implements DialogInterface.OnClickListener {
    public SaveChangesDialogBuilder(Context context) {
        super(context);
        setTitle("You have unsaved changes");
        setMessage("Do you want to save changes?");
        setPositiveButton("Save", this);
        setNegativeButton("Cancel", this);
    }

    protected abstract void onDiscard();

    protected abstract void onSave();

    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is BUTTON_POSITIVE, which saves; -2 is BUTTON_NEGATIVE, labelled Cancel, which calls
        // onDiscard.
        if (i == -1) {
            onSave();
        } else if (i == -2) {
            onDiscard();
        }
    }
}
