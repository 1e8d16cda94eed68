package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.recognition.downloading.DigitalInkRecognitionModelManager;

/**
 * A cache for reusing digital ink recognizer jni instances.
 *
 * <p>The cache creates a new {@link DigitalInkRecognizerJni} if there isn't an existing one for
 * the given model. In particular, different recognizers for the same model share the same
 * DigitalInkRecognizer JNI instance.
 */
public final class zzl extends LazyInstanceMap {
  private final DigitalInkRecognitionModelManager zza;
  private final zzc zzb;

  public zzl(DigitalInkRecognitionModelManager modelManager, zzc config) {
    this.zza = modelManager;
    this.zzb = config;
  }

  @Override
  protected final Object create(Object model) {
    // Runs only when the map has no entry for this model yet, so one JNI instance is built per
    // distinct model.
    return new DigitalInkRecognizerJni(
        (DigitalInkRecognitionModel) model, zza, zzb);
  }
}
