package com.ralderia.view.propertybar.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Share popup item of the search page: copies the page's address to the clipboard and closes
 * the popup.
 */
class CopyLinkClickListener implements View.OnClickListener {
    private final WikiWebViewActivity activity;

    CopyLinkClickListener(WikiWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", activity.url));
        Toast.makeText(activity, activity.url, Toast.LENGTH_SHORT).show();
        activity.sharePopup.dismiss();
    }
}
