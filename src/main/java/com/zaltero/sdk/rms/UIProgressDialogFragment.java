/*
 * Shows and dismisses a single spinner progress dialog that lives in a fragment under a fixed tag.
 * The static show method replaces any fragment already under that tag with a non-cancelable
 * instance, and it also keeps that instance in a static field. The dismiss method falls back to
 * that field when the tag lookup finds nothing. The message and cancelable flag travel in the
 * fragment arguments, which onCreate reads. onCreateDialog re-reads them from saved state when
 * there is any, and onSaveInstanceState writes them back. If a cancel listener is set, it hears of
 * each cancellation.
 */
package com.zaltero.sdk.rms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class UIProgressDialogFragment extends DialogFragment {

	private static final String BUNDLE_KEY_CANCELABLE = "BUNDLE_KEY_CANCELABLE";
	private static final String BUNDLE_KEY_MESSAGE = "BUNDLE_KEY_MESSAGE";

	private boolean mCancelable;
	private String mMessage;
	private UIProgressDialogEventListener mProgressDialogEventListener;
	private static final String TAG_FRAGMENT_PROGRESS = "TAG_FRAGMENT_PROGRESS";
	/**
	 * Holds the last fragment that show created; it is static, so it is shared class-wide, and
	 * dismiss clears it.
	 */
	private static DialogFragment mProgressDialogFragment;

	public static void dismiss(FragmentActivity fragmentActivity) {
		if (null == fragmentActivity)
			return;

		UIProgressDialogFragment fragment = (UIProgressDialogFragment) fragmentActivity.getSupportFragmentManager()
				.findFragmentByTag(TAG_FRAGMENT_PROGRESS);
		if (null != fragment) {
			// A detached fragment makes this method return early, so the static reference below is
			// not cleared.
			if (fragment.isDetached())
				return;
			// The state-loss variant lets the dismissal go ahead even after the activity has saved
			// its state.
			fragment.dismissAllowingStateLoss();
		} else if (null != mProgressDialogFragment) {
			if (mProgressDialogFragment.isDetached())
				return;
			mProgressDialogFragment.dismissAllowingStateLoss();
		}
		// Cleared after either branch, including when neither a tagged fragment nor a stored one
		// existed.
		mProgressDialogFragment = null;
	}

	public static UIProgressDialogFragment newInstance(String message) {
		UIProgressDialogFragment progressDialogFragment = new UIProgressDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_MESSAGE, message);
		bundle.putBoolean(BUNDLE_KEY_CANCELABLE, true);
		progressDialogFragment.setArguments(bundle);
		// This is the fragment-level flag, which is separate from the flag that onCreateDialog
		// later sets on the dialog itself from the stored value.
		progressDialogFragment.setCancelable(true);
		return progressDialogFragment;
	}

	public static UIProgressDialogFragment newInstance(String message,
			boolean cancelable) {
		UIProgressDialogFragment progressDialogFragment = new UIProgressDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_MESSAGE, message);
		bundle.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
		progressDialogFragment.setArguments(bundle);
		progressDialogFragment.setCancelable(cancelable);
		return progressDialogFragment;
	}

	private void restoreInstance(Bundle bundle) {
		mMessage = bundle.getString(BUNDLE_KEY_MESSAGE);
		mCancelable = bundle.getBoolean(BUNDLE_KEY_CANCELABLE);
	}

	public static void show(FragmentActivity fragmentActivity, String message) {
		if (null == fragmentActivity)
			return;

		FragmentManager fragmentManager = fragmentActivity
				.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		Fragment fragment = fragmentManager
				.findFragmentByTag(TAG_FRAGMENT_PROGRESS);
		// Removing the old tagged fragment in the same transaction keeps at most one progress
		// fragment under the tag.
		if (null != fragment)
			fragmentTransaction.remove(fragment);

		// show always passes false, so the back key and touches outside the dialog do not cancel
		// it.
		UIProgressDialogFragment progressDialogFragment = newInstance(message,
				false);
		fragmentTransaction.add(progressDialogFragment, TAG_FRAGMENT_PROGRESS);
		// The state-loss commit lets show run after onSaveInstanceState without throwing, though
		// the fragment may then be missing after a restore.
		fragmentTransaction.commitAllowingStateLoss();
		mProgressDialogFragment = progressDialogFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The listener is not saved with the instance state, so after recreation it stays null
		// until it is set again.
		if (null != mProgressDialogEventListener)
			mProgressDialogEventListener.onCancelProgressDialog(dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the message and cancelable flag from the arguments that newInstance stored.
		restoreInstance(getArguments());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		// When saved state is present, its values replace the ones that onCreate read from the
		// arguments.
		if (null != savedInstanceState)
			restoreInstance(savedInstanceState);

		ProgressDialog progressDialog = new ProgressDialog(getActivity(),
				ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(mMessage);
		progressDialog.setCancelable(mCancelable);
		return progressDialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys that restoreInstance reads, so that method can take either this
		// bundle or the arguments.
		outState.putString(BUNDLE_KEY_MESSAGE, mMessage);
		outState.putBoolean(BUNDLE_KEY_CANCELABLE, mCancelable);
	}

	public void setProgressDialogEventListener(
			UIProgressDialogEventListener listener) {
		mProgressDialogEventListener = listener;
	}

	/**
	 * Called only from onCancel, so dismissals made through dismiss never reach it.
	 */
	public interface UIProgressDialogEventListener {
		void onCancelProgressDialog(DialogInterface dialog);
	}
}
