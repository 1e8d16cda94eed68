package com.microsoft.mip;

/**
 * Stand-in for the Microsoft Information Protection SDK's MIPException (its native library and service
 * can't run here): a failed request.
 */
public class MIPException extends Exception {
    public MIPException(String message) {
        super(message);
    }
}
