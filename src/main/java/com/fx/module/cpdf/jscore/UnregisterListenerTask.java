/*
 * Removes the file chooser client's activity result listener from the event manager when run;
 * FileChooserResultListener posts it once a chooser result arrives.
 */
package com.fx.module.cpdf.jscore;

import app.module.AppController;

class UnregisterListenerTask implements Runnable {
    final FileChooserResultListener listener;

    UnregisterListenerTask(FileChooserResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppController.getInstance().getEventMgr().removeActivityResultListener(this.listener.client.activityListener);
    }
}
