/*
 * Dialog fragment that shows a ProgressDialog with a message and a cancelable flag. newInstance
 * stores both in the arguments bundle and onCreate reads them back. onCreateDialog then prefers
 * saved instance state when the fragment is recreated, which onSaveInstanceState writes.
 * Cancelling the dialog is forwarded to an optional listener.
 */
package com.fx.uicontrol.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fx.app.plat.FxDialogFragmentV4;

import dialog.ProgressDialogs;

public class UIProgressDialogFragment extends FxDialogFragmentV4 {

    private static final String BUNDLE_KEY_MESSAGE = "BUNDLE_KEY_MESSAGE";
    private static final String BUNDLE_KEY_CANCELABLE = "BUNDLE_KEY_CANCELABLE";

    private String message;
    private boolean cancelable;

    /**
     * Expects a non-null bundle, so the fragment must be created through newInstance, or given
     * equivalent arguments, before onCreate reads getArguments().
     */
    private void restoreInstance(Bundle savedInstanceState) {
        message = savedInstanceState.getString(BUNDLE_KEY_MESSAGE);
        cancelable = savedInstanceState.getBoolean(BUNDLE_KEY_CANCELABLE);
    }

    public static UIProgressDialogFragment newInstance(String message, boolean cancelable) {
        UIProgressDialogFragment dialogFragment = new UIProgressDialogFragment();

        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_MESSAGE, message);
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        dialogFragment.setArguments(args);

        // Applies the flag to the fragment itself as well as storing it in the arguments.
        dialogFragment.setCancelable(cancelable);
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // The listener is not stored in any bundle, so after recreation it stays null until
        // setCancelListener is called again.
        if (cancelListener != null) {
            cancelListener.onCancelProgressDialog(dialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        restoreInstance(getArguments());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        if (savedInstanceState != null) {
            restoreInstance(savedInstanceState);
        }

        ProgressDialog dialog = ProgressDialogs.create(getDialogContext());
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(BUNDLE_KEY_MESSAGE, message);
        outState.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
    }

    //cancel progress dialog listener
    public interface ProgressCancelListener {
        void onCancelProgressDialog(DialogInterface dialog);
    }

    private ProgressCancelListener cancelListener;

    public void setCancelListener(ProgressCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
