package com.google.android.gms.internal.mlkit_vision_digital_ink;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;

/**
 * Stand-in for ML Kit digital ink's internal model download manager base (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): no model is
 * ever downloaded, so asking for a model's files fails with MlKitException NOT_FOUND and the
 * download work (zza) fails.
 */
public class zzbur<T, R> {
    protected zzbur(Context context, zzbuq files, zzbup<T> logger) {
    }

    public static ListenableWorker.Result zza(Context context, Data input) {
        return ListenableWorker.Result.failure();
    }

    protected Task<R> zzg(T model) {
        return Tasks.forException(new MlKitException("The model is not downloaded", MlKitException.NOT_FOUND, null));
    }
}
