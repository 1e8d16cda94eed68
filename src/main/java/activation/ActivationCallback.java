/*
 * Receives the result of an online code activation started by HelpModule.activateWithCode. On
 * success it records the activated flag, the entered code and the returned license file in the
 * activation preferences, and turns the ad subscription setting off. It then queues
 * ActivationSuccessTask on the main thread. On failure it queues ActivationFailureTask instead.
 * The code and the optional caller callback are kept here so both tasks can reach them.
 */
package activation;

import analytics.Analytics;

import app.module.AppController;
import app.settings.AppSettings;

import com.fx.app.old.DM_Event;

final class ActivationCallback implements LicenseActivator.ActivationListener {
    final HelpModule helpModule;
    final String code;
    final DM_Event.EventCallback callback;

    ActivationCallback(HelpModule module, String activationCode, DM_Event.EventCallback listener) {
        helpModule = module;
        code = activationCode;
        callback = listener;
    }

    @Override
    public void onActivationResult(boolean success, String message, String licenseFile) {
        if (success) {
            Analytics.logEvent("activate");
            // The preferences are written before the UI task is queued, so refreshActivationState
            // in the success task already reads the new flag.
            AppController.getInstance().getPreferences().putBoolean2("ActivationModule", "ZALTERO_STORE_ACTIVATED_KEY", true);
            AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_ACTIVATED_CODE", code);
            AppController.getInstance().getPreferences().putString2("ActivationModule", "ZALTERO_STORE_LICENSE_FILE", licenseFile);
            AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "zaltero_ad_subcription", false);
            AppController.getInstance().getToolbar().runOnMain(new ActivationSuccessTask(this, message));
            return;
        }
        AppController.getInstance().getToolbar().runOnMain(new ActivationFailureTask(this, message));
    }
}
