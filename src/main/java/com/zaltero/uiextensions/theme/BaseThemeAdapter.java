package com.zaltero.uiextensions.theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the theme observers and tells them of a theme change.
 */
public class BaseThemeAdapter {
    private final List<IThemeChangeObserver> mObservers = new ArrayList<>();

    public void registerThemeChangeObserver(IThemeChangeObserver observer) {
        if (observer != null && !mObservers.contains(observer))
            mObservers.add(observer);
    }

    public void unregisterThemeChangeObserver(IThemeChangeObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyThemeChanged(String themeName, int themeColor) {
        for (IThemeChangeObserver observer : new ArrayList<>(mObservers)) {
            observer.onThemeChanged(themeName, themeColor);
        }
    }
}
