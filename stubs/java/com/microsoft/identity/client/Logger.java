package com.microsoft.identity.client;

/**
 * Stand-in for MSAL's Logger (a sign-in service, which can't run here): its log switch.
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void setEnableLogcatLog(boolean enable) {
    }
}
