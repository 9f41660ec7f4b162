// Stand-in for the Wearable data layer (README: stubs): Google Play services does not run here, so data items
// and messages are handed between the listeners of this process.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.HashMap;

public class DataMap {
    private final HashMap<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    /**
     * A null list makes this stub throw NullPointerException when it copies the list, whereas the
     * Play services DataMap stores the null under the key.
     */
    public void putStringArrayList(String key, ArrayList<String> value) { values.put(key, new ArrayList<>(value)); }
    public int getInt(String key, int defaultValue) { Object v = values.get(key); return v instanceof Integer ? (Integer) v : defaultValue; }
    public int getInt(String key) { return getInt(key, 0); }
    public long getLong(String key) { Object v = values.get(key); return v instanceof Long ? (Long) v : 0L; }
    public boolean getBoolean(String key) { return Boolean.TRUE.equals(values.get(key)); }
    public boolean getBoolean(String key, boolean defaultValue) { Object v = values.get(key); return v instanceof Boolean ? (Boolean) v : defaultValue; }
    public String getString(String key) { Object v = values.get(key); return v instanceof String ? (String) v : null; }
    @SuppressWarnings("unchecked")
    public ArrayList<String> getStringArrayList(String key) { Object v = values.get(key); return v instanceof ArrayList ? (ArrayList<String>) v : null; }
    public boolean containsKey(String key) { return values.containsKey(key); }
}
