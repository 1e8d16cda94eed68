package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.mlkit.common.sdkinternal.ExecutorSelector;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizer;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizerOptions;

/**
 * Builder for {@link DigitalInkRecognizer}s.
 *
 * <p>It reuses the recognizer JNI instances cached in its {@link zzl}.
 */
public final class zzk {

  private final zzl zza;
  private final ExecutorSelector zzb;

  public zzk(zzl recognizerCache, ExecutorSelector executorSelector) {
    this.zza = recognizerCache;
    this.zzb = executorSelector;
  }

  /**
   * Returns a new digital ink recognizer with the provided {@link DigitalInkRecognizerOptions}.
   */
  public final DigitalInkRecognizer zza(DigitalInkRecognizerOptions options) {
    // The JNI comes from the cache keyed by model, so two options with the same model share one
    // JNI instance. The executor from the options goes through ExecutorSelector.
    return new DigitalInkRecognizerImpl(
        (DigitalInkRecognizerJni) zza.get(options.getModel()),
        options,
        zzb.getExecutorToUse(options.getExecutor()));
  }
}
