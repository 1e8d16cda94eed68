package com.microsoft.intune.mam.client;

/**
 * Stand-in for the Intune App SDK's MAMIdentitySwitchResult (Intune MAM is not served): the result an identity switch reports.
 */
public enum MAMIdentitySwitchResult {
    SUCCEEDED
}
