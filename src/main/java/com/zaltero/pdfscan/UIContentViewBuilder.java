/*
 * Pairs a content view with listeners to run when it closes. close() calls every listener in the
 * order it was added. Listeners are not removed, so a second close() calls them again, and one
 * added twice runs twice.
 */
package com.zaltero.pdfscan;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UIContentViewBuilder {

    public interface ContentViewCloseListener {
        void onClosed();
    }

    private View contentView;
    private List closeCallbacks;

    public UIContentViewBuilder(View cv) {
        contentView = cv;
        closeCallbacks = new ArrayList<ContentViewCloseListener>();
    }

    public void addCloseViewCallback(ContentViewCloseListener callback) {
        closeCallbacks.add(callback);
    }

    public void close() {
        for (Iterator it = closeCallbacks.iterator(); it.hasNext();){
            ((ContentViewCloseListener) it.next()).onClosed();
        }
        return;
    }

    public View getContentView() {
        return contentView;
    }
}
