/*
 * First step of fetchLabel: turns the label descriptor from the MIP flows into a new
 * ProtectionInfo on the manager, then either ends the fetch or hands it on. With fetchDetails set,
 * a label with a template id continues in HandlerCallback. An ad hoc label without one opens the
 * label dialog and continues in DismissCallback. In every other case, this class releases the
 * latch and reports.
 */
package com.fx.security.aip;

import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.data.ResultHandlerBase;
import app.threading.CompletionLatch;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_LabelDescriptor;
import app.module.AppController;
import app.protect.holder.LabelDescriptorHolder;
import app.protect.holder.MipResult;
import app.protect.holder.ProtectionCallback;
import rms.template.LabelSelectDialog;

class LabelCallback implements ProtectionCallback {

	final AipProtectionManager manager;
	final CompletionLatch latch;
	final ResultHandlerBase callback;
	final boolean fetchDetails;

	LabelCallback(AipProtectionManager manager, CompletionLatch latch, ResultHandlerBase callback, boolean detail) {
		this.manager = manager;
		this.latch = latch;
		this.callback = callback;
		this.fetchDetails = detail;
	}

	@Override
	public void handleResult(
			MipResult result) {
		MIP_LabelDescriptor ld = ((LabelDescriptorHolder)result).getLabelDescriptor();
		if (ld == null) {
			latch.release();
			if (callback != null) {
				callback.onResult(false, null, null, null);
			}
		} else {
			// Replaces any earlier ProtectionInfo, so whatever a previous load left there is
			// discarded.
			manager.protectionInfo = new ProtectionInfo();
			manager.protectionInfo.labelId = ld.labelId;
			manager.protectionInfo.templateId = ld.templateId;
			manager.protectionInfo.metadata = ld.mapMetaData;
			manager.protectionInfo.name = ld.labelName;
			manager.protectionInfo.description = ld.description;
			manager.protectionInfo.tooltip = ld.labelTooltip;
			manager.protectionInfo.flags = ld.flags;
			manager.protectionInfo.adHoc = ld.isAdHoc;
			// protectionType 1 marks ad hoc protection, the same value
			// ProtectionDescriptorCallback tests to set adHoc.
			if (manager.protectionInfo.adHoc){
				manager.protectionInfo.protectionType = 1;
			}
			manager.protectionInfo.footerInfo = ld.footer_info;
			manager.protectionInfo.headerInfo = ld.header_info;
			manager.protectionInfo.watermarkInfo = ld.watermark_info;
			if (fetchDetails) {
				if (!AppUtil.isEmpty(ld.templateId)) {
					try {
						manager.host.getMipFlows().getHandlerFromTemplate(
								ld.templateId, new HandlerCallback(LabelCallback.this));
					} catch (MIPException e) {
						latch.release();
						if (callback != null) {
							callback.onResult(false, null, null, null);
						}
					}
				}else if (manager.protectionInfo.adHoc) {
					// The latch is not released in this branch, so fetchLabel keeps blocking until
					// the dialog is dismissed and DismissCallback or ConfirmProtectionCallback
					// releases it.
					LabelSelectDialog dialog = new LabelSelectDialog(AppController.getInstance().getActivity());
					dialog.showDialog();
					dialog.setDismissListener(new DismissCallback(LabelCallback.this, dialog));
				}
				else {
					// With no template and no ad hoc flag, the label details alone count as
					// success, with no handler or access flags.
					latch.release();
					if (callback != null) {
						callback.onResult(true, manager.protectionInfo, null, null);
					}
				}
			} else {
				latch.release();
				if (callback != null) {
					callback.onResult(true, manager.protectionInfo, null, null);
				}
			}
		}
	}

	@Override
	public void onFailure(MIPException e) {
		latch.release();
		if (callback != null) {
			callback.onResult(false, null, null, null);
		}
	}
};
