/*
 * Reacts to the label dialog closing. If the user saved, it turns the chosen rights into a request
 * for an ad hoc protection handler; otherwise it ends the pending label fetch.
 */
package com.fx.security.aip;

import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_ProtectionDescriptor;
import dialog.DismissListener;
import rms.template.LabelSelectDialog;

import java.util.ArrayList;

class DismissCallback implements DismissListener {

	final LabelCallback labelCallback;
	final LabelSelectDialog dialog;

	DismissCallback(LabelCallback labelCallback, LabelSelectDialog dialog) {
		this.labelCallback = labelCallback;
		this.dialog = dialog;
	}

	@Override
	public void onDismiss() {
		if(dialog.saveRequested) {
			ArrayList<MIP_ProtectionDescriptor.UserRights> rights = dialog.buildUserRights();
			// users and perms are parallel lists: entry i of each comes from the same UserRights,
			// in the order buildUserRights returned them.
			ArrayList users = new ArrayList();
			ArrayList perms = new ArrayList();
			for (MIP_ProtectionDescriptor.UserRights ur : rights) {
				users.add(ur.users);
				perms.add(ur.rights);
			}
			long validTime = dialog.getExpiryMillis();
			try {
				labelCallback.manager.host.getMipFlows().createAdHocHandler(
						labelCallback.manager.protectionInfo.labelId,
						labelCallback.manager.protectionInfo.name,
						labelCallback.manager.protectionInfo.description,
						validTime,
						users,
						perms,
						new ConfirmProtectionCallback(DismissCallback.this));
			} catch (MIPException e) {
				// The handler request could not start, so the fetch ends here with no result.
				labelCallback.latch.release();
				if (labelCallback.callback != null) {
					labelCallback.callback.onResult(false, null, null, null);
				}
			}
		} else {
			// Closing without save reports failure but still passes the label's ProtectionInfo.
			labelCallback.latch.release();
			if (labelCallback.callback != null) {
				labelCallback.callback.onResult(false, labelCallback.manager.protectionInfo, null, null);
			}
		}
	}
};
