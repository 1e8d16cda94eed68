package com.fx.module.cpdf;

/**
 * Rechecks the tracking condition on the worker thread, because the document may have changed
 * since scheduling.
 */
class DocCheckTask implements Runnable {
    final String appId;
    final DocVersionSyncService outer;
    final String docId;
    final String docJson;

    DocCheckTask(DocVersionSyncService docVersionSyncService, String str, String str2, String str3) {
        this.outer = docVersionSyncService;
        this.appId = str;
        this.docId = str2;
        this.docJson = str3;
    }

    @Override
    public void run() {
        Runnable remoteCheck = new RemoteCheckTask(this);
        if (this.outer.isCpdfDoc()) {
            remoteCheck.run();
        }
    }
}
