package com.microsoft.intune.mam.client.identity;

import android.content.Context;

import com.microsoft.intune.mam.policy.AppPolicy;

/**
 * Stand-in for the Intune App SDK's MAMPolicyManager (Intune MAM is not served): no account is managed, so the app has no protection policy.
 */
public final class MAMPolicyManager {
    private static final AppPolicy NO_POLICY = new AppPolicy();

    private MAMPolicyManager() {
    }

    public static AppPolicy getPolicy(Context context) {
        return NO_POLICY;
    }
}
