package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Rights Management SDK's PolicyPickerActivity (its service can't be reached here): the policy picker screen; never shown here.
 */
public class PolicyPickerActivity extends Activity {
    public static void onActivityResult(int resultCode, Intent data) {
    }
}
