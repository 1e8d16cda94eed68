/*
 * Setters a themed view receives from ThemeUtils.loadThemeAttributes. isInEditMode gates theming
 * in previews, and onViewEvent applies the stored values.
 */
package com.fx.uicontrol.theme;

/**
 * 主题可配置的View
 */
interface ThemeableView {

    boolean isInEditMode();

    void onViewEvent();

    void setThemeBackgroundColorAttr(int themeBackgroundColorAttr);

    void setThemeBackgroundRadius(int themeBackgroundRadius);

    void setThemeBackgroundType(int themeBackgroundType);

    void setThemeIconColorAttr(int iconColorAttr);

    void setThemeTextColorAttr(int textColorAttr);

    void setThemeSelectedColorAttr(int selectedColorAttr);
}
