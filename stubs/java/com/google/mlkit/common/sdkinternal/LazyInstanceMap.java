package com.google.mlkit.common.sdkinternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ML Kit common's LazyInstanceMap (ML Kit common is served, but its AAR also carries the MlKitContext and MlKitException that the built code takes from stand-ins (see README)): get makes the instance for a key with
 * create the first time and keeps it.
 */
public abstract class LazyInstanceMap<K, V> {
    private final Map<K, V> instances = new HashMap<>();

    protected abstract V create(K key);

    public V get(K key) {
        synchronized (instances) {
            V instance = instances.get(key);
            if (instance == null) {
                instance = create(key);
                instances.put(key, instance);
            }
            return instance;
        }
    }
}
