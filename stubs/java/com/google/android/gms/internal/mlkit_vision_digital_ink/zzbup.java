package com.google.android.gms.internal.mlkit_vision_digital_ink;

import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModel;

import java.util.List;

/** Stand-in for ML Kit digital ink's internal model-download logger base (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): the events a logger takes. */
public abstract class zzbup<T> {
    public abstract void zza(RemoteModel model, zzaig status, long elapsed);

    public abstract void zzb(RemoteModel model, long elapsed);

    public abstract void zzc(RemoteModel model, DownloadConditions conditions, zzaig status, List entries, long elapsed);

    public abstract void zzd(RemoteModel model, DownloadConditions conditions);

    public abstract void zze(RemoteModel model, zzaig status, long elapsed);

    public abstract void zzf(boolean success, long elapsed);

    public abstract void zzg(RemoteModel model, zzaig status, long elapsed);
}
