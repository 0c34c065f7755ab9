/*
 * Wraps the default SharedPreferences, with the overload picked by whether the default or value is
 * an int or a boolean.
 */
package com.valnorix.guidelinespool;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Reads and writes int and boolean values in the app's default SharedPreferences. */
public class PrefUtils {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int get(Context context, String key, int defaultValue) {
        // A key stored with the other type makes SharedPreferences throw ClassCastException, so
        // each key must keep one type.
        return preferences(context).getInt(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void put(Context context, String key, int value) {
        // apply updates the in-memory values at once and writes to disk later, so a following get
        // already sees the new value.
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
