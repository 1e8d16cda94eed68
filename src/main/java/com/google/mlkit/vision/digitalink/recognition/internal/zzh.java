/*
 * Builds the zzl recognizer cache from the container's model manager and zzc instance, which the
 * cache hands to each DigitalInkRecognizerJni it creates per model.
 */
package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.mlkit.vision.digitalink.recognition.downloading.DigitalInkRecognitionModelManager;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Component factory for the recognizer cache {@link zzl}.
 */
public final class zzh implements ComponentFactory {

  @Override
  public final Object create(ComponentContainer componentContainer) {
    // Arguments follow zzl's constructor order: model manager first, then zzc.
    return new zzl(
        (DigitalInkRecognitionModelManager) componentContainer.get(DigitalInkRecognitionModelManager.class),
        (zzc) componentContainer.get(zzc.class));
  }
}
