package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory hand-over of objects too large or not parcelable for an Intent, e.g. from one
 * activity to the next.
 */
public abstract class TempDataStore {

    private static final Map<String, Object> sData = new HashMap<>();

    /**
     * A null value removes the key.
     */
    public static void put(String key, Object value) {
        synchronized (sData) {
            if (value == null) {
                sData.remove(key);
            } else {
                sData.put(key, value);
            }
        }
    }

    /**
     * The stored value or null; with remove the key is cleared as it is read.
     */
    public static Object get(String key, boolean remove) {
        synchronized (sData) {
            return remove ? sData.remove(key) : sData.get(key);
        }
    }
}
