package com.microsoft.rightsmanagement.exceptions.internal;

/**
 * Stand-in for the Rights Management SDK's CryptoException (its service can't be reached here): a failed encryption step.
 */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
