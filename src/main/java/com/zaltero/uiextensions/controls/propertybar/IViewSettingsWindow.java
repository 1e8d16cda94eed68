package com.zaltero.uiextensions.controls.propertybar;

import java.util.List;

/**
 * The reader's view settings (page layout, color mode, page binding...). Each setting is an entry
 * addressed by its type number; a listener registered for that type is told when the user changes
 * it.
 */
public interface IViewSettingsWindow {

    /** Told when the user changes the setting of its type. */
    interface IValueChangeListener {
        void onValueChanged(int type, Object value);

        int getType();
    }

    interface OnDismissListener {
        void onDismiss();
    }

    void show();

    void dismiss();

    boolean isShowing();

    void enableBar(int barNum, boolean enabled);

    void setVisible(int barNum, boolean visible);

    boolean getVisible(int barNum);

    boolean isSelected(int id);

    void setProperty(int type, Object value);

    void setToolItems(List toolItems);

    int getColorMode();

    void registerListener(IValueChangeListener listener);

    void unRegisterListener(IValueChangeListener listener);

    IValueChangeListener getValueChangeListener(int id);

    void setOnDismissListener(OnDismissListener onDismissListener);

    IViewSettingsWindow updateTheme();

    int getBarType();
}
