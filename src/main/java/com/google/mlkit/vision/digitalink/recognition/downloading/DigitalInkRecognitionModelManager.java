/*
 * Public entry point for fetching Digital Ink model files. It hands zzbur a new
 * DigitalInkRecognitionFileDependencyManager for the context, together with the logger from the ML
 * Kit component registry. getDownloadedFilesForModel passes the model straight to zzbur.zzg and
 * returns its Task.
 */
package com.google.mlkit.vision.digitalink.recognition.downloading;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzbup;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzbur;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.recognition.internal.DigitalInkRecognitionModelLogger;

/**
 * Class for managing Digital Ink Recognition model downloads.
 */
@SuppressLint("RestrictedApi")
public class DigitalInkRecognitionModelManager extends zzbur<DigitalInkRecognitionModel, DownloadedFileGroup> {

    @KeepForSdk
    public DigitalInkRecognitionModelManager(@NonNull Context context) {
        // The logger comes from MlKitContext's registry, where the registrar supplies it, so
        // MlKitContext must already be initialized when this constructor runs.
        super(context, new DigitalInkRecognitionFileDependencyManager(context), (zzbup)MlKitContext.getInstance().get(DigitalInkRecognitionModelLogger.class));
    }

    @NonNull
    @KeepForSdk
    public Task<DownloadedFileGroup> getDownloadedFilesForModel(@NonNull DigitalInkRecognitionModel model) {
        return super.zzg(model);
    }
}
