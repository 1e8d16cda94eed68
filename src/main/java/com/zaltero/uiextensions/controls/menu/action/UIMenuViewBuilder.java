/*
 * Holds a menu's content view plus callbacks that close() notifies in the order they were added.
 */
package com.zaltero.uiextensions.controls.menu.action;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UIMenuViewBuilder {

    private List<ICloseViewCallback> closeViewCallbacks;
    private View contentView;
    public UIMenuViewBuilder(View contentView) {
        this.contentView = contentView;
        closeViewCallbacks = new ArrayList<>();
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Each registered callback runs once per call; with none registered this does nothing.
     */
    public void close() {
        for (ICloseViewCallback callback : closeViewCallbacks) {
            callback.onClosed();
        }
    }

    /**
     * Duplicates are not filtered, so a callback added twice runs twice on each close.
     */
    public void addCloseViewCallback(ICloseViewCallback callback) {
        closeViewCallbacks.add(callback);
    }

    public interface ICloseViewCallback {
        void onClosed();
    }

}
