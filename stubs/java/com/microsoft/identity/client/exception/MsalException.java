package com.microsoft.identity.client.exception;

/**
 * Stand-in for MSAL's MsalException (a sign-in service, which can't run here): a failed sign-in or token request.
 */
public class MsalException extends Exception {
    public MsalException(String message) {
        super(message);
    }
}
