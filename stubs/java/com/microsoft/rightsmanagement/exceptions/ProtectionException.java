package com.microsoft.rightsmanagement.exceptions;

/**
 * Stand-in for the Rights Management SDK's ProtectionException (its service can't be reached here): a failed request.
 */
public class ProtectionException extends Exception {
    public ProtectionException(String message) {
        super(message);
    }
}
