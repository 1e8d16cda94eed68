package com.zaltero.uiextensions.controls.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for a document's password: a prompt, a password field and OK / Cancel. OK hands the typed
 * password (as bytes) to the listener; the back key and closing the dialog are reported too.
 */
public class PasswordDialog {

    public interface IPasswordDialogListener {
        void onConfirm(byte[] password);

        void onKeyBack();

        void onDismiss();
    }

    private final Activity mActivity;
    private final IPasswordDialogListener mListener;
    private String mTitle;
    private String mPromptTips;

    public PasswordDialog(Activity activity, IPasswordDialogListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public PasswordDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public PasswordDialog setPromptTips(String tips) {
        mPromptTips = tips;
        return this;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        TextView prompt = new TextView(mActivity);
        prompt.setText(mPromptTips);
        layout.addView(prompt);
        final EditText input = new EditText(mActivity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(input);

        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (mListener != null) {
                            mListener.onConfirm(input.getText().toString().getBytes());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mListener != null) {
                    mListener.onKeyBack();
                }
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
        dialog.show();
    }
}
