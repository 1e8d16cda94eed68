/*
 * Drives collaboration notices for the open document: update prompts, change notices, and the
 * access-revoked dialog. register() creates the CtpMessageBox queue and the listeners.
 * handleChangeNotice and showOptionsDialog use that queue, so they need register() first, and
 * unregister() releases and nulls it. Change notices with a requester id go through
 * FetchUserNameTask and DispatchRequestRunnable before reaching the queue. The package-private
 * fields requestHandler, shareView, shareSession and dontShowAgain are the shared state that the
 * helper callbacks read and clear.
 */
package com.fx.module.cpdf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.DocEventListener2;
import com.fx.data.ResultHandlerBase;
import com.fx.util.res.FmResource;

import app.module.AppController;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import app.file.CpdfShareSession;
import app.ui.support.CommonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionPopup
{

	/**
	 * When false, showUpdateNotification returns at once.
	 */
	private boolean enabled = true;

	private ProgressDialog progressDialog;

	/**
	 * Null before register() and after unregister(). DispatchRequestRunnable checks for null
	 * because it can run after unregistering.
	 */
	CtpMessageBox requestHandler;

	/**
	 * Attached to the content view only while a download is running. It is removed by
	 * ShareCleanupRunnable or when the document closes.
	 */
	View shareView;

	/**
	 * Set from the message-box checkbox and reset on document close, so update prompts are
	 * suppressed only for the current document.
	 */
	boolean dontShowAgain;

	CpdfShareSession shareSession;

	private ActivityListener activityListener = new ActivityListener.ActivityListenerAdapter() {

		@Override
		public void onActivityResult(final Activity activity, int requestCode, int resultCode, final Intent data)
		{
			super.onActivityResult(activity, requestCode, resultCode, data);

		}

		@Override
		public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event)
		{
			// Back only cancels when a share is in progress and its view is still attached. The
			// event is then consumed so the reader does not also handle it.
			if (keyCode == KeyEvent.KEYCODE_BACK && null != shareView && null != shareSession)
			{
				if (shareView.getParent() != null)
				{
					shareSession.cancel("");
					return true;
				}
			}
			return super.onKeyDown(activity, keyCode, event);
		}
	};

	// Maps a change type from the server to the message box request code.
	final int toRequestCode(int type)
	{
		// Worked mapping: type 3 gives 103, 8 gives 101, 6 gives 102, and any other type, such as
		// 0, gives -1.
		if (type == 3)
		{
			return 103;
		}
		else if (type == 8)
		{
			return 101;
		}
		else if (type == 6)
		{
			return 102;
		}
		return -1;
	}

	/**
	 * Does nothing if the overlay was never created or is already detached, so repeated dismiss
	 * callbacks are harmless.
	 */
	private void removeOverlay()
	{
		if (overlayView != null && overlayView.getParent() != null)
		{
			((ViewGroup) overlayView.getParent()).removeView(overlayView);
		}
	}

	/**
	 * Opens the given path as a document in the reader and always reports true.
	 */
	final boolean openUrl(String url)
	{
		AppController.getInstance().getReader().openDocument(url, null);
		return true;
	}

	/**
	 * Created once on first use and reused for every later dialog.
	 */
	private View overlayView;
	private void addOverlay()
	{
		if (overlayView == null)
		{
			overlayView = new View(AppController.getInstance().getContext());
			overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			overlayView.setBackgroundColor(Color.parseColor("#888f95"));
		}
		// A view can have only one parent, so it is detached before being added again. Otherwise
		// addView would throw.
		if (overlayView.getParent() != null)
		{
			((ViewGroup)overlayView.getParent()).removeView(overlayView);
		}
		// Index 1 places the overlay directly above the content view's first child, not on top of
		// everything.
		AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView()
				.addView(overlayView, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	void dismissProgress()
	{
		if (null != progressDialog)
			progressDialog.dismiss();
	}

	public CtpMessageBox getRequestHandler()
	{
		return requestHandler;
	}

	/**
	 * Must be called before any method that uses requestHandler. The document-close listener also
	 * drops any attached share view and re-enables update prompts for the next document.
	 */
	public void register()
	{
		requestHandler = new CtpMessageBox();
		AppController.getInstance().getEventMgr().addActivityResultListener(activityListener);
		AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter()
		{
			@Override
			public void onDocClosed(PDFDoc doc, int result)
			{
				dontShowAgain = false;
				if (shareView != null)
				{
					AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView()
							.removeView(shareView);
					shareView = null;
				}
			}
		});
	}

	/**
	 * Posted to the main thread because it reads the open document and may show a dialog. The
	 * dialog appears only for a document that CpdfNative recognises, has encryption type 6 and has
	 * enforced tracking. Any exception from these checks is printed and ignored.
	 */
	public void checkDrmRevoked()
	{
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
				if (null != doc && CpdfNative.isCpdfDocument(doc)) {
					try {
						if (AppController.getInstance().getReader().encryptionTypeOf(doc) == 6 && CpdfNative
								.isEnforcedTracking(doc)) {
							showDrmRevokedDialog(true);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Needs a prior register(), because requestHandler is dereferenced here without a null check.
	 */
	public void unregister()
	{
		requestHandler.release();
		requestHandler = null;

		AppController.getInstance().getEventMgr().removeActivityResultListener(activityListener);
	}

	/**
	 * Missing or null payload fields keep their empty or zero defaults. A JSONException stops
	 * reading the remaining fields, but the prompt is still shown.
	 */
	public void showUpdateNotification(JSONObject payload)
	{
		if (!enabled || payload == null)
			return;

		int serverType = 0;
		int action = 0;
		String updateMessage = "";
		String ownerEmail = "";
		String ownerFullName = "";
		String fileLink = "";

		try
		{
			if (!payload.isNull("updateMessage"))
				updateMessage = payload.getString("updateMessage");
			if (!payload.isNull("fileLink"))
				fileLink = payload.getString("fileLink");
			if (!payload.isNull("ownerEmail"))
			{
				ownerEmail = payload.getString("ownerEmail");
				// The owner label is the part of the email before "@", as returned by
				// getPrefixBefore.
				ownerFullName = CommonUtil.getPrefixBefore(ownerEmail, "@");
			}

			if (!payload.isNull("serverType"))
				serverType = payload.getInt("serverType");

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		if (!dontShowAgain)
		{
			String title = FmResource.getString("", R.string.cpdf_update_notification);
			String msg = String.format(FmResource.getString("",
			                                        R.string.cpdf_update_notification_prompt),
			                           ownerFullName + "(" + ownerEmail + ")");
			String checkbox = FmResource.getString("", R.string.cpdf_dont_show_again);
			String foxitcloud = FmResource.getString("", R.string.cpdf_update_notification_send_email);
			// A non-empty server message replaces the formatted default text.
			String desc = !CommonUtil.isEmpty(updateMessage) ? updateMessage : msg;

			// The single choice button and the action code are chosen together. No link gives the
			// email label with action 0, serverType 0 gives copy-link with action 1, and any other
			// server type gives download with action 2.
			if (!CommonUtil.isEmpty(fileLink))
			{
				if (serverType == 0)
				{
					foxitcloud = FmResource.getString("", R.string.cpdf_update_notification_copy_link);
					action = 1;
				}
				else
				{
					foxitcloud = FmResource.getString("", R.string.cloud_download_title);
					action = 2;
				}
			}

			ArrayList<String> choice = new ArrayList<String>();
			choice.add(foxitcloud);
			// This prompt is shown directly rather than through requestHandler, so it does not
			// wait behind queued change messages.
			AppController.getInstance().getFontCache().showMessageBox(false, title, desc, checkbox, choice,
			                                             new NotificationChoiceCallback(
					                     this, action, ownerEmail, fileLink));
		}
	}

	/**
	 * changeType and cDocID are read without isNull checks. If either is missing, getInt or
	 * getString throws and the rest of the parsing is skipped.
	 */
	public void handleDeliveryNotice(JSONObject payload)
	{
		int isdelivery = 0;
		int changeType = 0;
		String docId = "";
		String requester = "";
		String docName = "";
		try
		{
			if (!payload.isNull("isDelivery"))
				isdelivery = payload.getInt("isDelivery");
			changeType = payload.getInt("changeType");
			if (!payload.isNull("docName"))
				docName = payload.getString("docName");
			docId = payload.getString("cDocID");
			if (!payload.isNull("typeContent"))
			{
				requester = payload.getJSONObject("typeContent").getString("requester");
			}

			if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null && !CommonUtil.isEmpty(CpdfNative.getDocId(AppController
				.getInstance().getReader().getViewCtrl().getDoc())))
			{
				String openedDocID = CpdfNative.getDocId(AppController
					                                    .getInstance()
					                                    .getReader()
					                                    .getViewCtrl()
					                                    .getDoc());
				openedDocID.equals(docId);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * changeType and docName are required, and a missing one ends the handling through the caught
	 * JSONException. The requester comes from the nested typeContent object (key "requesterId") or
	 * from top-level keys (key "requesterID").
	 */
	public void handleChangeNotice(JSONObject payload)
	{
		if (payload == null)
			return;
		int isdelivery = 0;
		int changeType = 0;
		int flag = 0;
		String requester = "";
		String requesterId = "";
		String docName = "";
		String fileLink = "";
		try
		{
			if (!payload.isNull("isDelivery"))
				isdelivery = payload.getInt("isDelivery");
			changeType = payload.getInt("changeType");

			if (!payload.isNull("flag"))
				flag = payload.getInt("flag");

			docName = payload.getString("docName");

			if (!payload.isNull("fileLink"))
				fileLink = payload.getString("fileLink");

			if (!payload.isNull("typeContent"))
			{
				JSONObject object = payload.getJSONObject("typeContent");
				requester = object.getString("requester");
				requesterId = object.getString("requesterId");
			}
			else if (!payload.isNull("requester"))
			{
				requester = payload.getString("requester");
				requesterId = payload.getString("requesterID");
			}

			// Without an id there is nothing to look up, so the raw requester text is queued at
			// once. For example, changeType 8 is queued with code 101.
			if (CommonUtil.isEmpty(requesterId))
			{
				requestHandler.queueFormattedMessage(toRequestCode(changeType), requester, docName, flag, fileLink);
			}
			else
			{
				// The name lookup blocks on the network, so it runs in the background. The result
				// comes back to requestHandler through the toolbar handler.
				AppController.getInstance().getToolbar().runInBackground(
						new FetchUserNameTask(this, requesterId, changeType, docName, flag, fileLink));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void showOptionsDialog(boolean dismiss, String title, String desc, String checkbox, ArrayList<String> choice,
	                              ResultHandlerBase resultHandler)
	{
		// Queued rather than shown at once, so it appears after any earlier queued messages.
		// requestHandler must be non-null, which means register() has run.
		requestHandler.enqueueMessage(dismiss, title, desc, checkbox, choice, resultHandler);
	}

	/**
	 * Only one revoked dialog is kept. A new one is built only when the previous one is not
	 * showing, so repeated checks do not stack dialogs.
	 */
	private InputDialog drmDialog;

	public void showDrmRevokedDialog(final boolean isFromEnforce)
	{
		if (null != drmDialog && drmDialog.isShowing())
			return;
		drmDialog = new InputDialog(AppController.getInstance().getActivity());

		drmDialog.getInputView().setVisibility(View.GONE);
		drmDialog.setTitle(FmResource.getString("cpdf_drm_revoked_title",
		                                                R.string.cpdf_drm_revoked_title));
		// Enforced-tracking checks get their own tip; other callers get the general
		// connection-error tip.
		String content = isFromEnforce ? FmResource.getString("cpdf_drm_connection_err_enforced_tracking_tip", R.string
			.cpdf_drm_connection_err_enforced_tracking_tip) :
			FmResource.getString("cpdf_drm_connection_err_tip",
		                                                R.string.cpdf_drm_connection_err_tip);

		drmDialog.getPromptView().setText(content);
		drmDialog.getDialog().setCanceledOnTouchOutside(false);
		drmDialog.getOkButton().setText(FmResource.getString("cpdf_drm_connection_err_retry",
		                                                                                R
				                                                                                .string
				                                                                                .cpdf_drm_connection_err_retry));
		drmDialog.getCancelButton().setText(FmResource.getString("cpdf_drm_connection_err_close_document",
		                                                                                 R
				                                                                                 .string
				                                                                                 .cpdf_drm_connection_err_close_document));

		drmDialog.getOkButton().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Retry shows a non-cancelable progress dialog, fetches the server time off the
				// main thread, and posts the result back to the handler.
				showProgress();
				AppController.getInstance().getToolbar().runInBackground(new Runnable()
				{
					@Override
					public void run()
					{
						final String serverTime = CpdfHelper.getServerTime();
						AppController.getInstance().getToolbar().getHandler().post(new Runnable()
						{
							@Override
							public void run()
							{
								dismissProgress();
								// An empty server time counts as a failed retry, so the dialog
								// stays open for another attempt.
								if (!CommonUtil.isEmpty(serverTime))
								{
									if (null != drmDialog && drmDialog.isShowing())
									{
										drmDialog.dismiss();
									}
								}
							}
						});
					}

				});
			}
		});

		drmDialog.getCancelButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Ignores a rapid second tap so closeDoc is not called twice.
				if (CommonUtil.isFastDoubleClick())
				{
					return;
				}
				// close doc
				AppController.getInstance().getReader().getViewCtrl().closeDoc();
				drmDialog.dismiss();
			}
		});

		drmDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					// close doc
					AppController.getInstance().getReader().getViewCtrl().closeDoc();
				}
				// Returning false lets the dialog's default back handling run after the document
				// is closed.
				return false;
			}
		});

		drmDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Every way of dismissing the dialog removes the overlay, because this listener
				// covers all dismiss paths.
				removeOverlay();
			}
		});
		// The overlay is added before showing so that it sits behind the dialog while the dialog
		// is visible.
		addOverlay();
		drmDialog.show();
	}

	void showProgress()
	{
		// A new dialog is created only when none exists or the old one is hidden. Since it cannot
		// be cancelled, only dismissProgress closes it.
		if (null == progressDialog || (null != progressDialog && !progressDialog.isShowing()))
		{
			progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
			progressDialog.setCancelable(false);

			progressDialog.setIndeterminate(false);
			progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
			progressDialog.show();
		}
	}
}
