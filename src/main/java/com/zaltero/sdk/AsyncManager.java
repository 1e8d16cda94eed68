package com.zaltero.sdk;

import android.net.Uri;

import com.zaltero.sdk.pdf.PDFDoc;

/**
 * Opens a document whose bytes come from a URL or a content Uri through a caching reader
 * (UrlCacheFileRead or UrlFileRead): makes the PDFDoc over the reader and loads it with the
 * password. The outcome is read back with getDoc, getError and getCacheFilePath.
 */
class AsyncManager {
	private final UrlFileRead mFileRead;
	private PDFDoc mDoc;
	private int mError;

	AsyncManager(String url, byte[] password, String cachePath, int fileSize, boolean isUseDefaultCache,
				 boolean isDownloadAll, PDFViewCtrl.HttpRequestProperties httpRequestProperties, DocManager docManager) {
		this(new UrlCacheFileRead(url, cachePath, fileSize, isUseDefaultCache, isDownloadAll, httpRequestProperties, docManager), password);
	}

	AsyncManager(Uri uri, byte[] password, String cachePath) {
		this(new UrlFileRead(uri, cachePath), password);
	}

	private AsyncManager(UrlFileRead fileRead, byte[] password) {
		mFileRead = fileRead;
		try {
			mDoc = new PDFDoc(fileRead, false);
			mError = mDoc.load(password);
		} catch (PDFException e) {
			mError = e.getLastError();
		}
	}

	String getCacheFilePath() {
		return mFileRead.getCacheFilePath();
	}

	PDFDoc getDoc() {
		return mDoc;
	}

	int getError() {
		return mError;
	}
}
