package com.sohu.android.plugin.app;

/**
 * Stand-in for the plug-in framework's ProxyActivity (written from its callers, PluginHostHelper
 * and SHPluginMananger): the default opaque host activity that shows a plug-in activity; all of
 * its work is BaseProxyActivity's.
 */
public class ProxyActivity extends BaseProxyActivity {
}
