package com.zaltero.annotation.pad;

/**
 * Told of the colour the user picks on a PAD_ColorPickerView (always with full alpha).
 */
interface OnColorPickedListener {
    void onColorPicked(int color);
}
