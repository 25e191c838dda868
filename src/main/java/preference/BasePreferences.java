package preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ActivityTracker;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A named SharedPreferences file of the application, opened on first use. Writes are applied
 * asynchronously.
 */
public class BasePreferences {
    private final String name;
    private volatile SharedPreferences preferences;

    public BasePreferences(String name) {
        this.name = name;
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            synchronized (this) {
                if (preferences == null) {
                    preferences = ActivityTracker.getInstance().getApplication()
                            .getSharedPreferences(name, Context.MODE_PRIVATE);
                }
            }
        }
        return preferences;
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return getPreferences().getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * A copy of the stored set, which the caller may change.
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        Set<String> values = getPreferences().getStringSet(key, null);
        return values == null ? defaultValue : new HashSet<>(values);
    }

    public void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void setInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void setFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    public void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void setStringSet(String key, Set<String> values) {
        getPreferences().edit().putStringSet(key, values).apply();
    }

    /**
     * Writes all entries in one edit, each by the type of its value: Boolean, Integer, Long,
     * Float or Double (as float), a Set of strings, null (removes the key), anything else as its
     * text.
     */
    @SuppressWarnings("unchecked")
    public void putAll(Map<String, ?> values) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                editor.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.apply();
    }

    public void removeKeys(String... keys) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
