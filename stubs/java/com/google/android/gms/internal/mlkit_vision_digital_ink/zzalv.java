package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ML Kit's internal immutable-list builder (not served; the code calls it by these
 * short names): zzf adds an element, zzi builds the unmodifiable list.
 */
public final class zzalv<E> {
    private final List<E> elements = new ArrayList<>();

    public zzalv<E> zzf(E element) {
        elements.add(element);
        return this;
    }

    public List<E> zzi() {
        return Collections.unmodifiableList(new ArrayList<>(elements));
    }
}
