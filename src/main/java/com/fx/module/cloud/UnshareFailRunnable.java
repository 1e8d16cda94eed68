/*
 * Runs on the main thread when the unshare state check returns true and shows warning dialog 9;
 * nothing else follows.
 */
package com.fx.module.cloud;

class UnshareFailRunnable implements Runnable {

    UnshareFailRunnable(final UnshareEventCallback eventCallback) {

        this.eventCallback = eventCallback;
    }

    public void run() {

        eventCallback.unshareCallback.unshareTask.unshareItem.cloudModule.showWarningDialog(9);
    }

    final UnshareEventCallback eventCallback;
}
