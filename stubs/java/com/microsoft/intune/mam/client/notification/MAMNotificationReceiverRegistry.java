package com.microsoft.intune.mam.client.notification;

import com.microsoft.intune.mam.policy.notification.MAMNotificationType;

/**
 * Stand-in for the Intune App SDK's MAMNotificationReceiverRegistry (Intune MAM is not served): no MAM service sends notifications here.
 */
public class MAMNotificationReceiverRegistry {
    /** No MAM service runs here, so no notification is ever sent: receivers are not kept. */
    public void registerReceiver(MAMNotificationReceiver receiver, MAMNotificationType type) {
    }
}
