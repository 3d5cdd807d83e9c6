// Stand-in for Firebase Remote Config (not served by the registry), kept in memory. The console's
// published values wait in the stand-in until the app fetches and activates them; until then the
// app reads its defaults.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private static final Map<String, Object> published = new HashMap<>();
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** What the console does: publishes a value for the next fetch. */
    public static synchronized void publish(String key, Object value) {
        published.put(key, value);
    }

    public void setDefaultsAsync(Map<String, Object> values) {
        defaults.putAll(values);
    }

    /**
     * Synchronous and returns nothing; the SDK returns a Task that completes later.
     */
    public void fetchAndActivate() {
        synchronized (FirebaseRemoteConfig.class) {
            active.putAll(published);
        }
    }

    public String getString(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
