package com.google.mlkit.common.sdkinternal;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for ML Kit common's ExecutorSelector (ML Kit common is served, but its AAR also carries the MlKitContext and MlKitException that the built code takes from stand-ins (see README)): a task runs on the executor it is given,
 * else on one background thread.
 */
public class ExecutorSelector {
    private final Executor background = Executors.newSingleThreadExecutor();

    public Executor getExecutorToUse(Executor executor) {
        return executor != null ? executor : background;
    }
}
