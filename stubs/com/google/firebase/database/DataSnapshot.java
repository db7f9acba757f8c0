// Stand-in for the Firebase Realtime Database's snapshot of a node (not served here).
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String segment : FirebaseDatabase.segments(path)) {
            if (!segment.isEmpty()) {
                Object node = snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(segment) : null;
                snapshot = new DataSnapshot(segment, node);
            }
        }
        return snapshot;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        try {
            return type.cast(convert(value, type));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // Fills an object's public fields by name; a list comes back from its indexed children.
    private static Object convert(Object data, Class<?> type) throws ReflectiveOperationException {
        if (!(data instanceof Map)) {
            return data;
        }
        // List elements come back exactly as stored, with nested objects left as maps, and objects
        // are filled only through public fields. The real mapper converts elements to the list's
        // element type and also uses setters.
        if (List.class.isAssignableFrom(type)) {
            return new ArrayList<>(((Map<?, ?>) data).values());
        }
        Object object = type.getConstructor().newInstance();
        for (Field field : type.getFields()) {
            Object child = ((Map<?, ?>) data).get(field.getName());
            if (child != null && !Modifier.isStatic(field.getModifiers())) {
                field.set(object, convert(child, field.getType()));
            }
        }
        return object;
    }
}
