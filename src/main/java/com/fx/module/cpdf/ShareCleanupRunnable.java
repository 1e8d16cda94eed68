/*
 * Runs on the main thread once a download share finishes. It detaches the popup's share view,
 * clears both the view and the session, and opens the saved file when the share succeeded. Nothing
 * happens if the view or session was already cleared, for example by a document close.
 */
package com.fx.module.cpdf;

import app.module.AppController;

final class ShareCleanupRunnable implements Runnable
{

	final ShareCompleteCallback owner;

	final boolean success;

	ShareCleanupRunnable(ShareCompleteCallback owner, boolean success) {
		this.owner = owner;
		this.success = success;
	}

	@Override
	public void run() {
		if (null != owner.link.choice.popup.shareView && null != owner.link.choice.popup.shareSession) {
			AppController.getInstance()
					.getReader()
					.getUiManager()
					.getMainFrame()
					.getContentView().removeView(owner.link.choice.popup.shareView);

			owner.link.choice.popup.shareView = null;
			owner.link.choice.popup.shareSession = null;
			if (success)
				owner.link.choice.popup.openUrl(owner.link.savePath);
		}
	}
}
