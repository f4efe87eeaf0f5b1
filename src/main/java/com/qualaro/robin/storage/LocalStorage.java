/*
 * Reads and writes key-value pairs in the SharedPreferences file named LocalStorage, reached
 * through the application instance, so it works only once that instance is set. An absent flag
 * reads false and an absent string reads empty. saveValue stores Booleans as Booleans and any
 * other value as text. The write goes to disk in the background, but later reads see the new value
 * at once.
 */
package com.qualaro.robin.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualaro.robin.kotlin.MyApplicationKt;

public final class LocalStorage {

    private static SharedPreferences prefs() {
        return MyApplicationKt.getInstance().getSharedPreferences("LocalStorage", Context.MODE_PRIVATE);
    }

    public static boolean fetchFlag(String key) {
        return prefs().getBoolean(key, false);
    }

    public static String fetchValue(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static String fetchString(String key) {
        return fetchValue(key, "");
    }

    /** Saves a flag (a Boolean) or a value (as text). */
    public static void saveValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }
}
