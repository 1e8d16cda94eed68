/*
 * Turns model-management outcomes into log events. Each override picks a zzayp event, fills a
 * fresh zza record with the model and elapsed time where it has them, and sends it with zzn. The
 * three static tables map the PENDING, UNSPECIFIED and DOWNLOADED statuses onto the download,
 * get-downloaded-files and is-model-downloaded event families. A status without a result, or one
 * missing from its table, falls back to that family's NULL_RESULT event.
 */
package com.google.mlkit.vision.digitalink.recognition.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzaa;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzaig;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzamc;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzayp;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzbup;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;

import java.util.List;

/**
 * Logger for Digital Ink model downloads.
 */
@KeepForSdk
public final class DigitalInkRecognitionModelLogger extends zzbup<DigitalInkRecognitionModel> {
    /**
     * The event sink handed to every zza record this logger builds.
     */
    private final zzc zzd;

    /**
     * Download-status table that zzc consults.
     */
    private static final zzamc zza;
    /**
     * Get-downloaded-files table that zze consults.
     */
    private static final zzamc zzb;
    /**
     * Is-model-downloaded table that zzg consults.
     */
    private static final zzamc zzc;

    public DigitalInkRecognitionModelLogger(zzc eventLogger) {
        this.zzd = eventLogger;
    }

    static {
        // Maps each download status to the event logged for it
        zzaa pending = zzaa.PENDING;
        zzayp downloadPending = zzayp.DOWNLOAD_PENDING;
        zzaa unspecified = zzaa.UNSPECIFIED;
        zzayp downloadUnspecified = zzayp.DOWNLOAD_UNSPECIFIED;
        zzaa downloaded = zzaa.DOWNLOADED;
        zzayp downloadDownloaded = zzayp.DOWNLOAD_DOWNLOADED;
        // Arguments alternate key then value, giving three pairs per table.
        zza = zzamc.zzf(pending, downloadPending, unspecified, downloadUnspecified, downloaded, downloadDownloaded);
        zzb = zzamc.zzf(pending, zzayp.GET_DOWNLOADED_FILES_PENDING, unspecified, zzayp.GET_DOWNLOADED_FILES_UNSPECIFIED, downloaded, zzayp.GET_DOWNLOADED_FILES_DOWNLOADED);
        zzc = zzamc.zzf(pending, zzayp.IS_MODEL_DOWNLOADED_PENDING, unspecified, zzayp.IS_MODEL_DOWNLOADED_UNSPECIFIED, downloaded, zzayp.IS_MODEL_DOWNLOADED_DOWNLOADED);
    }

    @Override
    public final void zza(RemoteModel file, zzaig taskStatus, long elapsed) {
        DigitalInkRecognitionModel model = (DigitalInkRecognitionModel) file;
        zzayp event;
        // A status with a result carries a Boolean: true logs DELETE_DOWNLOADED_MODEL_SUCCESS and
        // false logs FAILURE. No result logs NULL_RESULT.
        if (taskStatus.zzc()) {
            boolean deleted = ((Boolean)taskStatus.zza()).booleanValue();
            event = deleted ? zzayp.DELETE_DOWNLOADED_MODEL_SUCCESS : zzayp.DELETE_DOWNLOADED_MODEL_FAILURE;
        } else {
            event = zzayp.DELETE_DOWNLOADED_MODEL_NULL_RESULT;
        }

        // Every record in this class is built with the same 314 and a null third argument. Only
        // the event, model, elapsed time and entries vary.
        zza logEvent = new zza(this.zzd, 314, null);
        logEvent.zzm(event);
        logEvent.zzi(model);
        logEvent.zzg(elapsed);
        logEvent.zzn();
    }

    // Logs completed storage maintenance for a model
    @Override
    public final void zzb(@NonNull RemoteModel file, long elapsed) {
        // Carries no task status, so the event is always MAINTENANCE_COMPLETED.
        zza logEvent = new zza(this.zzd, 314, null);
        logEvent.zzm(zzayp.DELETE_DOWNLOADED_MODEL_MAINTENANCE_COMPLETED);
        logEvent.zzi((DigitalInkRecognitionModel) file);
        logEvent.zzg(elapsed);
        logEvent.zzn();
    }

    @Override
    public final void zzc(RemoteModel file, DownloadConditions annotItem, zzaig taskStatus, List entries, long elapsed) {
        zzayp event;
        if (taskStatus.zzc()) {
            // For example, a DOWNLOADED result maps to DOWNLOAD_DOWNLOADED. A value outside the
            // table makes get return null, which then becomes DOWNLOAD_NULL_RESULT.
            event = (zzayp)zza.get(taskStatus.zza());
        } else {
            event = null;
        }

        if (event == null) {
            event = zzayp.DOWNLOAD_NULL_RESULT;
        }
        DigitalInkRecognitionModel model = (DigitalInkRecognitionModel) file;
        zza logEvent = new zza(this.zzd, 314, null);
        logEvent.zzm(event);
        logEvent.zzi(model);
        logEvent.zzg(elapsed);
        // Entries are attached only when there are some. The list itself must be non-null for
        // isEmpty to run.
        if (!entries.isEmpty()) {
            logEvent.zzb(entries);
        }
        logEvent.zzn();
    }

    @Override
    public final void zzd(@NonNull RemoteModel file, @NonNull DownloadConditions annotItem) {
        // A start event has no duration, so unlike the other events no elapsed time is set.
        zza logEvent = new zza(this.zzd, 314, null);
        logEvent.zzm(zzayp.DOWNLOAD_MODEL_STARTED);
        logEvent.zzi((DigitalInkRecognitionModel) file);
        logEvent.zzn();
    }

    @Override
    public final void zze(RemoteModel file, zzaig taskStatus, long elapsed) {
        zzayp event;
        if (taskStatus.zzc()) {
            // Same lookup-then-fallback scheme as zzc, using the get-downloaded-files table.
            event = (zzayp)zzb.get(taskStatus.zza());
        } else {
            event = null;
        }

        if (event == null) {
            event = zzayp.GET_DOWNLOADED_FILES_NULL_RESULT;
        }
        DigitalInkRecognitionModel model = (DigitalInkRecognitionModel) file;

        zza logEvent = new zza(this.zzd, 314, null);
        logEvent.zzm(event);
        logEvent.zzi(model);
        logEvent.zzg(elapsed);
        logEvent.zzn();
    }

    @Override
    public final void zzf(boolean success, long elapsed) {
        zza logEvent = new zza(this.zzd, 314, null);
        // Covers all models at once, so no model is attached, only the outcome and elapsed time.
        logEvent.zzm(success ? zzayp.GET_DOWNLOADED_MODELS_SUCCESS : zzayp.GET_DOWNLOADED_MODELS_FAILURE);
        logEvent.zzg(elapsed);
        logEvent.zzn();
    }

    @Override
    public final void zzg(RemoteModel file, zzaig taskStatus, long elapsed) {
        DigitalInkRecognitionModel model = (DigitalInkRecognitionModel) file;
        zzayp event;
        if (taskStatus.zzc()) {
            // Same scheme again, using the is-model-downloaded table and its NULL_RESULT fallback.
            event = (zzayp)zzc.get(taskStatus.zza());
        } else {
            event = null;
        }

        if (event == null) {
            event = zzayp.IS_MODEL_DOWNLOADED_NULL_RESULT;
        }

        zza logEvent = new zza(this.zzd, 314, null);
        logEvent.zzm(event);
        logEvent.zzi(model);
        logEvent.zzg(elapsed);
        logEvent.zzn();
    }
}
