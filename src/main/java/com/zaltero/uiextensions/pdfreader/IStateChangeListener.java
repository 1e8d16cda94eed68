package com.zaltero.uiextensions.pdfreader;

/**
 * Told when the reader's state (normal, annotation tool, reflow, edit...) changes; registered with
 * UIExtensionsManager.registerStateChangeListener.
 */
public interface IStateChangeListener {
    void onStateChanged(int oldState, int newState);
}
