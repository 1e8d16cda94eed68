/*
 * A toolbar callback that is also told when a page view is attached and when a file item is
 * selected or deselected.
 */
package com.fx.app.ui;

import android.view.View;

import app.menu.IndentedMenuItem;

public interface FileSelectionCallback extends ToolbarCallback {
    void onPageAttached(View page);

    boolean onFileSelected(IndentedMenuItem file);

    boolean onFileDeselected(IndentedMenuItem file);
}
