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

    /** Resource type names for the keyed lookups. */
    public static final class R2 {
        public static final String id = "id";
        public static final String string = "string";
        public static final String drawable = "drawable";
        public static final String layout = "layout";
        public static final String color = "color";
        public static final String dimen = "dimen";
        public static final String style = "style";
        public static final String attr = "attr";
        public static final String raw = "raw";
        public static final String anim = "anim";
        public static final String array = "array";
        public static final String integer = "integer";
        public static final String xml = "xml";
    }

    private static Context context() {
        Context context = AppController.getInstance().getActivity();
        if (context == null) context = AppController.getInstance().getContext();
        return context;
    }

    /** The id of the resource of this type and name, or defId when the name is empty or unknown. */
    public static int getResId(String type, String name, int defId) {
        if (name == null || name.length() == 0) return defId;
        Context context = context();
        if (context == null) return defId;
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id != 0 ? id : defId;
    }

    public static String getString(int id) {
        return context().getString(id);
    }

    public static String getString(String name, int id) {
        return getString(getResId(R2.string, name, id));
    }

    public static String getString(String type, String name, int id) {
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
