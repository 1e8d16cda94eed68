package com.microsoft.identity.client;

/**
 * Stand-in for MSAL's ICurrentAccountResult (a sign-in service, which can't run here): the account signed in, if any.
 */
public interface ICurrentAccountResult {
    IAccount getCurrentAccount();
}
