package com.lorronor.mobile.scanning;

import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.CompressionParameter;

/**
 * Page indexes are zero-based throughout.
 */
public interface DocumentEditingSession extends DocumentSession {

    /**
     * Adds a new page (added at the end of the document, use movePage() if needed)
     * 
     * @param page
     *            the image
     * @throws IllegalArgumentException
     *             if page is null
     */
    void addPage(BitmapWithMetadata page);

    /**
     * Adds a new page with compression parameters.
     *
     * @param page
     *            the image
     * @param cParams
     *            compression parameters used by the underlying library
     * @throws IllegalArgumentException
     *             if page is null
     * @see com.pellenia.android.appframework.BitmapWithMetadata
     */
    void addPage(BitmapWithMetadata page, CompressionParameter cParams);

    /**
     * Removes the <code>index</code>-th page.
     * 
     * @param index
     *            the page index to remove
     */
    void removePage(int index);

    /**
     * Use the second page as first document page:
     * 
     * <pre>
     * 
     * doc.movePage(0, 1);
     * </pre>
     * 
     * @param from
     *            the old index
     * @param to
     *            the new index
     */
    void movePage(int from, int to);

    /**
     * Replaces the <code>index</code>-th page. Compression parameter is not changed
     * 
     * @param index
     *            the page index to replace (0 = first page)
     * @param page
     *            the replacement image
     * @throws IllegalArgumentException
     *             if page is null
     */
    void replacePage(int index, BitmapWithMetadata page);

    /**
     * Returns true if new or removed pages have been added since this Document has been loaded.
     * 
     * @return true if new or removed pages have been added since this Document has been loaded.
     * 
     * @see #isNewDocument()
     */
    boolean hasChanges();

    /**
     * Returns true, if this is completely new document. It returns true if
     * {@link DocumentSessionManager#createSession()} has been called.
     * 
     * @return true, if this is completely new document. It returns true if {@link DocumentSessionManager#createSession()} has been called.
     */
    boolean isNewDocument();

    /**
     * Pass null to stop receiving edit notifications.
     */
    void setEditListener(EditListener editListener);

    /**
     * Each callback fires after the native change and the cache update.
     */
    interface EditListener {

        void onPageAdded(DocumentEditingSession session, int pageNo);

        void onDidRemovePage(DocumentEditingSession session, int removedIndex);

        void onDidMovePage(DocumentEditingSession session, int fromIndex, int toIndex);

        void onDidReplacePage(DocumentEditingSession session, int replacedIndex);

    }
}
