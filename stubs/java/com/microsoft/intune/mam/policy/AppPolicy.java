package com.microsoft.intune.mam.policy;

/**
 * Stand-in for the Intune App SDK's AppPolicy (Intune MAM is not served): the policy of an unmanaged app: every location is allowed.
 */
public class AppPolicy {
    public boolean getIsOpenFromLocationAllowedForOID(OpenLocation location, String oid) {
        return true;
    }

    public boolean getIsSaveToLocationAllowedForOID(SaveLocation location, String oid) {
        return true;
    }

    @Override
    public String toString() {
        return "no app protection policy";
    }
}
