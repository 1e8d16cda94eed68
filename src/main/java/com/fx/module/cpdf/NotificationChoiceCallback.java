/*
 * Handles the user's answer to the update-notification message box built by
 * PositionPopup.showUpdateNotification. A checked "don't show again" box is always recorded. A
 * non-negative choice then runs the action chosen earlier: composing an email to the owner,
 * copying the file link, or starting a download. The download creates the popup's share session
 * and view and passes control to ShareLinkCallback.
 */
package com.fx.module.cpdf;

import android.content.Intent;
import android.net.Uri;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;

import app.module.AppController;
import app.net.download.HttpUtil;
import app.file.CpdfShareSession;
import app.file.StoragePaths;
import app.share2.SystemUtils;
import toast.ToastUtil;

final class NotificationChoiceCallback extends ResultHandlerBase
{

	final PositionPopup popup;

	final int option;

	final String ownerEmail;

	final String fileLink;

	NotificationChoiceCallback(PositionPopup popup, int option, String ownerEmail, String fileLink)
	{
		this.popup = popup;
		this.option = option;
		this.ownerEmail = ownerEmail;
		this.fileLink = fileLink;
	}

	public void handleResult(boolean success, Integer userData, Boolean selections, Void errorDetails)
	{
		if (!success)
			return;

		// This runs before the userData check, so the box is remembered even when no choice button
		// was picked.
		if (selections != null && selections)
			popup.dontShowAgain = true;

		// userData is unboxed here, so a negative index ends the handling without running an
		// action.
		if (userData < 0)
			return;

		// The option comes from showUpdateNotification: 0 when there is no file link, 1 when
		// serverType is 0, and 2 for any other server type.
		switch (option)
		{
			case 0:
				// The request code 411 is passed with the email intent so that any activity result
				// can be matched to it.
				SystemUtils.composeEmail(AppController.getInstance().getActivity(), ownerEmail,
				                                                     411);
				break;
			case 1:
				SystemUtils.copyToClipboard(fileLink);
				AppController.getInstance().getResources();
				ToastUtil.show(R.string.cpdf_update_notification_copy_success);
				break;
			case 2:
				popup.shareSession = new CpdfShareSession();
				final Intent intent = new Intent();
				intent.setData(Uri.parse(AppController.getInstance().getReader().getViewCtrl().getFilePath()));
				String strSavePath = StoragePaths.getDownloadZalteroPath();
				// The target path is the download folder plus "/" plus the name the session
				// resolves from the currently open document's path.
				strSavePath = strSavePath + "/" + popup.shareSession.resolveFileName(intent, strSavePath);

				popup.shareView = popup.shareSession.createShareView();

				AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView()
						.addView(popup.shareView);

				// The ticket result goes to ShareLinkCallback, which starts the transfer into
				// strSavePath.
				HttpUtil.fetchCasTicket(AppZalteroAccount.getInstance().getRegion(), fileLink,
				                        false, new ShareLinkCallback(this, strSavePath));
				break;
			default:
				break;


		}
	}

	@Override
	public void onResult(boolean success, Object userData, Object selections, Object errorDetails)
	{
		handleResult(success, (Integer) userData, (Boolean) selections, (Void) errorDetails);
	}
}
