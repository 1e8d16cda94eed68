package app.display;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * Keeps the dialogs and dialog fragments the app shows over its screen, so they can be closed
 * together when the screen changes (theme, configuration, activity destroyed).
 */
public class ScreenManager {
    private final ArrayList<Dialog> dialogs = new ArrayList<>();
    private final ArrayList<DialogFragment> fragments = new ArrayList<>();

    /** Shows the dialog and keeps it until it is dismissed; the listener hears the dismissal. */
    public void showDialog(final Dialog dialog, final DialogInterface.OnDismissListener listener) {
        if (dialog == null) return;
        if (!dialogs.contains(dialog)) dialogs.add(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogs.remove(dialog);
                if (listener != null) listener.onDismiss(d);
            }
        });
        dialog.show();
    }

    public void showDialog(Dialog dialog) {
        showDialog(dialog, null);
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog == null) return;
        dialogs.remove(dialog);
        if (dialog.isShowing()) dialog.dismiss();
    }

    public void addFragment(DialogFragment fragment) {
        if (fragment != null && !fragments.contains(fragment)) fragments.add(fragment);
    }

    public void dismissFragment(DialogFragment fragment) {
        if (fragment == null) return;
        fragments.remove(fragment);
        if (fragment.isAdded()) fragment.dismissAllowingStateLoss();
    }

    /** Closes every dialog and dialog fragment still open. */
    public void dismissAll() {
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            dismissDialog(dialog);
        }
        for (DialogFragment fragment : new ArrayList<>(fragments)) {
            dismissFragment(fragment);
        }
    }

    /** Forgets the kept dialogs without closing them (their window went with the old activity). */
    public void reset() {
        dialogs.clear();
        fragments.clear();
    }
}
