/*
 * Reads and writes the app's settings and session in one private preferences file, with static
 * calls that each take a Context.
 */
package gigo.rider.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session. An unset key reads as "" (or 0 for longs).
 */
public class SharedHelper {
    /**
     * All keys share this file name, so the string and long writes of one key share one space.
     */
    private static final String PREFS = "Cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putKey(Context context, String key, String value) {
        // apply() writes in the background, but a read made right after it already sees the new
        // value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putKey(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getKey(Context context, String key) {
        // An unset key gives "", so a caller must compare its value, not test for null.
        return prefs(context).getString(key, "");
    }

    public static long getKeyLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }
}
