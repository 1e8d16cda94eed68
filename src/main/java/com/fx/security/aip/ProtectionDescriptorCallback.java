/*
 * First step of fetchProtection. It reads the descriptor from the handler that the MIP flows built
 * from the publishing license and replaces the manager's ProtectionInfo with one filled from
 * descriptor and handler. It then asks for the label by id, so LabelFetchCallback can add the
 * label details and release the latch.
 */
package com.fx.security.aip;

import com.fx.data.ResultHandlerBase;
import app.threading.CompletionLatch;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_ProtectionDescriptor;
import com.microsoft.mip.MIP_ProtectionHandler;
import app.protect.holder.MipResult;
import app.protect.holder.ProtectionCallback;
import app.protect.holder.ProtectionHandlerHolder;

class ProtectionDescriptorCallback implements ProtectionCallback {

	final AipProtectionManager manager;
	final ResultHandlerBase callback;
	final CompletionLatch latch;

	ProtectionDescriptorCallback(
			AipProtectionManager manager, ResultHandlerBase callback, CompletionLatch latch) {
		this.manager = manager;
		this.callback = callback;
		this.latch = latch;
	}

	@Override
	public void handleResult(
			MipResult result) {
		MIP_ProtectionHandler handler = ((ProtectionHandlerHolder)result).getProtectionHandler();
		MIP_ProtectionDescriptor pd = handler.getProtectionDescriptor();
		// Without a descriptor, the fetch ends in failure with no result.
		if (pd == null) {
			if (callback != null) {
				callback.onResult(false, null, null, null);
			}
			latch.release();
			return;
		}
		manager.protectionInfo = new ProtectionInfo();
		manager.protectionInfo.protectionType =pd.protectionType;
		manager.protectionInfo.labelId = pd.labelId;
		manager.protectionInfo.templateId = pd.templateId;
		manager.protectionInfo.name = pd.name;
		manager.protectionInfo.tooltip = pd.description;
		manager.protectionInfo.contentExpires = pd.doesContentExpire;
		manager.protectionInfo.handler = handler;
		manager.protectionInfo.publishingLicense = handler.getSerializedPublishingLicense();
		manager.protectionInfo.validUntil = handler.getContentValidUntil();
		manager.protectionInfo.accessFlags = manager.buildAccessFlags(handler);
		// protectionType 1 is taken as ad hoc, the same value LabelCallback assigns to ad hoc
		// labels.
		if (manager.protectionInfo.protectionType == 1){
			manager.protectionInfo.adHoc = true;
		}
		try {
			manager.host.getMipFlows().getLabelById(pd.labelId,
					new LabelFetchCallback(ProtectionDescriptorCallback.this));
		} catch (MIPException e) {
			// If the label lookup cannot start, the protection already built is still reported as
			// success.
			if (callback != null) {
				callback.onResult(true, manager.protectionInfo, null, null);
			}
			latch.release();
		}
	}

	@Override
	public void onFailure(MIPException e) {
		if (callback != null) {
			// The exception goes to the handler's third argument, where loadEncrypted looks for
			// AccessExpired in its message.
			callback.onResult(false, null, e, null);
		}
		latch.release();
	}
};
