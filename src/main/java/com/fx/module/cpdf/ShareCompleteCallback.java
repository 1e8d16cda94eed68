/*
 * Receives the end of the share session's transfer and moves the cleanup to the main thread,
 * passing on only the success flag. The error and other arguments are not used.
 */
package com.fx.module.cpdf;

import com.fx.data.ResultHandlerBase;

import app.module.AppController;

final class ShareCompleteCallback extends ResultHandlerBase
{

	final ShareLinkCallback link;

	ShareCompleteCallback(ShareLinkCallback link)
	{
		this.link = link;
	}

	public void onShareFinished(final boolean bSuccess, Object error, Void userCallback, Void errorDetails)
	{

		AppController.getInstance().getToolbar().runOnMain(new ShareCleanupRunnable(this,
				bSuccess));
	}

	@Override
	public void onResult(boolean bSuccess, Object error, Object userCallback, Object errorDetails)
	{
		onShareFinished(bSuccess, error, (Void) userCallback, (Void) errorDetails);
	}
}
