package com.fx.util.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.module.AppController;

/**
 * The app's resources read through the current context. The keyed forms take a resource name and
 * the id it is expected to have: the name is looked up first (so a resource replaced under the same
 * name wins), and the id is used when the name is empty or not found.
 */
public class FmResource {

    /** Resource types for the keyed lookups. */
    public enum R2 {
        id, string, drawable, layout, color, dimen, style, attr, raw, anim, array, integer, xml
    }

    private static Context context() {
        Context context = AppController.getInstance().getActivity();
        if (context == null) context = AppController.getInstance().getContext();
        return context;
    }

    /** The id of the resource of this type and name, or defId when the name is empty or unknown. */
    public static int getResId(R2 type, String name, int defId) {
        if (name == null || name.length() == 0) return defId;
        Context context = context();
        if (context == null) return defId;
        int id = context.getResources().getIdentifier(name, type.name(), context.getPackageName());
        return id != 0 ? id : defId;
    }

    public static String getString(int id) {
        return context().getString(id);
    }

    public static String getString(String name, int id) {
        return getString(getResId(R2.string, name, id));
    }

    public static String getString(R2 type, String name, int id) {
        return getString(getResId(type, name, id));
    }

    public static String getString(Context context, int id) {
        return (context != null ? context : context()).getString(id);
    }

    public static String getString(Context context, String name, int id) {
        return getString(context, getResId(R2.string, name, id));
    }

    public static float getDimension(int id) {
        return context().getResources().getDimension(id);
    }

    public static float getDimension(String name, int id) {
        return getDimension(getResId(R2.dimen, name, id));
    }

    public static int getDimensionPixelSize(int id) {
        return context().getResources().getDimensionPixelSize(id);
    }

    public static int getDimensionPixelSize(String name, int id) {
        return getDimensionPixelSize(getResId(R2.dimen, name, id));
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(context(), id);
    }

    public static int getColor(String name, int id) {
        return getColor(getResId(R2.color, name, id));
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(context(), id);
    }

    public static Drawable getDrawable(String name, int id) {
        return getDrawable(getResId(R2.drawable, name, id));
    }
}
