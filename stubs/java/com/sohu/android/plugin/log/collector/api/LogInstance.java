package com.sohu.android.plugin.log.collector.api;

import android.content.Context;

/**
 * Stand-in for the plug-in framework's LogInstance (written from its caller, LogUploadHelper): the
 * process's log collector, the tree's LogCollectEmpty (it posts each log at once).
 */
public class LogInstance {
    private static LogInstance instance;
    private final ILogCollect logCollect = new LogCollectEmpty();

    public static synchronized LogInstance getLogInstance(Context context) {
        if (instance == null) {
            instance = new LogInstance();
        }
        return instance;
    }

    public ILogCollect getLogCollect() {
        return logCollect;
    }
}
