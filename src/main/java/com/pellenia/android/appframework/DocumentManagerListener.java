package com.pellenia.android.appframework;

/**
 * Receives the changes of the {@link DocumentManager}'s document list.
 */
public interface DocumentManagerListener {

    void onDocumentAdded(Document document);

    void onDocumentUpdated(Document document);

    void onDocumentRemoved(Document document);

    void onThumbnailGenerated(Document document);
}
