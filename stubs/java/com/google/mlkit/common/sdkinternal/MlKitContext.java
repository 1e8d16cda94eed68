package com.google.mlkit.common.sdkinternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ML Kit's MlKitContext (ML Kit is not served): the shared component container. A
 * component asked for is made once with its no-argument constructor and kept.
 */
public class MlKitContext {
    private static final MlKitContext INSTANCE = new MlKitContext();

    private final Map<Class<?>, Object> components = new HashMap<>();

    public static MlKitContext getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No component " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
