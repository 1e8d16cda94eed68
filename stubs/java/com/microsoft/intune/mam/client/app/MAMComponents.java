package com.microsoft.intune.mam.client.app;

import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.policy.MAMComplianceManager;
import com.microsoft.intune.mam.policy.MAMEnrollmentManager;
import com.microsoft.intune.mam.policy.appconfig.MAMAppConfigManager;

/**
 * Stand-in for the Intune App SDK's MAMComponents (Intune MAM is not served): hands out the offline behaviors and managers below.
 */
public final class MAMComponents {
    private static final MAMEnrollmentManager ENROLLMENT = new MAMEnrollmentManager();
    private static final MAMComplianceManager COMPLIANCE = new MAMComplianceManager();
    private static final MAMAppConfigManager APP_CONFIG = new MAMAppConfigManager();
    private static final MAMNotificationReceiverRegistry RECEIVERS = new MAMNotificationReceiverRegistry();

    private MAMComponents() {
    }

    /** A behavior is made per component; the managers are one each. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        if (type == ActivityBehavior.class) return (T) new ActivityBehavior();
        if (type == JobIntentServiceBehavior.class) return (T) new JobIntentServiceBehavior();
        if (type == MAMEnrollmentManager.class) return (T) ENROLLMENT;
        if (type == MAMComplianceManager.class) return (T) COMPLIANCE;
        if (type == MAMAppConfigManager.class) return (T) APP_CONFIG;
        if (type == MAMNotificationReceiverRegistry.class) return (T) RECEIVERS;
        return null;
    }
}
