package com.zaltero.uiextensions;

import com.zaltero.uiextensions.config.Config;

/**
 * The reader as its host sees it: its config, and what the back key does.
 */
public interface IPDFReader {

    /** Told of the back key first; returns true when it handled it. */
    interface BackEventListener {
        boolean onBack();
    }

    Config getConfig();

    void setBackEventListener(BackEventListener listener);

    BackEventListener getBackEventListener();

    /** Leaves the reader for the activity it was opened from. */
    void backToPrevActivity();
}
