/*
 * Pairs an action view with listeners to run when it closes. close() calls every listener in the
 * order it was added. Listeners are not removed, so a second close() calls them again, and one
 * added twice runs twice.
 */
package com.zaltero.pdfscan;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UIActionViewBuilder {

    public interface ActionViewCloseListener {
        void onClosed();
    }

    private View actionView;
    private List closeCallbacks;

    public UIActionViewBuilder(View av) {
        actionView = av;
        closeCallbacks = new ArrayList<ActionViewCloseListener>();
    }

    public void addCloseViewCallback(ActionViewCloseListener callback) {
        closeCallbacks.add(callback);
    }

    public void close() {
        for (Iterator it = closeCallbacks.iterator(); it.hasNext();){
            ((ActionViewCloseListener) it.next()).onClosed();
        }
        return;
    }

    public View getActionView() {
        return actionView;
    }
}
