package com.pellenia.android.appframework;

/**
 * Interface used to receive callbacks about page edit events.
 */
@Deprecated
public interface DocumentSessionEditListener {
    /**
     * Called after a new page has been added.
     *
     * @param session the {@link DocumentSession} whose page was added
     * @param pageIndex the zero-based index of the new page.
     */
    void onPageAdded(DocumentSession session, int pageIndex);

    /**
     * Called after a page has been replaced.
     *
     * @param session the {@link DocumentSession} whose page was replaced
     * @param pageIndex the zero-based index of the changed page.
     */
    void onDidReplacePage(DocumentSession session, int pageIndex);

    /**
     * Called after a page has been removed.
     *
     * @param session the {@link DocumentSession} whose page was removed
     * @param pageIndex the zero-based index of the removed page.
     */
    void onDidRemovePage(DocumentSession session, int pageIndex);

    /**
     * Called after a page has been moved.
     *
     * @param session the {@link DocumentSession} whose page was moved
     * @param source the original zero-based index of the moved page.
     * @param dest the new zero-based index of the moved page.
     */
    void onDidMovePage(DocumentSession session, int source, int dest);
}
