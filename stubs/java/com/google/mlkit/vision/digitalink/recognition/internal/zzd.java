package com.google.mlkit.vision.digitalink.recognition.internal;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.vision.digitalink.recognition.downloading.DigitalInkRecognitionModelManager;

/** Stand-in for ML Kit digital ink's component factory of the model manager (ML Kit digital ink is not served; its model-download service and native recognizer can't be had here): made for the Context. */
public final class zzd implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new DigitalInkRecognitionModelManager(componentContainer.get(Context.class));
    }
}
