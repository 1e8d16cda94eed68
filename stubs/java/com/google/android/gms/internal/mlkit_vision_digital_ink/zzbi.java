package com.google.android.gms.internal.mlkit_vision_digital_ink;

/** Stand-in for ML Kit digital ink's internal builder of zzbk (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zze URL, zza size, zzc SHA-1, zzd name, zzb filter. */
public final class zzbi {
    private String url;
    private long size;
    private String sha1;
    private String name;
    private zzcdt filter;

    public void zze(String url) {
        this.url = url;
    }

    public void zza(long size) {
        this.size = size;
    }

    public void zzc(String sha1) {
        this.sha1 = sha1;
    }

    public void zzd(String name) {
        this.name = name;
    }

    public void zzb(zzcdt filter) {
        this.filter = filter;
    }

    public zzbk zzy() {
        return new zzbk(url, size, sha1, name, filter);
    }
}
