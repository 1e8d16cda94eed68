package com.zaltero.uiextensions;

/**
 * Told the outcome of a runtime permission request of the reader; registered with
 * {@link UIExtensionsManager#registerPolicyEventListener}.
 */
public interface IPolicyEventListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
