package com.pellenia.android.appframework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Serializable;
import java.util.Objects;

/**
 * A DocumentSession handles tasks such as editing Documents, creating PDF/JPEG files, and creating
 * Documents.
 */
@Deprecated
@SuppressWarnings({"WeakerAccess", "unused"})
public class DocumentSession implements Serializable {

    /**
     * The extra tag used to store the DocumentSession in the Intent.
     */
    @Deprecated
    public static final String EXTRA_DOCUMENT_SESSION = DocumentSession.class.getName();

    private static final String logTag = DocumentSession.class.getSimpleName();

    // Holds 0 once destroy() has run, and isValid() relies on exactly that. The field is not
    // transient, so it is serialized along with the session.
    private int mSessionId;

    // Listeners are transient, so a session restored from serialization has neither listener until
    // they are set again.
    private transient DocumentSessionProgressListener progressListener;
    private transient DocumentSessionEditListener editListener;

    /**
     * Use {@link #createNewDocument()} or {@link #createEditingSession()} to obtain a session.
     */
    private DocumentSession() {
        // Only the license is checked here. The session stays invalid (mSessionId 0) until a
        // factory method assigns an id.
        if (!AppFrameworkSDK.isLicenseValid()) {
            throw new RuntimeException("Invalid license!");
        }
    }

    // Native
    native private void loadDocument_native(Document document);
    native private void saveAsPdf_native(String path);
    native private void saveAsImages_native(String path);
    native private void createNew_native(); // New session for a newly created Document.
    native private void createEditing_native(); // New session to edit an existing Document.
    native private void addPage_native(BitmapWithMetadata bitmap, CompressionParameter compressionParameter);
    native private void removePage_native(int pageIndex);
    native private void replacePage_native(int pageIndex, BitmapWithMetadata bitmap);
    native private void movePage_native(int originIndex, int destinationIndex);
    native private boolean isNewDocument_native();
    native private boolean hasChanges_native();
    native private int pageCount_native();
    native private Bitmap getThumbnail_native(int page);
    native private BitmapWithMetadata getPageImage_native(int page);
    native private Document getEditedDocument_native();
    native private void destroyNativeObject();

    // Every public operation except isValid(), destroy() and the listener setters calls this
    // first, so any use after destroy() throws a RuntimeException.
    private void assertValid() {
        if (!isValid()) {
            throw new RuntimeException("Cannot perform action on invalid DocumentSession");
        }
    }

    // called from native
    private void jni_notifyFinished(final Document document) {
        // The listener is checked on the calling thread but called later on the main thread, so
        // the posted Runnable reads it once more and skips the call if it has been set to null.
        if (progressListener != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DocumentSessionProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onFinishedAction(DocumentSession.this, document);
                    }
                }
            });
        }
    }

    // called from native
    private void jni_notifyCanceled() {
        if (progressListener != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DocumentSessionProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onCanceledAction(DocumentSession.this);
                    }
                }
            });
        }
    }

    // called from native
    private void jni_notifyProgress(final int numComputed, final int numTotal) {
        if (progressListener != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // numComputed and numTotal are captured as they are at the time of the call,
                    // so progress updates arrive on the main thread in the order they were posted.
                    DocumentSessionProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onUpdateProgress(DocumentSession.this, numComputed, numTotal);
                    }
                }
            });
        }
    }

    /**
     * Creates a new editing session.
     *
     * @return editing session for an existing document
     */
    @Deprecated
    public static DocumentSession createEditingSession() {
        Log.isLoggable(logTag, Log.DEBUG);

        DocumentSession documentSession = new DocumentSession();
        // The id has to be set before createEditing_native(), because the native side binds to
        // this session through it and a 0 id would mark the session invalid.
        documentSession.mSessionId = JniService.nextId();
        documentSession.createEditing_native();
        return documentSession;
    }

    /**
     * Creates a new session for a new Document.
     *
     * @return new document session
     */
    @Deprecated
    public static DocumentSession createNewDocument() {
        Log.isLoggable(logTag, Log.DEBUG);

        DocumentSession documentSession = new DocumentSession();
        documentSession.mSessionId = JniService.nextId();
        documentSession.createNew_native();
        return documentSession;
    }

    /**
     * Adds a (rotated) page image having an associated source resolution.
     *
     * In contrast to <code>replacePage(int index, BitmapWithMetadata bitmap)</code> this command
     * will append the image to the end of the list.
     *
     * @param image bitmap to add
     */
    public void addPage(BitmapWithMetadata image) {
        addPage(image, null);
    }

    /**
     * Adds a (rotated) page image having an associated source resolution.
     *
     * In contrast to <code>replacePage(int index, BitmapWithMetadata bitmap)</code> this command
     * will append the image to the end of the list.
     *
     * @param image bitmap to add
     * @param compressionParameter image compression parameters to use for this page, or null to use defaults.
     */
    public void addPage(BitmapWithMetadata image, CompressionParameter compressionParameter) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(image);

        assertValid();
        // Both the wrapper and its bitmap are checked here so that the native side never receives
        // a missing image.
        if (image == null || image.getBitmap() == null) {
            throw new IllegalArgumentException("Bitmap must not be null!");
        }
        // Passing null means a default CompressionParameter is used, so the native call never
        // receives null.
        if (compressionParameter == null) {
            compressionParameter = new CompressionParameter();
        }
        addPage_native(image, compressionParameter);

        if (editListener != null) {
            // The new page's index is derived as the count minus one, which assumes addPage_native
            // always appends. With 3 pages after the add, the reported index is 2.
            editListener.onPageAdded(this, pageCount_native() - 1);
        }
    }

    /**
     * Replaces a page of the session.
     *
     * @param index index of the page to replace
     * @param image new image of the page
     */
    public void replacePage(int index, BitmapWithMetadata image) {
        Log.isLoggable(logTag, Log.DEBUG);

        assertValid();
        if (image == null || image.getBitmap() == null) {
            throw new IllegalArgumentException("Bitmap must not be null!");
        }
        replacePage_native(index, image);

        if (editListener != null) {
            // The index is passed through unchecked, and listeners see it only after the native
            // call has returned normally.
            editListener.onDidReplacePage(this, index);
        }
    }

    /**
     * Removes a page from the editing session.
     *
     * @param index index of the page to remove
     */
    public void removePage(int index) {
        Log.isLoggable(logTag, Log.DEBUG);

        assertValid();
        removePage_native(index);

        if (editListener != null) {
            // The reported index is the position that was removed, so later pages have already
            // shifted down by one.
            editListener.onDidRemovePage(this, index);
        }
    }

    /**
     * Moves a page within an editing session.
     *
     * @param originIndex index of the page that will be moved
     * @param destinationIndex destination index of the page
     */
    public void movePage(int originIndex, int destinationIndex) {
        Log.isLoggable(logTag, Log.DEBUG);

        assertValid();

        movePage_native(originIndex, destinationIndex);

        if (editListener != null) {
            editListener.onDidMovePage(this, originIndex, destinationIndex);
        }
    }

    /**
     * Returns the computed Document. If a new Document is created then the newly created Document
     * is returned.
     *
     * @return document from editing session
     */
    public Document getEditedDocument() {
        Log.isLoggable(logTag, Log.DEBUG);
        assertValid();
        return getEditedDocument_native();
    }

    /**
     * Returns the corresponding image of a page.
     *
     * @param page      page for which to return the image
     * @return image for page
     */
    public BitmapWithMetadata getImageForPage(int page) {
        Log.isLoggable(logTag, Log.DEBUG);
        assertValid();
        return getPageImage_native(page);
    }

    /**
     * Returns the number of pages in this session.
     *
     * @return the page count
     */
    public int getPageCount() {
        Log.isLoggable(logTag, Log.DEBUG);
        assertValid();
        return pageCount_native();
    }

    /**
     * Returns the corresponding thumbnail of a page.
     *
     * @param page      page for which to return the thumbnail
     * @return thumbnail for page
     */
    public Bitmap getThumbnailForPage(int page) {
        Log.isLoggable(logTag, Log.DEBUG);
        assertValid();
        return getThumbnail_native(page);
    }

    /**
     * Indicates if changes have been made (the document has modified pages).
     *
     * @return <code>true</code> if the session has any changes applied
     */
    public boolean hasChanges() {
        Log.isLoggable(logTag, Log.DEBUG);
        assertValid();
        return hasChanges_native();
    }

    /**
     * Returns <code>true</code> if the session contains edits of a new document.
     *
     * @return <code>true</code> if this session contains a new document
     */
    public boolean isNewDocument() {
        Log.isLoggable(logTag, Log.DEBUG);
        assertValid();
        return isNewDocument_native();
    }

    /**
     * Return <code>true</code> if the session is valid.
     *
     * The session is valid after creating a new session until destroy() is called.
     *
     * @return <code>true</code> if the session is valid
     */
    public boolean isValid() {
        // 0 is reserved for "no native object". The session is valid only between a factory call
        // and destroy().
        return this.mSessionId != 0;
    }

    /**
     * Loads a Document into this session.
     *
     * @param document Document to load
     */
    @Deprecated
    public void loadDocument(Document document) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(document);
        assertValid();

        if (progressListener != null) {
            // The listener hears about the start synchronously, before the native load begins.
            // Completion arrives later through the jni_notify callbacks.
            progressListener.onStartedAction(this, document.getDocumentName());
        }
        loadDocument_native(document);
    }

    /**
     * Destroys the document session and releases its resources.
     *
     * The DocumentSession is not valid afterwards.
     */
    synchronized public void destroy() {
        // Synchronized and guarded by isValid(), so repeated or concurrent calls free the native
        // object only once.
        if (isValid()) {
            destroyNativeObject();
            this.mSessionId = 0;
        }
    }

    /**
     * Saves the Document as PDF.
     */
    @Deprecated
    public void saveAsPdf(String documentName) {
        Log.isLoggable(logTag, Log.DEBUG);
        assertValid();
        if (progressListener != null) {
            // The name is reported to the listener under onStartedAction's fileName parameter and
            // is also passed as the native path.
            progressListener.onStartedAction(this, documentName);
        }
        saveAsPdf_native(documentName);
    }

    /**
     * Saves the Document as multiple images.
     */
    @Deprecated
    public void saveAsImages(String documentName) {
        Log.isLoggable(logTag, Log.DEBUG);
        assertValid();
        if (progressListener != null) {
            progressListener.onStartedAction(this, documentName);
        }
        saveAsImages_native(documentName);
    }

    /**
     * Sets the edit listener which receives callbacks about edit actions.
     *
     * @param listener listener to set, or null
     */
    public void setEditListener(DocumentSessionEditListener listener) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(listener);
        this.editListener = listener;
    }

    /**
     * Sets a progress listener which receives updates about progress of actions.
     *
     * @param listener      listener to be registered
     */
    public void setProgressListener(DocumentSessionProgressListener listener) {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Objects.toString(listener);

        this.progressListener = listener;
    }
}
