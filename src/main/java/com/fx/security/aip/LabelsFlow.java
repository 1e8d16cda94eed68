/*
 * Continues a label-list request after MipFlows.ensureAuthenticated. When an identity is available
 * it posts a Starting status with the processing text, then calls getLables on the action with
 * that identity and a LabelsCallback. It keeps the async handle in MipFlows so the request can be
 * cancelled.
 */
package com.fx.security.aip;

import app.module.AppController;
import app.protect.holder.ProtectionCallback;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.data.ResultCallback;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_Action;

class LabelsFlow implements ResultCallback<String, Void, Void> {
    final MipFlows flows;
    final ProtectionCallback callback;
    final MIP_Action action;

    LabelsFlow(MipFlows flows, ProtectionCallback callback, MIP_Action action){
        this.flows = flows;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public void onResult(boolean success, String object, Void param1, Void param2) {
        // No identity is available, so fail without an exception object and without a status
        // update.
        if (!success) {
            flows.notifyFailure(callback, null);
            return;
        }

        try {
            LabelsCallback creation = new LabelsCallback(this);
            flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Starting, AppController.getInstance().getContext().getString(R.string.fm_processing), true));
            flows.asyncControl = action.getLables(object, creation);
        } catch(MIPException e) {
            flows.notifyFailure(callback, null);
            flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Faulted, e.getMessage(), true));
        }
    }
}
