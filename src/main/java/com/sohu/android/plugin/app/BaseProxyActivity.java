/*
 * Stands in on the host side for a plugin screen while the plugin is downloaded or initialised,
 * then relaunches itself carrying the real plugin intent. onCreate resolves the plugin name, gets
 * its loader from SHPluginMananger, and takes one of two paths. If the loader is already
 * initialised, it restarts toward the MAIN/LAUNCHER intent. Otherwise it shows a loading view and
 * calls initOrUpgradePluginFromServer. Loader callbacks update the message TextView, and a
 * successful init calls startPluginActivity. Extras keyed by plugin name carry a launch time and a
 * launch-to-main flag, and the code uses them to stop relaunch loops that happen within 10
 * seconds.
 */
package com.sohu.android.plugin.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sohu.android.plugin.helper.PluginHostHelper;
import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginMananger;
import com.sohu.android.plugin.widget.PluginUpgradeStateTextViewController;

import java.util.Locale;

public class BaseProxyActivity extends Activity implements SHPluginLoader.OnPluginInitCallback,
        SHPluginLoader.PluginStateListener {

    private long createTime;
    private boolean destroyed;

    private Intent pluginIntent;

    private SHPluginLoader pluginLoader;
    private TextView messageView = null;

    /**
     * Resolution order: the wrapped intent's component package, then that intent's package, then
     * the "pluginName" extra, then getDefaultPluginName. For example, a wrapped intent with no
     * component and package "p" yields "p", and the extras are not read.
     */
    private String getPluginName() {
        Intent intent = getPluginIntent();
        if (intent != null) {
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                return componentName.getPackageName();
            } else if (!TextUtils.isEmpty(intent.getPackage())) {
                return intent.getPackage();
            }
        }

        String pluginName = getIntent().getStringExtra("pluginName");
        if (TextUtils.isEmpty(pluginName)) {
            pluginName = getDefaultPluginName();
        }

        return pluginName;
    }

    /**
     * The fallback used when neither the wrapped intent nor the extras name a plugin; subclasses
     * may override it.
     */
    public String getDefaultPluginName() {
        return "com.sohu.newsclient.lite.channel";
    }

    public int getDefaultTheme() {
        return android.R.style.Theme_Light_NoTitleBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String pluginName = getPluginName();

        SHPluginMananger pluginManager = SHPluginMananger.sharedInstance(this);
        // The plugin name is appended to the key so that a loop flag set for one plugin does not
        // stop another.
        final String LAUNCHTOMAIN = "com.sohu.plugin.ProxyActivity.launchToMain." + pluginName;
        boolean isMainLancher = getIntent().getBooleanExtra(LAUNCHTOMAIN, false);

        pluginLoader = pluginManager.loadPlugin(pluginName);
        // With the loader already initialised, this restarts itself with a MAIN/LAUNCHER intent in
        // a cleared task and finishes at once; a copy that already carries that intent only
        // finishes, as restarting would land here again.
        if (pluginLoader.isInited()) {
            super.onCreate(null);

            Intent intent = new Intent(this, this.getClass());
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.setPackage(null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra("pluginName", pluginName);
            intent.putExtra("pluginIntent", mainIntent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            if (!mainIntent.filterEquals(getPluginIntent())) {
                startActivity(intent);
            }
            finish();
        } else {
            Log.e("STeamer", "plugin do not loaded : " + pluginName);
            // The theme and the no-title feature must be set before super.onCreate and
            // setContentView; requesting a window feature after content is added fails.
            super.setTheme(getDefaultTheme());
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(null);

            // Kept in a field because startPluginActivity compares the stored launch time against
            // it and forwards it as the launcherTimestamp extra.
            createTime = System.currentTimeMillis();
            final String LAUNCHTIME = "com.sohu.plugin.ProxyActivity.launcherTime." + pluginName;
            long launcherTime = getIntent().getLongExtra(LAUNCHTIME, 0);
            // With no stored time the extra defaults to 0, so span is the current epoch time, far
            // above 10000. For example, a relaunch 3000 ms after the stored time that carries the
            // launch-to-main flag finishes immediately, which breaks the loop.
            long span = createTime - launcherTime;
            Log.e("SOHUPLUGIN", "Launch interval:" + span);
            if (span < 10000 && isMainLancher) {
                // 防止无限循环
                Log.e("SOHUPLUGIN", "Launch to MAIN LAUNCHER Activity Error. finish plugin");
                finish();
            } else {
                // A nonzero layout ID from the loader is inflated and the decor view serves as the
                // root; otherwise onCreateLoadingView builds the view.
                int loadingLayoutId = pluginLoader.getDefaultLoadingLayoutId();
                View view = null;
                if (loadingLayoutId != 0) {
                    super.setContentView(loadingLayoutId);
                    view = getWindow().getDecorView();
                } else {
                    view = onCreateLoadingView();
                    super.setContentView(view);
                }

                messageView = findMessageLableView(view);
                // If the loading view has no usable TextView, one is overlaid at the bottom centre
                // with a 50-pixel bottom margin, so progress and state text always has a target.
                if (messageView == null) {
                    messageView = new TextView(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    params.setMargins(0, 0, 0, 50);

                    addContentView(messageView, params);
                }

                // A tap retries only when the controller reports a failed state, and it passes
                // true so an existing download is restarted.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean failed = PluginUpgradeStateTextViewController
                                .isStateFailed(messageView);
                        if (failed) {
                            // 再次点击，重新下载
                            initOrUpgradePluginFromServer(true);
                        }
                    }
                });

                initOrUpgradePluginFromServer(false);
            }
        }
    }

    /**
     * The default is a single full-screen, centred TextView; findMessageLableView returns that
     * same view, so progress text appears in the middle of the screen.
     */
    protected View onCreateLoadingView() {
        TextView messageView = new TextView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        messageView.setGravity(Gravity.CENTER);
        messageView.setLayoutParams(params);

        return messageView;
    }

    protected TextView findMessageLableView(View loadingView) {
        if (loadingView instanceof TextView) {
            return (TextView) loadingView;
        }

        return null;
    }

    protected void onUpdateProgress(int percent) {
        messageView.setText(String.format(Locale.getDefault(), "正在同步数据...%d%%", percent)
        );
    }

    @Override
    public void onPluginInited(SHPluginLoader loader, boolean success) {
        if (!destroyed) {
            if (success) {
                startPluginActivity();
            } else {
                PluginUpgradeStateTextViewController.refreshText(messageView, 9);
            }
        }
    }

    @Override
    public void onPluginStateChanged(SHPluginLoader loader, int state) {
        PluginUpgradeStateTextViewController.refreshText(messageView, state);
        switch (state) {
            case 6:
                initOrUpgradePluginFromServer(false);
                break;
        }
    }

    @Override
    public void onPluginProgress(SHPluginLoader loader, long current, long total) {
        // This works out current/total as a percentage; for example current 25 of total 100
        // gives 25.
        int percent = (int) (1.0 * current / total * 100);
        onUpdateProgress(percent);
    }

    /**
     * A plugin that is neither built in nor installed is downloaded, and progress and state arrive
     * through the listener methods. Otherwise initialisation runs in the background and reports
     * through onPluginInited. Only the download path registers the listener.
     */
    public void initOrUpgradePluginFromServer(boolean restartIfExist) {
        if (!pluginLoader.isBuildIn() && !pluginLoader.isInstalled()) {
            pluginLoader.registerPluginStateListener(this);
            pluginLoader.downloadPlugin(restartIfExist);
        } else {
            pluginLoader.initInBackground(this);
        }
    }

    /**
     * Within 10 s of the stored launch time, this routes to the plugin's MAIN/LAUNCHER in a
     * cleared task instead of the requested screen. Otherwise it uses the wrapped intent through
     * PluginHostHelper, or, when there is none, a copy of this activity's own intent with
     * component and package cleared. On a first launch the stored time is 0, so the requested
     * screen is used.
     */
    private void startPluginActivity() {
        String pluginName = pluginLoader.getPluginInfo().pluginName;
        final String LAUNCHTOMAIN = "com.sohu.plugin.ProxyActivity.launchToMain." + pluginName;
        final String LAUNCHTIMES = "com.sohu.plugin.ProxyActivity.launcherTime." + pluginName;
        long launcherTime = getIntent().getLongExtra(LAUNCHTIMES, 0);
        Intent intent, proxyIntent;

        if (createTime - launcherTime < 10000) {
            // 防止无限循环
            Log.e("SOHUPLUGIN", "Launch to MAIN LAUNCHER Activity");
            proxyIntent = new Intent(this, getClass());
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            proxyIntent.putExtra("pluginIntent", intent);
            proxyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = getPluginIntent();
            if (intent == null) {
                proxyIntent = new Intent(this, this.getClass());
                intent = new Intent(getIntent());
                intent.setComponent(null);
                intent.setPackage(null);
                proxyIntent.putExtra("pluginIntent", intent);
            } else {
                proxyIntent = PluginHostHelper.createProxyIntent(this, this.getClass().getName(), pluginName, intent);
            }
        }

        // The same timestamp and flag go on both intents; the onCreate checks read them from the
        // proxy intent. Any Throwable while preparing the inner intent is ignored, so the proxy
        // intent is still started.
        long launcherTimes = System.currentTimeMillis();
        try {
            intent.setExtrasClassLoader(pluginLoader.getClassLoader());

            intent.putExtra(LAUNCHTOMAIN, true);
            intent.putExtra(LAUNCHTIMES, launcherTimes);
            intent.putExtra("com.sohu.plugin.ProxyActivity.launcherTimestamp", createTime);
        } catch (Throwable e) {
        }
        proxyIntent.putExtra(LAUNCHTOMAIN, true);
        proxyIntent.putExtra(LAUNCHTIMES, launcherTimes);
        proxyIntent.putExtra("com.sohu.plugin.ProxyActivity.launcherTimestamp", createTime);
        proxyIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        proxyIntent.putExtra("pluginName", pluginName);
        startActivity(proxyIntent);
        // Passing zero for both animations removes the transition, so the swap from proxy to
        // plugin screen shows no animation.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Reads the "pluginIntent" extra once and caches it; while it is absent, each call reads the
     * extra again and returns null.
     */
    Intent getPluginIntent() {
        if (pluginIntent == null) {
            pluginIntent = getIntent().getParcelableExtra("pluginIntent");
        }

        return pluginIntent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters on every destroy, even when only the init path ran; the destroyed flag then
        // silences onPluginInited.
        pluginLoader.unregisterPluginStateListener(this);
        destroyed = true;
    }
}
