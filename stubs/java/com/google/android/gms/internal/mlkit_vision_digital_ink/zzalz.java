package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ML Kit's internal immutable-list class (not served): its zzd constant, the default
 * builder capacity, and zzq, the unmodifiable list of six elements.
 */
public final class zzalz {
    public static final int zzd = 4;

    private zzalz() {
    }

    public static <E> List<E> zzq(E e1, E e2, E e3, E e4, E e5, E e6) {
        return Collections.unmodifiableList(Arrays.asList(e1, e2, e3, e4, e5, e6));
    }
}
