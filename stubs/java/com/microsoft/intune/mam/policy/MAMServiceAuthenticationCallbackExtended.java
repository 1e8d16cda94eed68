package com.microsoft.intune.mam.policy;

/**
 * Stand-in for the Intune App SDK's MAMServiceAuthenticationCallbackExtended (Intune MAM is not served): asks the app for a token.
 */
public interface MAMServiceAuthenticationCallbackExtended {
    String acquireToken(String upn, String aadId, String tenantId, String authority, String resource);
}
