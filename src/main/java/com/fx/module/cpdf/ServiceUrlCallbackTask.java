/*
 * A main-thread runnable that delivers the looked-up URL together with cwsType as read when it
 * runs.
 */
package com.fx.module.cpdf;

class ServiceUrlCallbackTask implements Runnable {
    final String url;
    final ServiceListTask owner;
    ServiceUrlCallbackTask(ServiceListTask task, String url) {
        this.owner = task;
        this.url = url;
    }

    @Override
    public void run() {
        owner.callback.onResult(owner.owner.cwsType, url);
    }
}
