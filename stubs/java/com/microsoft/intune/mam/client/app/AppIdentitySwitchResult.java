package com.microsoft.intune.mam.client.app;

/**
 * Stand-in for the Intune App SDK's AppIdentitySwitchResult (Intune MAM is not served): the answer to an identity switch request.
 */
public enum AppIdentitySwitchResult {
    SUCCESS
}
