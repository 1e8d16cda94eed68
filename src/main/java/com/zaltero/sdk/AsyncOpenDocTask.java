/*
 * Opens a PDF document from either a local Uri or a remote url, unwraps or unlocks RMS-protected
 * files, and detects dynamic XFA so that page count and maximum page size come from the right
 * document. The constructors only record the source, a copy of the password and the cache
 * directory. execute does the work on the task thread while holding the TaskThreadManager lock,
 * with AsyncManager doing the first load. On success the status becomes 3 with a positive page
 * count, and the getters expose the PDFDoc and XFADoc. On failure the status becomes -1 and any
 * loaded document is deleted and set to null.
 */
package com.zaltero.sdk;

import android.net.Uri;

import com.zaltero.sdk.addon.xfa.XFADoc;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.rms.RMSManager;

/**
 * 打开PDF文档，并处理动态XFA文档，支持缓存
 */
class AsyncOpenDocTask extends Task {

	/**
	 * Holds a private copy made in init, so later changes to the caller's array do not alter the
	 * password used by load.
	 */
	private byte[] mPassword = null;

	private PDFDoc mDocument = null;

	/**
	 * Stays null until execute has asked AsyncManager for the cache file.
	 */
	private String mCacheFilePath;

	private boolean mIsDynamicXFA = false;

	private XFADoc mXFADoc = null;

	/**
	 * Taken from the XFADoc when the document is dynamic XFA, otherwise from the PDFDoc.
	 */
	protected int mPageCount;

	protected int mPageIndex;

	private Uri uri;
	private String url;
	private PDFViewCtrl.HttpRequestProperties httpRequestProperties;
	private boolean isUseDefaultCache = false;
	private boolean isDownloadAll = false;
	private String mCachePath;
	/**
	 * True only for the url constructor; it selects both the AsyncManager constructor and the
	 * UrlFileRead variant.
	 */
	private boolean isReadFromCache;
	private RMSManager rmsManager;

	public AsyncOpenDocTask(DocManager docManager, Uri uri, byte[] password,
							String cachePath, Task.CallBack callBack) {
		super(callBack);
		this.uri = uri;
		isReadFromCache = false;
		this.init(docManager, password, cachePath);
	}

	public AsyncOpenDocTask(DocManager docManager, String url, byte[] password,
							PDFViewCtrl.CacheOption cacheOption, PDFViewCtrl.HttpRequestProperties httpRequestProperties,
							Task.CallBack callBack) {
		super(callBack);
		this.url = url;
		isReadFromCache = true;

		this.httpRequestProperties = httpRequestProperties;
		isDownloadAll = false;
		isUseDefaultCache = true;

		String cacheRootPath = SDKUtil.getInstance().getDefaultCachePath();

		if (cacheOption != null) {
			String temp = cacheOption.getCacheFile();
			// A custom cache path is used only if its trimmed length is over 4, so "/tmp" (4
			// characters) falls back to the default root. isDownloadAll is still read from the
			// option either way.
			if (null != temp && temp.trim().length() > 4) {
				isUseDefaultCache = false;
				cacheRootPath = temp;
			}
			isDownloadAll = cacheOption.isDownloadAll();
		}

		this.init(docManager, password, cacheRootPath);
	}

	/**
	 * Builds the reader that RMSManager uses to reach the wrapped payload. Only RMS version 1 gets
	 * a reader for the url or Uri that starts at the wrapper offset; any other version gets a
	 * no-argument reader.
	 */
	private UrlFileRead createUrlFileRead(int rmsVersion, int offset)
	{
		if (rmsVersion == 1)
		{
			if (isReadFromCache) {

				return new UrlCacheFileRead(url, mCachePath, offset,
						isUseDefaultCache, isDownloadAll, httpRequestProperties, mDocManager);

			} else {

				return new UrlFileRead(uri, mCachePath, offset);

			}
		} else {

			return new UrlFileRead();

		}
	}

	private void init(DocManager docManager, byte[] password, String cachePath) {
		mDocManager = docManager;
		mCachePath = cachePath;
		// init password
		if (null == password) {
			mPassword = null;
		} else {
			mPassword = new byte[password.length];
			System.arraycopy(password, 0, mPassword, 0, password.length);
		}
	}

	/**
	 * Opening cannot be cancelled once queued.
	 */
	@Override
	protected boolean canCancel(){
		return false;
	}

	protected String getCacheFilePath() {
		return mCacheFilePath;
	}


	@Override
	protected void prepare() {

	}

	@Override
	protected void execute() {

		// Runs only from status 1 and moves to 2, so a second call on the same task does nothing.
		if (mStatus != 1)
			return;

		mStatus = 2;

		TaskThreadManager.getInstance().lock();
		try {
			// Frees any document left from an earlier load before it is replaced.
			if (null != mDocument && !mDocument.isEmpty()) {
				mDocument.delete();
			}

			AsyncManager asyncManager;
			if (isReadFromCache) {
				asyncManager = new AsyncManager(url, mPassword, mCachePath, 0, isUseDefaultCache, isDownloadAll, httpRequestProperties, mDocManager);
			} else {
				asyncManager = new AsyncManager(uri, mPassword, mCachePath);
			}

			mCacheFilePath = asyncManager.getCacheFilePath();
			mDocument = asyncManager.getDoc();
			mErr = asyncManager.getError();
			mIsDynamicXFA = false;

			// Only codes 0 and 11 with a non-empty document go further; any other result falls
			// through to status -1.
			if ((mErr == 0 || mErr == 11)
					&& null != mDocument && !mDocument.isEmpty()) {
				if (!isCDRM(mDocument)) {
					boolean isWrapper = mDocument.isWrapper();
					// RMS handling is entered for wrapper files or when the load returned 11. If
					// rmsType is -1 or no manager exists, an 11 stays in mErr and fails at the
					// check below.
					if (isWrapper || mErr == 11) {
						int rmsType = RMSManager.getRMSType(mDocument);
						if (rmsType != -1) {
							rmsManager = getOrCreateRMSManager();
							if (null != rmsManager) {
								rmsManager.initialize(rmsType);

								if (isWrapper) {
									UrlFileRead urlFileRead = createUrlFileRead(rmsManager.getRMSVersion(), mDocument.getWrapperOffset());

									// The wrapper document is swapped for the real one that
									// RMSManager reads through urlFileRead. A null or empty result
									// fails with code 6.
									mDocument = rmsManager.getRealDoc(mDocument, null, null, urlFileRead);
									if (null == mDocument || mDocument.isEmpty()) {
										mErr = 6;
										mStatus = -1;
										return;
									}

									mErr = mDocument.load(mPassword);
								}

								// Code 11 on the real document leads to installing the RMS
								// security handler and loading again with the same password.
								if (mErr == 11) {
									rmsManager.installSecurityHandler(mDocument);

									mErr = mDocument.load(mPassword);
								}

								if (mErr != 0) {
									mStatus = -1;
									return;
								}
							}
						}
					}
				}
				// Catches any nonzero code the RMS branch left behind, including the cases where
				// it was skipped.
				if (mErr != 0) {
					mStatus = -1;
					return;
				}
				// XFA Doc
				mXFADoc = mDocManager.loadXFA(mDocument);
				mIsDynamicXFA = mDocManager.isDynamicXFA(mXFADoc);
				if (mIsDynamicXFA) {
					mPageCount = mXFADoc.getPageCount();
					mDocManager.calculateXFAMaxSizeEx(mXFADoc, 0, mPageCount);
				} else {
					mPageCount = mDocument.getPageCount();
					mDocManager.calculateMaxSizeEx(mDocument, mPageCount);
				}
				// A document with zero pages counts as a failure, reported as code 6, even if it
				// loaded.
				if (mPageCount > 0) {
					mStatus = 3;
					mErr = 0;
				} else {
					// failed
					mDocument.delete();
					mDocument = null;
					mStatus = -1;
					mErr = 6;
				}
			} else {
				mStatus = -1;
			}
		} catch (PDFException e) {
			mErr = e.getLastError();
			mStatus = -1;
		} finally {
			// Runs on every exit, including the early returns above. It deletes the document
			// whenever mErr is nonzero and always releases the lock.
			if (mErr != 0 && null != mDocument) {
				// failed
				mDocument.delete();
				mDocument = null;
			}
			TaskThreadManager.getInstance().unlock();
		}
	}

	@Override
	public String toString() {
		return "AsyncOpenDocumentTask";
	}

	protected String getCachePath() {
		return mCachePath;
	}

	protected boolean isDynamicXFA() {
		return mIsDynamicXFA;
	}

	protected PDFDoc getDocument() {
		return mDocument;
	}

	protected XFADoc getXFADoc() {
		return mXFADoc;
	}
}
