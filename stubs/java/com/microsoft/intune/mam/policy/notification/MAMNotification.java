package com.microsoft.intune.mam.policy.notification;

/**
 * Stand-in for the Intune App SDK's MAMNotification (Intune MAM is not served): a MAM notification.
 */
public interface MAMNotification {
    MAMNotificationType getType();
}
