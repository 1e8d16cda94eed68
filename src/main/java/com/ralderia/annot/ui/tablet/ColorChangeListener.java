package com.ralderia.annot.ui.tablet;

/**
 * Told of the colour selected on a UITabletColorPicker.
 */
interface ColorChangeListener {
    void onColorChanged(int color);
}
