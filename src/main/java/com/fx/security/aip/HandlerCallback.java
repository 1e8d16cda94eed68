/*
 * Completes a detailed label fetch for a label that has a template id. The handler built from the
 * template fills in the ProtectionInfo that LabelCallback created, including accessFlags from
 * buildAccessFlags. The latch is then released and the result handler told.
 */
package com.fx.security.aip;

import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_ProtectionHandler;
import app.protect.holder.MipResult;
import app.protect.holder.ProtectionCallback;
import app.protect.holder.ProtectionHandlerHolder;

class HandlerCallback implements ProtectionCallback {

	final LabelCallback labelCallback;

	HandlerCallback(LabelCallback labelCallback) {
		this.labelCallback = labelCallback;
	}

	@Override
	public void handleResult(
			MipResult result) {
		MIP_ProtectionHandler handler = ((ProtectionHandlerHolder)result).getProtectionHandler();
		labelCallback.manager.protectionInfo.handler = handler;
		labelCallback.manager.protectionInfo.contentExpires = handler.doesContentExpire();
		labelCallback.manager.protectionInfo.publishingLicense = handler.getSerializedPublishingLicense();
		labelCallback.manager.protectionInfo.validUntil = handler.getContentValidUntil();
		labelCallback.manager.protectionInfo.accessFlags = labelCallback.manager.buildAccessFlags(handler);
		labelCallback.latch.release();
		if (labelCallback.callback != null) {
			labelCallback.callback.onResult(true, labelCallback.manager.protectionInfo, null, null);
		}
	}

	@Override
	public void onFailure(MIPException e) {
		// The label fields already gathered are still passed, but with success false and none of
		// the handler fields set.
		labelCallback.latch.release();
		if (labelCallback.callback != null) {
			labelCallback.callback.onResult(false, labelCallback.manager.protectionInfo, null, null);
		}
	}
};
