/*
 * Delivers submitted PDF form data from the SDK by mail, FTP, HTTP or HTTPS. The SDK calls
 * submitForm, and submitData writes the bytes to a temp file whose extension comes from the format
 * code or from sniffing the content. submitData then chooses a transport from the prefix of the
 * action string. Mail is started on the main thread, while the upload methods run through
 * runInBackground. Every path reports back through a shared ResultCallback that deletes the temp
 * file, and shows a success or failure toast. The class also supplies the author name for identity
 * properties and refreshes the page region the SDK asks to redraw.
 */
package com.fx.module.editor;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.IdentityProperties;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.BaseActionCallback;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.data.FmResult;
import com.fx.data.MemoryBlockSource;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.res.FmResource;
import app.module.AppController;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.net.download.RemoteFileFetcher;
import app.net.download.WebUtils;
import app.share2.ShareHelper;
import app.ui.support.CommonUtil;
import toast.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FormSubmitHandler extends BaseActionCallback {
	public FormSubmitHandler(Context context, PDFViewCtrl pdfViewCtrl) {
		super(context, pdfViewCtrl);
	}

	/**
	 * Receives the action text after "ftp:", which must begin with "//". It parses the user,
	 * password, host, port and remote path from it, then hands the local file to
	 * RemoteFileFetcher.
	 */
	private void uploadViaFtp(final String path, String ftpUrl,
			final ResultCallback callback) {

		if (AppUtil.isEmpty(ftpUrl) || !ftpUrl.startsWith("//")) {
			// Looks like submitting to a FTP site, but the provided FTP URL is mal-formatted
			ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
			if ( callback != null )
				callback.onResult(false, null, null, null);
			return;
		}

		// The leading "//" is removed before parsing, so the rest has the form
		// user:password@host:port/path.
		ftpUrl = ftpUrl.substring(2);

		// Splits the FTP URL into user:password@host:port/path
		String host = "";
		String remoteFilePath = "";
		int port = 21; // Default FTP port
		String userName = "anonymous";
		String password = "";

		// The user info is everything before the last '@'. Example: "bob:pw@files:2121/in/a.fdf"
		// gives user "bob", password "pw", host "files", port 2121 and path "in/a.fdf". A trailing
		// colon as in "bob:@h" leaves the password empty, and a URL with no '@' keeps user
		// "anonymous".
		if (ftpUrl.lastIndexOf("@") != -1) {
			userName = ftpUrl.substring(0, ftpUrl.lastIndexOf("@"));
			if (userName.indexOf(":") != -1) {
				if (userName.indexOf(":") + 1 < userName.length())
					password = userName.substring(userName.indexOf(":") + 1);
				userName = userName.substring(0, userName.indexOf(":"));
			}
		}

		if (ftpUrl.lastIndexOf("@") != -1) {
			host = ftpUrl.substring(ftpUrl.lastIndexOf("@") + 1);
			if (host.indexOf("/") != -1) {
				remoteFilePath = host.substring(host.indexOf("/") + 1);
				host = host.substring(0, host.indexOf("/"));
			}
		} else {
			host = ftpUrl;
			if (host.indexOf("/") != -1) {
				remoteFilePath = host.substring(host.indexOf("/") + 1);
				host = host.substring(0, host.indexOf("/"));
			}
		}

		// A host port that is not a number is silently ignored, so the port stays at 21.
		if (host.indexOf(":") != -1) {
			if (host.indexOf(":") + 1 < host.length())
				try {
					port = Integer
							.parseInt(host.substring(host.indexOf(":") + 1));
				} catch (Exception exception) {
				}

			host = host.substring(0, host.indexOf(":"));
		}
		// Example: a remainder of "in/a.fdf:990" ends with path "in/a.fdf" and port 990. A colon
		// with nothing after it only trims the path.
		if (!AppUtil.isEmpty(remoteFilePath) && remoteFilePath.indexOf(":") != -1) {
			if (remoteFilePath.indexOf(":") + 1 < remoteFilePath.length()) {
				// A port after the path replaces the host's one, falling back to the default
				port = 21;
				try {
					port = Integer.parseInt(remoteFilePath
							.substring(remoteFilePath.indexOf(":") + 1));
				} catch (Exception exception) {
				}
			}

			remoteFilePath = remoteFilePath.substring(0,
					remoteFilePath.indexOf(":"));
		}

		final File file = new File(path);
		if (file.exists()) {
			RemoteFileFetcher.fetch(host, port, userName, password, remoteFilePath, file, new RemoteFileFetcher.DownloadListener2() {
				@Override
				public void onComplete(String msg, long m, File file) {
					// Only these three messages lead to a toast and a callback call, so other
					// messages leave the temp file in place.
					if ("FTP_UPLOAD_SUCCESS".equals(msg)){
						ToastUtil.show(FmResource.getString(R.string.form_submit_success));
						if ( callback != null )
							callback.onResult(true, null, null, null);
					} else if ("FTP_UPLOAD_FAIL".equals(msg) || "FTP_CONNECT_FAIL".equals(msg)) {
						ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
						if ( callback != null )
							callback.onResult(false, null, null, null);
					}
				}

			});
		} else {
			ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
			if ( callback != null )
				callback.onResult(false, null, null, null);
		}
	}

	private void uploadViaHttp(final String path, String url,
			final ResultCallback callback) {

		if (!AppUtil.isEmpty(url) && url.startsWith("//"))
			url = "http:" + url;
		else {
			if (AppUtil.isEmpty(url)) {
				ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
				if ( callback != null )
					callback.onResult(false, null, null, null);
				return;
			}

			url = "http://" + url;
		}
		final File file = new File(path);
		if (file.exists()) {
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
				if ( callback != null )
					callback.onResult(false, null, null, null);
				return;
			}
			FmResult postResult = new FmResult();
			// The post runs synchronously on the calling background thread, and its status is read
			// back from postResult.mResult as an Integer. Spaces are stripped from the URL only in
			// this HTTP variant.
			WebUtils.postStream(url.replace(" ", ""), inStream, null, postResult);
			// -1 means no answer; 400 and up means the server refused the data
			if ((Integer) postResult.mResult < 0 || (Integer) postResult.mResult >= 400) {
				ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
				if ( callback != null )
					callback.onResult(false, null, null, null);
				return;
			}
			ToastUtil.show(FmResource.getString(R.string.form_submit_success));
			if ( callback != null )
				callback.onResult(true, null, null, null);
		} else {
			ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
			if ( callback != null )
				callback.onResult(false, null, null, null);
		}
	}

	/**
	 * This mirrors uploadViaHttp with the https scheme. The URL is used as given, without removing
	 * spaces.
	 */
	private void uploadViaHttps(final String path, String url, final ResultCallback callback) {

		if (!AppUtil.isEmpty(url) && url.startsWith("//"))
			url = "https:" + url;
		else {
			if (AppUtil.isEmpty(url)) {
				ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
				if ( callback != null )
					callback.onResult(false, null, null, null);
				return;
			}
			url = "https://" + url;
		}
		final File file = new File(path);
		if (file.exists()) {
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
				if ( callback != null )
					callback.onResult(false, null, null, null);
				return;
			}
			FmResult postResult = new FmResult();
			WebUtils.postStream(url, inStream, null, postResult);
			// Negative values and status 400 or above count as failure. Any other value, including
			// 3xx, is reported as success.
			if ((Integer) postResult.mResult < 0 || (Integer) postResult.mResult >= 400) {
				ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
				if ( callback != null )
					callback.onResult(false, null, null, null);
				return;
			}
			ToastUtil.show(FmResource.getString(R.string.form_submit_success));
			if ( callback != null )
				callback.onResult(true, null, null, null);
		} else {
			ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
			if ( callback != null )
				callback.onResult(false, null, null, null);
		}
	}

	/**
	 * Sends the temp file as a mail attachment. When the mailto link has no subject and a document
	 * path is known, the subject becomes "Data from " plus that file's name. The success flag from
	 * the share callback is passed straight through to callback.
	 */
	private void sendMailForm(String path, String email, String cc, String bcc,
							  String subject, String body,
							  final ResultCallback callback) {
		String mailSubject = subject;
		if (AppController.getInstance().getReader().getViewCtrl() != null
				&& AppController.getInstance().getReader().getViewCtrl().getFilePath() != null) {
			if (CommonUtil.isEmpty(subject)) {
				mailSubject = "Data from "
						+ FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath());
			}
		}
		ShareHelper.sendMailWithAttachment(AppController.getInstance().getContext(), path, email,
				cc, bcc, mailSubject, body, new ShareHelper.AbstractShareCallback() {
					@Override
					public void onShared(boolean bSuccess) {
						if (bSuccess) {
							ToastUtil.show(FmResource.getString(R.string.form_submit_success));
						} else {
							ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
						}
						if ( callback != null )
							callback.onResult(bSuccess, null, null, null);
					}
				});
	}

	/**
	 * The author name in the settings wins. If it is empty, the annotation author from the UI
	 * manager is used, and otherwise the name from the base class is kept.
	 */
	@Override
	public IdentityProperties getIdentityProperties() {
		IdentityProperties props = super.getIdentityProperties();
		String name = AppController.getInstance().getSettings().getAuthor();
		if (!TextUtils.isEmpty(name)) {
			props.setName(name);
		}else {
			UIExtensionsManager uiExtensionsManager = AppController.getInstance().getReader().getUiManager();
			if (uiExtensionsManager != null && !TextUtils.isEmpty(uiExtensionsManager.getAnnotAuthor())) {
				props.setName(uiExtensionsManager.getAnnotAuthor());
			}
		}
		return props;
	}

	/**
	 * Returns false without redrawing when no view exists or the account feature is disabled.
	 */
	@Override
	public boolean invalidateRect(PDFDoc pdfDoc, int pageIndex,
			com.zaltero.sdk.common.fxcrt.RectF rect) {
		PDFViewCtrl pdfViewCtrl = AppController.getInstance().getReader().getViewCtrl();
		if (pdfViewCtrl == null) {
			return false;
		}

		if (!AppZalteroAccount.getInstance().isAccountFeatureEnabled()) {
			return false;
		}

		// A null or zero-area rectangle refreshes the whole page. The page rectangle is shifted to
		// start at 0,0 so that it has the page's own size in page-view coordinates.
		if (rect == null || rect.width() == 0f || rect.height() == 0f) {
			Rect pageRect = pdfViewCtrl.getPageViewRect(pageIndex);
			pageRect.offset(-pageRect.left, -pageRect.top);
			pdfViewCtrl.refresh(pageIndex, pageRect);
		} else {
			android.graphics.RectF formViewRect = new android.graphics.RectF(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
			pdfViewCtrl.convertPdfRectToPageViewRect(formViewRect, formViewRect, pageIndex);
			// The int casts truncate the converted float bounds, so fractional edges are rounded
			// toward zero.
			pdfViewCtrl.refresh(pageIndex, new Rect(
					(int) formViewRect.left, (int) formViewRect.top,
					(int) formViewRect.right, (int) formViewRect.bottom));
		}
		return true;
	}



	/**
	 * Returns true as soon as a transport has been dispatched, not when delivery succeeds. The
	 * outcome arrives later through callback. A null action, or one with no recognised lowercase
	 * prefix, returns false after the temp file has been written.
	 */
	boolean submitData(PDFDoc pdfDoc, byte[] fdfData, final String action,
			int fileFormat) {
		String fileExt = "";
		switch (fileFormat) {
		case 0: {
			fileExt = ".fdf";
			break;
		}
		case 1: {
			fileExt = ".xfdf";
			break;
		}
		case 2: {
			fileExt = ".html";
			break;
		}
		case 3: {
			fileExt = ".xdp";
			break;
		}
		case 4: {
			fileExt = ".xml";
			break;
		}
		case 5: {
			fileExt = ".xfd";
			break;
		}
		case 6: {
			fileExt = ".pdf";
			break;
		}
		case 7: {
			fileExt = ".txt";
			break;
		}
		default: {
			// An unknown format code falls back to content sniffing. Data that is not recognised
			// as PDF gets an empty extension, so the temp path has no suffix.
			fileExt = detectFileExtension(fdfData);
			break;
		}
		}

		final String path = StoragePaths.nextTempPath() + fileExt;

		final File htmlFile = new File(path);
		InputStream is = null;
		is = new ByteArrayInputStream(fdfData);
		try {
			// A write failure shows the failure toast and returns false before any transport is
			// chosen.
			FileUtils2.writeStreamToFile(is, htmlFile);
			is.close();
		} catch (Exception e) {
			ToastUtil.show(FmResource.getString(R.string.form_submit_failed));
			return false;
		}

		// onResult ignores the success flag, so the temp file is deleted after every reported
		// outcome.
		final ResultCallback callback = new ResultHandlerBase() {
			public void deleteTempFile(boolean successfully, Void val1, Void val2, Void val3) {
				// Deletes the temp file after the result is returned
				FileUtils2.deleteFile(path);
			}

			@Override
			public void onResult(boolean successfully, Object val1, Object val2, Object val3) {
				deleteTempFile(successfully, (Void)val1, (Void)val2, (Void)val3);
			}
		};

		// Prefixes are matched case-sensitively, and at least one character must follow them.
		// "mailto:" alone therefore matches no branch.
		if (action != null && action.length() > 7) {
			String prefix = action.substring(0, 7);
			if (prefix.equals("mailto:")) {
				// The mail intent is started on the main thread, unlike the uploads below.
				AppController.getInstance().getToolbar().runOnMain(new Runnable() {
					@Override
					public void run() {
						ShareHelper.MailParams params = ShareHelper.parseMailto(action);
						sendMailForm(path, params.email,
								params.cc, params.bcc, params.subject, params.body, callback);
					}
				});

				return true;

			}
		}

		if (action != null && action.length() > 4) {
			String prefix = action.substring(0, 4);
			if (prefix.equals("ftp:")) {
				AppController.getInstance().getToolbar().runInBackground(new Runnable() {
					@Override
					public void run() {
						// The substring keeps the "//" that uploadViaFtp requires.
						String ftpUrl = action.substring(4);
						uploadViaFtp(path, ftpUrl, callback);
					}
				});
				return true;
			}
		}

		if (action != null && action.length() > 5) {
			String prefix = action.substring(0, 5);
			if (prefix.equals("http:")) {
				AppController.getInstance().getToolbar().runInBackground(new Runnable() {
					@Override
					public void run() {
						String ftpUrl = action.substring(5);
						uploadViaHttp(path, ftpUrl, callback);
					}
				});
				return true;
			}
		}

        // "https:" cannot collide with the "http:" check above, because its fifth character is 's'
        // rather than ':'.
        if (action != null && action.length() > 6) {
            String prefix = action.substring(0, 6);
            if (prefix.equals("https:")) {
                AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        String ftpUrl = action.substring(6);
                        uploadViaHttps(path, ftpUrl, callback);
                    }
                });
                return true;
            }
        }
		return false;
	}

	/**
	 * Returns ".pdf" only for at least 16 bytes whose last 16 bytes, with CR and LF removed, end
	 * in "%%EOF" and whose first 16 bytes start with "%PDF-". Anything else returns "". Example:
	 * data ending in "%%EOF\r\n" passes the trailer test, but data ending in "%%EOF " does not.
	 */
	String detectFileExtension(byte[] fdfData) {
		if (fdfData == null || fdfData.length < 16)
			return "";

		int byteCount = 16;
		byte[] buffer = new byte[byteCount];

		MemoryBlockSource stream = new MemoryBlockSource(fdfData, 0);

		// The last 16 bytes must end with the %%EOF marker
		if (!stream.readBlock(buffer, fdfData.length - byteCount, byteCount)) {
			return "";
		}

		String type = new String(buffer);
		type = type.replace("\r", "");
		type = type.replace("\n", "");
		if (type.endsWith("%%EOF")) {

			// The first 16 bytes must start with the %PDF- header
			if (!stream.readBlock(buffer, 0, byteCount)) {
				return "";
			}

			type = new String(buffer);
			if (type.startsWith("%PDF-")) {
				return ".pdf";
			}

		}

		return "";
	}

	/**
	 * Empty or null data is rejected before any temp file is written.
	 */
	@Override
	public boolean submitForm(PDFDoc pdfDoc, byte[] fdfData, String action,
			int fileFormat) {
		if (fdfData == null || fdfData.length == 0)
			return false;
		if (submitData(pdfDoc, fdfData, action, fileFormat)) {
			return true;
		}
		return false;
	}
}
