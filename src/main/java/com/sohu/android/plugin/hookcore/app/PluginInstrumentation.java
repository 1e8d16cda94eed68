/*
 * Wraps an existing Instrumentation so that plugin activities are created and run with the
 * plugin's classes, context, resources and theme. newActivity and the onCreate, save, restore and
 * destroy callbacks add plugin handling, and every other override only forwards to
 * baseInstrumentation. newActivity reads the "pluginIntent" extra placed by
 * PluginHostHelper.createProxyIntent, loads the plugin and builds the activity through
 * TaskActivityFactory; callActivityOnCreate then swaps in the plugin base context, resources,
 * application, ActivityInfo, theme and title before the base onCreate runs. Saved state of plugin
 * activities is nested under "plugin-bundle-key" and bound to the plugin class loader in both
 * directions, and destroy removes the activity from the factory for its task affinity.
 */
package com.sohu.android.plugin.hookcore.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sohu.android.plugin.app.PluginActivity;
import com.sohu.android.plugin.helper.PluginHelper;
import com.sohu.android.plugin.hookcore.context.ContextHookHelper;
import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginMananger;
import com.sohu.android.plugin.internal.TaskActivityFactory;

public class PluginInstrumentation extends Instrumentation {

    /**
     * The wrapped instrumentation; every override ends in a call on it, except newActivity when it
     * returns a factory-built plugin activity.
     */
    private final Instrumentation baseInstrumentation;

    public PluginInstrumentation(Instrumentation baseInstrumentation) {
        this.baseInstrumentation = baseInstrumentation;
    }

    /**
     * The overrides from here down to newActivity pass calls straight through with no plugin
     * handling.
     */
    @Override
    public void onCreate(Bundle arguments) {
        this.baseInstrumentation.onCreate(arguments);
    }

    @Override
    public void start() {
        this.baseInstrumentation.start();
    }

    @Override
    public void onStart() {
        this.baseInstrumentation.onStart();
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        return this.baseInstrumentation.onException(obj, e);
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        this.baseInstrumentation.sendStatus(resultCode, results);
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        this.baseInstrumentation.finish(resultCode, results);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        this.baseInstrumentation.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void startPerformanceSnapshot() {
        this.baseInstrumentation.startPerformanceSnapshot();
    }

    @Override
    public void endPerformanceSnapshot() {
        this.baseInstrumentation.endPerformanceSnapshot();
    }

    @Override
    public void onDestroy() {
        this.baseInstrumentation.onDestroy();
    }

    @Override
    public Context getContext() {
        return this.baseInstrumentation.getContext();
    }

    @Override
    public ComponentName getComponentName() {
        return this.baseInstrumentation.getComponentName();
    }

    @Override
    public Context getTargetContext() {
        return this.baseInstrumentation.getTargetContext();
    }

    @Override
    public boolean isProfiling() {
        return this.baseInstrumentation.isProfiling();
    }

    @Override
    public void startProfiling() {
        this.baseInstrumentation.startProfiling();
    }

    @Override
    public void stopProfiling() {
        this.baseInstrumentation.stopProfiling();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        this.baseInstrumentation.setInTouchMode(inTouch);
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        this.baseInstrumentation.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        this.baseInstrumentation.waitForIdleSync();
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        this.baseInstrumentation.runOnMainSync(runner);
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        return this.baseInstrumentation.startActivitySync(intent);
    }

    @Override
    public void addMonitor(ActivityMonitor monitor) {
        this.baseInstrumentation.addMonitor(monitor);
    }

    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        return this.baseInstrumentation.addMonitor(filter, result, block);
    }

    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        return this.baseInstrumentation.addMonitor(cls, result, block);
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        return this.baseInstrumentation.checkMonitorHit(monitor, minHits);
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        return this.baseInstrumentation.waitForMonitor(monitor);
    }

    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        return this.baseInstrumentation.waitForMonitorWithTimeout(monitor, timeOut);
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        this.baseInstrumentation.removeMonitor(monitor);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        return this.baseInstrumentation.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        return this.baseInstrumentation.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public void sendStringSync(String text) {
        this.baseInstrumentation.sendStringSync(text);
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        this.baseInstrumentation.sendKeySync(event);
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        this.baseInstrumentation.sendKeyDownUpSync(key);
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        this.baseInstrumentation.sendCharacterSync(keyCode);
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        this.baseInstrumentation.sendPointerSync(event);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        this.baseInstrumentation.sendTrackballEventSync(event);
    }

    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return this.baseInstrumentation.newApplication(cl, className, context);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        this.baseInstrumentation.callApplicationOnCreate(app);
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        return this.baseInstrumentation.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    }

    /**
     * For a proxy intent, className is the proxy component, while the real target rides in the
     * "pluginIntent" extra; that extra decides whether the activity is built by the plugin's
     * TaskActivityFactory.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        //这一步设置ClassLoader
        //不然打开插件Activity时最初会找不到bundle里的类
        intent.setExtrasClassLoader(cl);
        // The package is resolved from the embedded intent's component, then its package, then the
        // "pluginName" extra; null means the intent is not for a plugin.
        String pluginPackageName = this.getPluginPackageName(intent);

        Intent originIntent = intent.getParcelableExtra("pluginIntent");
        if (pluginPackageName != null) {
            SHPluginMananger mananger = SHPluginMananger.sharedInstance(this.getContext());
            // loadPlugin is called here and again just below; only a loader that reports
            // isInited() takes the plugin path.
            if (mananger.loadPlugin(pluginPackageName).isInited()) {
                SHPluginMananger sHPluginManager = SHPluginMananger.sharedInstance(this.getContext());
                SHPluginLoader pluginLoader = sHPluginManager.loadPlugin(pluginPackageName);
                ActivityInfo i = pluginLoader.getPluginActivityInfo(originIntent);
                if (i != null) {
                    // The ActivityInfo's task affinity, as mapped by the manager, selects the
                    // factory that builds the activity from the plugin loader and the original
                    // intent.
                    return TaskActivityFactory.create(sHPluginManager.getTaskAffinity(i)).createActivity(pluginLoader, originIntent);
                }
            }
        }

        // Reached when the intent names no plugin, the plugin is not initialised, or the loader
        // has no ActivityInfo for the original intent.
        return this.baseInstrumentation.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // A bare PluginActivity is created through the base and then finished straight away; other
        // plugin activities get setupPluginActivity before the base call, so the hooked context,
        // resources and theme are already in place when their onCreate runs; host activities pass
        // through unchanged.
        Class c = activity.getClass();
        if (PluginActivity.class == c) {
            this.baseInstrumentation.callActivityOnCreate(activity, icicle);
            activity.finish();
        } else if (PluginHelper.belongToPlugin(activity)) {
            SHPluginLoader loader = SHPluginLoader.getPluginLoader(activity.getClass());
            setupPluginActivity(loader, activity);
            // Only the nested bundle written by callActivityOnSaveInstanceState reaches the
            // plugin: a first launch (icicle null) or a state without "plugin-bundle-key" gives
            // onCreate a null bundle.
            Bundle mBundle = icicle == null ? null : icicle.getBundle("plugin-bundle-key");
            if (mBundle != null) {
                mBundle.setClassLoader(activity.getClassLoader()); // 注意在这里为Bundle附上加载了插件的ClassLoader
            }
            this.baseInstrumentation.callActivityOnCreate(activity, mBundle);
        } else {
            this.baseInstrumentation.callActivityOnCreate(activity, icicle);
        }
    }

    @Override
    @TargetApi(21)
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        // Unlike the two-argument form, a PluginActivity falls to the else branch here and is not
        // finished.
        if (PluginActivity.class != activity.getClass() && PluginHelper.belongToPlugin(activity)) {
            setupPluginActivity(SHPluginLoader.getPluginLoader(activity.getClass()), activity);
            Bundle mBundle = icicle == null ? null : icicle.getBundle("plugin-bundle-key");
            if (mBundle != null) {
                mBundle.setClassLoader(activity.getClassLoader());
            }
            this.baseInstrumentation.callActivityOnCreate(activity, mBundle, persistentState);
        } else {
            this.baseInstrumentation.callActivityOnCreate(activity, icicle, persistentState);
        }
    }

    /**
     * The intent is unwrapped first because the ActivityInfo lookup and the extras class loader
     * both read activity.getIntent(); the hooks then replace the activity's base context, context,
     * resources, application and ActivityInfo with values taken from the loader.
     */
    private void setupPluginActivity(SHPluginLoader loader, Activity activity) {
        activity.setIntent(this.unwrapProxyIntent(activity.getIntent()));
        ActivityInfo i = loader.getPluginActivityInfo(activity.getIntent());
        activity.getIntent().setExtrasClassLoader(loader.getClassLoader());
        Context pluginBaseContext = loader.getPluginBaseContext();
        ContextHookHelper.ActivityBaseContextHook.set(activity, pluginBaseContext);
        ContextHookHelper.ActivityContextHook.set(activity, pluginBaseContext);
        ContextHookHelper.ActivityResourcesHook.set(activity, pluginBaseContext.getResources());
        ContextHookHelper.ActivityApplicationHook.set(activity, loader.getApplication());
        ContextHookHelper.ActivityInfoHook.set(activity, i);

        // i is used without a null check, so the loader must return ActivityInfo for the unwrapped
        // intent; orientation and soft-input mode come from it.
        activity.setRequestedOrientation(i.screenOrientation);
        activity.getWindow().setSoftInputMode(i.softInputMode);

        // The new theme starts as a copy of the activity's current theme and the plugin style is
        // applied on top with force set to true, so its attributes win; a themeResource of 0
        // applies the platform Theme_Light_NoTitleBar instead.
        int themeResource = i.getThemeResource();
        Resources.Theme theme = activity.getResources().newTheme();
        theme.setTo(activity.getTheme());
        if (themeResource == 0) {
            themeResource = android.R.style.Theme_Light_NoTitleBar;
        }
        theme.applyStyle(themeResource, true);
        ContextHookHelper.ActivityThemeHook.set(activity, theme);
        this.applyActivityTitle(i, activity);
    }

    /**
     * Returns the intent unchanged when it carries no "pluginIntent" extra.
     */
    private Intent unwrapProxyIntent(Intent proxy) {
        return proxy.getParcelableExtra("pluginIntent") != null ? (Intent) proxy.getParcelableExtra("pluginIntent") : proxy;
    }

    /**
     * The title comes from the activity's label resource, then the application's non-localized
     * label, then the application's label resource; when none is set, the title is left alone.
     */
    private void applyActivityTitle(ActivityInfo i, Activity activity) {
        if (i.labelRes != 0) {
            activity.setTitle(i.labelRes);
        } else if (i.applicationInfo.nonLocalizedLabel != null) {
            activity.setTitle(i.applicationInfo.nonLocalizedLabel);
        } else if (i.applicationInfo.labelRes != 0) {
            activity.setTitle(i.applicationInfo.labelRes);
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        // The ActivityInfo comes from the hook set in setupPluginActivity, so removal uses the
        // same task affinity that picked the factory at creation; when no info was set, nothing is
        // removed, and the base call always follows.
        if (PluginHelper.belongToPlugin(activity)) {
            ActivityInfo activityInfo = (ActivityInfo) ContextHookHelper.ActivityInfoHook.get(activity);
            if (activityInfo != null) {
                String taskAffinity = SHPluginMananger.sharedInstance(activity).getTaskAffinity(activityInfo);
                TaskActivityFactory.create(taskAffinity).removeActivity(activity);
            }
        }
        this.baseInstrumentation.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        // Unpacks the same nested bundle as onCreate: a state without "plugin-bundle-key" hands
        // the base null, and a null savedInstanceState takes the else branch unchanged.
        if (PluginHelper.belongToPlugin(activity) && savedInstanceState != null) {
            Bundle mBundle = savedInstanceState.getBundle("plugin-bundle-key");
            if (mBundle != null) {
                mBundle.setClassLoader(activity.getClassLoader());
            }
            this.baseInstrumentation.callActivityOnRestoreInstanceState(activity, mBundle);
        } else {
            this.baseInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    @TargetApi(21)
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        // Same unpacking as the two-argument form; persistentState is passed through untouched.
        if (PluginHelper.belongToPlugin(activity) && savedInstanceState != null) {
            Bundle mBundle = savedInstanceState.getBundle("plugin-bundle-key");
            if (mBundle != null) {
                mBundle.setClassLoader(activity.getClassLoader());
            }
            this.baseInstrumentation.callActivityOnRestoreInstanceState(activity, mBundle, persistentState);
        } else {
            this.baseInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
        }
    }

    /**
     * Post-create passes icicle through as-is, without unpacking the nested plugin bundle as
     * onCreate and restore do.
     */
    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        this.baseInstrumentation.callActivityOnPostCreate(activity, icicle);
    }

    @Override
    @TargetApi(21)
    public void callActivityOnPostCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        this.baseInstrumentation.callActivityOnPostCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        this.baseInstrumentation.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        this.baseInstrumentation.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        this.baseInstrumentation.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        this.baseInstrumentation.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        this.baseInstrumentation.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        // The base writes the activity's state into a fresh bundle that already has the plugin
        // class loader, and that bundle is then stored under "plugin-bundle-key"; reversing these
        // two steps would store an empty bundle.
        if (PluginHelper.belongToPlugin(activity) && outState != null) {
            Bundle bundleToSave = new Bundle();
            bundleToSave.setClassLoader(activity.getClassLoader()); // 注意这一步必须要设置插件中的ClassLoader
            this.baseInstrumentation.callActivityOnSaveInstanceState(activity, bundleToSave);
            outState.putBundle("plugin-bundle-key", bundleToSave);
        } else {
            this.baseInstrumentation.callActivityOnSaveInstanceState(activity, outState);
        }
    }

    @Override
    @TargetApi(21)
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        // Only outState is nested; outPersistentState is filled by the base directly and is not
        // wrapped.
        if (PluginHelper.belongToPlugin(activity) && outState != null) {
            Bundle bundleToSave = new Bundle();
            bundleToSave.setClassLoader(activity.getClassLoader());
            this.baseInstrumentation.callActivityOnSaveInstanceState(activity, bundleToSave, outPersistentState);
            outState.putBundle("plugin-bundle-key", bundleToSave);
        } else {
            this.baseInstrumentation.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
        }
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        this.baseInstrumentation.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        this.baseInstrumentation.callActivityOnUserLeaving(activity);
    }

    @Override
    public void startAllocCounting() {
        this.baseInstrumentation.startAllocCounting();
    }

    @Override
    public void stopAllocCounting() {
        this.baseInstrumentation.stopAllocCounting();
    }

    @Override
    public Bundle getAllocCounts() {
        return this.baseInstrumentation.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        return this.baseInstrumentation.getBinderCounts();
    }

    @Override
    @TargetApi(18)
    public UiAutomation getUiAutomation() {
        return this.baseInstrumentation.getUiAutomation();
    }

    /**
     * Example: an embedded intent with component "demo.plugin/.Main" gives "demo.plugin" whatever
     * "pluginName" holds, while an implicit one uses the package that createProxyIntent set to
     * pluginName.
     */
    private String getPluginPackageName(Intent intent) {
        String packageName = null;
        Intent originIntent = intent.getParcelableExtra("pluginIntent");
        if (originIntent != null) {
            ComponentName componentName = originIntent.getComponent();
            if (componentName != null) {
                packageName = componentName.getPackageName();
            } else if (!TextUtils.isEmpty(originIntent.getPackage())) {
                packageName = originIntent.getPackage();
            }
        }

        // The "pluginName" extra is used only when the embedded intent gives no package, and an
        // empty extra is turned into null so callers test only for null.
        if (packageName == null) {
            packageName = intent.getStringExtra("pluginName");
            if (TextUtils.isEmpty(packageName)) {
                packageName = null;
            }
        }

        return packageName;
    }
}
