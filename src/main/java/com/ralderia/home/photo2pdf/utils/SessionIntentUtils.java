/*
 * Passes a document editing session between components by storing its integer id in an intent or
 * bundle. The id comes from the session manager singleton, and the receiving side resolves it back
 * to the session through the same manager.
 */
package com.ralderia.home.photo2pdf.utils;

import android.content.Intent;
import android.os.Bundle;

import com.lorronor.mobile.scanning.DocumentEditingSession;
import com.lorronor.mobile.scanning.DocumentSessionManagerFactory;
import com.ralderia.app.logger.AppLogger;

public class SessionIntentUtils
{
    private static final String EXTRA_DOCUMENT_SESSIONID = "com.pellenia.android.appframework.DocumentSessionId";

    public static DocumentEditingSession getSession(Intent intent) {
        return getSession(intent.getExtras());
    }

    public static DocumentEditingSession getSession(Bundle b) {
        // Unboxing throws NullPointerException when the extra is missing, and the cast fails if
        // the extra is not an Integer.
        int sessionId = (Integer) b.get(EXTRA_DOCUMENT_SESSIONID);
        DocumentEditingSession session = (DocumentEditingSession) DocumentSessionManagerFactory.getInstance().getSessionForId(sessionId);
        return session;
    }

    public static DocumentEditingSession tryGetSession(Intent intent) {
        return tryGetSession(intent.getExtras());
    }

    /**
     * Returns null instead of throwing when the id is absent, the bundle is null, or the lookup
     * fails; the error is logged.
     */
    public static DocumentEditingSession tryGetSession(Bundle b) {
        DocumentEditingSession session = null;
        try {
            session = getSession(b);
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + e.getMessage());
        }
        return session;
    }

    /**
     * Writes under the same key that getSession reads, so saveSessionId and getSession form a
     * round trip.
     */
    public static void saveSessionId(Intent intent, DocumentEditingSession session) {
        int sessionId = DocumentSessionManagerFactory.getInstance().getSessionId(session);
        intent.putExtra(EXTRA_DOCUMENT_SESSIONID, sessionId);
    }

    public static void saveSessionId(Bundle b, DocumentEditingSession session) {
        int sessionId = DocumentSessionManagerFactory.getInstance().getSessionId(session);
        b.putInt(EXTRA_DOCUMENT_SESSIONID, sessionId);
    }
}
