package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.exception.MsalException;

/**
 * Stand-in for MSAL's PublicClientApplication (a sign-in service, which can't run here): the
 * application is made, no account is ever signed in, and each token request ends in an error.
 */
public class PublicClientApplication implements ISingleAccountPublicClientApplication,
        IMultipleAccountPublicClientApplication {
    private static final String NO_SERVICE = "no sign-in service is reachable";

    PublicClientApplication() {
    }

    public static IPublicClientApplication create(Context context, int configFileResourceId)
            throws MsalException, InterruptedException {
        return new PublicClientApplication();
    }

    public static ISingleAccountPublicClientApplication createSingleAccountPublicClientApplication(Context context,
            int configFileResourceId) throws MsalException, InterruptedException {
        return new PublicClientApplication();
    }

    public static void createMultipleAccountPublicClientApplication(Context context, int configFileResourceId,
            IMultipleAccountApplicationCreatedListener listener) {
        listener.onCreated(new PublicClientApplication());
    }

    @Override
    public void acquireToken(AcquireTokenParameters parameters) {
        if (parameters.callback != null) {
            parameters.callback.onError(new MsalException(NO_SERVICE));
        }
    }

    @Override
    public IAuthenticationResult acquireTokenSilent(AcquireTokenSilentParameters parameters) throws MsalException {
        throw new MsalException(NO_SERVICE);
    }

    @Override
    public IAuthenticationResult acquireTokenSilent(String[] scopes, String authority) throws MsalException {
        throw new MsalException(NO_SERVICE);
    }

    @Override
    public ICurrentAccountResult getCurrentAccount() {
        return new ICurrentAccountResult() {
            @Override
            public IAccount getCurrentAccount() {
                return null;
            }
        };
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        callback.onError(new MsalException(NO_SERVICE));
    }

    @Override
    public boolean signOut() {
        return true;
    }

    @Override
    public IAccount getAccount(String identifier) {
        return null;
    }

    @Override
    public void getAccount(String identifier, GetAccountCallback callback) {
        callback.onTaskCompleted(null);
    }
}
