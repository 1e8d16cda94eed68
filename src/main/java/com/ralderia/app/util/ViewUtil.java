package com.ralderia.app.util;

import com.zaltero.uiextensions.utils.AppDisplay;

/**
 * Sizes of the decorations the older document viewer draws around annotations.
 */
public class ViewUtil {
    /**
     * The space, in view pixels, between an annotation's box and the selection frame drawn round
     * it; repainting an annotation grows its area by this much so the frame is cleared too.
     */
    public static int getBorderPadding() {
        return AppDisplay.dp2px(5);
    }
}
