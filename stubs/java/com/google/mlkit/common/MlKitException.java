package com.google.mlkit.common;

/** Stand-in for ML Kit's MlKitException (the served versions are refused here). */
public class MlKitException extends Exception {
    public static final int INVALID_ARGUMENT = 3;
    public static final int NOT_FOUND = 5;

    private final int code;

    public MlKitException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
