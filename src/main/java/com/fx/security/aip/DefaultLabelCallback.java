/*
 * Receives the outcome of a default sensitivity label request and relays it to the flow's
 * ProtectionCallback through MipFlows. Each outcome also posts a final task status: Completed,
 * Faulted with the error message, or Cancelled.
 */
package com.fx.security.aip;

import app.protect.holder.ItemListHolder;
import com.microsoft.mip.IMIP_CreationCallback;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_Label;

import java.util.ArrayList;

class DefaultLabelCallback implements IMIP_CreationCallback {
	final DefaultLabelFlow flow;

	DefaultLabelCallback(DefaultLabelFlow flow){
		this.flow = flow;
	}

	@Override
	public void onSuccess(Object object) {
		ArrayList<MIP_Label> list = new ArrayList<>();
		MIP_Label mip_label = (MIP_Label) object;

		// A null label yields an empty list rather than a list holding null, so a successful
		// request still hands the caller a holder.
		if(mip_label != null)
			list.add(mip_label);

		ItemListHolder holder = new ItemListHolder(list);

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
