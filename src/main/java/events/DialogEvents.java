package events;

import app.log.AppLog;

/**
 * Reports that a settings dialog closed, with the dialog's name and what was changed.
 */
public class DialogEvents {
    private static final String TAG = "DialogEvents";

    public static void onClosed(String name, String detail) {
        AppLog.debug(TAG, "dialog closed: " + name + " " + detail);
    }
}
