package com.google.android.gms.tasks;

/** Stand-in for Play services' CancellationTokenSource (the served versions are refused here). */
public class CancellationTokenSource {
    private final CancellationToken token = new CancellationToken();

    public CancellationToken getToken() {
        return token;
    }

    public void cancel() {
        token.cancelled = true;
    }
}
