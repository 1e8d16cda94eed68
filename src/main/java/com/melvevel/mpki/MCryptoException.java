package com.melvevel.mpki;

/**
 * Thrown when a crypto device operation fails.
 */
public class MCryptoException extends Exception {
    public MCryptoException(String message) {
        super(message);
    }

    public MCryptoException(String message, Throwable cause) {
        super(message, cause);
    }

    public MCryptoException(Throwable cause) {
        super(cause);
    }
}
