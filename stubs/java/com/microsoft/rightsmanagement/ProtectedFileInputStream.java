package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.InputStream;

/**
 * Stand-in for the Rights Management SDK's ProtectedFileInputStream (its service can't be reached here): a protected file being read; none can be opened here, as its policy comes from the service.
 */
public abstract class ProtectedFileInputStream extends InputStream {
    private static final String NO_SERVICE = "no rights management service is reachable";

    public abstract UserPolicy getUserPolicy();

    public static IAsyncControl create(InputStream input, String userId,
            AuthenticationRequestCallback authenticationCallback, ConsentCallback consentCallback, int flags,
            CreationCallback<ProtectedFileInputStream> callback) {
        callback.onFailure(new ProtectionException(NO_SERVICE));
        return Requests.DONE;
    }
}
