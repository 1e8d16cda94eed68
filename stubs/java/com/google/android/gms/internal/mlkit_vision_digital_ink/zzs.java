package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ML Kit digital ink's internal pack mapping file (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zzd its mappings. Its
 * format is ML Kit's own, so zzb's parser zzc reads none and fails with IOException.
 */
public final class zzs {
    private final List<zzq> mappings;

    private zzs(List<zzq> mappings) {
        this.mappings = mappings;
    }

    public static zzs zzb() {
        return new zzs(Collections.emptyList());
    }

    public zzs zzc(InputStream in) throws IOException {
        throw new IOException("The model pack mapping can't be read here");
    }

    public List<zzq> zzd() {
        return mappings;
    }
}
