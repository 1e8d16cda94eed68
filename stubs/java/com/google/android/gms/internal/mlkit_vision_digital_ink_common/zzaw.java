package com.google.android.gms.internal.mlkit_vision_digital_ink_common;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ML Kit's internal immutable list (the library is not served; the code calls it by
 * this short name): zzi is the empty list.
 */
public final class zzaw {
    private zzaw() {
    }

    public static <E> List<E> zzi() {
        return Collections.emptyList();
    }
}
