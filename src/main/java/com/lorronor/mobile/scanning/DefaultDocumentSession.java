/*
 * Java-side handle for a native document session that holds pages, edits them and saves them as
 * images or PDF. Static factories build an instance, which checks the license, and then bind it to
 * native state through one of three native creation calls. Each page edit runs natively first and
 * then updates a map from page index to soft-referenced images so cached indices track the native
 * page order. Save and load calls store a progress listener that the native jni_notify callbacks
 * later reach by posting to the main thread, while edit listeners hear about each page change
 * directly.
 */
package com.lorronor.mobile.scanning;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.CompressionParameter;
import com.pellenia.android.appframework.Document;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings("unused")
class DefaultDocumentSession implements DocumentEditingSession {
    /**
     * Tag passed to Log.isLoggable; it is the simple class name.
     */
    private static final String logTag = DefaultDocumentSession.class.getSimpleName();

    /**
     * Set by each save or load call and read by the jni_notify callbacks, so a later call replaces
     * the listener for callbacks arriving after it.
     */
    private transient DocumentSessionManager.ProgressListener progressListener;
    private transient EditListener editListener;
    /**
     * Soft references let the garbage collector drop page images under memory pressure;
     * getImageForPage refetches from native code when an entry is missing or cleared.
     */
    private transient Map<Integer, Reference<BitmapWithMetadata>> pageCache;

    // Link to the native counterpart of this session.
    private LinkedNativeObject linkedNativeObject = new LinkedNativeObject();

    /**
     * Private so instances come only from createInstance; referencing Library runs its static
     * initializer, and the constructor throws before any native state exists unless native code
     * reports a valid or demo license.
     */
    private DefaultDocumentSession() {
        if (!Library.licenseValidOrDemo()) {
            throw new RuntimeException("Invalid license!");
        }
    }

    /**
     * Replaces the whole map; SessionManagerImpl uses it to give an editing copy its own map
     * seeded with the source session's entries.
     */
    void setPageCache(Map<Integer, Reference<BitmapWithMetadata>> newPageCache) {
        pageCache = newPageCache;
    }

    Map<Integer, Reference<BitmapWithMetadata>> getPageCache() {
        return pageCache;
    }

    /**
     * The new instance's native side is built from toCopy's native session, while its page cache
     * starts empty until the caller sets one.
     */
    static DefaultDocumentSession createEditingCopy(DefaultDocumentSession toCopy) {
        DefaultDocumentSession result = createInstance();
        result.createEditingSession_native(toCopy);
        return result;
    }

    /**
     * Binds a fresh instance to a native editing session; the document content arrives later
     * through loadDocument.
     */
    public static DefaultDocumentSession openForEditing() {
        Log.isLoggable(logTag, Log.DEBUG);

        DefaultDocumentSession result = createInstance();
        result.createEditing_native();
        return result;
    }

    /**
     * Binds a fresh instance to a native session created for a new document.
     */
    public static DefaultDocumentSession createNew() {
        Log.isLoggable(logTag, Log.DEBUG);

        DefaultDocumentSession result = createInstance();
        result.createNew_native();
        return result;
    }


    /**
     * Shared first step of every factory: license check in the constructor, then an empty cache; a
     * native creation call must follow before the session is used.
     */
    private static DefaultDocumentSession createInstance() {
        DefaultDocumentSession result = new DefaultDocumentSession();
        result.pageCache = new HashMap<Integer, Reference<BitmapWithMetadata>>();
        return result;
    }


    @Override
    public Document getSourceDocument() {
        return getEditedDocument_native();
    }

    @Override
    public void setEditListener(EditListener editListener) {
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Objects.toString(editListener);
        }
        this.editListener = editListener;
    }

    @Override
    public void addPage(BitmapWithMetadata page) {
        addPage(page, null);
    }

    /**
     * The check covers both the wrapper and its bitmap, and a null cParams is replaced by a
     * default CompressionParameter before the native call.
     */
    @Override
    public void addPage(BitmapWithMetadata page, CompressionParameter cParams) {
        if (page == null || page.getBitmap() == null) {
            throw new IllegalArgumentException("Bitmap must not be null!");
        }

        if (cParams == null) {
            cParams = new CompressionParameter();
        }

        addPage_native(page, cParams);
        // The native page is appended at the end, so its index is the new count minus one: with 3
        // pages before, the new page gets index 3.
        int newPageIndex = pageCount_native() - 1;

        // add the image to the page cache:
        pageCache.put(newPageIndex, new SoftReference<BitmapWithMetadata>(page));

        if (editListener != null) {
            editListener.onPageAdded(this, newPageIndex);
        }
    }

    @Override
    public void removePage(int index) {
        // The removed key is dropped. Cached entries above index shift down with the native pages.
        removePage_native(index);

        // Example with cached keys 0, 1, 2, 3 and index 1: key 0 stays, key 1 is dropped, and keys
        // 2 and 3 become 1 and 2.
        Map<Integer, Reference<BitmapWithMetadata>> shifted = new HashMap<Integer, Reference<BitmapWithMetadata>>();
        for (Map.Entry<Integer, Reference<BitmapWithMetadata>> entry : pageCache.entrySet()) {
            int key = entry.getKey();
            if (key < index) {
                shifted.put(key, entry.getValue());
            } else if (key > index) {
                shifted.put(key - 1, entry.getValue());
            }
        }
        // Rekeying goes through a separate map because changing keys in place could overwrite
        // entries not yet visited; clear and putAll keep the same map instance.
        pageCache.clear();
        pageCache.putAll(shifted);
        if (editListener != null) {
            editListener.onDidRemovePage(this, index);
        }
    }

    /**
     * Package-private hook used by SessionManagerImpl.cancelLoading to stop native loading.
     */
    void cancelLoading() {
        cancelLoading_native();
    }

    @Override
    public void movePage(int from, int to) {
        movePage_native(from, to);

        // The moved entry is rekeyed to `to`, and pages in between shift by one like the native pages.
        Map<Integer, Reference<BitmapWithMetadata>> shifted = new HashMap<Integer, Reference<BitmapWithMetadata>>();
        // Example moving 1 to 3 with keys 0 to 4: key 1 becomes 3, keys 2 and 3 shift down to 1
        // and 2, keys 0 and 4 stay; moving 3 to 1, key 3 becomes 1 and keys 1 and 2 shift up to 2
        // and 3.
        for (Map.Entry<Integer, Reference<BitmapWithMetadata>> entry : pageCache.entrySet()) {
            int key = entry.getKey();
            if (key == from) {
                key = to;
            } else if (from < to && key > from && key <= to) {
                key = key - 1;
            } else if (from > to && key >= to && key < from) {
                key = key + 1;
            }
            shifted.put(key, entry.getValue());
        }
        pageCache.clear();
        pageCache.putAll(shifted);

        if (editListener != null) {
            editListener.onDidMovePage(this, from, to);
        }
    }

    @Override
    public void replacePage(int index, BitmapWithMetadata page) {
        if (page == null || page.getBitmap() == null) {
            throw new IllegalArgumentException("Bitmap must not be null!");
        }
        replacePage_native(index, page);

        // Only the entry for index is overwritten; every other cached index keeps its image.
        pageCache.put(index, new SoftReference<>(page));
        if (editListener != null) {
            editListener.onDidReplacePage(this, index);
        }
    }


    @Override
    public boolean hasChanges() {
        return hasChanges_native();
    }

    @Override
    public boolean isNewDocument() {
        return isNewDocument_native();
    }

    /**
     * The listener is stored before onStartedAction and the native call so that callbacks raised
     * by the native work can reach it.
     */
    public void saveAsImages(String dstFilePath, DocumentSessionManager.ProgressListener progressListener) {
        this.progressListener = progressListener;
        if (progressListener != null) {
            progressListener.onStartedAction(this, dstFilePath);
        }
        saveAsImages_native(dstFilePath);
    }

    public void saveAsPdf(String dstFilePath, DocumentSessionManager.ProgressListener progressListener) {
        this.progressListener = progressListener;
        if (progressListener != null) {
            progressListener.onStartedAction(this, dstFilePath);
        }
        saveAsPdf_native(dstFilePath);
    }

    /**
     * The document name is reported as the started action's target; completion is reported later
     * through jni_notifyFinished.
     */
    public void loadDocument(Document document, DocumentSessionManager.ProgressListener progressListener) {
        this.progressListener = progressListener;
        if (progressListener != null) {
            progressListener.onStartedAction(this, document.getDocumentName());
        }
        loadDocument_native(document);
    }

    /**
     * An entry whose image was collected yields null and falls through to native code, and the
     * freshly fetched image is cached under the same index.
     */
    @Override
    public BitmapWithMetadata getImageForPage(int pageIndex) {
        BitmapWithMetadata result = null;
        if (pageCache.containsKey(pageIndex)) {
            result = pageCache.get(pageIndex).get();
        }
        if (result == null) {
            result = getPageImage_native(pageIndex);

            pageCache.put(pageIndex, new SoftReference<BitmapWithMetadata>(result));
        }
        return result;

    }

    /**
     * Thumbnails bypass the page cache and always come from native code.
     */
    @Override
    public Bitmap getThumbnailForPage(int pageIndex) {
        return getThumbnail_native(pageIndex);
    }

    /**
     * The count comes from native code rather than the cache size, since the cache may hold only
     * some pages.
     */
    @Override
    public int getPageCount() {
        return pageCount_native();
    }

    /***
     * Native methods.
     */

    private native void createEditing_native();

    private native void createNew_native();

    private native void createEditingSession_native(DefaultDocumentSession fromEngine);

    private native int pageCount_native();

    private native void addPage_native(BitmapWithMetadata image, CompressionParameter cp);

    private native void removePage_native(int index);

    private native void replacePage_native(int index, BitmapWithMetadata image);

    private native void movePage_native(int from, int to);

    private native boolean hasChanges_native();

    private native boolean isNewDocument_native();

    private native void saveAsImages_native(String dstFilePath);

    private native void saveAsPdf_native(String dstFilePath);

    private native void cancelLoading_native();

    private native void loadDocument_native(Document document);

    private native Document getEditedDocument_native();

    private native BitmapWithMetadata getPageImage_native(int pageNo);

    private native Bitmap getThumbnail_native(int pageNo);

    /*******************************
     *  Callback methods.
     */

    @SuppressWarnings("unused")
    private void jni_notifyFinished(final Document document) {
        // With no listener set, the event is dropped and nothing is posted.
        final DocumentSessionManager.ProgressListener listener = progressListener;
        if (listener == null) {
            return;
        }

        // Posting to the main looper means listeners run on the UI thread whatever thread native
        // code calls from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                // Uses the listener that was set when the native callback arrived.
                listener.onFinishedAction(DefaultDocumentSession.this, document);
            }
        });
    }
    @SuppressWarnings("unused")
    private void jni_notifyProgress(final int progressMax, final int progressCurrent) {
        // Same capture-and-post pattern as jni_notifyFinished: progressCurrent out of progressMax
        // reaches the listener on the main thread.
        final DocumentSessionManager.ProgressListener listener = progressListener;
        if (listener == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                listener.onUpdateProgress(DefaultDocumentSession.this, progressMax, progressCurrent);
            }
        });
    }
    @SuppressWarnings("unused")
    private void jni_notifyCanceled() {

        // Cancellation follows the same path: capture the current listener, skip when null, post
        // to the main thread.
        final DocumentSessionManager.ProgressListener listener = progressListener;
        if (listener == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                listener.onCanceledAction(DefaultDocumentSession.this);
            }
        });
    }
}
