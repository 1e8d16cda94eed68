package com.pellenia.android.appframework;

/**
 * Listener to receive updates during computation of a Document.
 */
@Deprecated
public interface DocumentSessionProgressListener {
    /**
     * Indicates that an action started.
     *
     * @param session  document session object being used
     * @param fileName file name
     */
    void onStartedAction(DocumentSession session, String fileName);

    /**
     * Indicates an update in process.
     *
     * @param session       document session object being used
     * @param numProcessed  number of page presently processed
     * @param numTotal      number of pages total
     */
    void onUpdateProgress(DocumentSession session, int numProcessed, int numTotal);

    /**
     * Indicates that an action finished.
     *
     * @param session       document session object being used
     * @param result        resulting Document of operation
     */
    void onFinishedAction(DocumentSession session, Document result);

    /**
     * Indicates that an action was canceled.
     *
     * @param session       document session object being used
     */
    void onCanceledAction(DocumentSession session);
}
