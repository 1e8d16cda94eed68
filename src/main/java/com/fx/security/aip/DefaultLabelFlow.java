/*
 * Continues a default-label request once MipFlows.ensureAuthenticated reports the signed-in
 * identity. On success it posts a Starting status with the processing text, then asks the action
 * for the default label with a DefaultLabelCallback. The returned handle is stored in MipFlows so
 * that MipFlows.cancel can stop the request.
 */
package com.fx.security.aip;

import app.module.AppController;
import app.protect.holder.ProtectionCallback;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.data.ResultCallback;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_Action;

class DefaultLabelFlow implements ResultCallback<String, Void, Void> {
    final MipFlows flows;
    final ProtectionCallback callback;
    final MIP_Action action;

    DefaultLabelFlow(MipFlows flows, ProtectionCallback callback, MIP_Action action){
        this.flows = flows;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public void onResult(boolean success, String object, Void param1, Void param2) {
        // Authentication was declined or failed, so report a failure with no exception object and
        // post no status.
        if (!success) {
            flows.notifyFailure(callback, null);
            return;
        }

        try {
            DefaultLabelCallback creation = new DefaultLabelCallback(this);
            flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Starting, AppController.getInstance().getContext().getString(R.string.fm_processing), true));
            flows.asyncControl = action.getDefaultSensitivityLabel(object, creation);
        } catch(MIPException e) {
            flows.notifyFailure(callback, null);
            flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Faulted, e.getMessage(), true));
        }
    }
}
