package prefs;

/** Names of the preference stores the app writes to. */
public class PrefNames {
    /** Local file browsing: the last folder a local file was opened from. */
    public static final String LOCAL_DB = "local";
}
