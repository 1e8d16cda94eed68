package com.fx.security.pubkey;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zaltero.mobile.pdf.lite.R;

/**
 * Asks whether a modified document may be saved before it is secured; with newInstance(true) the
 * user may also keep a copy of the original. The answer goes to the ConfirmCallback.
 */
public class SavePromptFragment extends DialogFragment {
    private static final String ARG_SHOW_BACKUP = "show_backup";

    public interface ConfirmCallback {
        void onConfirmed(boolean isBackup);

        void onCancel();
    }

    private ConfirmCallback confirmCallback;

    public static SavePromptFragment newInstance(boolean showBackup) {
        SavePromptFragment fragment = new SavePromptFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_BACKUP, showBackup);
        fragment.setArguments(args);
        return fragment;
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean showBackup = getArguments() != null && getArguments().getBoolean(ARG_SHOW_BACKUP);
        final CheckBox backupBox = new CheckBox(getActivity());
        backupBox.setText(R.string.security_save_prompt_backup);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.security_save_prompt_message)
                .setPositiveButton(R.string.fx_string_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmCallback != null) {
                            confirmCallback.onConfirmed(backupBox.isChecked());
                        }
                    }
                })
                .setNegativeButton(R.string.fx_string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmCallback != null) {
                            confirmCallback.onCancel();
                        }
                    }
                });
        if (showBackup) {
            builder.setView(backupBox);
        }
        return builder.create();
    }
}
