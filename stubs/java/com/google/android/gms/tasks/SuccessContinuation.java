package com.google.android.gms.tasks;

/** Stand-in for Play services' SuccessContinuation (the served versions are refused here). */
public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
