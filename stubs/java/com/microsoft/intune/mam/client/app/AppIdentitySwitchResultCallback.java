package com.microsoft.intune.mam.client.app;

/**
 * Stand-in for the Intune App SDK's AppIdentitySwitchResultCallback (Intune MAM is not served): reports the answer to an identity switch request.
 */
public interface AppIdentitySwitchResultCallback {
    void reportIdentitySwitchResult(AppIdentitySwitchResult result);
}
