package com.sohu.android.plugin.log.collector.api;

/**
 * Stand-in for the plug-in framework's ILogCollect (written from its implementation LogCollectEmpty
 * and its caller LogUploadHelper): a log collector.
 */
public interface ILogCollect {
    void initLog(int processFlag);

    void saveLogNow();

    void addLog(int localLevel, String logString);

    void addLogAndPostNow(int localLevel, String logString);
}
