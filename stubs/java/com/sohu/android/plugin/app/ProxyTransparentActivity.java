package com.sohu.android.plugin.app;

/**
 * Stand-in for the plug-in framework's ProxyTransparentActivity (written from its caller,
 * SHPluginMananger): the default host activity for plug-in activities marked TRANSPARENT; all of
 * its work is BaseProxyActivity's.
 */
public class ProxyTransparentActivity extends BaseProxyActivity {
}
