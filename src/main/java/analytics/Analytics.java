package analytics;

import com.fx.data.ResultCallback;

import java.util.Map;

import app.log.AppLog;
import app.module.AppController;

/**
 * Usage events (screen opened, button tapped...). They are recorded only while the user allows
 * data statistics (the "data_statistic" setting); setEnabled changes that choice.
 */
public class Analytics {
    private static final String TAG = "analytics";

    public static boolean isEnabled() {
        return AppController.getInstance().getContext() != null
                && AppController.getInstance().getSettings().isDataStatistic();
    }

    /** Stores the user's choice and reports it to the callback (may be null). */
    public static void setEnabled(boolean enabled, ResultCallback callback) {
        AppController.getInstance().getSettings().setDataStatistic(enabled);
        if (callback != null) callback.onResult(true, null, null, null);
    }

    public static void logEvent(String event) {
        if (isEnabled()) AppLog.debug(TAG, event);
    }

    /** An event with values, as name=value pairs (an odd last value stands alone). */
    public static void logEvent(String event, String... values) {
        if (!isEnabled()) return;
        StringBuilder sb = new StringBuilder(event);
        for (String value : values) sb.append(' ').append(value);
        AppLog.debug(TAG, sb.toString());
    }

    public static void logEvent(String event, Map<String, ?> properties) {
        if (isEnabled()) AppLog.debug(TAG, event + " " + properties);
    }
}
