package com.google.android.gms.internal.mlkit_vision_digital_ink;

/** Stand-in for ML Kit digital ink's internal source location of a native error (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): file and line. */
public final class zzaih {
    private final String file;
    private final int line;

    private zzaih(String file, int line) {
        this.file = file;
        this.line = line;
    }

    public static zzaih zza(String file, int line) {
        return new zzaih(file, line);
    }
}
