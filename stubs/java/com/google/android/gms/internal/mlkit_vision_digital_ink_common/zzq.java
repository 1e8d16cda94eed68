package com.google.android.gms.internal.mlkit_vision_digital_ink_common;

import java.util.Iterator;

/** Stand-in for ML Kit's internal string joiner (not served): zzb appends the parts with a separator. */
public final class zzq {
    private zzq() {
    }

    public static StringBuilder zzb(StringBuilder builder, Iterator<?> parts, String separator) {
        while (parts.hasNext()) {
            builder.append(parts.next());
            if (parts.hasNext()) {
                builder.append(separator);
            }
        }
        return builder;
    }
}
