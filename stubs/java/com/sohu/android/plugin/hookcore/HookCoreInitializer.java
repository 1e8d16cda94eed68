package com.sohu.android.plugin.hookcore;

/**
 * Stand-in for the plug-in framework's HookCoreInitializer (written from its caller,
 * SHPluginMananger): it would hook the host process (instrumentation, activity thread) for
 * plug-ins. Host hooking is not done here: a plain stand-in.
 */
public final class HookCoreInitializer {
    private HookCoreInitializer() {
    }

    public static void init() {
    }
}
