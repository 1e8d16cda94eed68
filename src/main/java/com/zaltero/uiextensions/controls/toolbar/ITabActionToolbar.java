/*
 * Sets the background color, with or without alpha, and the bar thickness in horizontal and
 * vertical layouts.
 */
package com.zaltero.uiextensions.controls.toolbar;

public interface ITabActionToolbar {
    void setBackgroundColor(int color, int alpha);

    void setBackgroundColor(int color);

    void setHorizontalHeight(int height);

    void setVerticalWidth(int width);
}
