package com.microsoft.intune.mam.client.app;

/**
 * Stand-in for the Intune App SDK's AppIdentitySwitchReason (Intune MAM is not served): why an identity switch is asked for.
 */
public enum AppIdentitySwitchReason {
    NEW_INTENT
}
