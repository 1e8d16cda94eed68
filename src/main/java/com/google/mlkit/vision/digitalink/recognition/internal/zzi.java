/*
 * Builds the zzk recognizer builder from the container's zzl cache and executor selector, which
 * zzk combines with each options object.
 */
package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.mlkit.common.sdkinternal.ExecutorSelector;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Component factory for the recognizer builder {@link zzk}.
 */
public final class zzi implements ComponentFactory {

  @Override
  public final Object create(ComponentContainer componentContainer) {
    // Recognizers built by this zzk draw their JNI instances from the container's zzl.
    return new zzk(
        (zzl) componentContainer.get(zzl.class),
        (ExecutorSelector) componentContainer.get(ExecutorSelector.class));
  }
}
