package com.zaltero.uiextensions.utils;

/**
 * Access to the device's shared storage folders. A screen that asks the system for access to a
 * folder tree (Intent.ACTION_OPEN_DOCUMENT_TREE) starts it with this request code, and knows the
 * answer in onActivityResult by it.
 */
public class AppStorageManager {
    private static final int OPEN_TREE_REQUEST_CODE = 0x1F01;

    public static int getOpenTreeRequestCode() {
        return OPEN_TREE_REQUEST_CODE;
    }
}
