/*
 * Final main-thread step of the unshare flow: it makes the module's document manager refresh,
 * passing true, after the unshare request has succeeded.
 */
package com.fx.module.cloud;

class UnshareDoneRunnable implements Runnable {

    UnshareDoneRunnable(final UnshareResultCallback resultCallback) {

        this.resultCallback = resultCallback;
    }

    public void run() {

        resultCallback.eventCallback.unshareCallback.unshareTask.unshareItem.cloudModule.docManager.refresh(true);
    }

    final UnshareResultCallback resultCallback;
}
