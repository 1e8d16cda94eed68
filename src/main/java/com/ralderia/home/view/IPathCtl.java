/*
 * Path control contract: the current path, its view, and a path-change listener.
 */
package com.ralderia.home.view;

import android.view.View;

interface IPathCtl {
    void setPath(String strPath);

    String getCurPath();

    View getContentView();

    void setPathChangedListener(HM_PathView.pathChangedListener pathChangeListener);
}
