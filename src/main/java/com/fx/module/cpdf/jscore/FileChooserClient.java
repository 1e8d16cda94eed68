/*
 * Lets a WebView page pick files through the system chooser. Each WebView hook reduces the
 * accepted type to its top-level wildcard, stores the pending single- or multi-URI callback and
 * starts the chooser with request code 19001. FileChooserResultListener, registered at launch,
 * answers that callback and clears it. Only one request is pending at a time, since a new launch
 * overwrites the stored callback.
 */
package com.fx.module.cpdf.jscore;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.ui.support.CommonUtil;
import app.module.AppController;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ActivityListener;
import com.fx.util.res.FmResource;

class FileChooserClient extends WebChromeClient {
    ValueCallback<Uri> singleCallback;
    ValueCallback<Uri[]> multiCallback;
    final WebDialogTask task;
    /**
     * One listener instance per client, so registering it here and removing it in
     * UnregisterListenerTask refer to the same object.
     */
    ActivityListener activityListener = new FileChooserResultListener(this);

    FileChooserClient(WebDialogTask task) {
        this.task = task;
    }

    /**
     * A non-null single callback is stored; otherwise the multi callback is stored, even if it is
     * null.
     */
    void launchFilePicker(ValueCallback single, ValueCallback multi, String mimeType) {
        if (single != null) {
            this.singleCallback = single;
        } else {
            this.multiCallback = multi;
        }

        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType(mimeType);
        // Registered before the activity starts, so the result cannot arrive before the listener
        // is in place.
        AppController.getInstance().getEventMgr().addActivityResultListener(this.activityListener);
        CommonUtil.getCurrentActivity(CommonUtil.optionTwo).startActivityForResult(Intent.createChooser(intent, FmResource.getString("cloud_uploadfile_title", R.string.cloud_uploadfile_title)), 19001);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        String mimeType = "";
        if (params != null && params.getAcceptTypes() != null && params.getAcceptTypes().length > 0 && !CommonUtil.isEmpty(params.getAcceptTypes()[0])) {
            String acceptType = params.getAcceptTypes()[0];
            String[] parts = acceptType.split("/");
            mimeType = parts[0] + "/*";
        } else {
            mimeType = "*/*";
        }

        this.launchFilePicker((ValueCallback)null, callback, mimeType);
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> callback) {
        this.openFileChooser(callback, "", "*/*");
    }

    public void openFileChooser(ValueCallback callback, String acceptType) {
        String mimeType = "";
        if (CommonUtil.isEmpty(acceptType)) {
            mimeType = "*/*";
        } else {
            String[] parts = acceptType.split("/");
            mimeType = parts[0] + "/*";
        }

        this.openFileChooser(callback, acceptType, mimeType);
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        String mimeType = "";
        if (CommonUtil.isEmpty(acceptType)) {
            mimeType = "*/*";
        } else {
            String[] parts = acceptType.split("/");
            mimeType = parts[0] + "/*";
        }

        this.launchFilePicker(callback, (ValueCallback)null, mimeType);
    }
}
