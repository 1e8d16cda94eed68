package com.sohu.android.plugin.hookcore.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;

/**
 * Stand-in for the plug-in framework's ContextHookHelper (written from its callers, SHPluginLoader
 * and PluginInstrumentation, which imports it as hookcore.reflect.ContextHookHelper): it hooks the
 * host for plug-ins. Hooking the host context is not done here (installHooks does nothing and the
 * hooked context is the host context itself); the activity field hooks the instrumentation uses set
 * and read the platform's fields by reflection, and do nothing where the platform lacks the field.
 */
public final class ContextHookHelper {
    public static final FieldHook ActivityBaseContextHook = new FieldHook(ContextWrapper.class, "mBase");
    public static final FieldHook ActivityContextHook = new FieldHook(ContextThemeWrapper.class, "mBase");
    public static final FieldHook ActivityResourcesHook = new FieldHook(ContextThemeWrapper.class, "mResources");
    public static final FieldHook ActivityApplicationHook = new FieldHook(Activity.class, "mApplication");
    public static final FieldHook ActivityInfoHook = new FieldHook(Activity.class, "mActivityInfo");
    public static final FieldHook ActivityThemeHook = new FieldHook(ContextThemeWrapper.class, "mTheme");

    private ContextHookHelper() {
    }

    public static void installHooks(Context hostContext, Application pluginApplication) {
    }

    public static Context hookContext(Context hostContext, Application pluginApplication) {
        return hostContext;
    }

    /** One field of a platform class, set and read by reflection. */
    public static final class FieldHook {
        private final Field field;

        FieldHook(Class<?> owner, String name) {
            Field f;
            try {
                f = owner.getDeclaredField(name);
                f.setAccessible(true);
            } catch (Exception e) {
                f = null;
            }
            field = f;
        }

        public void set(Object target, Object value) {
            if (field != null) {
                try {
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        public Object get(Object target) {
            if (field == null) {
                return null;
            }
            try {
                return field.get(target);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
