/*
 * Lists logging severities in declaration order, from Verbose up to Assert.
 */
package com.fx.util.log;

public enum FmLoggerLevel {
    Verbose, Debug, Info, Warn, Error, Fatal, Assert
}
