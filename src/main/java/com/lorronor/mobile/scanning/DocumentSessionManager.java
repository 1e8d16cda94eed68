/*
 * Contract for obtaining viewing and editing sessions, mapping sessions to integer ids, saving
 * sessions as documents and cancelling loads; ProgressListener receives start, progress, finish
 * and cancel events for long-running session actions.
 */
package com.lorronor.mobile.scanning;

import com.pellenia.android.appframework.Document;

/**
 * This class manages sessions to edit as well as view a {@link Document}.
 */
public interface DocumentSessionManager {

    public DocumentSession getViewingSessionForDocument(Document document, ProgressListener progressListener);

    public DocumentEditingSession getEditingSession(DocumentSession session);

    public DocumentEditingSession createSession();

    public DocumentSession getSessionForId(int id);

    public int getSessionId(DocumentSession session);

    public void saveSessionAsDocument(DocumentSession session, String outputDocument, Document.DocumentType docType, ProgressListener progressListener);

    void cancelLoading(Document document);

    /**
     * In this package these callbacks are posted to the main thread, except that a cached viewing
     * session gets onFinishedAction directly on the caller's thread.
     */
    public abstract interface ProgressListener {

        public abstract void onStartedAction(DocumentSession session, String dstFile);

        public abstract void onUpdateProgress(DocumentSession session, int max, int progress);

        public abstract void onFinishedAction(DocumentSession session, Document document);

        public abstract void onCanceledAction(DocumentSession session);
    }
}
