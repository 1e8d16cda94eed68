/*
 * Yes/No confirmation builder with fixed title and message text, where subclasses implement
 * positive() and negative(). The builder is its own click listener, so Yes calls positive() and No
 * calls negative(). Closing the dialog without a button press reaches neither.
 */
package com.ralderia.home.photo2pdf.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

public abstract class DeleteDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
	public DeleteDialog(Context context, String title) {
		super(context);
		Resources r = context.getResources();
		setTitle("Delete Document");
		setMessage("Do you really want to delete");
		setPositiveButton("Yes", this);
		setNegativeButton("No", this);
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
