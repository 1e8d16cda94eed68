package com.google.android.gms.tasks;

/** Stand-in for Play services' Continuation (the served versions are refused here). */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
