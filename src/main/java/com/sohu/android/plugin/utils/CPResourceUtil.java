/*
 * Resolves Android resource IDs by name for the app's own package. Each typed getter builds a
 * class name from Context.getPackageName() plus "R$<type>" and reads the matching static int field
 * through getResId. Only when that gives 0 or less does it ask Resources.getIdentifier. A result
 * of 0 means the resource was not found, so callers must check for it.
 */
package com.sohu.android.plugin.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Locale;

public class CPResourceUtil {
    /**
     * 获取资源ID
     */
    public static int getResId(Class<?> rClass, String resName) {

        int id = 0;
        if (resName != null) {
            try {
                Field field = rClass.getField(resName);
                field.setAccessible(true);
                id = (Integer) field.get(null);
            } catch (Throwable ex) {
                String lowerName = resName.toLowerCase();
                try {
                    Field field = rClass.getField(lowerName);
                    field.setAccessible(true);
                    id = (Integer) field.get(null);
                } catch (Throwable e) {

                }
            }
        }
        if (id <= 0) {
            Log.e("ResourceUtils", "resource " + rClass.getName() + "." + resName + " not found!");
        }
        return id;
    }

    public static int getIdentifier(String name, String defType, String defPackage) {
        int id = 0;
        try {
            // For defType "drawable" and package "com.a", this loads com.a.R$drawable. If that
            // class is missing, the result stays 0 and nothing is logged.
            id = getResId(Class.forName(defPackage + ".R$" + defType), name);
        } catch (Exception e) {
        }
        return id;
    }

    public static int getBitmapRes(Context context, String name) {
        String pkgName = context.getPackageName();
        int id = 0;
        try {
            id = getResId(Class.forName(pkgName + ".R$drawable"), name);
        } catch (Exception e) {
        }

        if (id <= 0) {
            // The fallback lowercases with Locale.ENGLISH, so the result does not depend on the
            // device language. For example, "Icon_Back" is tried as the R field Icon_Back, then
            // icon_back, then this lookup of "icon_back".
            id = context.getResources().getIdentifier(name.toLowerCase(Locale.ENGLISH), "drawable", pkgName);
        }
        return id;
    }

    public static int getStringRes(Context context, String name) {
        String pkgName = context.getPackageName();
        int id = 0;
        try {
            id = getResId(Class.forName(pkgName + ".R$string"), name);
        } catch (Exception e) {
        }

        if (id <= 0) {
            // Unlike getBitmapRes, this fallback lowercases with the default locale.
            id = context.getResources().getIdentifier(name.toLowerCase(), "string", pkgName);
        }
        return id;
    }

    public static int getStringArrayRes(Context context, String name) {
        String pkgName = context.getPackageName();
        int id = 0;
        try {
            id = getResId(Class.forName(pkgName + ".R$array"), name);
        } catch (Exception e) {
        }

        if (id <= 0) {
            id = context.getResources().getIdentifier(name.toLowerCase(), "array", pkgName);
        }
        return id;
    }

    public static int getLayoutRes(Context context, String name) {
        String pkgName = context.getPackageName();
        int id = 0;
        try {
            id = getResId(Class.forName(pkgName + ".R$layout"), name);
        } catch (Exception e) {
            // From here on, a missing R class is printed. The fallback also passes the name
            // unchanged, so its case must match the resource name exactly.
            e.printStackTrace();
        }

        if (id <= 0) {
            id = context.getResources().getIdentifier(name, "layout", pkgName);
        }
        return id;
    }

    public static int getStyleRes(Context context, String name) {
        String pkgName = context.getPackageName();
        int id = 0;
        try {
            id = getResId(Class.forName(pkgName + ".R$style"), name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (id <= 0) {
            id = context.getResources().getIdentifier(name, "style", pkgName);
        }
        return id;
    }

    public static int getIdRes(Context context, String name) {
        String pkgName = context.getPackageName();
        int id = 0;
        try {
            id = getResId(Class.forName(pkgName + ".R$id"), name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (id <= 0) {
            id = context.getResources().getIdentifier(name, "id", pkgName);
        }
        return id;
    }

    public static int getColorRes(Context context, String name) {
        String pkgName = context.getPackageName();
        int id = 0;
        try {
            id = getResId(Class.forName(pkgName + ".R$color"), name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (id <= 0) {
            id = context.getResources().getIdentifier(name, "color", pkgName);
        }
        return id;
    }

}
