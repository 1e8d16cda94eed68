package com.zaltero.uiextensions;

/**
 * The host's way to obtain system permissions for the reader: one permission (single set, only
 * the first entry is used) or several, with the rationale shown to the user.
 */
public interface SystemPermissionProvider {
    void requestPermissions(boolean single, String rationale, String[] permissions, PermissionRequestCallback result);

    interface PermissionRequestCallback {
        void onResult(boolean granted);
    }
}
