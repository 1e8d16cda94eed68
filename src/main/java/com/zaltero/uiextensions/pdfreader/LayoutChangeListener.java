package com.zaltero.uiextensions.pdfreader;

import android.view.View;

/**
 * Told when the reader's content view is laid out again (its new left, top, right and bottom); registered
 * with UIExtensionsManager.registerLayoutChangeListener.
 */
public interface LayoutChangeListener {
    void onLayoutChange(View v, int left, int top, int right, int bottom);
}
