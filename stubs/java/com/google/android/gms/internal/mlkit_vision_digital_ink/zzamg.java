package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Stand-in for ML Kit digital ink's internal immutable set (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zzk copies the given elements. */
public final class zzamg<E> extends zzalu<E> {
    private final List<E> elements;

    private zzamg(Collection<? extends E> elements) {
        this.elements = Collections.unmodifiableList(new ArrayList<>(elements));
    }

    public static <E> zzamg<E> zzk(Collection<? extends E> elements) {
        return new zzamg<>(elements);
    }

    @Override
    public Iterator<E> iterator() {
        return elements.iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }
}
