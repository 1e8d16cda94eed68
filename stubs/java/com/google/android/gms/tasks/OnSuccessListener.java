package com.google.android.gms.tasks;

/** Stand-in for Play services' OnSuccessListener (the served versions are refused here). */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
