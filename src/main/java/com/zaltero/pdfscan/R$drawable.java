/*
 * Holds IDs of drawable resources, which Android resolves to Drawable objects on demand. Each
 * field is only a lookup key; the Drawable itself comes from ContextCompat.getDrawable or from a
 * view setter that takes a resource ID.
 */
package com.zaltero.pdfscan;

public final class R$drawable {
    /**
     * Given to setImageResource or setBackgroundResource, this ID lets the view load the drawable
     * itself. Passing the ID where a color or a pixel size is expected still compiles but gives a
     * wrong result, because every resource field here is a plain int.
     */
    public static int fx_photo2pdf_back_normal = 2131231683;
    /**
     * Drawables loaded from one ID share a constant state across callers. Call mutate() on the
     * result before changing its alpha or tint, or the change shows wherever that resource is in
     * use.
     */
    public static int fx_photo2pdf_back_selector = 2131231684;
    public static int fx_photo2pdf_camearing_automatic_detection = 2131231685;
    public static int fx_photo2pdf_camearing_automatic_detection_select = 2131231686;
    public static int fx_photo2pdf_camearing_choosepic = 2131231687;
    public static int fx_photo2pdf_camearing_choosepic_bg = 2131231688;
    public static int fx_photo2pdf_camearing_choosepic_pad = 2131231689;
    public static int fx_photo2pdf_camearing_choosepic_pressed = 2131231690;
    public static int fx_photo2pdf_camearing_choosepic_selector = 2131231691;
    public static int fx_photo2pdf_camearing_continuous = 2131231692;
    public static int fx_photo2pdf_camearing_continuous_selected = 2131231693;
    public static int fx_photo2pdf_cameraing_continuous_selector = 2131231694;
    public static int fx_photo2pdf_cameraing_detection_selector = 2131231695;
    public static int fx_photo2pdf_cameraing_nums_bg = 2131231696;
    public static int fx_photo2pdf_choose_selector2 = 2131231697;
    public static int fx_photo2pdf_colorspaces_item_background = 2131231698;
    /**
     * R$drawable.fx_photo2pdf_crop is 2131231699, while R$mipmap.fx_photo2pdf_crop is 2131623937.
     * The same name in two resource types gives two different IDs, so code must take the field
     * from the class of the type it means.
     */
    public static int fx_photo2pdf_crop = 2131231699;
    public static int fx_photo2pdf_delete_bin = 2131231700;
    public static int fx_photo2pdf_delete_normal2 = 2131231701;
    public static int fx_photo2pdf_delete_selector = 2131231702;
    public static int fx_photo2pdf_edit_addpage = 2131231703;
    public static int fx_photo2pdf_edit_grid_checkbox_selector = 2131231704;
    public static int fx_photo2pdf_edit_image_color_black_and_white = 2131231705;
    public static int fx_photo2pdf_edit_image_color_ful = 2131231706;
    public static int fx_photo2pdf_edit_image_color_gray = 2131231707;
    public static int fx_photo2pdf_edit_image_color_none = 2131231708;
    public static int fx_photo2pdf_edit_image_list_item_bg = 2131231709;
    public static int fx_photo2pdf_editimage_brightness = 2131231710;
    public static int fx_photo2pdf_editimage_selector_color = 2131231711;
    public static int fx_photo2pdf_editimage_selector_crop = 2131231712;
    public static int fx_photo2pdf_editimage_selector_rotate = 2131231713;
    public static int fx_photo2pdf_editimg_brightness_normal = 2131231714;
    public static int fx_photo2pdf_editimg_brightness_progress_box = 2131231715;
    public static int fx_photo2pdf_editimg_color_border = 2131231716;
    public static int fx_photo2pdf_editimg_color_normal = 2131231717;
    public static int fx_photo2pdf_editimg_contrast_normal = 2131231718;
    public static int fx_photo2pdf_file_type_pdf = 2131231719;
    public static int fx_photo2pdf_format_check = 2131231720;
    public static int fx_photo2pdf_format_grey_edit_border = 2131231721;
    public static int fx_photo2pdf_general_shape_grey_8bg = 2131231722;
    public static int fx_photo2pdf_general_shape_grey_bg = 2131231723;
    public static int fx_photo2pdf_item_color_selector = 2131231724;
    public static int fx_photo2pdf_list_item_bg = 2131231725;
    public static int fx_photo2pdf_open_btn_normal = 2131231726;
    public static int fx_photo2pdf_open_btn_select = 2131231727;
    public static int fx_photo2pdf_open_btn_selector = 2131231728;
    public static int fx_photo2pdf_photo_size = 2131231729;
    public static int fx_photo2pdf_remake = 2131231730;
    public static int fx_photo2pdf_rotate = 2131231731;
    public static int fx_photo2pdf_save_normal = 2131231732;
    public static int fx_photo2pdf_seekbar_style = 2131231733;
    public static int fx_photo2pdf_shape_grey_border = 2131231734;
    public static int fx_photo2pdf_takingpic = 2131231735;
    public static int fx_photo2pdf_thumpage_checked2 = 2131231736;
    public static int fx_photo2pdf_thumpage_no_checked2 = 2131231737;
    public static int fx_photo2pdf_torch_light_normal = 2131231738;
    public static int fx_photo2pdf_torch_light_selected = 2131231739;
    public static int fx_photo2pdf_torch_light_selector = 2131231740;
    public static int fx_photo2pdf_white_gray_bg_selector = 2131231741;
    public static int jiaobiao = 2131231838;

    /**
     * The private constructor keeps the class from being instantiated; it only groups static
     * fields.
     */
    private R$drawable() {
    }
}
