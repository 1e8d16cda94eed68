package com.ralderia.doc.manager;

import android.util.SparseArray;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;

/**
 * Keeps the document open in the viewer and the views of its pages shown, by page index, and the EventManager that
 * events on that document go through.
 */
public class DocManager {
    private final EventManager mEventManager;
    private DM_Document mDocument;
    private final SparseArray<PageView> mPageViews = new SparseArray<PageView>();

    public DocManager(HandlerManager handlerManager) {
        mEventManager = new EventManager(handlerManager);
    }

    public DM_Document getDocument() {
        return mDocument;
    }

    public void setDocument(DM_Document document) {
        mDocument = document;
    }

    /**
     * The view of the page, or null when the page is not shown.
     */
    public PageView getPageView(int pageIndex) {
        return mPageViews.get(pageIndex);
    }

    public void setPageView(int pageIndex, PageView pageView) {
        if (pageView == null) {
            mPageViews.remove(pageIndex);
        } else {
            mPageViews.put(pageIndex, pageView);
        }
    }

    public EventManager getEventManager() {
        return mEventManager;
    }
}
