package com.google.mlkit.vision.digitalink.recognition.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzalz;
import com.google.firebase.components.ComponentRegistrar;
import com.google.mlkit.common.sdkinternal.d_2;
import com.google.mlkit.vision.digitalink.recognition.downloading.DigitalInkRecognitionModelManager;

import java.util.List;

import models.AipHost;

import components.ComponentSpec;
import components.PolicyManager;

/**
 * Firebase component registrar for ML Kit Digital Ink Recognition
 */
@KeepForSdk
public class DigitalInkRecognitionRegistrar implements ComponentRegistrar {

    public static final int zza = 0;

    /**
     * Dependencies form a chain: the manager needs a Context; the set registration needs only a
     * provider of the manager; zzc needs nothing; the logger needs zzc; zzl needs the manager and
     * zzc; zzk needs zzl and d_2. Adding a dependency cycle among these would break component
     * resolution.
     */
    @Override
    @NonNull
    public final List getComponents() {
        return zzalz.zzq(
                ComponentSpec.builder(DigitalInkRecognitionModelManager.class).add(PolicyManager.required(Context.class)).factory(new zzd()).build(),
                ComponentSpec.intoSetBuilder(AipHost.Registration.class).add(PolicyManager.requiredProvider(DigitalInkRecognitionModelManager.class)).factory(new zze()).build(),
                ComponentSpec.builder(zzc.class).factory(new zzf()).build(),
                ComponentSpec.builder(DigitalInkRecognitionModelLogger.class).add(PolicyManager.required(zzc.class)).factory(new zzg()).build(),
                ComponentSpec.builder(zzl.class).add(PolicyManager.required(DigitalInkRecognitionModelManager.class)).add(PolicyManager.required(zzc.class)).factory(new zzh()).build(),
                ComponentSpec.builder(zzk.class).add(PolicyManager.required(zzl.class)).add(PolicyManager.required(d_2.class)).factory(new zzi()).build()
        );
    }
}
