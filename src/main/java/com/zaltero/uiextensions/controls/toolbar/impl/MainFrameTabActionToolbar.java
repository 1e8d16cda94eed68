/*
 * Forwards tab action toolbar settings to a MainFrame. Colors go to the frame's drag toolbar as a
 * provider that returns the dark value in night mode and the light value otherwise. Height and
 * width go to the frame's own setters.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

import com.zaltero.uiextensions.controls.toolbar.ITabActionToolbar;
import com.zaltero.uiextensions.controls.toolbar.drag.UIDragToolBar;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.theme.DynamicColorProvider;

class MainFrameTabActionToolbar implements ITabActionToolbar {
    private final MainFrame mainFrame;

    public MainFrameTabActionToolbar(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void setBackgroundColor(int color) {
        // One color stands for both modes, so the provider returns it whatever the night mode.
        setBackgroundColor(color, color);
    }

    @Override
    public void setBackgroundColor(int lightModeColor, int darkModeColor) {
        UIDragToolBar dragToolbar = mainFrame.getDragToolBar();
        // When the frame has no drag toolbar, the color is dropped and not kept for later.
        if (dragToolbar != null) {
            dragToolbar.setBackgroundColorProvider(new DynamicColorProvider() {
                @Override
                public int getColor(boolean nightMode) {
                    return nightMode ? darkModeColor : lightModeColor;
                }
            });
        }
    }

    @Override
    public void setHorizontalHeight(int height) {
        mainFrame.setDragToolbarHorizontalHeight(height);
    }

    @Override
    public void setVerticalWidth(int width) {
        mainFrame.setDragToolbarVerticalWidth(width);
    }
}
