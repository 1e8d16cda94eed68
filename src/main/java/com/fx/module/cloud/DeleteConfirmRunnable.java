/*
 * Main-thread step after the first delete check. Success shows warning dialog 12 and ends the
 * flow; failure opens the cloud folder for the item, with DeleteEventCallback as the second check.
 */
package com.fx.module.cloud;

class DeleteConfirmRunnable implements Runnable {

    DeleteConfirmRunnable(final DeleteCallback deleteCallback, final boolean success) {

        this.deleteCallback = deleteCallback;
        this.success = success;
    }

    public void run() {

        if (success) {
            deleteCallback.deleteItem.cloudModule.showWarningDialog(12);
        } else {
            deleteCallback.deleteItem.cloudModule.openCloudFolder(false, deleteCallback.state.data, new DeleteEventCallback(this));
        }
    }

    final DeleteCallback deleteCallback;
    final boolean success;
}
