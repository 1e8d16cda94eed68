package com.microsoft.intune.mam.log;

import java.util.logging.Logger;

/**
 * Stand-in for the Intune App SDK's MAMLogger (Intune MAM is not served): traces through java.util.logging.
 */
public class MAMLogger {
    private final Logger logger;

    MAMLogger(String name) {
        logger = Logger.getLogger(name);
    }

    public void entering(String sourceClass, String sourceMethod) {
        logger.entering(sourceClass, sourceMethod);
    }

    public void exiting(String sourceClass, String sourceMethod) {
        logger.exiting(sourceClass, sourceMethod);
    }
}
