package com.fx.module.cpdf;

/**
 * Fixed values of the connected-PDF service shared by its modules.
 */
public final class CpdfConstants {
    /** The channel folder under which the plugin server lists this app's plugins. */
    public static final String PLUGIN_FOLDER = "release";

    private CpdfConstants() {
    }
}
