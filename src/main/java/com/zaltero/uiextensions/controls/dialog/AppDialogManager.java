package com.zaltero.uiextensions.controls.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the reader's dialogs and keeps the ones that are open, so that a dialog
 * closed through it is dismissed and forgotten; a dialog that closes itself is taken off with {@link #remove(Object)}.
 */
public class AppDialogManager {
    private static AppDialogManager sInstance;
    private final List<Object> mShowing = new ArrayList<>();

    public static synchronized AppDialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppDialogManager();
        }
        return sInstance;
    }

    /** Shows the dialog; the listener (may be null) is told when it is dismissed. */
    public void showAllowManager(final Dialog dialog, final DialogInterface.OnDismissListener listener) {
        if (dialog == null) {
            return;
        }
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        if (!mShowing.contains(dialog)) {
            mShowing.add(dialog);
        }
        dialog.show();
    }

    /** Shows the dialog fragment with the tag; the listener (may be null) is not used by fragments. */
    public void showAllowManager(DialogFragment fragment, FragmentManager manager, String tag,
                                 DialogInterface.OnDismissListener listener) {
        if (fragment == null || manager == null) {
            return;
        }
        if (!mShowing.contains(fragment)) {
            mShowing.add(fragment);
        }
        fragment.show(manager, tag);
    }

    /** Dismisses the dialog and forgets it. */
    public void dismiss(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        mShowing.remove(dialog);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Forgets a dialog or dialog fragment that was dismissed by other means. */
    public void remove(Object dialog) {
        mShowing.remove(dialog);
    }
}
