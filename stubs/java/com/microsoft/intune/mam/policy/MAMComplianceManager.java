package com.microsoft.intune.mam.policy;

/**
 * Stand-in for the Intune App SDK's MAMComplianceManager (Intune MAM is not served): no MAM service runs here: remediation does nothing.
 */
public class MAMComplianceManager {
    public void remediateCompliance(String upn, String aadId, String tenantId, String authority, boolean showUX) {
    }
}
