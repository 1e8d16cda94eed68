package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Rights Management SDK's EmailActivity (its service can't be reached here): the screen that asks for the user's e-mail to find the service; with no service to find, it is not shown and the request is cancelled.
 */
public class EmailActivity extends Activity {
    public static String APP_NAME;
    public static EventListener EVENT_LISTENER;

    public interface EventListener {
        void onCreate(Activity activity, Bundle savedInstanceState);
    }

    public static void show(int requestCode, Activity activity, CompletionCallback<String> callback, String emailHint) {
        callback.onCancel();
    }

    public static void onActivityResult(int resultCode, Intent data) {
    }
}
