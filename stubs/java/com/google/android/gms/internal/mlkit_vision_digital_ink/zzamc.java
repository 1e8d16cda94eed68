package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ML Kit digital ink's internal immutable map (ML Kit digital-ink internals: the model-download service and the native recognizer can't be had here): zzf holds three key/value pairs. */
public final class zzamc<K, V> {
    private final Map<K, V> map = new HashMap<>();

    public static <K, V> zzamc<K, V> zzf(K k1, V v1, K k2, V v2, K k3, V v3) {
        zzamc<K, V> m = new zzamc<>();
        m.map.put(k1, v1);
        m.map.put(k2, v2);
        m.map.put(k3, v3);
        return m;
    }

    public V get(Object key) {
        return map.get(key);
    }
}
