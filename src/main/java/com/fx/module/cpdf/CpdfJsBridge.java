/*
 * Serves as the JavaScript bridge for a web page shown in a dialog. DispatchFun maps event names
 * to reader actions and answers with "True", "False" or an empty string. The optional dialog is
 * dismissed when the page asks to close it or to open the file already shown.
 */
package com.fx.module.cpdf;

import android.app.Dialog;
import android.webkit.JavascriptInterface;

import app.log.AppLog;
import app.module.AppController;
import app.net.download.WebUtils;
import app.ui.support.CommonUtil;

import java.io.File;

public class CpdfJsBridge
{
	/**
	 * May be null; every dismiss checks for that first.
	 */
	private Dialog dialog;

	public CpdfJsBridge()
	{
	}

	public CpdfJsBridge(Dialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Any exception from the file check counts as the file not existing.
	 */
	private boolean fileExists(String filePath)
	{
		if (CommonUtil.isEmpty(filePath))
		{
			return false;
		}
		else
		{
			try
			{
				File file = new File(filePath);

				if (file.exists())
				{
					return true;
				}
			}
			catch (Exception e)
			{
				return false;
			}

			return false;
		}
	}

	/**
	 * Compares exact path strings, so two spellings of the same file count as different documents.
	 */
	private boolean isCurrentDocument(String docPath)
	{
		return AppController.getInstance().getReader().getViewCtrl().getDoc() != null && docPath.equals(AppController.getInstance().getReader().getViewCtrl().getFilePath());
	}

	private boolean openDocument(String docPath)
	{
		AppController.getInstance().getReader().openDocument(docPath, null);
		return true;
	}

	/**
	 * As a JavascriptInterface method it is called on a WebView background thread, not the UI
	 * thread. Empty or unknown event names get an empty string.
	 */
	@JavascriptInterface
	public String DispatchFun(String callbackName, String eventName, String dataJSON)
	{
		if (CommonUtil.isEmpty(eventName))
		{
			return "";
		}
		else
		{
			switch (eventName)
			{
				case "GetVersionID":
					return CpdfNative.getVersionId(AppController.getInstance().getReader().getViewCtrl().getDoc());
				case "IsFileExist":
					if (!CommonUtil.isEmpty(dataJSON))
					{
						AppLog.info("file", dataJSON);

						if (fileExists(dataJSON))
						{
							return "True";
						}
					}

					return "False";
				// Always answers "True", since openDocument returns true unconditionally.
				case "OpenFile":
					if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null)
					{
						if (isCurrentDocument(dataJSON))
						{
							if (dialog != null)
							{
								dialog.dismiss();
							}

							return "True";
						}
						else
						{
							AppController.getInstance().getReader().openDocument(dataJSON, null);
							return "True";
						}
					}
					else
					{
						return openDocument(dataJSON) ? "True" : "False";
					}
				case "Embedded_Ph_Rd":
					return "True";
				case "CloseBrowserDialog":
					if (dialog != null)
					{
						dialog.dismiss();
					}

					return "True";
				default:
					return "";
			}
		}
	}

	/**
	 * Forwards page messages to the error log with a fixed marker prefix.
	 */
	@JavascriptInterface
	public void logout(String message)
	{
		AppLog.error("HTML LOG", "--- ### HTJS, HTML LOGOUT ### --- " + message);
	}

	@JavascriptInterface
	public String openUrlInBrowser(String url)
	{
		WebUtils.openUrlInBrowser(CommonUtil.getCurrentActivity(CommonUtil.optionTwo), url);
		return "";
	}

	public void setDialog(Dialog dlg)
	{
		this.dialog = dlg;
	}
}
