/*
 * Runs the network part of a DocCheckTask: posts the task's app id, doc id and JSON body, then
 * acts on the HTTP status. A non-404 status ends the task, with parse errors in the reply only
 * printed; a 404 can lead to a revocation check.
 */
package com.fx.module.cpdf;

import com.fx.data.FmResult;

import org.json.JSONObject;
import org.json.JSONTokener;

import app.module.AppController;
import app.net.download.HttpUtil;
import app.ui.support.CommonUtil;

class RemoteCheckTask implements Runnable {
    final DocCheckTask task;

    RemoteCheckTask(DocCheckTask docCheckTask) {
        this.task = docCheckTask;
    }

    @Override
    public void run() {
        FmResult fmResult = new FmResult();
        String post = HttpUtil.post(this.task.appId, this.task.docId, this.task.docJson, fmResult);
        if (fmResult.mResult == null || ((Integer) fmResult.mResult).intValue() != 404) {
            if (!CommonUtil.isEmpty(post)) {
                try {
                    JSONObject jSONObject = (JSONObject) new JSONTokener(post).nextValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Only when the reader still has an open document that enforces tracking does the
        // Zaltero_CTP_MessageBox module's controller run checkDrmRevoked.
        if (AppController.getInstance().getReader().getUiManager().getPDFViewCtrl().getDoc() != null && CpdfNative.isEnforcedTracking(AppController.getInstance().getReader().getUiManager().getPDFViewCtrl().getDoc())) {
            ((CpdfMessageBoxModule) AppController.getInstance().findModule("Zaltero_CTP_MessageBox")).controller.checkDrmRevoked();
        }
    }
}
