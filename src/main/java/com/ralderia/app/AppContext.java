package com.ralderia.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.ralderia.doc.manager.AnnotEventManager;
import com.ralderia.doc.manager.DocEventManager;
import com.ralderia.doc.manager.DocManager;
import com.ralderia.doc.manager.HandlerManager;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.UIToast;

/**
 * App-wide context of the older document viewer: the application context, the document manager
 * of the open document, the registry of annotation handlers, and the annotation and document
 * event managers. init is called once with the application context when the viewer starts.
 */
public class AppContext {
    private static final AppContext sInstance = new AppContext();

    private Context mApplicationContext;
    private Activity mCurrentActivity;
    private final HandlerManager mHandlerManager = new HandlerManager();
    private final DocManager mDocManager = new DocManager(mHandlerManager);
    private final AnnotEventManager mAnnotEventManager = new AnnotEventManager();
    private final DocEventManager mDocEventManager = new DocEventManager();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mApplicationContext = context.getApplicationContext();
        if (mApplicationContext instanceof Application) {
            ((Application) mApplicationContext).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public DocManager getDocManager() {
        return mDocManager;
    }

    public HandlerManager getHandlerManager() {
        return mHandlerManager;
    }

    public AnnotEventManager getAnnotEventManager() {
        return mAnnotEventManager;
    }

    public DocEventManager getDocEventManager() {
        return mDocEventManager;
    }

    /**
     * Screen sizes and dp/px conversions; asks for the shared AppDisplay without changing the
     * window it measures.
     */
    public AppDisplay getDisplay() {
        return AppDisplay.Instance(null);
    }

    /**
     * Short messages shown over the current screen.
     */
    public UIToast getToast() {
        return UIToast.getInstance(mApplicationContext);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The channel the app was published through (the "agent" the web pages take), from the
     * manifest's UMENG_CHANNEL meta-data; empty when the manifest names none.
     */
    public String getAgent(Context context) {
        try {
            android.content.pm.ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The activity last resumed and not yet destroyed, or null when there is none.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mCurrentActivity == activity) {
                mCurrentActivity = null;
            }
        }
    }
}
