package com.google.android.gms.tasks;

/** Stand-in for Play services' OnCompleteListener (the served versions are refused here). */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
