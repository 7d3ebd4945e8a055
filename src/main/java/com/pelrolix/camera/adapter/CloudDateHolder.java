/*
 * Keeps values that one screen stores for others under string keys, in one eagerly created
 * instance for the whole process; the ConcurrentHashMap lets any thread read and write.
 */
package com.pelrolix.camera.adapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 云端数据: what one screen loaded for others ("DevLists": the user's devices)
 */
public class CloudDateHolder {
    private static final CloudDateHolder instance = new CloudDateHolder();
    private final Map<String, Object> data = new ConcurrentHashMap<>();

    public static CloudDateHolder getInstance() {
        return instance;
    }

    /**
     * A later call replaces the key's value; a null key or value throws NullPointerException,
     * since ConcurrentHashMap takes no nulls.
     */
    public void setData(String key, Object value) {
        data.put(key, value);
    }

    /**
     * Null for a key never set; the value comes back as Object and must be cast to its stored
     * type.
     */
    public Object getData(String key) {
        return data.get(key);
    }
}
