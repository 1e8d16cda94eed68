package com.zaltero.uiextensions.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppResource;

/**
 * The color state lists of the reader UI, built from the theme's primary color and the
 * framework's palette (t text, i icon, p primary-derived colors), and the helpers that put them
 * on views.
 */
public class ThemeUtil {

    private static int primary() {
        return ThemeConfig.getInstance().getPrimaryColor();
    }

    private static int color(Context context, int id) {
        return AppResource.getColor(context, id);
    }

    /** Primary in every state but disabled. */
    public static ColorStateList getPrimaryIconColor(Context context) {
        return AppResource.createColorStateList(primary(), primary(), color(context, R.color.p3));
    }

    /**
     * With selectedOnly, the primary color marks only the pressed and selected states and the
     * icon otherwise keeps the icon color.
     */
    public static ColorStateList getPrimaryIconColor(Context context, boolean selectedOnly) {
        if (!selectedOnly)
            return getPrimaryIconColor(context);
        return AppResource.createColorStateList(color(context, R.color.i3), primary(), color(context, R.color.p3));
    }

    public static ColorStateList getPrimaryTextColor(Context context) {
        return AppResource.createColorStateList(primary(), primary(), color(context, R.color.p3));
    }

    public static ColorStateList getItemIconColor(Context context) {
        return AppResource.createColorStateList(color(context, R.color.i3), primary(), color(context, R.color.i2));
    }

    public static ColorStateList getSelectedIconColor(Context context) {
        return getItemIconColor(context);
    }

    public static ColorStateList getListIconColor(Context context) {
        return getItemIconColor(context);
    }

    public static ColorStateList getTextDesImageColorStateList(Context context) {
        return getItemIconColor(context);
    }

    public static ColorStateList getTopBarIconColorStateList(Context context) {
        return getItemIconColor(context);
    }

    /** Enabled icons keep the icon color when pressed or selected. */
    public static ColorStateList getEnableIconColor(Context context) {
        int normal = color(context, R.color.i3);
        return AppResource.createColorStateList(normal, normal, color(context, R.color.i2));
    }

    public static ColorStateList getCheckboxColor(Context context) {
        return AppResource.createColorStateList(color(context, R.color.i3), primary(), color(context, R.color.p3));
    }

    public static ColorStateList getListTextColor(Context context) {
        return AppResource.createColorStateList(color(context, R.color.t1), primary(), color(context, R.color.t3));
    }

    public static ColorStateList getToolbarTextColor(Context context) {
        return getListTextColor(context);
    }

    public static ColorStateList getTextDesTextColorStateList(Context context) {
        return getListTextColor(context);
    }

    public static ColorStateList getTopBarTextColorStateList(Context context) {
        return getListTextColor(context);
    }

    public static ColorStateList getTtsTopBarTextColorStateList(Context context) {
        return getListTextColor(context);
    }

    /**
     * Tints what the view shows: a check box's button, a text view's text, an image view's image,
     * else the background.
     */
    public static void setTintList(View view, ColorStateList colors) {
        if (view == null)
            return;
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setButtonTintList(colors);
            if (((CompoundButton) view).getText() != null && ((CompoundButton) view).getText().length() > 0)
                ((CompoundButton) view).setTextColor(colors);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(colors);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageTintList(colors);
        } else {
            view.setBackgroundTintList(colors);
        }
    }

    public static void setBackgroundTintList(View view, ColorStateList colors) {
        if (view != null)
            view.setBackgroundTintList(colors);
    }
}
