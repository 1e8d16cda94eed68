package com.microsoft.intune.mam.client.content;

import android.content.ClipData;
import android.content.ClipboardManager;

/**
 * Stand-in for the Intune App SDK's MAMClipboard (Intune MAM is not served): the framework's ClipboardManager, with no clipboard policy.
 */
public final class MAMClipboard {
    private MAMClipboard() {
    }

    public static void setPrimaryClip(ClipboardManager manager, ClipData clip) {
        manager.setPrimaryClip(clip);
    }

    public static ClipData getPrimaryClip(ClipboardManager manager) {
        return manager.getPrimaryClip();
    }

    public static boolean hasPrimaryClip(ClipboardManager manager) {
        return manager.hasPrimaryClip();
    }
}
