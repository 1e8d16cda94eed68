package com.google.mlkit.vision.digitalink.recognition.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzalz;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.common.sdkinternal.ExecutorSelector;
import com.google.mlkit.vision.digitalink.recognition.downloading.DigitalInkRecognitionModelManager;

import java.util.List;

/**
 * Firebase component registrar for ML Kit Digital Ink Recognition
 */
@KeepForSdk
public class DigitalInkRecognitionRegistrar implements ComponentRegistrar {

    public static final int zza = 0;

    /**
     * Dependencies form a chain: the manager needs a Context; the set registration needs only a
     * provider of the manager; zzc needs nothing; the logger needs zzc; zzl needs the manager and
     * zzc; zzk needs zzl and ExecutorSelector. Adding a dependency cycle among these would break
     * component resolution.
     */
    @Override
    @NonNull
    public final List getComponents() {
        return zzalz.zzq(
                Component.builder(DigitalInkRecognitionModelManager.class).add(Dependency.required(Context.class)).factory(new zzd()).build(),
                Component.intoSetBuilder(RemoteModelManager.RemoteModelManagerRegistration.class).add(Dependency.requiredProvider(DigitalInkRecognitionModelManager.class)).factory(new zze()).build(),
                Component.builder(zzc.class).factory(new zzf()).build(),
                Component.builder(DigitalInkRecognitionModelLogger.class).add(Dependency.required(zzc.class)).factory(new zzg()).build(),
                Component.builder(zzl.class).add(Dependency.required(DigitalInkRecognitionModelManager.class)).add(Dependency.required(zzc.class)).factory(new zzh()).build(),
                Component.builder(zzk.class).add(Dependency.required(zzl.class)).add(Dependency.required(ExecutorSelector.class)).factory(new zzi()).build()
        );
    }
}
