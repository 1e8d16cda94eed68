package com.zaltero.filemanager;

import android.content.Intent;

/**
 * Takes the result of an activity that a file manager tab started; registered with
 * FileManagerCallbacks.registerResultHandler under the request code, it is called once.
 */
public interface ResultHandler {
    void onResult(int requestCode, int resultCode, Intent data);
}
