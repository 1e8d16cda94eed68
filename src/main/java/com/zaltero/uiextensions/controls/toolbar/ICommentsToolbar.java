/*
 * Interface declaring two int setters: one for vertical width, one for horizontal height.
 */
package com.zaltero.uiextensions.controls.toolbar;

public interface ICommentsToolbar {
    void setVerticalWidth(int width);
    void setHorizontalHeight(int height);
}
