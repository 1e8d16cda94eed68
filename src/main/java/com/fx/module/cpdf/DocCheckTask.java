/*
 * Carries an app id, doc id and JSON body to a RemoteCheckTask, which it runs on the current
 * thread only if the owning service's isCpdfDoc still holds when run starts.
 */
package com.fx.module.cpdf;

class DocCheckTask implements Runnable {
    final String appId;
    final DocVersionSyncService outer;
    final String docId;
    final String docJson;

    DocCheckTask(DocVersionSyncService outer, String appId, String docId, String docJson) {
        this.outer = outer;
        this.appId = appId;
        this.docId = docId;
        this.docJson = docJson;
    }

    @Override
    public void run() {
        Runnable remoteCheck = new RemoteCheckTask(this);
        if (this.outer.isCpdfDoc()) {
            remoteCheck.run();
        }
    }
}
