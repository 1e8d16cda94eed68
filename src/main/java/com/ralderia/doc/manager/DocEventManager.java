package com.ralderia.doc.manager;

import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

/**
 * Tells the registered listeners when a document's modified state changes.
 */
public class DocEventManager {
    public interface DocEventListener {
        void onDocModifiedChanged(DM_Document document);
    }

    private final ArrayList<DocEventListener> mListeners = new ArrayList<DocEventListener>();

    public void registerListener(DocEventListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unregisterListener(DocEventListener listener) {
        mListeners.remove(listener);
    }

    public void onDocModifiedChanged(DM_Document document) {
        for (DocEventListener listener : new ArrayList<DocEventListener>(mListeners)) {
            listener.onDocModifiedChanged(document);
        }
    }
}
