package com.ralderia.doc.manager;

import com.ralderia.app.AppParams;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

/**
 * Tells the registered listeners of annotations added to, modified on or removed from a page.
 */
public class AnnotEventManager {
    public interface AnnotEventListener {
        void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams params);

        void onAnnotModified(DM_Page page, DM_Annot annot, AppParams params);

        void onAnnotRemoved(DM_Page page, DM_Annot annot, AppParams params);
    }

    private final ArrayList<AnnotEventListener> mListeners = new ArrayList<AnnotEventListener>();

    public void registerListener(AnnotEventListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unregisterListener(AnnotEventListener listener) {
        mListeners.remove(listener);
    }

    public void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams params) {
        for (AnnotEventListener listener : new ArrayList<AnnotEventListener>(mListeners)) {
            listener.onAnnotAdded(page, annot, params);
        }
    }

    public void onAnnotModified(DM_Page page, DM_Annot annot, AppParams params) {
        for (AnnotEventListener listener : new ArrayList<AnnotEventListener>(mListeners)) {
            listener.onAnnotModified(page, annot, params);
        }
    }

    public void onAnnotRemoved(DM_Page page, DM_Annot annot, AppParams params) {
        for (AnnotEventListener listener : new ArrayList<AnnotEventListener>(mListeners)) {
            listener.onAnnotRemoved(page, annot, params);
        }
    }
}
