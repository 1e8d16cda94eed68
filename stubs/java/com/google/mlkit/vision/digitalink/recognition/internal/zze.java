package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.recognition.downloading.DigitalInkRecognitionModelManager;

/**
 * Stand-in for ML Kit digital ink's component factory of the model manager's registration (ML Kit digital ink is not served; its model-download service and native recognizer can't be had here):
 * the digital ink model type with a provider of its manager.
 */
public final class zze implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new RemoteModelManager.RemoteModelManagerRegistration(DigitalInkRecognitionModel.class,
                componentContainer.getProvider(DigitalInkRecognitionModelManager.class));
    }
}
