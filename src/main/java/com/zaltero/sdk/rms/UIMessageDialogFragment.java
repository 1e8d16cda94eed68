/*
 * Shows a simple alert with an optional title, a message and an OK button that dismisses it. The
 * factory methods put the strings into the fragment arguments, onCreate reads them back, and
 * onCreateDialog builds the dialog through MAMAlertDialogBuilder. onSaveInstanceState writes the
 * same keys. While the dialog is built, a saved bundle, when present, overrides the arguments.
 */
package com.zaltero.sdk.rms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaltero.sdk.R;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;

public class UIMessageDialogFragment extends DialogFragment {
    private String mTitle;
    private String mMessage;
    private static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    private static final String BUNDLE_KEY_MESSAGE = "BUNDLE_KEY_MESSAGE";

    private AlertDialog mDialog;

    /**
     * With no title key, mTitle reads back as null and the dialog gets no title.
     */
    public static UIMessageDialogFragment newInstance(String message) {
        UIMessageDialogFragment messageDialog = new UIMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_MESSAGE, message);
        messageDialog.setArguments(args);
        return messageDialog;
    }

    public static UIMessageDialogFragment newInstance(String title, String message) {
        UIMessageDialogFragment messageDialog = new UIMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_TITLE, title);
        args.putString(BUNDLE_KEY_MESSAGE, message);
        messageDialog.setArguments(args);
        return messageDialog;
    }

    /**
     * Bundle.getString returns null for a missing key, so either field may end up null.
     */
    private void restoreInstance(Bundle args) {
        mTitle = args.getString(BUNDLE_KEY_TITLE);
        mMessage = args.getString(BUNDLE_KEY_MESSAGE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreInstance(getArguments());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new MAMAlertDialogBuilder(getActivity());
        // dismissAllowingStateLoss lets the button close the dialog even after the host's state
        // has been saved.
        builder.setNegativeButton(R.string.fx_string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissAllowingStateLoss();
            }
        });

        if (savedInstanceState != null) {
            restoreInstance(savedInstanceState);
        }

        // A null or empty title leaves the dialog without a title.
        if (mTitle != null && !mTitle.equals("")) {
            builder.setTitle(mTitle);
        }
        mDialog = builder.create();
        mDialog.setMessage(mMessage);

        return mDialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both keys lets onCreateDialog restore the same title and message after the
        // fragment is recreated.
        outState.putString(BUNDLE_KEY_TITLE, mTitle);
        outState.putString(BUNDLE_KEY_MESSAGE, mMessage);
    }
}
