package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

/**
 * Stand-in for MSAL's ISingleAccountPublicClientApplication (a sign-in service, which can't run here): a client application of one account.
 */
public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {
    ICurrentAccountResult getCurrentAccount() throws InterruptedException, MsalException;

    void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback);

    boolean signOut() throws MsalException, InterruptedException;

    IAuthenticationResult acquireTokenSilent(String[] scopes, String authority)
            throws MsalException, InterruptedException;
}
