package com.microsoft.intune.mam.client.notification;

import com.microsoft.intune.mam.policy.notification.MAMNotification;

/**
 * Stand-in for the Intune App SDK's MAMNotificationReceiver (Intune MAM is not served): receives MAM notifications.
 */
public interface MAMNotificationReceiver {
    boolean onReceive(MAMNotification notification);
}
