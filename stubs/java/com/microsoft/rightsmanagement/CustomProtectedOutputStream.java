package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.OutputStream;

/**
 * Stand-in for the Rights Management SDK's CustomProtectedOutputStream (its service can't be reached here): protected content being written; none can be made here, as no policy can be had.
 */
public abstract class CustomProtectedOutputStream extends OutputStream {
    private static final String NO_SERVICE = "no rights management service is reachable";

    public static IAsyncControl create(OutputStream output, UserPolicy policy,
            CreationCallback<CustomProtectedOutputStream> callback) {
        callback.onFailure(new ProtectionException(NO_SERVICE));
        return Requests.DONE;
    }
}
