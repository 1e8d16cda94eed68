package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.AbstractCollection;

/** Stand-in for ML Kit digital ink's internal immutable collection (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here). */
public abstract class zzalu<E> extends AbstractCollection<E> {
}
