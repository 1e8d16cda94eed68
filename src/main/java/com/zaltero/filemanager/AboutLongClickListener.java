package com.zaltero.filemanager;

import android.view.View;

/**
 * Consumes long presses on the about page, so no text selection or copy menu opens on it.
 */
class AboutLongClickListener implements View.OnLongClickListener {
    private final FM_About activity;

    AboutLongClickListener(FM_About activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
