/*
 * Applies the window keep-screen-on flag from the saved settings. onResume reloads them together
 * with the system screen-off timeout, and keepAwake reapplies them. A delayed handler message
 * later clears the flag, after the configured time minus the system timeout; a setting of -1 never
 * schedules the clear.
 */
package app.screen;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.WindowManager;

import com.microsoft.intune.mam.client.view.MAMWindowManagement;

import app.log.AppLog;
import app.module.AppController;

/**
 * Keeps the screen on while enabled and lets it dim again once the configured timeout has passed.
 */
public class ScreenAwakeModule {
    private static final String LOG_TAG = "AppWokenModule";

    private boolean enabled = false;
    /**
     * Message code for the pending clear. removeMessages with this code cancels any scheduled
     * clear.
     */
    private final int dimMessage = 0x0A01;

    private int timeoutSeconds = 0;
    /**
     * System screen-off timeout in milliseconds, read only in onResume. It stays 0 before then and
     * keeps its old value if the setting is missing.
     */
    private  int screenOffTimeout = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this module. It
     * clears the flag on the Activity carried in msg.obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (dimMessage == msg.what) {
                Activity activity = (Activity) msg.obj;
                if (activity != null) {
                    log("AppWokenModule will dim after " + (screenOffTimeout / 1000));
                    MAMWindowManagement.clearFlags(activity.getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    };

    private void log(Object o) {
        AppLog.debug(LOG_TAG, o.toString());
    }

    /**
     * Cancels any pending clear, then re-arms the flag when enabled. Example: a 60 s setting with
     * a 30000 ms system timeout schedules the clear after 60000 − 30000 = 30000 ms. A 20 s setting
     * gives a negative difference, so the flag is cleared at once.
     */
    public void keepAwake(Activity activity) {

        handler.removeMessages(dimMessage);

        if (enabled) {
            // -1 keeps the screen on without a timeout
            if (-1 == timeoutSeconds) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            else if (timeoutSeconds * 1000 - screenOffTimeout > 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Message msg = handler.obtainMessage(dimMessage);
                msg.obj = activity;
                handler.sendMessageDelayed(msg, timeoutSeconds * 1000 - screenOffTimeout);

            } else {
                handler.removeMessages(dimMessage);
                MAMWindowManagement.clearFlags(activity.getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Persists the choice. Disabling also cancels a pending clear and drops the flag immediately.
     */
    public void setEnabled(boolean enable, Activity activity) {

        enabled = enable;

        AppController.getInstance().getSettings().setScreenOn(enable);
        if (enabled) {
            keepAwake(activity);
        } else {
            handler.removeMessages(dimMessage);
            MAMWindowManagement.clearFlags(activity.getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Only stores and persists the value. It takes effect on the next keepAwake or onResume call.
     */
    public void setTimeoutSeconds(int timeout) {
        timeoutSeconds = timeout;

        AppController.getInstance().getSettings().setScreenOnTime(timeoutSeconds);
    }

    public void releaseWake(Activity activity) {

        if (enabled) {
            MAMWindowManagement.clearFlags(activity.getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Reloads the enabled state and timeout from settings on every resume, replacing in-memory
     * values. When disabled, the window flag is left untouched.
     */
    public void onResume(Activity activity) {

        handler.removeMessages(dimMessage);

        enabled = AppController.getInstance().getSettings().isScreenOn();

        if (enabled) {
            try {
                screenOffTimeout = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            timeoutSeconds = AppController.getInstance().getSettings().getScreenOnTime();
            if (-1 == timeoutSeconds) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (timeoutSeconds * 1000 - screenOffTimeout > 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Message msg = handler.obtainMessage(dimMessage);
                msg.obj = activity;
                handler.sendMessageDelayed(msg, timeoutSeconds * 1000 - screenOffTimeout);
            }
        }
    }

}
