package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.content.Intent;

import com.microsoft.rightsmanagement.UserPolicy;

import java.util.Collection;

/**
 * Stand-in for the Rights Management SDK's UserPolicyViewerActivity (its service can't be reached here): the screen that shows a document's policy; no policy exists here, so it is not shown.
 */
public class UserPolicyViewerActivity extends Activity {
    public static void show(int requestCode, Activity activity, UserPolicy policy, Collection<String> supportedRights,
            int options, CompletionCallback<Integer> callback) {
        callback.onCancel();
    }

    public static void onActivityResult(int resultCode, Intent data) {
    }
}
