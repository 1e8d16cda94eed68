package com.microsoft.intune.mam.policy;

/**
 * Stand-in for the Intune App SDK's MAMEnrollmentManager (Intune MAM is not served): no MAM service runs here: an account is not enrolled.
 */
public class MAMEnrollmentManager {
    public void registerAccountForMAM(String upn, String aadId, String tenantId, String authority) {
    }

    public void registerAuthenticationCallback(MAMServiceAuthenticationCallbackExtended callback) {
    }
}
