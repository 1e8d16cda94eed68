package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

/**
 * Stand-in for MSAL's IPublicClientApplication (a sign-in service, which can't run here): a client application.
 */
public interface IPublicClientApplication {
    void acquireToken(AcquireTokenParameters parameters);

    IAuthenticationResult acquireTokenSilent(AcquireTokenSilentParameters parameters)
            throws MsalException, InterruptedException;

    interface IMultipleAccountApplicationCreatedListener {
        void onCreated(IMultipleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }
}
