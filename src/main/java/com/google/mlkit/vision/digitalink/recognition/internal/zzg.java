/*
 * Builds a new DigitalInkRecognitionModelLogger for each create call, passing it the zzc instance
 * that the component container resolves.
 */
package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Component factory for {@link DigitalInkRecognitionModelLogger}.
 */
public final class zzg implements ComponentFactory {

  @Override
  public final Object create(ComponentContainer componentContainer) {
    return new DigitalInkRecognitionModelLogger(
        (zzc) componentContainer.get(zzc.class));
  }
}
