package com.microsoft.intune.mam.log;

/**
 * Stand-in for the Intune App SDK's MAMLoggerProvider (Intune MAM is not served): a logger per class.
 */
public final class MAMLoggerProvider {
    private MAMLoggerProvider() {
    }

    public static MAMLogger getLogger(Class<?> type) {
        return new MAMLogger(type.getName());
    }
}
