/*
 * Receives the four icon resource ids, day or night by normal or selected, read from layout
 * attributes.
 */
package com.fx.uicontrol.theme;

/**
 * 主题图片
 */
interface ThemeIconView {

    void setThemeDayNormalIconId(int iconDayNormalId);

    void setThemeNightNormalIconId(int iconNightNormalId);

    void setThemeDaySelectedIconId(int iconDaySelectedId);

    void setThemeNightSelectedIconId(int iconNightSelectedId);
}
