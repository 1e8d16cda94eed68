package config;

import android.content.Context;
import android.os.Build;

import com.fx.data.ResultHandlerBase;

import app.module.AppController;
import app.prefs.PreferenceStore;

/**
 * The build's edition and feature switches: this build is the global (international) store
 * edition, so regional, enterprise, education and OEM variants are off. Purchase, subscription
 * and licence checks are never skipped here.
 */
public class FeatureFlags {
    private static final String PREFS = "feature_flags";
    private static final String KEY_LOGIN_HOST = "login_host";
    private static final String DEFAULT_HOST = "https://www.zaltero.com";
    private static final String CWS_SERVER = "https://cws.connectedpdf.com";

    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final int version = Build.VERSION.SDK_INT;

    /** Set by AppController.initLocale from the device locale. */
    public static boolean localeSupported = false;

    public static boolean cpdfEnabled = true;
    public static boolean connectedPdfEnabled = true;
    public static boolean rmsEnabled = true;
    public static boolean pollingEnabled = true;
    public static boolean sMultiDocEnabled = true;
    public static boolean enterpriseBuild = false;
    public static boolean enterpriseEnabled = false;
    public static boolean restrictedMode = false;
    public static boolean showPersonalHomepage = false;
    public static boolean isAmazonBuild = false;

    private static boolean initialized;
    private static String loginHost;
    private static String serverUrl = CWS_SERVER;

    // ---- edition ----
    public static boolean isGlobalEdition() { return true; }
    public static boolean isChinaEdition() { return false; }
    public static boolean isChinaRegion() { return false; }
    public static boolean isChinaChannel() { return false; }
    public static boolean isChinaBuild() { return false; }
    public static boolean isCnBuild() { return false; }
    public static boolean isCnEdition() { return false; }
    public static boolean isCnEduEdition() { return false; }
    public static boolean isCnMarketBuild() { return false; }
    public static boolean isCpdf360Build() { return false; }
    public static boolean isJapanEdition() { return false; }
    public static boolean isJapanRegion() { return false; }
    public static boolean isJapanBuild() { return false; }
    public static boolean isOtherRegionalBuild() { return false; }
    public static boolean isRestrictedChannel() { return false; }
    public static boolean isOemChannel() { return false; }
    public static boolean isEnterpriseBuild() { return enterpriseBuild; }
    public static boolean isEnterpriseEdition() { return enterpriseBuild; }
    public static boolean isEnterpriseEnabled() { return enterpriseEnabled; }
    public static boolean isEnterpriseLicense() { return false; }
    public static boolean isBusinessEdition() { return false; }
    public static boolean isTeamEdition() { return false; }
    public static boolean isGovernmentEdition() { return false; }
    public static boolean isIntuneEdition() { return false; }
    public static boolean isEducationEdition() { return false; }
    public static boolean isEducationBuild() { return false; }
    public static boolean isEduBuild() { return false; }
    public static boolean isLiteEdition() { return true; }
    public static boolean isStoreEdition() { return true; }
    public static boolean isStoreBuild() { return true; }
    public static boolean isActivationEdition() { return false; }
    public static boolean isActivationHidden() { return true; }
    public static boolean isDemoMode() { return false; }
    public static boolean isOfflineMode() { return false; }

    // ---- subscription and purchase: never granted by a flag ----
    public static boolean isPurchased() { return false; }
    public static boolean isSubscribed() { return false; }
    public static boolean isSubscriptionActive() { return false; }
    public static boolean isExternalSubscription() { return false; }
    public static boolean isSubscriptionEdition() { return true; }
    public static boolean isSubscriptionBuild() { return true; }
    public static boolean isSubscriptionMode() { return true; }
    public static boolean isSubscriptionEnabled() { return true; }
    public static boolean isSubscriptionLoaded() { return initialized; }
    public static boolean isSubscriptionDisabled() { return false; }
    public static boolean isSubscriptionHidden() { return false; }
    public static boolean isDirectPurchase() { return false; }
    public static boolean isEditorPlusEnabled() { return true; }
    public static boolean isPremiumEnabled() { return true; }
    public static boolean isPurchaseCheckSkipped() { return false; }
    public static boolean isStoreCheckSkipped() { return false; }
    public static boolean isSkipTokenCheck() { return false; }
    public static boolean shouldSkipCheck(boolean online) { return false; }
    public static boolean isTrialUnavailable() { return false; }
    public static boolean isChannelTrialEnabled() { return false; }
    public static boolean isCloudTrialEnabled() { return true; }
    public static boolean isAiTrialEnabled() { return true; }
    public static boolean isEmailRequired() { return true; }
    public static boolean isStoreWebEnabled() { return false; }

    // ---- features ----
    public static boolean isEnabled() { return true; }
    public static boolean isFeatureEnabled() { return true; }
    public static boolean isFeatureOn() { return true; }
    public static boolean isFeatureDisabled() { return false; }
    public static boolean isDisabled() { return false; }
    public static boolean isRestricted() { return false; }
    public static boolean isProtectDisabled() { return false; }
    public static boolean isAccountFeatureEnabled() { return true; }
    public static boolean isAccountDisabled() { return false; }
    public static boolean isAccountRestricted() { return false; }
    public static boolean hideAccountAssociation() { return false; }
    public static boolean isCookieClearEnabled() { return true; }
    public static boolean isAdDisabled() { return false; }
    public static boolean isSdkAdEnabled() { return false; }
    public static boolean isAiAvailable() { return true; }
    public static boolean isAiEnabled() { return true; }
    public static boolean isAiFeatureEnabled() { return true; }
    public static boolean isAiPageEnabled() { return true; }
    public static boolean isAiSubscriptionEnabled() { return true; }
    public static boolean isCloudEnabled() { return true; }
    public static boolean isCloudDocsEnabled() { return true; }
    public static boolean isCloudLicenseEnabled() { return false; }
    public static boolean isDmsEnabled() { return true; }
    public static boolean isDriveEnabled() { return true; }
    public static boolean isESignSupported() { return true; }
    public static boolean isEsignEnabled() { return true; }
    public static boolean isScanModelDownloadEnabled() { return true; }
    public static boolean isMeasuringDefaultOn() { return false; }
    public static boolean isAccessTokenInQuery() { return false; }
    public static boolean useFcpRepository() { return false; }
    public static boolean requiresLogin() { return false; }
    public static boolean isLoginRequired() { return false; }
    public static boolean needsPolicyPrompt() { return true; }
    public static boolean needsStoragePermission() { return true; }
    public static boolean requiresPermissionRequest() { return true; }

    // ---- servers and ids ----
    public static String getCwsServer() { return CWS_SERVER; }
    public static String getServerUrl() { return serverUrl; }
    public static String getCpdfBaseUrl() { return serverUrl; }
    public static String getWebProxyUrl() { return serverUrl; }
    public static String getAccountServer() { return getLoginHost(); }
    public static String getStoreBaseUrl() { return DEFAULT_HOST; }
    public static String getDefaultHost() { return DEFAULT_HOST; }
    public static String getEndpointTag() { return "global"; }
    public static String getBaseProductId() { return getPackageName() + ".subscription"; }
    public static String getProductInfo() { return "Android;" + getPackageName() + ";" + Build.VERSION.RELEASE; }
    public static String getPlatformInfo() { return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL; }
    public static String getAuthority() { return getPackageName() + ".fileprovider"; }
    public static String getFileProviderAuthority() { return getAuthority(); }

    public static int getMsalConfig() { return rawId("msal_config"); }
    public static int getMsalConfigResId() { return rawId("msal_onedrive_config"); }
    public static int getLoginConfigResId() { return rawId("msal_login_config"); }
    public static int getTokenConfigResId() { return rawId("msal_token_config"); }

    public static boolean hasCustomHost() {
        String host = loginHost != null ? loginHost : store().getString2(PREFS, KEY_LOGIN_HOST, "");
        return host != null && host.length() > 0 && !host.equals(DEFAULT_HOST);
    }

    public static String getLoginHost() {
        if (loginHost == null) {
            String saved = store().getString2(PREFS, KEY_LOGIN_HOST, "");
            loginHost = saved == null || saved.length() == 0 ? DEFAULT_HOST : saved;
        }
        return loginHost;
    }

    public static void saveLoginHost(String host) {
        loginHost = host;
        store().putString2(PREFS, KEY_LOGIN_HOST, host);
    }

    public static void changeLoginHost(String host, ResultHandlerBase callback) {
        loginHost = host;
        if (callback != null) callback.onResult(true, null, null, null);
    }

    public static void switchServer(String url, ResultHandlerBase callback) {
        serverUrl = url;
        if (callback != null) callback.onResult(true, null, null, null);
    }

    public static void recordPurchaseClick() {
        store().putBoolean2(PREFS, "purchase_clicked", true);
    }

    public static void initialize() { initialized = true; }
    public static void init() { initialized = true; }
    public static void prepare() { initialized = true; }

    /** Flags are local to the build: reports the load at once. */
    public static boolean loadFlags(ResultHandlerBase callback) {
        initialized = true;
        if (callback != null) callback.onResult(true, null, null, null);
        return true;
    }

    private static PreferenceStore store() {
        return AppController.getInstance().getPreferences();
    }

    private static String getPackageName() {
        Context context = AppController.getInstance().getContext();
        return context != null ? context.getPackageName() : "com.zaltero.mobile.pdf.lite";
    }

    private static int rawId(String name) {
        Context context = AppController.getInstance().getContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
