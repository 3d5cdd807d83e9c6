// Stand-in for the Firebase Realtime Database (not served by the registry). The tree lives in
// memory; listeners hear of every write at, above or below their place, on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private static final Map<String, Object> root = new LinkedHashMap<>();
    private static final List<Object[]> listeners = new ArrayList<>();
    private static long lastPushId;
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String childPath) {
        String clean = childPath.replaceAll("^/+|/+$", "");
        return new DatabaseReference(path.isEmpty() ? clean : path + "/" + clean);
    }

    /** A child with a new key that sorts after every earlier one. */
    public DatabaseReference push() {
        // Keys here are a dash and a millisecond count, not the real 20-character push IDs, though
        // both sort in creation order.
        synchronized (root) {
            lastPushId = Math.max(lastPushId + 1, System.currentTimeMillis());
            return child("-" + lastPushId);
        }
    }

    /**
     * Values other than maps are stored as given, whereas the real database turns a plain Java
     * object into fields through its getters.
     */
    public void setValue(Object value) {
        synchronized (root) {
            write(path, value);
        }
        changed();
    }

    public void updateChildren(Map<String, Object> values) {
        synchronized (root) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                write(child(entry.getKey()).path, entry.getValue());
            }
        }
        changed();
    }

    /**
     * This stub never calls onCancelled, since no read can be refused here.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        post(listener, snapshot());
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (root) {
            listeners.add(new Object[]{this, listener});
        }
        post(listener, snapshot());
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (root) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (listeners.get(i)[1] == listener && ((DatabaseReference) listeners.get(i)[0]).path.equals(path)) listeners.remove(i);
            }
        }
    }

    private DataSnapshot snapshot() {
        synchronized (root) {
            return new DataSnapshot(getKey(), copy(path.isEmpty() ? root : new DataSnapshot(null, root).child(path).getValue()));
        }
    }

    private void changed() {
        List<Object[]> all;
        synchronized (root) {
            all = new ArrayList<>(listeners);
        }
        for (Object[] entry : all) {
            DatabaseReference at = (DatabaseReference) entry[0];
            if (related(at.path, path)) post((ValueEventListener) entry[1], at.snapshot());
        }
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    @SuppressWarnings("unchecked")
    private static void write(String at, Object value) {
        String[] parts = at.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(parts[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) node.remove(parts[parts.length - 1]);
        else node.put(parts[parts.length - 1], copy(value));
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
        }
        return copy;
    }

    private static void post(final ValueEventListener listener, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
