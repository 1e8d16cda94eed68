package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.InputStream;

/**
 * Stand-in for the Rights Management SDK's CustomProtectedInputStream (its service can't be reached here): protected content being read; none can be opened here, as no policy can be had.
 */
public abstract class CustomProtectedInputStream extends InputStream {
    private static final String NO_SERVICE = "no rights management service is reachable";

    public static IAsyncControl create(UserPolicy policy, InputStream input, int contentLength,
            CreationCallback<CustomProtectedInputStream> callback) {
        callback.onFailure(new ProtectionException(NO_SERVICE));
        return Requests.DONE;
    }
}
