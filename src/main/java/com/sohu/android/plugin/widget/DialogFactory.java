package com.sohu.android.plugin.widget;

import android.content.Context;

/**
 * Lets the host show the framework's questions in its own dialogs; the answer goes to the
 * {@link DialogResult}.
 */
public interface DialogFactory {
    void showDialog(Context context, String title, String message, String positiveText,
                    String negativeText, DialogResult result);
}
