package com.google.android.gms.tasks;

/** Stand-in for Play services' CancellationToken (the served versions are refused here). */
public class CancellationToken {
    volatile boolean cancelled;

    public boolean isCancellationRequested() {
        return cancelled;
    }
}
