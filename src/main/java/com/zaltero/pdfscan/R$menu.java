/*
 * Holds the ID of one menu resource, inflated with MenuInflater.inflate.
 */
package com.zaltero.pdfscan;

public final class R$menu {
    public static int fx_photo2pdf_menu_cropview = 2131558400;

    private R$menu() {
    }
}
