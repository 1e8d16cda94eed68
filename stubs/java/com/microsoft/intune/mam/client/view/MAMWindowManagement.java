package com.microsoft.intune.mam.client.view;

import android.view.Window;

/**
 * Stand-in for the Intune App SDK's MAMWindowManagement (Intune MAM is not served): the framework's Window calls, with no screen-capture policy.
 */
public final class MAMWindowManagement {
    private MAMWindowManagement() {
    }

    public static void clearFlags(Window window, int flags) {
        window.clearFlags(flags);
    }
}
