package com.microsoft.intune.mam.policy.notification;

import com.microsoft.intune.mam.policy.MAMCAComplianceStatus;

/**
 * Stand-in for the Intune App SDK's MAMComplianceNotification (Intune MAM is not served): the outcome of a compliance remediation.
 */
public interface MAMComplianceNotification extends MAMNotification {
    MAMCAComplianceStatus getComplianceStatus();

    String getComplianceErrorTitle();

    String getComplianceErrorMessage();
}
