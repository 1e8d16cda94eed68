/*
 * Carries a DocumentSession between screens as its integer id under one extra key, resolving the
 * id back through the shared session manager. The get methods throw when the id is absent, and the
 * try variants turn any such exception into null.
 */
package com.zaltero.pdfscan.utils;

import android.content.Intent;
import android.os.Bundle;

import com.lorronor.mobile.scanning.DocumentSession;
import com.lorronor.mobile.scanning.DocumentSessionManagerFactory;

public class SessionIntentUtils {
	private static final String EXTRA_DOCUMENT_SESSIONID = "com.pellenia.android.appframework.DocumentSessionId";

	static public DocumentSession getSession(Intent intent) throws Exception {
		return getSession(intent.getExtras());
	}

	static public DocumentSession getSession(Bundle bundle) {
		// Unboxing the Object from get throws NullPointerException when the key is missing and
		// ClassCastException when it holds a non-Integer.
		int sessionId = (int) bundle.get(EXTRA_DOCUMENT_SESSIONID);
		return DocumentSessionManagerFactory.getInstance().getSessionForId(sessionId);
	}

	static public void saveSessionId(Intent intent, DocumentSession session) {
		intent.putExtra(EXTRA_DOCUMENT_SESSIONID, DocumentSessionManagerFactory.getInstance().getSessionId(session));
	}

	static public void saveSessionId(Bundle bundle, DocumentSession session) {
		bundle.putInt(EXTRA_DOCUMENT_SESSIONID, DocumentSessionManagerFactory.getInstance().getSessionId(session));
	}

	static public DocumentSession tryGetSession(Intent intent) {
		return tryGetSession(intent.getExtras());
	}

	static public DocumentSession tryGetSession(Bundle bundle) {
		try {
			return getSession(bundle);
		} catch (Exception e) {
			return null;
		}
	}
}
