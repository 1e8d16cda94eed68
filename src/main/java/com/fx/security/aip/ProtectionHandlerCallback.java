/*
 * Forwards the outcome of creating a protection handler for raw data to the waiting
 * ProtectionCallback through MipFlows. Success delivers a holder wrapping the handler, failure
 * delivers the SDK exception, and cancel delivers a null error; no task status is posted.
 */
package com.fx.security.aip;

import app.protect.holder.ProtectionHandlerHolder;
import com.microsoft.mip.IMIP_CreationCallback;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_ProtectionHandler;

class ProtectionHandlerCallback implements IMIP_CreationCallback {
    final ProtectionHandlerFlow flow;

    ProtectionHandlerCallback(ProtectionHandlerFlow flow){
        this.flow = flow;
    }

    @Override
    public void onSuccess(Object object) {
        ProtectionHandlerHolder holder =
                new ProtectionHandlerHolder((MIP_ProtectionHandler) object);

        flow.flows.notifyResult(flow.callback, holder);
    }

    @Override
    public void onFailure(MIPException e) {
        flow.flows.notifyFailure(flow.callback, e);
    }

    @Override
    public void onCancel() {
        flow.flows.notifyFailure(flow.callback, null);
    }
}
