package com.fennovo.baselibrary.util;

import java.util.HashMap;

/**
 * The request-parameter map handed to the Retrofit service as @FieldMap or @PartMap.
 *
 * The supertype is the raw HashMap on purpose: callers fill a CGHashMap<String, Object> with
 * strings and numbers and pass it where the service declares Map<String, String>, and a
 * CGHashMap<String, RequestBody> where it declares Map<String, RequestBody>. No parameterised
 * supertype allows both.
 *
 * Retrofit refuses null values in these maps, so a null value is left out (and removes the key).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CGHashMap<K, V> extends HashMap {

    @Override
    public Object put(Object key, Object value) {
        if (value == null) {
            return remove(key);
        }
        return super.put(key, value);
    }

    /**
     * Same as put, returning the map so calls can be chained.
     */
    public CGHashMap<K, V> add(K key, V value) {
        put(key, value);
        return this;
    }
}
