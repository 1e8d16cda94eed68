package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ksoap2's SoapObject (ksoap2 is not served), under the short member names the code
 * calls: b adds a property, d reads one as text.
 */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** Adds a property. */
    public SoapObject b(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    /** The property's value as text, or null where there is none. */
    public String d(String name) {
        Object value = properties.get(name);
        return value == null ? null : value.toString();
    }
}
