/*
 * Reports name and version strings and keeps per-version start flags in the shared preference
 * store, under the settings name, with keys built from the installed package's version name.
 * Policy acceptance is read and written under two keys. The bare version is used by
 * isPolicyAcceptedFor, isCurrentPolicyAccepted and savePolicyState, and "policy_" plus the version
 * by isPolicyAccepted and setPolicyAccepted. Every boolean flag reads as true until something
 * writes it, and savePolicyState also records "version_name", which isUpgrade and getVersionName
 * read.
 */
package app.module;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.module.startup.StartUpPageModule;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;

import app.settings.AppSettings;
import app.ui.support.CommonUtil;

public class VersionInfo {

    public static String getMajorMinorVersion() {
        // split takes a regular expression, so the dot is escaped; a literal shaped a.b.c gives
        // "a.b", and the fallback is used only with fewer than two parts.
        String[] parts = "2026.6.0.1026.0325".split("\\.");
        if (parts != null && parts.length >= 2) {
            return parts[0] + "." + parts[1];
        }
        return "1.6";
    }

    public static String getFullVersion() {
        // Same split, keeping three parts, so a literal shaped a.b.c.d gives "a.b.c".
        String[] parts = "2026.6.0.1026.0325".split("\\.");
        if (parts != null && parts.length >= 3) {
            return parts[0] + "." + parts[1] + "." + parts[2];
        }
        return "1.6";
    }

    public VersionInfo() {
    }

    public String getAppName() {

        return FmResource.getString(R.string.app_name);
    }

    public String getProductName() {
        return "Zaltero MobilePDF for Android";
    }

    public String getEditorName() {
        return "Zaltero PDF Editor for Android";
    }

    public String getVersionName() {
        // Empty until savePolicyState has stored a version name.
        return AppController.getInstance().getPreferences().getString2(AppSettings.SETTINGS_NAME, "version_name", "");
    }

    public String getPackageName2() {
        try {
            // Any failure, including a context that is not yet set, gives an empty string.
            return AppController.getInstance().getContext().getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    public String getEdition() {
        return "Standard";
    }

    public String getAppVersion() {
        try {
            // Reads the version name through the package-management wrapper; appending "" turns a
            // null name into the text "null", and any failure is printed and yields an empty
            // string.
            String versionName = MAMPackageManagement.getPackageInfo(AppController.getInstance().getContext().getPackageManager(), AppController.getInstance().getContext().getPackageName(), 0).versionName;
            return versionName + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isStartupPageShown() {
        return StartUpPageModule.isAiEnabled();
    }

    public boolean shouldShowPolicy() {
        // Reduces to: the current version counts as accepted and no version name is stored yet, so
        // it turns false once savePolicyState has run.
        return isCurrentPolicyAccepted() && !isUpgrade();
    }

    public boolean isPolicyAccepted() {

         String version = getAppVersion();
        return AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "policy_" + version, true);
    }

    public boolean isCurrentPolicyAccepted() {
        return isPolicyAcceptedFor(getAppVersion());
    }

    public boolean isPolicyAcceptedFor(String version) {
        // An unset key reads as true, so a version never answered counts as accepted.
        return AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, version, true);
    }

    public boolean isUpgrade() {
        // True once any version name is stored while the current version counts as accepted.
        return isCurrentPolicyAccepted() && !CommonUtil.isEmpty(AppController.getInstance().getPreferences().getString2(AppSettings.SETTINGS_NAME, "version_name", ""));
    }

    public void setPolicyAccepted(boolean b) {
        String version = getAppVersion();
        AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "policy_" + version, b);
    }

    public void savePolicyState(boolean isAgree) {
        // The answer goes under the bare version key, then the version name is saved; declining
        // also sends the screen-closed event.
        AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, getAppVersion(), isAgree);
        AppController.getInstance().getPreferences().putString2(AppSettings.SETTINGS_NAME, "version_name", getAppVersion());

        if (!isAgree) {
            AppController.getInstance().getEventMgr().notifyScreenClosed();
        }
    }

    /**
     * True until the start flow for this app version has finished once (set false by the startup
     * chain), so an installed update shows its one-time prompts.
     */
    public boolean isNewVersion() {
        return AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "new_version_" + getAppVersion(), true);
    }

    public void setNewVersion(boolean newVersion) {
        AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "new_version_" + getAppVersion(), newVersion);
    }

    /** True until the first storage-permission check of this install has run. */
    public boolean isFirstRun() {
        return AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "first_run", true);
    }

    public void setFirstRun(boolean firstRun) {
        AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "first_run", firstRun);
    }

    /** This app opens the files other apps send it, so incoming intents are always handled. */
    public boolean isIntentHandlingDisabled() {
        return false;
    }
}
