package dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.module.AppController;
import theme.ThemeUtil2;

/**
 * Makes the app's progress and choice dialogs in its dialog theme.
 */
public class ProgressDialogs {

    /** A spinner progress dialog, not yet shown. */
    public static ProgressDialog create(Context context) {
        ProgressDialog dialog = new ProgressDialog(context, ThemeUtil2.getDialogTheme());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }

    /** A dialog over the current activity listing the items; the listener gets the chosen index. */
    public static AlertDialog createListDialog(String[] items, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(AppController.getInstance().getActivity(), ThemeUtil2.getDialogTheme())
                .setItems(items, listener)
                .create();
    }
}
