/*
 * Relays the outcome of a label-list request to the flow's ProtectionCallback through MipFlows. It
 * then posts a final status: Completed on success, Faulted with the error message, or Cancelled.
 */
package com.fx.security.aip;

import app.protect.holder.ItemListHolder;
import com.microsoft.mip.IMIP_CreationCallback;
import com.microsoft.mip.MIPException;

import java.util.ArrayList;

class LabelsCallback implements IMIP_CreationCallback {
    final LabelsFlow flow;

    LabelsCallback(LabelsFlow flow){
        this.flow = flow;
    }

    @Override
    public void onSuccess(Object object) {
        // The SDK's result object is taken as the label list itself and passed straight to the
        // holder.
        ItemListHolder holder = new ItemListHolder((ArrayList) object);

        flow.flows.notifyResult(flow.callback, holder);
        flow.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Completed, "", true));
    }

    @Override
    public void onFailure(MIPException e) {
        flow.flows.notifyFailure(flow.callback, e);
        flow.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Faulted, e.getMessage(), true));
    }

    @Override
    public void onCancel() {
        flow.flows.notifyFailure(flow.callback, null);
        flow.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Cancelled, "", true));
    }
}
