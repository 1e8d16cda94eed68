package com.zaltero.uiextensions.controls.propertybar;

import android.graphics.RectF;
import android.view.View;

/**
 * The reader's property bar: a popup that edits an annotation's or tool's properties (colour,
 * opacity, line width, line style, font name and size, fill colour ...). Each property is a bit of
 * a long; {@link #reset} picks the properties shown, {@link #setProperty} their current values,
 * and a {@link PropertyChangeListener} hears every change the user makes.
 * <p>
 * Property bits used by the callers: 1 colour, 2 opacity (0..100), 4 line width, 8 font name,
 * 16 font size, 32 line style, 128 text colour, 524288 fill colour; the editor's own items
 * (paragraph spacing 1 << 21, bullets 1 << 22, text colour 1 << 23, font style 1 << 24, font name
 * 1 << 25 and 1 << 29, font size 1 << 26 and 1 << 30) and custom views added with
 * {@link #addCustomItem}.
 * <p>
 * Arrow positions for {@link #show(RectF, boolean, int)}: 0 chooses itself (above the anchor when
 * there is room, else below), 1 left of the anchor, 2 below, 3 right, 4 above.
 */
public interface PropertyBar {
    /** The default colour palette (index 6 is black, the default text colour). */
    int[] COLORS = new int[]{
            0xFFFF5A5A, 0xFFFF9F40, 0xFFFFD84E, 0xFF8BD65C, 0xFF43B6E8, 0xFF8F6BE0,
            0xFF000000, 0xFF6D6D6D, 0xFFC4C4C4, 0xFFFFFFFF, 0xFFB5477E, 0xFF1B6AB8};

    /** The fill colour palette; the first entry is "no fill" (transparent). */
    int[] FILL_COLORS = new int[]{
            0x00000000, 0xFFFF5A5A, 0xFFFF9F40, 0xFFFFD84E, 0xFF8BD65C, 0xFF43B6E8,
            0xFF8F6BE0, 0xFF000000, 0xFF6D6D6D, 0xFFC4C4C4, 0xFFFFFFFF, 0xFF1B6AB8};

    interface PropertyChangeListener {
        void onValueChanged(long property, int value);

        void onValueChanged(long property, float value);

        void onValueChanged(long property, String value);
    }

    interface DismissListener {
        void onDismiss();
    }

    /** Sets the palette of the colour items (the array is kept, not copied). */
    void setColors(int[] colors);

    /** Sets the palette of the fill colour item. */
    void setFillColors(int[] colors);

    void setProperty(long property, int value);

    void setProperty(long property, float value);

    void setProperty(long property, String value);

    /** The current int value of a property (a colour, opacity, line style ...), 0 if none. */
    int getProperty(long property);

    /** The current text value of a property (a font name), or null. */
    String getStringProperty(long property);

    /** The properties shown, as set by {@link #reset}. */
    long getProperties();

    /** The title shown over a property's row instead of its default one. */
    void setPropertyTitle(long property, String title);

    /** Whether the fill colour row may be chosen. */
    void setFillColorEnabled(boolean enabled);

    /** False shows the values read-only. */
    void setEditable(boolean editable);

    void setArrowVisible(boolean visible);

    /** Whether the bar may stay shown while the soft keyboard is up. */
    void setShowOnKeyboard(boolean showOnKeyboard);

    /** Whether the system bars are reset (hidden again in full screen) when the bar is dismissed. */
    void setAutoResetSystemUiOnDismiss(boolean autoReset);

    /** Whether the system bars are reset when the bar is shown. */
    void setAutoResetSystemUiOnShow(boolean autoReset);

    /** Whether the bar's content scrolls when it is taller than the room it has. */
    void setScrollingEnabled(boolean enabled);

    /** The largest height the bar may take (0: no limit). */
    void setMaxHeight(int height);

    /** Shows the given properties from now on (and drops custom items not among them). */
    void reset(long properties);

    /** Adds a custom view as the row of a property, at the given tab and position in it. */
    void addCustomItem(long property, View view, int tabIndex, int index);

    void setPropertyChangeListener(PropertyChangeListener listener);

    void setDismissListener(DismissListener listener);

    /** Shows the bar by the anchor rect (screen coordinates); showInCenter centres it on a phone. */
    void show(RectF anchor, boolean showInCenter);

    void show(RectF anchor, boolean showInCenter, int arrowPosition);

    /** As above, with a gap in pixels between the anchor and the bar. */
    void show(RectF anchor, boolean showInCenter, int arrowPosition, int gap);

    /** Shows the bar over the given root view. */
    void show(View rootView, RectF anchor, boolean showInCenter, int arrowPosition);

    /** Lays a shown bar out again (after its largest height changed). */
    void relayout();

    /** Moves a shown bar to a new anchor rect. */
    void update(RectF anchor, int arrowPosition);

    boolean isShowing();

    void dismiss();

    /** Re-reads the theme's colours. */
    void updateTheme();
}
