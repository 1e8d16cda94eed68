package com.google.android.gms.common.internal;

/** Stand-in for Play services' GmsLogger (the served versions are refused here): a tagged logger. */
public final class GmsLogger {
    private final String tag;
    private final String prefix;

    public GmsLogger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }
}
