/*
 * Receives the ticket result from HttpUtil.fetchCasTicket. It wraps the result string as a URI in
 * an Intent and starts the popup's share session receiving into savePath. Completion is reported
 * to a ShareCompleteCallback, which leads to ShareCleanupRunnable.
 */
package com.fx.module.cpdf;

import android.content.Intent;
import android.net.Uri;

import com.fx.data.ResultHandlerBase;

final class ShareLinkCallback extends ResultHandlerBase
{

	final NotificationChoiceCallback choice;

	final String savePath;

	ShareLinkCallback(NotificationChoiceCallback choice, String savePath)
	{
		this.choice = choice;
		this.savePath = savePath;
	}

	public void startShare(final boolean success, final String result, Void userCallback,
	                       Void errorDetails)
	{
		final Intent intent = new Intent();

		intent.setData(Uri.parse(result));

		// Relies on NotificationChoiceCallback having created shareSession before requesting the
		// ticket.
		choice.popup.shareSession.receiveShare(intent, savePath,
		                                                   new ShareCompleteCallback(this));
	}

	@Override
	public void onResult(boolean success, Object result, Object userCallback, Object errorDetails)
	{
		startShare(success, (String) result, (Void) userCallback, (Void) errorDetails);
	}
}
