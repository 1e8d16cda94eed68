/*
 * A LicenseCheckBase for Activity whose onActivity callback does nothing.
 */
package app.activity;

import android.app.Activity;

import license.LicenseCheckBase;

public class ActivityListener extends LicenseCheckBase<Activity> {
    @Override
    public void onActivity(Activity activity) {
    }
}
