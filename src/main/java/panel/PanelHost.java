package panel;

import android.graphics.RectF;

import android.view.View;

/**
 * A popup panel of the reader's annotation properties (type, colour, opacity, font, note icon
 * ...), shown by a rect; {@link #showForFlags} picks the pages it shows. The shared one stands in
 * MessageBoxProxy.getPanelHost().
 */
public interface PanelHost {
    /** The opacity steps in percent; the last is the default. */
    int[] COLOR_VALUES = {25, 50, 75, 100};

    /** The preset colours; slot 0 is replaced by the user's saved custom colour. */
    int[] CUSTOM_COLORS = {
            0xFFFF5A5A, 0xFFFF9F40, 0xFFFFD84E, 0xFF8BD65C, 0xFF43B6E8, 0xFF8F6BE0,
            0xFF000000, 0xFF6D6D6D, 0xFFFFFFFF};

    float[] FONT_SIZES = {6, 8, 10, 12, 14, 16, 18, 20, 24, 36, 48, 72};

    /** The font names of the font page (flag 8). */
    String[] FONT_NAMES = {"Courier", "Helvetica", "Times"};

    /** The font names of the other font page (flag 1024). */
    String[] FONT_NAMES_ALT = {"Courier", "Helvetica", "Times", "Symbol", "ZapfDingbats"};

    /** The note icon types, in the order of the note page's rows. */
    int[] NOTE_TYPE_VALUES = {1, 2, 3, 4, 5, 6, 7};

    interface DismissCallback {
        void onDismiss();
    }

    /** A colour (or other value) picked in one of the panel's views. */
    interface OnUpdateViewListener {
        void onUpdateView(long flags, int value);
    }

    /** Moves a shown panel to a new anchor rect. */
    void updateRect(RectF rect);

    void show(RectF rect, boolean showInScreenCenter);

    void setShowArrow(boolean showArrow);

    void showForFlags(long flags);

    void addContentView(View view);

    void setDismissCallback(DismissCallback dismissCallback);
}
