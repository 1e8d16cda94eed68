/*
 * Waits for MipFlows.ensureAuthenticated, then requests a protection handler for the stored data
 * under the current token. It passes a ProtectionHandlerCallback and keeps the returned handle in
 * MipFlows for cancel.
 */
package com.fx.security.aip;

import app.protect.holder.ProtectionCallback;
import com.fx.data.ResultCallback;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_Action;

class ProtectionHandlerFlow implements ResultCallback<String, Void, Void> {
    final MipFlows flows;
    final ProtectionCallback callback;
    final MIP_Action action;
    final byte[] data;

    ProtectionHandlerFlow(MipFlows flows, ProtectionCallback callback, MIP_Action action, byte[] appData){
        this.flows = flows;
        this.callback = callback;
        this.action = action;
        this.data = appData;
    }

    @Override
    public void onResult(boolean success, String object, Void param1, Void param2) {
    // No identity is available, so report a failure without an error object or a status.
    if (!success) {
        flows.notifyFailure(callback, null);
        return;
    }

    try {
        ProtectionHandlerCallback creation = new ProtectionHandlerCallback(this);
        flows.asyncControl = action.getProtectionHandler(flows.token, data, creation);
    } catch(MIPException e) {
        flows.notifyFailure(callback, null);
        flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Faulted, e.getMessage(), true));
    }
}
}
