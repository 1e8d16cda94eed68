package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Stand-in for ML Kit digital ink's component factory of the log channel zzc (ML Kit digital ink is not served; its model-download service and native recognizer can't be had here). */
public final class zzf implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new zzc();
    }
}
