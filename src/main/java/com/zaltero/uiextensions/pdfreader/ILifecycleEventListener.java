package com.zaltero.uiextensions.pdfreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Follows the reader activity's life; registered with
 * UIExtensionsManager.registerLifecycleListener.
 */
public interface ILifecycleEventListener {
    void onCreate(Activity act, Bundle savedInstanceState);

    void onStart(Activity act);

    void onPause(Activity act);

    void onResume(Activity act);

    void onStop(Activity act);

    void onDestroy(Activity act);

    void onSaveInstanceState(Activity act, Bundle bundle);

    void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);
}
