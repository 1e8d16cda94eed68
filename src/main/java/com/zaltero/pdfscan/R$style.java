/*
 * Holds style and theme IDs, applied with setTheme or dialog constructors.
 */
package com.zaltero.pdfscan;

public final class R$style {
    public static int AppTheme = 2131886090;
    public static int Theme_Read_White = 2131886611;
    public static int fx_photo2pdf_loading_dialog_style = 2131886815;

    private R$style() {
    }
}
