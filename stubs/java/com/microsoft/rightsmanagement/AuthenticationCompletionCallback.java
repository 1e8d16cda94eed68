package com.microsoft.rightsmanagement;

/**
 * Stand-in for the Rights Management SDK's AuthenticationCompletionCallback (its service can't be reached here): the token the app hands back.
 */
public interface AuthenticationCompletionCallback {
    void onSuccess(String accessToken);

    void onFailure();

    void onCancel();
}
