package com.fx.app.plat;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments (support library), as FxFragmentActivityV4 is of its
 * activities: gives subclasses the activity hosting the dialog.
 */
public class FxDialogFragmentV4 extends DialogFragment {

	/** The activity the fragment is attached to; null once it is detached. */
	public Activity getHostActivity() {
		return getActivity();
	}

	/** The context a dialog is built in: the hosting activity. */
	public Context getDialogContext() {
		return getHostActivity();
	}
}
