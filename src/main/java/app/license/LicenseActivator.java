/*
 * Decides at startup whether the app is licensed and, if not, runs an activation flow. onActivity
 * first re-verifies a stored key with the native checkLicense call; when that fails, no key is
 * stored, or a newer app version is reported, startActivation chooses online activation for a
 * 12-character serial number or an XML registration request otherwise. Both paths show a blocking
 * progress dialog, set the shared mActivationState to ACTIVING to reject re-entry, and end in
 * handleResponse, which stores the key on success or shows an error dialog that exits the app.
 * Persistent state lives in the preferences keys license_control_actived and
 * license_control_licenseKey.
 */
package app.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import activation.HelpModule;
import app.log.AppLog;
import app.module.AppController;
import app.net.download.UrlConfig;
import app.net.download.WebUtils;
import app.settings.AppSettings;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;
import license.LicenseCheckBase;
import app.ui.support.CommonUtil;

import java.util.UUID;

public class LicenseActivator extends LicenseCheckBase<Activity> {

    /**
     * Values held in mActivationState; UNKNOWN is the initial value, and only ACTIVING is ever
     * compared, to refuse a second activation while one is running.
     */
    enum ActivationState {
        SUCCESS, ACTIVING, ERROR, UNKNOWN
    }

    /**
     * Base URL and API path passed to the toolbar's executeTask for the registration request.
     */
    private String mBaseUrl = UrlConfig.activationFirstUrl;
    private String mApiPath = UrlConfig.activationUrl;
    /**
     * Serial number sent in both request types and passed to checkLicense; startActivation uses
     * its length to choose the path, with exactly 12 characters meaning online activation.
     */
    private String mSerialNumber = "";
    /**
     * Product fields embedded as attributes and elements of the registration XML.
     */
    private String mProductName = "MobilePDF Business";
    private String mProductVersion = "1.0.0000";
    private String mProductCode = "MPRMS";
    private String mPlatform = "Android";

    private ActivationState mActivationState = ActivationState.UNKNOWN;

    public LicenseActivator() {
    }

    /**
     * Builds the IMEI value for the registration request by appending the ANDROID_ID setting to a
     * fresh random UUID, or returning the UUID alone when ANDROID_ID is null. Because the UUID is
     * new on each call, two calls never return the same value.
     */
    private String getDeviceId(Activity activity) {
        String deviceId = UUID.randomUUID().toString();
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (deviceId != null)
            AppLog.info("==getDeviceId", "deviceId:" + deviceId);
        if (androidId != null)
            AppLog.info("==getDeviceId", "androidId:" + androidId);

        if (deviceId != null && androidId != null)
            return deviceId + androidId;
        else if (deviceId == null && androidId == null)
            return null;
        else
            return deviceId != null ? deviceId : androidId;
    }

    /**
     * Records ERROR and shows a non-cancelable message whose only button ends the process with
     * System.exit(0), so any error shown through here ends the app once acknowledged.
     */
    final void showErrorDialog(final Activity activity, String msg) {
        mActivationState = ActivationState.ERROR;
        AlertDialog.Builder builder = new MAMAlertDialogBuilder(activity);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(FmResource.getString(activity, "fx_string_ok", R.string.fx_string_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                System.exit(0);
            }
        });
        builder.show();
    }

    /**
     * Closes the progress dialog, then maps the response code to an outcome. "OK" with a non-empty
     * key file is verified natively against mSerialNumber, and only the exact result "Success"
     * stores the flag and key and records SUCCESS; an empty key or failed check clears the flag
     * and shows the unknown-error text. Known ERRxxx codes show a generic error text formatted
     * with the code, ERR202 shows a number-limit message, and any other code shows the
     * unknown-error text.
     */
    final void handleResponse(final Activity activity, String responseCode, String keyFile, AlertDialog dlg) {
        AppLog.info("==showInfo", "responseCode:" + responseCode);
        dlg.dismiss();
        if ("OK".equals(responseCode)) {
            if (CommonUtil.isEmpty(keyFile)) {
                AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "license_control_actived", false);
                showErrorDialog(activity, FmResource.getString(activity, "rv_license_info_error_unknown", R.string.rv_license_info_error_unknown));
            } else {
                // Stays empty if checkLicense throws, so an exception ends in the failure branch
                // below.
                String checkResult = "";
                try {
                    checkResult = FmNativeUtil.checkLicense(keyFile, mSerialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.info("==showInfo", "keyFile length:" + keyFile.length());
                AppLog.info("==showInfo", "checkResult:" + checkResult);
                if ("Success".equals(checkResult)) {
                    AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "license_control_actived", true);
                    AppController.getInstance().getPreferences().putString2(AppSettings.SETTINGS_NAME, "license_control_licenseKey", keyFile);
                    mActivationState = ActivationState.SUCCESS;
                } else {
                    AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "license_control_actived", false);
                    showErrorDialog(activity, FmResource.getString(activity, "rv_license_info_error_unknown", R.string.rv_license_info_error_unknown));
                }
            }
        } else if ("ERR001".equals(responseCode))
            showErrorDialog(activity, String.format(FmResource.getString(activity, "rv_license_info_error_info", R.string.rv_license_info_error_info), "ERR001"));
        else if ("ERR002".equals(responseCode))
            showErrorDialog(activity, String.format(FmResource.getString(activity, "rv_license_info_error_info", R.string.rv_license_info_error_info), "ERR002"));
        else if ("ERR003".equals(responseCode))
            showErrorDialog(activity, String.format(FmResource.getString(activity, "rv_license_info_error_info", R.string.rv_license_info_error_info), "ERR003"));
        else if ("ERR101".equals(responseCode))
            showErrorDialog(activity, String.format(FmResource.getString(activity, "rv_license_info_error_info", R.string.rv_license_info_error_info), "ERR101"));
        else if ("ERR104".equals(responseCode))
            showErrorDialog(activity, String.format(FmResource.getString(activity, "rv_license_info_error_info", R.string.rv_license_info_error_info), "ERR104"));
        else if ("ERR105".equals(responseCode))
            showErrorDialog(activity, String.format(FmResource.getString(activity, "rv_license_info_error_info", R.string.rv_license_info_error_info), "ERR105"));
        else if ("ERR106".equals(responseCode))
            showErrorDialog(activity, String.format(FmResource.getString(activity, "rv_license_info_error_info", R.string.rv_license_info_error_info), "ERR106"));
        else if ("ERR107".equals(responseCode))
            showErrorDialog(activity, String.format(FmResource.getString(activity, "rv_license_info_error_info", R.string.rv_license_info_error_info), "ERR107"));
        else if ("ERR201".equals(responseCode))
            showErrorDialog(activity, String.format(FmResource.getString(activity, "rv_license_info_error_info", R.string.rv_license_info_error_info), "ERR201"));
        else if ("ERR202".equals(responseCode))
            showErrorDialog(activity, FmResource.getString(activity, "rv_license_info_error_numlimit", R.string.rv_license_info_error_numlimit));
        else
            showErrorDialog(activity, FmResource.getString(activity, "rv_license_info_error_unknown", R.string.rv_license_info_error_unknown));
    }

    /**
     * Returns without any dialog when the account feature is enabled. Otherwise a serial number of
     * exactly 12 characters goes to online activation, and any other value, including null or
     * empty, goes to the registration request.
     */
    private void startActivation(final Activity activity) {
        if (AppZalteroAccount.getInstance().isAccountFeatureEnabled()) {
            return;
        }

        if (mSerialNumber != null && mSerialNumber.length() == 12) {
            activateOnline(activity);
        }
        else {
            activateByRegistration(activity);
        }
    }

    /**
     * Ignored while an attempt is ACTIVING. With a network it sets ACTIVING, shows a
     * non-cancelable progress dialog whose Cancel button exits the app, and starts the activation
     * library with an ActivateCallback carrying that dialog so the result handler can close it.
     * Without a network the network error dialog is shown, which also exits.
     */
    private void activateOnline(final Activity activity) {
        // Compares the enum name as text, which is equivalent to comparing mActivationState with
        // ActivationState.ACTIVING.
        if (!"ACTIVING".equals(mActivationState.name())) {
            if (WebUtils.isNetworkAvailable()) {
                mActivationState = ActivationState.ACTIVING;
                AlertDialog.Builder builder = new MAMAlertDialogBuilder(activity);
                builder.setMessage(String.format(FmResource.getString(R.string.rv_license_info_avtivating), AppController.getInstance().getVersionInfo().getAppName()));
                builder.setCancelable(false);
                builder.setNegativeButton(FmResource.getString(activity, "fx_string_cancel", R.string.fx_string_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        System.exit(0);
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();

                // The activation library class has the same simple name as this class, so it is
                // referenced by its fully qualified name.
                activation.LicenseActivator activator = new activation.LicenseActivator();
                activator.activateLicense(mSerialNumber, new ActivateCallback(this, dialog, activity));
            }
            else
                showErrorDialog(activity, FmResource.getString(activity, "rv_license_info_error_network", R.string.rv_license_info_error_network));
        }
    }

    /**
     * Uses the same guard and progress dialog as activateOnline, but builds a registration_request
     * XML from the product fields, device id and serial number, and runs it as a PositionListener
     * task through the toolbar against mBaseUrl and mApiPath.
     */
    private void activateByRegistration(final Activity activity) {
        if (!"ACTIVING".equals(mActivationState.name())) {
            if (WebUtils.isNetworkAvailable()) {
                mActivationState = ActivationState.ACTIVING;
                AlertDialog.Builder builder = new MAMAlertDialogBuilder(activity);
                builder.setMessage(String.format(FmResource.getString(R.string.rv_license_info_avtivating), AppController.getInstance().getVersionInfo().getAppName()));
                builder.setCancelable(false);
                builder.setNegativeButton(FmResource.getString(activity, "fx_string_cancel", R.string.fx_string_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        System.exit(0);
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();

                String deviceId = getDeviceId(activity);
                // Without this, string concatenation would put the text "null" into the IMEI
                // element.
                if (deviceId == null)
                    deviceId = "";
                AppLog.info("==startActive", "deviceId:" + deviceId);

                // For example, the default product fields yield <Product name="MobilePDF Business"
                // version="1.0.0000" code="MPRMS" language="en_us" /> inside the request.
                final String requestContent = "<?xml version=\"1.0\" encoding=\"utf-8\"?><registration_request>" +
                        "<Product name=\"" + mProductName + "\" version=\"" + mProductVersion + "\" code=\"" + mProductCode + "\" language=\"en_us\" />" +
                        "<IMEI>" + deviceId + "</IMEI><SerialNumber>" + mSerialNumber + "</SerialNumber><Platform>" + mPlatform + "</Platform></registration_request>";
                AppLog.info("==startActive", "mSerialNumber:" + mSerialNumber);
                AppLog.info("==startActive", "mRequestContent:" + requestContent);
                PositionListener task = new PositionListener(requestContent, new ResultListener() {
                    @Override
                    public void onResult(String responseCode, String keyFile) {
                        // An empty code together with an empty key is treated as a failed request.
                        // Any other pair goes through handleResponse, and an empty code with a key
                        // still reaches its unknown-error fallback.
                        if ("".equals(responseCode) && "".equals(keyFile)) {
                            dialog.dismiss();
                            LicenseActivator.this.showErrorDialog(activity, FmResource.getString(activity, "rv_license_info_error_unknown", R.string.rv_license_info_error_unknown));
                        }
                        else
                            LicenseActivator.this.handleResponse(activity, responseCode, keyFile, dialog);
                    }
                });
                // On this path the listener above is the only code that dismisses the progress
                // dialog.
                AppController.getInstance().getToolbar().executeTask(task, mBaseUrl, mApiPath);
            }
            else
                showErrorDialog(activity, FmResource.getString(activity, "rv_license_info_error_network", R.string.rv_license_info_error_network));
        }
    }

    @Override
    public void onActivity(final Activity activity) {
        final boolean hasNewVersion = HelpModule.checkNewAppVersion();
        boolean actived = AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "license_control_actived", false);
        AppLog.info("==checkLicense", "actived:" + actived);
        if (actived && !hasNewVersion) {
            String keyFile = AppController.getInstance().getPreferences().getString2(AppSettings.SETTINGS_NAME, "license_control_licenseKey", "");
            // Normalizes line endings to CRLF in two steps so existing CRLF pairs are not doubled:
            // "a\r\nb\nc" first becomes "a\nb\nc" and then "a\r\nb\r\nc".
            keyFile = keyFile.replace("\r\n", "\n");
            keyFile = keyFile.replace("\n", "\r\n");

            String checkResult = "";
            try {
                checkResult = FmNativeUtil.checkLicense(keyFile, mSerialNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLog.info("==checkLicense", "keyFile length:" + keyFile.length());
            AppLog.info("==checkLicense", "checkResult:" + checkResult);

            // Only an exact "Success" counts. Otherwise the flag is cleared before reactivation,
            // so a later start does not trust the old key again.
            if ("Success".equals(checkResult))
                mActivationState = ActivationState.SUCCESS;
            else {
                AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "license_control_actived", false);
                startActivation(activity);
            }
        } else {
            startActivation(activity);
        }
    }
}
