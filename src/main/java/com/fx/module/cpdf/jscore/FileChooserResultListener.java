/*
 * Handles the activity result for the WebView file chooser. For request code 19001 it hands the
 * picked URI or URIs to whichever callback is pending, clears both stored callbacks and posts its
 * own removal from the event manager. Results with other request codes are ignored and leave it
 * registered.
 */
package com.fx.module.cpdf.jscore;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import app.module.AppController;
import com.fx.app.event.ActivityListener;

class FileChooserResultListener extends ActivityListener.ActivityListenerAdapter {
    final FileChooserClient client;

    FileChooserResultListener(FileChooserClient client) {
        this.client = client;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FileChooserClient chooserClient;
        if (requestCode == 19001) {
            if (this.client.singleCallback != null || this.client.multiCallback != null) {
                Uri uri = null;
                // On cancel or no data the callback still receives null, so the
                // pending request is answered.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }

                Uri[] uris;
                // A multi-select result fills the array from ClipData, but a non-null data string
                // then replaces it with a one-element array; a cancelled or empty result passes
                // null.
                if (this.client.multiCallback != null) {
                    uris = null;
                    String dataString = null;
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            uris = new Uri[clipData.getItemCount()];

                            for(int i = 0; i < clipData.getItemCount(); ++i) {
                                uris[i] = clipData.getItemAt(i).getUri();
                            }
                        }

                        if (dataString != null) {
                            uris = new Uri[]{Uri.parse(dataString)};
                        }
                    }

                    this.client.multiCallback.onReceiveValue(uris);
                    this.client.multiCallback = null;
                } else if (this.client.singleCallback != null) {
                    this.client.singleCallback.onReceiveValue(uri);
                    this.client.singleCallback = null;
                }
            }

            // Both fields are cleared even when no callback was pending, so a later launch starts
            // clean.
            chooserClient = this.client;
            chooserClient.singleCallback = null;
            chooserClient.multiCallback = null;
            // Removal is posted to the toolbar's handler instead of being done here, so it runs
            // after this result dispatch returns.
            AppController.getInstance().getToolbar().getHandler().post(new UnregisterListenerTask(this));
        }
    }
}
