/*
 * Gates Intune app-protection behaviour behind a device check, signs the user in through MSAL,
 * registers that account with the MAM enrollment manager, and keeps a cache of boolean feature
 * switches fed by Intune app configuration. init must run first: it stores the Application,
 * fetches the enrollment manager, registers notification receivers and the token callback the MAM
 * service calls, then runs the environment check and loads persisted switch values.
 * loginIntuneAccountWithMsal either reuses an account saved in preferences or starts interactive
 * MSAL sign-in, and both paths end in refreshIntuneAppConfig. That refresh resolves each
 * IntuneCloudConfigKey, persists or clears it, swaps the in-memory cache under configLock and
 * dispatches the keys whose values changed. The open and save checks ask the MAM policy about the
 * current account's OID.
 */
package com.fx.app;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.UserManager;

import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.config.IntuneCloudConfigKey;
import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ICurrentAccountResult;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalIntuneAppProtectionPolicyRequiredException;
import com.microsoft.intune.mam.client.app.MAMComponents;
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;
import com.microsoft.intune.mam.client.identity.MAMPolicyManager;
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiver;
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.policy.AppPolicy;
import com.microsoft.intune.mam.policy.MAMComplianceManager;
import com.microsoft.intune.mam.policy.MAMEnrollmentManager;
import com.microsoft.intune.mam.policy.MAMServiceAuthenticationCallbackExtended;
import com.microsoft.intune.mam.policy.OpenLocation;
import com.microsoft.intune.mam.policy.SaveLocation;
import com.microsoft.intune.mam.policy.appconfig.MAMAppConfig;
import com.microsoft.intune.mam.policy.appconfig.MAMAppConfigManager;
import com.microsoft.intune.mam.policy.notification.MAMComplianceNotification;
import com.microsoft.intune.mam.policy.notification.MAMNotification;
import com.microsoft.intune.mam.policy.notification.MAMNotificationType;

import config.FeatureFlags;
import app.module.AppController;
import app.prefs.PreferenceStore;
import app.ui.support.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state is static, so every caller shares one account, one MSAL client and one switch cache.
 */
public abstract class IntuneAuthManager {
    /**
     * Set by init. refreshIntuneAppConfig returns early while it is null, and
     * isAppUnderIntunePolicy reads it, so init assigns it before validateEnvironment runs.
     */
    private static Application appContext;
    /**
     * Account used for MAM registration and for policy OID lookups. It is replaced by the
     * preferences load at login and by a successful interactive sign-in. It stays null when
     * neither produced an account, and policy lookups then pass a null OID.
     */
    private static IntuneAccount currentAccount;
    /**
     * Fetched in init; login and the token callback dereference it, so both depend on init having
     * run.
     */
    private static MAMEnrollmentManager enrollmentManager;
    /**
     * Created lazily by createMsalClient and reused afterwards; it stays null if creation throws.
     */
    private static IPublicClientApplication msalApplication;
    /**
     * Scopes requested by interactive sign-in only; the MAM token callback builds its own scope
     * from the resource it is given.
     */
    private static List scopes;
    /**
     * Written only by validateEnvironment during init; while it is false,
     * loginIntuneAccountWithMsal returns without doing anything.
     */
    private static boolean intuneEnvironmentActive = false;

    /**
     * Guards cachedConfigValues; the persisted copies in preferences are written outside this
     * lock.
     */
    private static final Object configLock = new Object();

    /**
     * Maps each IntuneCloudConfigKey's key string to its current value; after loadCachedConfig or
     * a refresh, every key has an entry.
     */
    private static final Map<String, Boolean> cachedConfigValues =
            new HashMap<String, Boolean>();

    /**
     * Keys whose values differed in the most recent refresh, in enum declaration order. It is
     * volatile so a reader on another thread sees the whole replaced array.
     */
    private static volatile IntuneCloudConfigKey[] changedConfigKeys = new IntuneCloudConfigKey[0];

    /**
     * Preference group that holds the persisted switch values.
     */
    private static final String APP_CONFIG_PREFS_TAG = "fx.intune.appconfig";

    /**
     * Prefix for each persisted switch, so key "k" is stored under "cfg.k".
     */
    private static final String APP_CONFIG_KEY_PREFIX = "cfg.";

    static {
        // Single fixed scope for interactive sign-in; the list is immutable.
        List asList = Collections.singletonList("User.Read");
        scopes = asList;
    }

    /**
     * Each open and save check delegates to a location helper, which asks the MAM policy about the
     * current account's OID.
     */
    public static boolean isPhotoLibraryOpenAllowed() {
        return isOpenLocationAllowed(OpenLocation.PHOTO_LIBRARY);
    }

    public static boolean isBoxSaveAllowed() {
        return isSaveLocationAllowed(SaveLocation.BOX);
    }

    public static boolean isDropboxSaveAllowed() {
        return isSaveLocationAllowed(SaveLocation.DROPBOX);
    }

    public static boolean isGoogleDriveSaveAllowed() {
        return isSaveLocationAllowed(SaveLocation.GOOGLE_DRIVE);
    }

    public static boolean isLocalSaveAllowed() {
        return isSaveLocationAllowed(SaveLocation.LOCAL);
    }

    public static boolean isOneDriveSaveAllowed() {
        return isSaveLocationAllowed(SaveLocation.ONEDRIVE_FOR_BUSINESS);
    }

    public static boolean isOtherSaveAllowed() {
        return isSaveLocationAllowed(SaveLocation.OTHER);
    }

    /**
     * Rebuilds the in-memory cache from preferences so isConfigEnabled can answer before any
     * refresh arrives. For each key the persisted string wins. Boolean.valueOf yields true only
     * for "true" in any letter case, so a stored "yes" reads as false. A missing entry falls back
     * to the key's default.
     */
    private static void loadCachedConfig() {
        synchronized (configLock) {
            cachedConfigValues.clear();
            for (IntuneCloudConfigKey key : IntuneCloudConfigKey.values()) {
                String saved = AppController.getInstance().getPreferences().getSecureString(
                        APP_CONFIG_PREFS_TAG,
                        APP_CONFIG_KEY_PREFIX + key.getKey(),
                        null);
                if (saved != null) {
                    cachedConfigValues.put(key.getKey(), Boolean.valueOf(saved));
                } else {
                    cachedConfigValues.put(key.getKey(), key.getDefaultValue());
                }
            }
        }
    }

    /**
     * Signs the user in, registers them for MAM, then refreshes app config. A saved account skips
     * MSAL and is registered directly. Without one, an interactive token request is posted to the
     * main thread, and its callback stores the new account, registers it and refreshes config. The
     * method returns before that callback fires, so callers can't assume sign-in has finished.
     */
    public static void loginIntuneAccountWithMsal(final Activity activity) {
        log("### MAMProgress: ### loginIntuneAccountWithMsal: 开始调用");
        if (!intuneEnvironmentActive) {
            log("### MAMProgress: ### loginIntuneAccountWithMsal: 不是intune 环境");
            return;
        }
        // Reads all four saved fields; any missing one yields null and forces interactive sign-in.
        IntuneAccount account = IntuneAccount.loadFromPreferences(AppController.getInstance().getPreferences());
        currentAccount = account;

        if (account == null) {
            log("### MAMProgress: ### loginIntuneAccountWithMsal: mUserAccount == null, MSAL 登录");
            String hint = null;
            IntuneAccount intuneAccount = currentAccount;
            if (intuneAccount != null) {
                hint = intuneAccount.getUpn();
            }
            final String loginHint = hint;
            // An interactive MSAL request needs an Activity and runs on the UI thread, so the
            // whole request is posted there.
            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reuses the cached client if one exists. If creation failed this is null,
                        // and the exception from acquireToken is caught below and only logged.
                        msalApplication = createMsalClient(appContext);
                        AcquireTokenParameters parameters = new AcquireTokenParameters.Builder()
                                .withScopes(scopes)
                                .startAuthorizationFromActivity(activity)
                                .withLoginHint(loginHint)
                                .withCallback(new AuthenticationCallback() {
                                    @Override // com.microsoft.identity.client.AuthenticationCallback
                                    public void onCancel() {
                                        IntuneAuthManager.logInfo("### MAMProgress: ### mMsalClientApplication.signIn cancel");
                                    }

                                    @Override // com.microsoft.identity.client.AuthenticationCallback
                                    public void onError(MsalException exception) {
                                        IntuneAuthManager.logInfo("### MAMProgress: ### mMsalClientApplication.signIn failed: " + exception.toString());
                                        // When MSAL reports that an app protection policy is
                                        // required, the account details from the exception go to
                                        // the compliance manager with showUI true. The
                                        // COMPLIANCE_STATUS receiver in init then retries this
                                        // login once remediation reports COMPLIANT.
                                        if (exception instanceof MsalIntuneAppProtectionPolicyRequiredException) {
                                            MsalIntuneAppProtectionPolicyRequiredException iuapException = (MsalIntuneAppProtectionPolicyRequiredException) exception;
                                            String upn = iuapException.getAccountUpn();
                                            String aadId = iuapException.getAccountUserId();
                                            String tenant = iuapException.getTenantId();
                                            String authority = iuapException.getAuthorityUrl();
                                            MAMComplianceManager complianceManager = MAMComponents.get(MAMComplianceManager.class);
                                            complianceManager.remediateCompliance(upn, aadId, tenant, authority, true);
                                        }
                                    }

                                    @Override // com.microsoft.identity.client.AuthenticationCallback
                                    public void onSuccess(IAuthenticationResult authenticationResult) {
                                        IntuneAuthManager.logInfo("### MAMProgress: ### mMsalClientApplication.signIn callback");
                                        if (authenticationResult != null) {
                                            authenticationResult.getAccessToken();
                                            IAccount account = authenticationResult.getAccount();
                                            String upn2 = account.getUsername();
                                            String aadId2 = account.getId();
                                            String tenant2 = account.getTenantId();
                                            String authority2 = account.getAuthority();
                                            // The account is built from the MSAL result and
                                            // persisted, so the next login takes the saved-account
                                            // path.
                                            IntuneAuthManager.currentAccount = new IntuneAccount(upn2, aadId2, tenant2, authority2);

                                            IntuneAuthManager.currentAccount.saveToPreferences(AppController.getInstance().getPreferences());
                                            // Registration uses the same four values just saved,
                                            // keeping preferences and MAM enrollment in step.
                                            enrollmentManager.registerAccountForMAM(upn2, aadId2, tenant2, authority2);
                                            IntuneAuthManager.logInfo("### MAMProgress: ### mMsalClientApplication.signIn successfully");

                                            onSignInComplete();
                                            refreshIntuneAppConfig();
                                            return;
                                        }
                                        IntuneAuthManager.logInfo("### MAMProgress: ### mMsalClientApplication.signIn failed: authenticationResult == null");
                                    }
                                }).build();

                        log("### MAMProgress: ### loginIntuneAccountWithMsal: before acquireToken");
                        msalApplication.acquireToken(parameters);
                        log("### MAMProgress: ### loginIntuneAccountWithMsal: after acquireToken");

                    } catch (Exception ex) {
                        IntuneAuthManager.logInfo("### MAMProgress: ### mMsalClientApplication.signIn exception: " + ex.toString());
                    }
                }
            });
            return;

        }
        // Saved-account path: no token request is made here; the MAM service later asks for tokens
        // through the callback registered in init.
        enrollmentManager.registerAccountForMAM(account.getUpn(), currentAccount.getAadId(),
                currentAccount.getTenantId(), currentAccount.getAuthority());

        log("### MAMProgress: ### loginIntuneAccountWithMsal: mUserAccount != null, 已经登录, registerAccountForMAM 注册");

        onSignInComplete();
        refreshIntuneAppConfig();
    }
    
    /**
     * True when the config holds at least one boolean value for any known key.
     * refreshIntuneAppConfig uses it to decide whether the account-specific config is usable or
     * the empty-OID query should be tried.
     */
    private static boolean hasAnyBooleanConfig(MAMAppConfig appConfig) {
        if (appConfig == null) return false;
        for (IntuneCloudConfigKey key : IntuneCloudConfigKey.values()) {
            java.util.List<Boolean> values = appConfig.getAllBooleansForKey(key.getKey());
            if (values != null && !values.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // Logging is disabled.
    private static void log(String msg) {
    }

    /**
     * Package-level entry to the logger, used by the inner classes and the anonymous callbacks.
     */
    static void logInfo(String msg) {
        log(msg);
    }

    /**
     * Recomputes every switch from Intune app config. For each key, a resolved value is used and
     * persisted; otherwise the default is used and the persisted copy is removed. The cache is
     * then replaced under configLock. Keys whose value differs from the previous cache entry, or
     * that had none, are published through changedConfigKeys and the event manager. Any Throwable
     * is swallowed, and the previous cache stays in place if the failure comes before the swap.
     */
    public static void refreshIntuneAppConfig() {
        if (appContext == null) {
            return;
        }
        try {
            MAMAppConfigManager appConfigManager =
                    MAMComponents.get(MAMAppConfigManager.class);
            if (appConfigManager == null) {
                return;
            }

            MAMAppConfig appConfig = null;
            IntuneAccount currentUser = currentAccount;
            // The account-specific lookup needs a non-empty AAD object ID; without one, appConfig
            // stays null and the fallback query below runs.
            if (currentUser != null && !CommonUtil.isEmpty(currentUser.getAadId())) {
                appConfig = appConfigManager.getAppConfigForOID(currentAccount.getAadId());
                log("### MAMProgress: ### refreshIntuneAppConfig, getAppConfigForOID 1 = " + appConfig);
            }

            // This also runs when the account lookup returned config but none of it carries a
            // boolean for a known key.
            if (!hasAnyBooleanConfig(appConfig)) {
                appConfig = appConfigManager.getAppConfigForOID("");
                log("### MAMProgress: ### refreshIntuneAppConfig, getAppConfigForOID 2 = " + appConfig);
            }

            Map<String, Boolean> newValues = new HashMap<String, Boolean>();
            for (IntuneCloudConfigKey key : IntuneCloudConfigKey.values()) {
                boolean value;
                // Null here means "not configured", which the code below treats differently from a
                // resolved false: only resolved values are persisted.
                Boolean resolved = appConfig != null ? resolveBooleanForKey(appConfig, key) : null;

                if (resolved != null) {
                    value = resolved.booleanValue();
                } else {
                    value = key.getDefaultValue();
                }

                newValues.put(key.getKey(), value);

                // Persisting happens before the in-memory swap, so the preference copy can briefly
                // run ahead of the cache; loadCachedConfig reads these values on the next start.
                if (resolved != null) {
                    saveCachedConfig(key.getKey(), value);
                } else {
                    removeCachedConfig(key.getKey());
                }
            }

            Set changedKeys = new HashSet();
            // Example: old cache {a=true, b=false} and new values {a=true, b=true} give
            // changedKeys {b}. A key missing from the old cache counts as changed even if its new
            // value equals the default.
            synchronized (configLock) {
                for (Map.Entry<String, Boolean> entry : newValues.entrySet()) {
                    Boolean oldValueRaw = cachedConfigValues.get(entry.getKey());
                    boolean changed = true;
                    if (oldValueRaw != null && oldValueRaw.equals(entry.getValue())) {
                        changed = false;
                    }
                    if (changed) {
                        changedKeys.add((String) entry.getKey());
                    }
                }

                // The cache is replaced wholesale, so readers holding the lock never see a
                // half-updated mix.
                cachedConfigValues.clear();
                cachedConfigValues.putAll(newValues);
            }

            // Assigned even when empty, so the array always reflects the latest refresh; dispatch
            // happens only when something changed.
            changedConfigKeys = toKeyArray(changedKeys);
            if (changedConfigKeys.length > 0) {
                AppController.getInstance().getEventMgr().dispatchIntunePolicy(changedConfigKeys);
            }

            log("### MAMProgress: ### refreshIntuneAppConfig done, changed=" + changedKeys);
        } catch (Throwable t) {
            log("### MAMProgress: ### refreshIntuneAppConfig error: " + t);
        }
    }

    /**
     * Deleting rather than writing the default lets loadCachedConfig fall back to whatever default
     * the key declares at that time.
     */
    private static void removeCachedConfig(String key) {
        AppController.getInstance().getPreferences().remove2(APP_CONFIG_PREFS_TAG,
                APP_CONFIG_KEY_PREFIX + key);
    }

    /**
     * Resolves one key in three steps. No boolean values at all gives null (not configured).
     * Otherwise the And query over all booleans is used; if it yields null, a string value of
     * "true" or "false" (ignoring case and surrounding spaces) is used. Anything else returns the
     * key's default, which callers treat as resolved and persist. For example, targeted values
     * true and false give false under And. A Throwable gives null.
     */
    private static Boolean resolveBooleanForKey(MAMAppConfig appConfig, IntuneCloudConfigKey key) {
        try {
            java.util.List<Boolean> values = appConfig.getAllBooleansForKey(key.getKey());
            if (values == null || values.isEmpty()) {
                return null;
            }
            
            Boolean value = appConfig.getBooleanForKey(key.getKey(), MAMAppConfig.BooleanQueryType.And);
            if (value != null) {
                log("### MAMProgress: ### refreshIntuneAppConfig, getBooleanForKey 1 = " + value);
                return value;
            }

            String stringValue = appConfig.getStringForKey(key.getKey(), MAMAppConfig.StringQueryType.Any);
            log("### MAMProgress: ### refreshIntuneAppConfig, getBooleanForKey 2 = " + stringValue);
            if (stringValue != null) {
                 if ("true".equalsIgnoreCase(stringValue.trim())) return Boolean.TRUE;
                 if ("false".equalsIgnoreCase(stringValue.trim())) return Boolean.FALSE;
            } 
            return key.getDefaultValue(); 
        } catch (Throwable t) {
            log("### MAMProgress: ### resolveBooleanForKey error: " + t);
            return null;
        }
    }

    /**
     * Stores the value as "true" or "false", the form loadCachedConfig parses back.
     */
    private static void saveCachedConfig(String key, boolean value) {
        AppController.getInstance().getPreferences().putSecureString(APP_CONFIG_PREFS_TAG,
                APP_CONFIG_KEY_PREFIX + key, String.valueOf(value));
    }

    private static void onSignInComplete() {
        
    }

    /**
     * Looks up an MSAL account by ID for the MAM token callback. A multiple-account client is
     * asked directly. A single-account client has only a current account, which is returned when
     * its ID matches; a mismatch returns null. Any exception returns null, so the callback reports
     * no token.
     */
    private static IAccount getAccountById(String accountId) {
        try {
            if (msalApplication instanceof IMultipleAccountPublicClientApplication) {
                return ((IMultipleAccountPublicClientApplication) msalApplication).getAccount(accountId);
            }
            ICurrentAccountResult currentAccountResult = ((ISingleAccountPublicClientApplication) msalApplication).getCurrentAccount();
            if (currentAccountResult == null) {
                return null;
            }
            IAccount account = currentAccountResult.getCurrentAccount();
            // A null current account is returned as it is, which is also null.
            if (account == null || account.getId().equals(accountId)) {
                return account;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The OID is null when no account is known, and the result is whatever the policy returns for
     * that OID. The controller's current Activity is used to obtain the policy.
     */
    private static boolean isOpenLocationAllowed(OpenLocation location) {
        String oid = null;
        IntuneAccount intuneAccount = currentAccount;
        if (intuneAccount != null) {
            oid = intuneAccount.getAadId();
        }
        boolean allowed = MAMPolicyManager.getPolicy(AppController.getInstance().getActivity()).getIsOpenFromLocationAllowedForOID(location, oid);
        log("### MAMProgress: ### getIsOpenFromLocationAllowedForOID: service:" + location + " val:" + allowed + " oid:" + oid);
        return allowed;
    }

    /**
     * Same lookup as isOpenLocationAllowed, but for save targets.
     */
    private static boolean isSaveLocationAllowed(SaveLocation location) {
        String oid = null;
        IntuneAccount intuneAccount = currentAccount;
        if (intuneAccount != null) {
            oid = intuneAccount.getAadId();
        }
        boolean allowed = MAMPolicyManager.getPolicy(AppController.getInstance().getActivity()).getIsSaveToLocationAllowedForOID(location, oid);
        log("### MAMProgress: ### getIsSaveToLocationAllowedForOID: service:" + location + " val:" + allowed + " oid:" + oid);
        return allowed;
    }

    /**
     * Creates the MSAL client once from the feature-flag config and caches it in msalApplication;
     * later calls return the cached instance. A creation failure returns null without caching
     * anything, so the next call tries again.
     */
    private static IPublicClientApplication createMsalClient(Application app) {
        try {
            if (msalApplication == null) {
                msalApplication = PublicClientApplication.create(app.getApplicationContext(), FeatureFlags.getMsalConfig());
            }
            log("### MAMProgress: ### getMsalClientApplication: return = " + msalApplication);
            return msalApplication;
        } catch (Exception e) {
            log("### MAMProgress: ### getMsalClientApplication: mMsalClientApplication == null, exception:" + e);
            return null;
        }
    }

    /**
     * Must run at application start before any other method here. Order matters: appContext and
     * enrollmentManager are set before the receivers and the token callback that read them.
     * validateEnvironment reads appContext through isAppUnderIntunePolicy, and it runs before
     * loadCachedConfig seeds the switch cache.
     */
    protected static void init(Application app) {
        FeatureFlags.initialize();
        appContext = app;
        enrollmentManager = MAMComponents.get(MAMEnrollmentManager.class);
        MAMComponents.get(MAMNotificationReceiverRegistry.class).registerReceiver(new MAMNotificationReceiver() {
            @Override // com.microsoft.intune.mam.client.notification.MAMNotificationReceiver
            public boolean onReceive(MAMNotification mAMNotification) {
                // This receiver is registered for COMPLIANCE_STATUS, and the cast below matches
                // the type just checked.
                if (mAMNotification.getType() == MAMNotificationType.COMPLIANCE_STATUS) {
                    MAMComplianceNotification complianceNotification = (MAMComplianceNotification) mAMNotification;
                    switch (complianceNotification.getComplianceStatus()) {
                        case COMPLIANT:
                            IntuneAuthManager.logInfo("### MAMProgress: ### complianceNotification: 修复成功，重试 MSAL 令牌获取");
                            // Remediation succeeded, so sign-in is retried; with no saved account
                            // this restarts interactive acquisition.
                            IntuneAuthManager.loginIntuneAccountWithMsal(AppController.getInstance().getActivity());
                            break;
                        default:
                            IntuneAuthManager.logInfo("### MAMProgress: ### complianceNotification: 修复失败，" + complianceNotification.getComplianceErrorMessage());
                            // Any status other than COMPLIANT shows the error title and message
                            // carried by the notification.
                            AppUtil.alert(AppController.getInstance().getActivity(), complianceNotification.getComplianceErrorTitle(), complianceNotification.getComplianceErrorMessage(), 1);
                            break;
                    }
                }
                // Returning true reports the notification as handled.
                return true;
            }
        }, MAMNotificationType.COMPLIANCE_STATUS);

        MAMNotificationReceiverRegistry notificationReceiverRegistry = MAMComponents.get(MAMNotificationReceiverRegistry.class);
        if (notificationReceiverRegistry != null) {
            notificationReceiverRegistry.registerReceiver(new MAMNotificationReceiver() {
                @Override
                public boolean onReceive(MAMNotification notification) {
                    if (notification.getType() == MAMNotificationType.REFRESH_APP_CONFIG) {
                        IntuneAuthManager.logInfo("### MAMProgress: ### REFRESH_APP_CONFIG received");
                        // Intune pushed new app config; the refresh recomputes the switches and
                        // dispatches only the changed keys.
                        IntuneAuthManager.refreshIntuneAppConfig();
                    }
                    return true;
                }
            }, MAMNotificationType.REFRESH_APP_CONFIG);
        }
        // The MAM service calls acquireToken when it needs a token for a resource; returning null
        // tells it no token is available.
        enrollmentManager.registerAuthenticationCallback(new MAMServiceAuthenticationCallbackExtended() {
        
            @Override 
            public String acquireToken(String upn, String aadId, String tenantId, String authority, String resource) {
                IAuthenticationResult result;
                IntuneAuthManager.logInfo("### MAMProgress: ### registerAuthenticationCallback: acquireToken enter");
                // Makes sure a client exists, since the MAM service may call this before any
                // interactive sign-in in this process.
                msalApplication = IntuneAuthManager.createMsalClient(appContext);
                IAccount account = IntuneAuthManager.getAccountById(aadId);
                if (account == null) {
                    IntuneAuthManager.logInfo("### MAMProgress: ### registerAuthenticationCallback: no account found for: " + aadId);
                    return null;
                }
                IntuneAuthManager.logInfo("### MAMProgress: ### registerAuthenticationCallback: account found: " + account.getUsername() + " aaid:" + aadId);

                // The scope is the resource plus "/.default", so resource "R" gives the scope list
                // ["R/.default"]. forceRefresh false lets MSAL answer from its cache.
                AcquireTokenSilentParameters parameters = new AcquireTokenSilentParameters.Builder()
                    .forAccount(account)
                    .fromAuthority(account.getAuthority())
                    .withScopes(Arrays.asList(new String[]{resource + "/.default"}))
                .forceRefresh(false)
                    .build();
                try {
                    IntuneAuthManager.logInfo("### MAMProgress: ### registerAuthenticationCallback: AacquireTokenSilent: before invoke");
                    // The synchronous silent overload blocks until MSAL returns, so this callback
                    // produces its token inline.
                    result = msalApplication.acquireTokenSilent(parameters);
                    IntuneAuthManager.logInfo("### MAMProgress: ### registerAuthenticationCallback: AacquireTokenSilent: after invoke");

                    if (result != null) {
                        String token = result.getAccessToken();
                        IntuneAuthManager.logInfo("### MAMProgress: ### registerAuthenticationCallback: AacquireTokenSilent: successfully");
                        return token;
                    } else {
                        IntuneAuthManager.logInfo("### MAMProgress: ### registerAuthenticationCallback: AacquireTokenSilent: failed: authResult == null");
                        return null;
                    }
                } catch (Exception e) {
                    IntuneAuthManager.logInfo("### MAMProgress: ### registerAuthenticationCallback: AacquireTokenSilent Exception: " + e.toString());
                    return null;
                }
            }
        });

        // Runs the device checks and sets intuneEnvironmentActive, which gates login.
        IntuneEnvironmentChecker.validateEnvironment(app.getApplicationContext());
        // Seeds the switch cache as the last setup step.
        loadCachedConfig();
    }

    // 根据 delegate 方法名判断开关是否开启
    public static boolean isConfigEnabledByName(String delegateName) {
        // Unknown names map to null and are reported as enabled.
        IntuneCloudConfigKey key = IntuneCloudConfigKey.fromDelegateName(delegateName);
        if (key == null) {
            // 不是 intune 管理的开关 → 默认开
            return true;
        }
        return isConfigEnabled(key);
    }

    /**
     * Reads the cache under configLock; a key with no entry reports its default.
     */
    public static boolean isConfigEnabled(IntuneCloudConfigKey key) {
        synchronized (configLock) {
            Boolean value = cachedConfigValues.get(key.getKey());
            return value != null ? value.booleanValue() : key.getDefaultValue();
        }
    }

    /**
     * Returns the result of the check that validateEnvironment runs during init.
     */
    public static boolean isIntuneEnvironment() {
        return intuneEnvironmentActive;
    }

    public static boolean isCameraOpenAllowed() {
        return isOpenLocationAllowed(OpenLocation.CAMERA);
    }

    public static boolean isLocalOpenAllowed() {
        return isOpenLocationAllowed(OpenLocation.LOCAL);
    }

    public static boolean isOneDriveOpenAllowed() {
        return isOpenLocationAllowed(OpenLocation.ONEDRIVE_FOR_BUSINESS);
    }

    public static boolean isOtherOpenAllowed() {
        return isOpenLocationAllowed(OpenLocation.OTHER);
    }

    /**
     * Static helpers that decide at init whether the app runs in an Intune-managed setup;
     * validateEnvironment combines their results into intuneEnvironmentActive.
     */
    private abstract static class IntuneEnvironmentChecker {

        /**
         * 从策略信息中解析 policyTemplateVersion 版本号。
         * 格式：policyTemplateVersion = X.Y（如 2.0）
         */
        public static Float parsePolicyTemplateVersion(String policyInfo) {
            // Example: text containing "policyTemplateVersion = 2.0" gives 2.0f, while
            // "policyTemplateVersion = 2" gives null because the pattern needs a dotted number.
            // Only the first match counts.
            if (policyInfo == null || policyInfo.trim().isEmpty()) return null;
            // 匹配 "policyTemplateVersion = 2.0" 或 "policyTemplateVersion = 1.5" 等形式
            Pattern pattern = Pattern.compile("policyTemplateVersion\\s*=\\s*([0-9]+\\.[0-9]+)");
            Matcher matcher = pattern.matcher(policyInfo);
            if (matcher.find()) {
                String versionStr = matcher.group(1);
                if (isVersionFormat(versionStr)) {
                    try {
                        return Float.parseFloat(versionStr);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            }
            return null;
        }

        /**
         * Returns versionName for an installed package, or null when the package manager reports
         * it missing.
         */
        private static String getPackageVersionName(Context context, String packageName) {
            try {
                PackageInfo packageInfo = MAMPackageManagement.getPackageInfo(context.getPackageManager(), packageName, 0);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        /**
         * The companyPortalVersion package wins when both are installed; the result is null when
         * neither is.
         */
        private static String getPortalVersion(Context context) {
            String companyPortalVersion = getPackageVersionName(context, "com.microsoft.windowsintune.companyportal");
            String authenticatorVersion = getPackageVersionName(context, "com.azure.authenticator");
            if (companyPortalVersion != null) {
                return companyPortalVersion;
            }
            return authenticatorVersion;
        }

        /**
         * True when this user is a managed profile or has any of three user restrictions:
         * no_install_apps, no_uninstall_apps or no_adjust_volume.
         */
        public static boolean hasWorkProfileOrRestrictions(Context context) {
            boolean hasWorkProfile = false;
            boolean hasRestrictions = false;
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (userManager != null) {
                hasWorkProfile = userManager.isManagedProfile();
                if (userManager.hasUserRestriction("no_install_apps") || userManager.hasUserRestriction("no_uninstall_apps") || userManager.hasUserRestriction("no_adjust_volume")) {
                    hasRestrictions = true;
                }
            }
            IntuneAuthManager.logInfo("### MAMProgress: ### xxx hasWorkProfileOrRestrictions: hasWorkProfile: " + hasWorkProfile + ", hasRestriction: " + hasRestrictions);
            return hasWorkProfile || hasRestrictions;
        }

        /**
         * Treats the app as under policy when the policy's toString text contains a parsable
         * policyTemplateVersion; a null policy gives false.
         */
        public static boolean isAppUnderIntunePolicy() {
            AppPolicy policy = MAMPolicyManager.getPolicy(IntuneAuthManager.appContext.getApplicationContext());
            if (policy == null) return false;

            String policyInfo = policy.toString();
            Float version = IntuneEnvironmentChecker.parsePolicyTemplateVersion(policyInfo);
            boolean result = version != null;
            IntuneAuthManager.logInfo("### MAMProgress: ### xxx isAppUnderIntunePolicy: " + result + " (version=" + version + "), policy info: " + policy);
            return result;
        }

        /**
         * Scans the active device admins and flags Intune when a package name contains "intune",
         * or contains both "microsoft" and "work". Every admin is scanned even after a match. A
         * null admin list gives false.
         */
        public static boolean isIntuneActiveAsDeviceAdmin(Context context) {
            List<ComponentName> adminList = ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).getActiveAdmins();
            boolean isIntune = false;
            if (adminList != null) {
                for (ComponentName admin : adminList) {
                    String pkgName = admin.getPackageName();
                    if (pkgName.contains("intune") || (pkgName.contains("microsoft") && pkgName.contains("work"))) {
                        isIntune = true;
                    }
                    IntuneAuthManager.logInfo("### MAMProgress: ### xxx isIntuneActiveAsDeviceAdmin: package name: " + pkgName);
                }
            }
            IntuneAuthManager.logInfo("### MAMProgress: ### xxx isIntuneActiveAsDeviceAdmin: " + isIntune);
            return isIntune;
        }

        /**
         * Presence test only; flags 0 request no extra package details.
         */
        private static boolean isPackageInstalled(Context context, String packageName) {
            try {
                MAMPackageManagement.getPackageInfo(context.getPackageManager(), packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * True when either of the two checked packages is installed.
         */
        public static boolean isPortalInstalled(Context context) {
            boolean isInstalled;
            boolean hasCompanyPortal = isPackageInstalled(context, "com.microsoft.windowsintune.companyportal");
            boolean hasAuthenticator = isPackageInstalled(context, "com.azure.authenticator");
            if (hasCompanyPortal || hasAuthenticator) {
                isInstalled = true;
            } else {
                isInstalled = false;
            }
            IntuneAuthManager.logInfo("### MAMProgress: ### xxx isPortalInstalled: " + isInstalled + " (CompanyPortal: " + hasCompanyPortal + ", Authenticator: " + hasAuthenticator + ")");
            return isInstalled;
        }

        /**
         * Accepts versions with a major number of 5 or higher, reading only the first two
         * dot-separated fields. Examples: "5.0.6123" has major 5 and is supported; "6.2" is
         * supported; "4.9.1" is rejected. "5" throws on parts[1], and the catch returns false, as
         * it does for any non-numeric field. No installed package also gives false.
         */
        public static boolean isPortalVersionSupported(Context context) {
            String portalVersion = getPortalVersion(context);
            if (portalVersion == null) {
                return false;
            }
            try {
                String[] parts = portalVersion.split("\\.");
                int major = Integer.parseInt(parts[0]);
                int minor = Integer.parseInt(parts[1]);
                boolean isSupported = true;
                if (major <= 5) {
                    if (major != 5 || minor < 0) {
                        isSupported = false;
                    }
                } else {
                    isSupported = true;
                }
                IntuneAuthManager.logInfo("### MAMProgress: ### xxx isPortalVersionSupported: " + isSupported + " (Portal version: " + portalVersion + ")");
                return isSupported;
            } catch (Exception e) {
                IntuneAuthManager.logInfo("### MAMProgress: ### xxx isPortalVersionSupported: false (Failed to parse portal version): " + e);
                return false;
            }
        }

        /**
         * Requires the whole string to be digits, a dot and digits: "2.0" passes and "2.0.1"
         * fails.
         */
        private static boolean isVersionFormat(String version) {
            if (version == null) {
                return false;
            }
            return Pattern.compile("^[0-9]+\\.[0-9]+$").matcher(version).matches();
        }

        /**
         * All five checks run every time. The gate needs the portal present and supported, plus
         * either a work profile or restrictions together with an Intune device admin, or an app
         * under policy. Example: portal 5.1, no work profile and policy version 2.0 gives active.
         * Portal 5.1 with a work profile but no matching admin and no policy version gives
         * inactive.
         */
        public static void validateEnvironment(Context context) {
            boolean isActive = false;
            boolean hasPortal = isPortalInstalled(context);
            boolean isVersionSupported = isPortalVersionSupported(context);
            boolean hasWorkProfile = hasWorkProfileOrRestrictions(context);
            boolean isDeviceAdmin = isIntuneActiveAsDeviceAdmin(context);
            boolean isUnderPolicy = isAppUnderIntunePolicy();

            // 门禁：门户已安装且版本支持，并且（工作资料/限制与设备管理员同时满足，或者应用受 Intune 策略管理）
            if (hasPortal && isVersionSupported && (hasWorkProfile && isDeviceAdmin || isUnderPolicy)) {
                isActive = true;
            }
            IntuneAuthManager.intuneEnvironmentActive = isActive;
            IntuneAuthManager.logInfo("### MAMProgress: ### xxx validateEnvironment result: " + IntuneAuthManager.intuneEnvironmentActive);
        }
    }

    /**
     * Immutable holder for the signed-in account's four identity fields, persisted as four secure
     * strings in one preference group.
     */
    private static class IntuneAccount {
        private final String aadId;
        private final String authority;
        private final String tenantId;
        private final String upn;

        public IntuneAccount(String upn, String aadId, String tenantId, String authority) {
            this.upn = upn;
            this.aadId = aadId;
            this.tenantId = tenantId;
            this.authority = authority;
        }

        /**
         * All four fields must be present; the first missing one returns null without reading the
         * rest.
         */
        public static IntuneAccount loadFromPreferences(PreferenceStore store) {
            String upn = store.getSecureString("fx.intune.com.microsoft.intune", "fx.intune.mamsampleappaccount.upn", null);
            if (upn == null) {
                return null;
            }
            String aadId = store.getSecureString("fx.intune.com.microsoft.intune", "fx.intune.mamsampleappaccount.aadid", null);
            if (aadId == null) {
                return null;
            }
            String tenantId = store.getSecureString("fx.intune.com.microsoft.intune", "fx.intune.mamsampleappaccount.tenantid", null);
            if (tenantId == null) {
                return null;
            }
            String authority = store.getSecureString("fx.intune.com.microsoft.intune", "fx.intune.mamsampleappaccount.authority", null);
            if (authority == null) {
                return null;
            }
            return new IntuneAccount(upn, aadId, tenantId, authority);
        }

        public String getAadId() {
            return this.aadId;
        }

        public String getAuthority() {
            return this.authority;
        }

        public String getTenantId() {
            return this.tenantId;
        }

        public String getUpn() {
            return this.upn;
        }

        /**
         * Writes all four fields so loadFromPreferences can rebuild the account on the next login.
         */
        public void saveToPreferences(PreferenceStore store) {
            store.putSecureString("fx.intune.com.microsoft.intune", "fx.intune.mamsampleappaccount.upn", this.upn);
            store.putSecureString("fx.intune.com.microsoft.intune", "fx.intune.mamsampleappaccount.aadid", this.aadId);
            store.putSecureString("fx.intune.com.microsoft.intune", "fx.intune.mamsampleappaccount.tenantid", this.tenantId);
            store.putSecureString("fx.intune.com.microsoft.intune", "fx.intune.mamsampleappaccount.authority", this.authority);
        }
    }

    /**
     * Converts the changed key strings back to enum constants in declaration order, whatever the
     * set's iteration order. Strings that match no key are dropped, and an empty set gives an
     * empty array.
     */
    private static IntuneCloudConfigKey[] toKeyArray(Set keySet) {
        if (keySet.isEmpty()) {
            return new IntuneCloudConfigKey[0];
        }

        List result = new ArrayList();
        for (IntuneCloudConfigKey key : IntuneCloudConfigKey.values()) {
            if (keySet.contains(key.getKey())) {
                result.add(key);
            }
        }
        return (IntuneCloudConfigKey[]) result.toArray(new IntuneCloudConfigKey[0]);
    }
}
