package com.zaltero.appcontext;

/**
 * Names shared by the file manager screens: the preference section their settings and first-run
 * flags are stored under.
 */
public final class AppConstants {
    public static final String PREF_SECTION = "fm_settings";

    private AppConstants() {
    }
}
