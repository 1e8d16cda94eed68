package com.sohu.android.plugin.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The framework's two handlers: one on the main thread, and one on a background thread shared by
 * the framework's own work.
 */
public final class PluginHandlerThread {

    private static Handler mainHandler;
    private static Handler defaultHandler;

    private PluginHandlerThread() {
    }

    public static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static synchronized Handler defaultHandler() {
        if (defaultHandler == null) {
            HandlerThread thread = new HandlerThread("plugin-default");
            thread.start();
            defaultHandler = new Handler(thread.getLooper());
        }
        return defaultHandler;
    }

    /** Runs the task at once when called on the main thread, else posts it there. */
    public static void runInUIThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler().post(task);
        }
    }
}
