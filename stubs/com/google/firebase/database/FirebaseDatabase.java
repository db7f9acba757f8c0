// Stand-in for the Firebase Realtime Database (not served here): one in-memory tree for the whole
// process. Listeners are called on the main thread after the call that registers them or changes
// the data at or under their path has returned, as the service does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    // The service's key order: integer keys first, by value, then the others as strings.
    static final Comparator<String> KEY_ORDER = Comparator.comparing((String k) -> !k.matches("\\d+"))
            .thenComparing(k -> k.matches("\\d+") ? k.length() : 0).thenComparing(k -> k);
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final List<Object[]> listeners = new ArrayList<>();
    // Maps are never changed once in the tree, so a snapshot may hold them.
    private Object tree;
    private long lastPushTime;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    static String[] segments(String path) {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }

    /**
     * Keys are "-N" followed by a 13-digit millisecond count that always rises by at least one per
     * call. Real push keys are 20 characters with a random tail.
     */
    synchronized String pushKey() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return String.format("-N%013d", lastPushTime);
    }

    synchronized void set(String path, Object value) {
        tree = with(tree, segments(path), 0, toData(value));
        for (Object[] listener : new ArrayList<>(listeners)) {
            String other = (String) listener[0];
            if (path.isEmpty() || other.isEmpty() || path.equals(other)
                    || path.startsWith(other + "/") || other.startsWith(path + "/")) {
                deliver(other, (ValueEventListener) listener[1]);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener, boolean keep) {
        if (keep) {
            listeners.add(new Object[]{path, listener});
        }
        deliver(path, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.removeIf(entry -> entry[1] == listener);
    }

    private void deliver(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(null, tree).child(path);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] keys, int i, Object data) {
        if (i == keys.length || keys[i].isEmpty()) {
            return data;
        }
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        Object child = with(copy.get(keys[i]), keys, i + 1, data);
        if (child == null) {
            copy.remove(keys[i]);
        } else {
            copy.put(keys[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    // Objects are stored by their public fields and lists by index; nulls and empty nodes are left out.
    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        try {
            if (value instanceof List) {
                for (int i = 0; i < ((List<?>) value).size(); i++) {
                    map.put(String.valueOf(i), toData(((List<?>) value).get(i)));
                }
            } else {
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        map.put(field.getName(), toData(field.get(value)));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        map.values().removeIf(v -> v == null);
        return map.isEmpty() ? null : map;
    }
}
