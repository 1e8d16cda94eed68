package com.google.android.gms.tasks;

/** Stand-in for Play services' OnFailureListener (the served versions are refused here). */
public interface OnFailureListener {
    void onFailure(Exception e);
}
