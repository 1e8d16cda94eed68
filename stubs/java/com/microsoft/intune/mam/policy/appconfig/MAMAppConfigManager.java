package com.microsoft.intune.mam.policy.appconfig;

/**
 * Stand-in for the Intune App SDK's MAMAppConfigManager (Intune MAM is not served): an unmanaged app has an empty configuration.
 */
public class MAMAppConfigManager {
    public MAMAppConfig getAppConfigForOID(String oid) {
        return new MAMAppConfig();
    }
}
