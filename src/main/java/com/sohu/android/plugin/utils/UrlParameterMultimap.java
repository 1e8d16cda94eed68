package com.sohu.android.plugin.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query parameters of a URL in the order they were added; one key may hold several values, and a
 * value may be null (a parameter written without '=').
 */
public final class UrlParameterMultimap {

    private final Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();

    private UrlParameterMultimap() {
    }

    public static UrlParameterMultimap newMultimap() {
        return new UrlParameterMultimap();
    }

    public UrlParameterMultimap add(String key, String value) {
        List<String> values = map.get(key);
        if (values == null) {
            values = new ArrayList<String>();
            map.put(key, values);
        }
        values.add(value);
        return this;
    }

    /** The keys in the order they were added, each with its values. */
    public Map<String, List<String>> entries() {
        return Collections.unmodifiableMap(map);
    }
}
