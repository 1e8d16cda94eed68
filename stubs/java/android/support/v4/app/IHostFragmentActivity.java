package android.support.v4.app;

import android.content.Intent;

/**
 * Stand-in for the plug-in framework's IHostFragmentActivity (written from its caller,
 * PluginHostFragment.sendIntentToHost): a host activity that takes intents sent by the plug-in
 * fragments it shows.
 */
public interface IHostFragmentActivity {
    void onNewPluginIntent(PluginHostFragment fragment, Intent intent);
}
