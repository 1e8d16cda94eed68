package com.zaltero.uiextensions.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The framework's threads: a handler on the main thread for UI work, and a pool for background
 * jobs.
 */
public class AppThreadManager {
    private static AppThreadManager sInstance;

    private Handler mMainThreadHandler;
    private ExecutorService mExecutor;

    public static synchronized AppThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppThreadManager();
        }
        return sInstance;
    }

    private AppThreadManager() {
    }

    public synchronized Handler getMainThreadHandler() {
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mMainThreadHandler;
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainThreadHandler().post(runnable);
        }
    }

    public synchronized void startThread(Runnable runnable) {
        if (mExecutor == null) {
            mExecutor = Executors.newCachedThreadPool();
        }
        mExecutor.execute(runnable);
    }
}
