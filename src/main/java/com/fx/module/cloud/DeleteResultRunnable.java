/*
 * Last step of the Zaltero delete check, on the main thread. Success records the item state as the
 * module's selectedItem before showing warning dialog 14; failure falls back to the same delete
 * confirmation other providers get.
 */
package com.fx.module.cloud;

class DeleteResultRunnable implements Runnable {

    final DeleteEventCallback eventCallback;
    final boolean success;

    DeleteResultRunnable(final DeleteEventCallback eventCallback, final boolean success) {

        this.eventCallback = eventCallback;
        this.success = success;
    }

    public void run() {

        if (success) {
            eventCallback.confirmRunnable.deleteCallback.deleteItem.cloudModule.selectedItem =
                    eventCallback.confirmRunnable.deleteCallback.state;

            eventCallback.confirmRunnable.deleteCallback.deleteItem.cloudModule.showWarningDialog(14);
        } else {
            eventCallback.confirmRunnable.deleteCallback.deleteItem.cloudModule.showDeleteConfirm(
                    eventCallback.confirmRunnable.deleteCallback.state);
        }
    }
}
