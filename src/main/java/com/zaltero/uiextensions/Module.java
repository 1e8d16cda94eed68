package com.zaltero.uiextensions;

/**
 * A feature of the reader. A module registers itself with {@link UIExtensionsManager#registerModule}
 * in {@link #loadModule()}, with its tool and annotation handlers and listeners, and takes them off
 * again in {@link #unloadModule()}. Modules are found by their name
 * ({@link UIExtensionsManager#getModuleByName(String)}).
 */
public interface Module {
    /** The module's name, e.g. "Edit Object Module". */
    String getName();

    /** Registers the module and its handlers; true when it is loaded. */
    boolean loadModule();

    /** Unregisters the module and its handlers; true when it is unloaded. */
    boolean unloadModule();
}
