package com.sohu.android.plugin.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the plug-in framework's TaskActivityFactory (written from its callers,
 * SHPluginLoader.getProxyActivityIntent and PluginInstrumentation): one ToolAdapter per task
 * affinity.
 */
public final class TaskActivityFactory {
    private static final Map<String, ToolAdapter> TASKS = new HashMap<String, ToolAdapter>();

    private TaskActivityFactory() {
    }

    public static synchronized ToolAdapter create(String taskAffinity) {
        ToolAdapter tools = TASKS.get(taskAffinity);
        if (tools == null) {
            tools = new ToolAdapter();
            TASKS.put(taskAffinity, tools);
        }
        return tools;
    }
}
