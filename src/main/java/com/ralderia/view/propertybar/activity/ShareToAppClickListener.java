package com.ralderia.view.propertybar.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

/**
 * Share popup item of the search page: sends the page's address as text to one messaging app
 * (by its package) and closes the popup. Nothing is sent when that app is not installed.
 */
abstract class ShareToAppClickListener implements View.OnClickListener {
    private final WikiWebViewActivity activity;
    private final String packageName;

    ShareToAppClickListener(WikiWebViewActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.url);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        activity.sharePopup.dismiss();
    }
}
