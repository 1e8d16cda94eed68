package com.zaltero.uiextensions.theme;

/**
 * Told when the theme changes: its name and its mode or color.
 */
public interface IThemeChangeObserver {
    void onThemeChanged(String themeName, int themeColor);
}
