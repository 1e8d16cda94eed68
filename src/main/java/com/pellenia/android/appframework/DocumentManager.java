package com.pellenia.android.appframework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The DocumentManager deals with stored Documents. Its main function is delivering and storing
 * Documents.
 *
 * The DocumentManager is a singleton.
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DocumentManager {
    private static final String logTag = DocumentManager.class.getSimpleName();

    // Created lazily by get() with no locking, so two threads calling get() at the same moment can
    // each construct an instance.
    private static DocumentManager instance = null;

    @SuppressWarnings("FieldCanBeLocal")
    private int mNativeId;

    private DocumentManagerListener documentManagerListener;
    private ArrayList<DocumentManagerListener> documentManagerListeners = new ArrayList<>();

    /**
     * returns an instance of DocumentManager
     *
     * @return instance of document manager
     */
    public static DocumentManager get() {
        if (instance == null) {
            // The constructor throws a RuntimeException when the license is invalid, so get()
            // throws instead of returning null, and it retries construction on every later call.
            instance = new DocumentManager();
        }
        return instance;
    }

    private DocumentManager() {
        if (!AppFrameworkSDK.isLicenseValid()) {
            throw new RuntimeException("Invalid license!");
        }
        // The native side identifies this object by mNativeId, so it must be assigned before
        // init_native() runs.
        mNativeId = JniService.nextId();
        init_native();
    }

    /**
     * Adds a document to the Manager's database.
     *
     * @param document      document to be added
     */
    public void addDocument(Document document) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(document);

        // A document with the same name but a different type is deleted first, and listeners
        // receive onDocumentRemoved before onDocumentAdded. With the same type, the old entry is
        // not deleted here and is simply passed to addDocument_native.
        Document oldDocument = findDocument(document.getDocumentName());
        if (oldDocument != null && oldDocument.getDocumentType() != document.getDocumentType()) {
            // we have to delete an existing document if the document type is changed
            deleteDocument(oldDocument);
        }

        addDocument_native(document);
        // Listeners run synchronously on the caller's thread. Adding or removing a listener from
        // inside a callback alters the list during iteration and triggers
        // ConcurrentModificationException.
        for (DocumentManagerListener listener : documentManagerListeners) {
            listener.onDocumentAdded(document);
        }
    }

    public void addDocumentManagerListener(DocumentManagerListener listener) {
        // Duplicates are not filtered, so a listener added twice receives every event twice.
        this.documentManagerListeners.add(listener);
    }

    /**
     * Deletes a document from storage.
     *
     * @param document      document to delete
     */
    public void deleteDocument(Document document) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(document);

        // A null document is ignored without error, so deleting the result of a failed
        // findDocument() call does nothing.
        if (document != null) {
            deleteDocument_native(document);
            for (DocumentManagerListener listener : documentManagerListeners) {
                listener.onDocumentRemoved(document);
            }
        }
    }

    /**
     * Returns all documents in the system.
     *
     * @return documents in the system
     */
    public List<Document> documents() {
        Log.isLoggable(logTag, Log.DEBUG);
        return getDocument_native();
    }

    /**
     * Returns a Document for the given name if present.
     *
     * @param documentName  document name to look for
     * @return document for the given name
     */
    public Document findDocument(String documentName) {
        Log.isLoggable(logTag, Log.DEBUG);
        return findDocument_native(documentName);
    }

    /**
     * Renames a document.
     *
     * @param document      document to rename
     * @param documentName  new document name
     */
    public void renameDocument(Document document, String documentName) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(document);

        renameDocument_native(document, documentName);
        for (DocumentManagerListener listener : documentManagerListeners) {
            listener.onDocumentUpdated(document);
        }
    }

    public void removeDocumentManagerListener(DocumentManagerListener listener) {
        this.documentManagerListeners.remove(listener);
    }

    public void setDocumentManagerListener(DocumentManagerListener documentManagerListener) {
        // The listener set through this method occupies a single slot inside the same list, so
        // replacing it removes only the previous one and leaves listeners added with
        // addDocumentManagerListener untouched.
        if (this.documentManagerListener != null) {
            this.removeDocumentManagerListener(this.documentManagerListener);
        }
        this.documentManagerListener = documentManagerListener;
        if (this.documentManagerListener != null) {
            this.addDocumentManagerListener(documentManagerListener);
        }
    }

    // called from native
    private void jni_DoneGeneratingThumbnail(final Document document) {
        // This may run on a native thread. The callbacks are posted to the main looper, so
        // listeners always receive onThumbnailGenerated on the UI thread, after this method has
        // returned.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DocumentManagerListener listener : new ArrayList<>(documentManagerListeners)) {
                    listener.onThumbnailGenerated(document);
                }
            }
        });
    }

    // Native
    native private void init_native();
    native private List<Document> getDocument_native();
    native private void addDocument_native(Document document);
    native private void deleteDocument_native(Document document);
    native private Document findDocument_native(String documentName);
    native private void renameDocument_native(Document document, String documentName);
}
