/*
 * Alert builder base with one OK button whose label comes from a string resource. The builder is
 * its own click listener, so pressing OK calls the subclass's positive(), and other button codes
 * fall through the switch unhandled.
 */
package com.ralderia.home.photo2pdf.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.zaltero.mobile.pdf.lite.R;

public abstract class AlreadyExistsDialog extends AlertDialog.Builder implements
		DialogInterface.OnClickListener {
	public AlreadyExistsDialog(Context context, String title) {
		super(context);
		Resources r = context.getResources();
		setPositiveButton(r.getString(R.string.fx_string_ok), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			positive();
			break;
		}
	}

	protected abstract void positive();
}
