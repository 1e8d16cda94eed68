package com.microsoft.intune.mam.policy;

/**
 * Stand-in for the Intune App SDK's MAMCAComplianceStatus (Intune MAM is not served): the compliance state a notification reports.
 */
public enum MAMCAComplianceStatus {
    COMPLIANT
}
