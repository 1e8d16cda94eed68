package com.ralderia.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;

/**
 * Asks whether to stop controlling the PC; on OK, the given listener runs.
 */
public class ExitConfirmDialog {
    private ExitConfirmDialog() {
    }

    public static void show(Activity activity, final View.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.fx_string_control_pc_exit_confirm)
                .setPositiveButton(R.string.fx_string_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (okListener != null) {
                            okListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton(R.string.fx_string_cancel, null)
                .show();
    }
}
