package com.microsoft.intune.mam.policy.notification;

/**
 * Stand-in for the Intune App SDK's MAMNotificationType (Intune MAM is not served): the kinds of MAM notification.
 */
public enum MAMNotificationType {
    COMPLIANCE_STATUS, REFRESH_APP_CONFIG
}
