package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.OutputStream;

/**
 * Stand-in for the Rights Management SDK's ProtectedFileOutputStream (its service can't be reached here): a protected file being written; none can be made here, as no policy can be had.
 */
public abstract class ProtectedFileOutputStream extends OutputStream {
    private static final String NO_SERVICE = "no rights management service is reachable";

    public abstract UserPolicy getUserPolicy();

    public static IAsyncControl create(OutputStream output, UserPolicy policy, String originalFileExtension,
            CreationCallback<ProtectedFileOutputStream> callback) {
        callback.onFailure(new ProtectionException(NO_SERVICE));
        return Requests.DONE;
    }
}
