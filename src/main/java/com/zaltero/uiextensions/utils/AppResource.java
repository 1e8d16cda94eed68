package com.zaltero.uiextensions.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Reads the framework's resources (strings, colors, dimensions, drawables) from a context, and
 * builds the color state lists and tinted drawables the toolbars use.
 */
public class AppResource {

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    public static String getString(Context context, int id, Object... formatArgs) {
        return context.getString(id, formatArgs);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static float getDimension(Context context, int id) {
        return context.getResources().getDimension(id);
    }

    public static int getDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Draws the drawable with the given id into a bitmap of its intrinsic size (1x1 at least).
     * Returns null when the drawable can't be loaded.
     */
    public static Bitmap getBitmapFromDrawable(Context context, int id) {
        Drawable drawable = getDrawable(context, id);
        if (drawable == null)
            return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A state list for icons: the pressed color also stands for the selected and checked states.
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int disabled) {
        return createColorStateList(normal, pressed, pressed, disabled, disabled);
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int selected, int disabled, int disabledSelected) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_selected},
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{disabledSelected, disabled, pressed, selected, selected, normal};
        return new ColorStateList(states, colors);
    }

    public static Drawable createTintedDrawable(Drawable drawable, ColorStateList colors) {
        if (drawable == null)
            return null;
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
