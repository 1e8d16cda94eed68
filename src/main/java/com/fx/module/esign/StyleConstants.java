package com.fx.module.esign;

/**
 * The font style numbers of typed signatures, in list order: monospace, sans serif and serif,
 * each normal, bold, italic and bold italic (as EsignBitmapUtil.applyFontStyle draws them).
 */
public class StyleConstants {
    public static final int[] styleIds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
}
