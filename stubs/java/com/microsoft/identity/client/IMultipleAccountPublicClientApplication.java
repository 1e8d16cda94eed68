package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

/**
 * Stand-in for MSAL's IMultipleAccountPublicClientApplication (a sign-in service, which can't run here): a client application of several accounts.
 */
public interface IMultipleAccountPublicClientApplication extends IPublicClientApplication {
    IAccount getAccount(String identifier) throws MsalException, InterruptedException;

    void getAccount(String identifier, GetAccountCallback callback);

    interface GetAccountCallback {
        void onTaskCompleted(IAccount account);

        void onError(MsalException exception);
    }
}
