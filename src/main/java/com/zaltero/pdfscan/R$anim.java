/*
 * Holds one animation resource ID, resolved through Android's animation-loading APIs.
 */
package com.zaltero.pdfscan;

public final class R$anim {
    public static int fx_photo2pdf_rotate_loading = 2130771997;

    private R$anim() {
    }
}
