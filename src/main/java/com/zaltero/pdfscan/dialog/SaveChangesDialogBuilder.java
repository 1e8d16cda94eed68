/*
 * Alert dialog builder that asks, with fixed English texts, whether to save unsaved changes. The
 * builder is the click listener for its own two buttons and leaves the save and discard actions to
 * subclasses.
 */
package com.zaltero.pdfscan.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;

public abstract class SaveChangesDialogBuilder extends MAMAlertDialogBuilder implements DialogInterface.OnClickListener {
    public SaveChangesDialogBuilder(Context context) {
        super(context);
        setTitle("You have unsaved changes");
        setMessage("Do you want to save changes?");
        // Both buttons pass this builder as listener, so their presses arrive in onClick as
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        setPositiveButton("Save", this);
        setNegativeButton("Cancel", this);
    }

    protected abstract void onDiscard();

    protected abstract void onSave();

    public void onClick(DialogInterface dialogInterface, int i) {
        // The positive button saves; the negative one, labelled Cancel, calls onDiscard.
        if (i == DialogInterface.BUTTON_POSITIVE) {
            onSave();
        } else if (i == DialogInterface.BUTTON_NEGATIVE) {
            onDiscard();
        }
    }
}
