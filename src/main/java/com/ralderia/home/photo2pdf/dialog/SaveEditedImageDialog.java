/*
 * Asks whether to save unsaved changes, with Save and Cancel buttons wired to the builder itself.
 * Save calls the subclass's positive() and Cancel calls negative(). Dismissing the dialog without
 * pressing a button calls neither, so subclasses cannot rely on one of them always running.
 */
package com.ralderia.home.photo2pdf.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

public abstract class SaveEditedImageDialog extends AlertDialog.Builder implements
		DialogInterface.OnClickListener {

	public SaveEditedImageDialog(Context context) {
		super(context);
		Resources r = context.getResources();
		setTitle("You have unsaved changes");
		setMessage("Do you want to save changes?");
		setPositiveButton("Save", this);
		setNegativeButton("Cancel",this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case AlertDialog.BUTTON_POSITIVE:
			positive();
			break;
		case AlertDialog.BUTTON_NEGATIVE:
			negative();
			break;
		}
	}

	protected abstract void positive();

	protected abstract void negative();
}
