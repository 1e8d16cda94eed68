package com.zaltero.uiextensions;

/**
 * Told when the reader's theme color changes; registered with
 * {@link UIExtensionsManager#registerThemeEventListener}.
 */
public interface IThemeEventListener {
    void onThemeColorChanged(String type, int color);
}
