package com.microsoft.mip;

import java.util.List;

/**
 * Stand-in for the Microsoft Information Protection SDK's MIP_Action (its native library and service
 * can't run here): the SDK's requests: with no protection service reachable, each one fails.
 */
public class MIP_Action {
    private static final String NO_SERVICE = "no protection service is reachable";

    private MIP_AuthenticationCallback authenticationCallback;

    MIP_Action() {
    }

    public static MIP_Action create(String clientId, String appName, String appVersion, String storagePath)
            throws MIPException {
        return new MIP_Action();
    }

    public void setAuthenticationCallback(MIP_AuthenticationCallback callback) {
        authenticationCallback = callback;
    }

    public IMIP_AsyncControl getLables(String token, IMIP_CreationCallback callback) throws MIPException {
        return fail(callback);
    }

    public IMIP_AsyncControl getDefaultSensitivityLabel(String token, IMIP_CreationCallback callback) throws MIPException {
        return fail(callback);
    }

    public IMIP_AsyncControl computeActions(String token, String appData, IMIP_CreationCallback callback)
            throws MIPException {
        return fail(callback);
    }

    public IMIP_AsyncControl getProtectionHandler(String token, String serializedLicense, IMIP_CreationCallback callback)
            throws MIPException {
        return fail(callback);
    }

    public IMIP_AsyncControl getProtectionHandler(String token, byte[] serializedLicense, IMIP_CreationCallback callback)
            throws MIPException {
        return fail(callback);
    }

    public IMIP_AsyncControl getProtectionHandler(String token, String identity, String filePath, String outputName,
            long duration, List users, List rights, IMIP_CreationCallback callback) throws MIPException {
        return fail(callback);
    }

    private static IMIP_AsyncControl fail(IMIP_CreationCallback callback) {
        callback.onFailure(new MIPException(NO_SERVICE));
        return new IMIP_AsyncControl() {
            @Override
            public void cancel() {
            }
        };
    }
}
