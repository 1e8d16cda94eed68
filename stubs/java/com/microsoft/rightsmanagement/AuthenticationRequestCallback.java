package com.microsoft.rightsmanagement;

import java.util.Map;

/**
 * Stand-in for the Rights Management SDK's AuthenticationRequestCallback (its service can't be reached here): asks the app for a token.
 */
public interface AuthenticationRequestCallback {
    void getToken(Map<String, String> requestInfo, AuthenticationCompletionCallback callback);
}
