/*
 * Holds IDs of mipmap resources, which Android resolves like drawables but keeps at every density
 * when packaging the app.
 */
package com.zaltero.pdfscan;

public final class R$mipmap {
    /**
     * Resolve this with ContextCompat.getDrawable or setImageResource; the int is a key, not an
     * image.
     */
    public static int fx_photo2pdf_createpage_add = 2131623936;
    public static int fx_photo2pdf_crop = 2131623937;
    public static int fx_photo2pdf_crop_circle = 2131623938;
    public static int fx_photo2pdf_crop_pressed = 2131623939;
    public static int fx_photo2pdf_delete_normal = 2131623940;
    public static int fx_photo2pdf_delete_pressed = 2131623941;
    public static int fx_photo2pdf_editcount_selectall_pressed = 2131623942;
    public static int fx_photo2pdf_editimage_brightness = 2131623943;
    public static int fx_photo2pdf_editimage_brightness_pressed = 2131623944;
    public static int fx_photo2pdf_editimage_listview_downarror = 2131623945;
    public static int fx_photo2pdf_editimage_listview_uparror = 2131623946;
    public static int fx_photo2pdf_more = 2131623947;
    public static int fx_photo2pdf_progress_icon = 2131623948;
    public static int fx_photo2pdf_progress_icon2 = 2131623949;
    public static int fx_photo2pdf_rotate = 2131623950;
    /**
     * Drawables loaded from these IDs share constant state across views, just as drawable
     * resources do.
     */
    public static int fx_photo2pdf_thumpage_checked = 2131623951;
    public static int fx_photo2pdf_thumpage_checked2 = 2131623952;
    public static int fx_photo2pdf_thumpage_no_checked = 2131623953;
    public static int fx_photo2pdf_thumpage_no_checked2 = 2131623954;
    public static int fx_photo2pdf_view_select = 2131623955;

    /**
     * The private constructor leaves the class as a holder of static fields.
     */
    private R$mipmap() {
    }
}
