package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;

/**
 * Stand-in for the Rights Management SDK's ConsentActivity (its service can't be reached here): the consent screen; no consent is ever asked for here, as no request reaches the service.
 */
public class ConsentActivity extends Activity {
    public static void show(int requestCode, Activity activity, Collection consents, CompletionCallback callback) {
        callback.onCancel();
    }

    public static void onActivityResult(int resultCode, Intent data) {
    }
}
