package com.obvavo.core.tool;

import java.util.HashMap;
import java.util.Map;

/**
 * A string-keyed parameter map with chained puts and typed reads.
 */
public class MapWrapper {

    private final Map<String, Object> mMap = new HashMap<>();

    public static MapWrapper create() {
        return new MapWrapper();
    }

    public MapWrapper put(String key, Object value) {
        mMap.put(key, value);
        return this;
    }

    /**
     * The value under key, or defaultValue when it is missing or of another type than the default.
     */
    @SuppressWarnings("unchecked")
    public <T> T opt(String key, T defaultValue) {
        Object value = mMap.get(key);
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }
}
