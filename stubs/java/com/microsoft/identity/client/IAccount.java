package com.microsoft.identity.client;

/**
 * Stand-in for MSAL's IAccount (a sign-in service, which can't run here): a signed-in account.
 */
public interface IAccount {
    String getId();

    String getUsername();

    String getTenantId();

    String getAuthority();
}
