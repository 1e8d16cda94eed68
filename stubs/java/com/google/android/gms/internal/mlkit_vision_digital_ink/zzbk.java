package com.google.android.gms.internal.mlkit_vision_digital_ink;

/**
 * Stand-in for ML Kit digital ink's internal description of one model file to download (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here):
 * holds the URL, size, SHA-1, name and locale filter its builder zzbi is given.
 */
public final class zzbk {
    final String url;
    final long size;
    final String sha1;
    final String name;
    final zzcdt filter;

    zzbk(String url, long size, String sha1, String name, zzcdt filter) {
        this.url = url;
        this.size = size;
        this.sha1 = sha1;
        this.name = name;
        this.filter = filter;
    }

    public static zzbi zza() {
        return new zzbi();
    }
}
