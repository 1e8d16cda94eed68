package com.microsoft.identity.client;

/**
 * Stand-in for MSAL's IAuthenticationResult (a sign-in service, which can't run here): a token and its account.
 */
public interface IAuthenticationResult {
    String getAccessToken();

    IAccount getAccount();

    /** When the token expires. */
    java.util.Date getExpiresOn();
}
