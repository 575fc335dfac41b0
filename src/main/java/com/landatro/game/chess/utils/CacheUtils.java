/*
 * Every method looks up the private preferences file named by SP_NAME through App's context, then
 * reads a value or writes one key per edit.
 */
package com.landatro.game.chess.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.landatro.game.chess.common.App;

/**
 * Key-value store in the app's SharedPreferences.
 */
public class CacheUtils {
    private static final String SP_NAME = "app_cache";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * Writes to disk before returning.
     */
    public static void putString(String key, String value) {
        // commit blocks the calling thread until the file is written; use putStringAsync where the
        // caller can't wait.
        sp().edit().putString(key, value).commit();
    }

    /**
     * Updates memory at once and writes to disk in the background.
     */
    public static void putStringAsync(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // Also writes synchronously with commit, like putString.
        sp().edit().putBoolean(key, value).commit();
    }

    public static void remove(String key) {
        // Removing a key that is missing changes nothing, but the commit still runs synchronously.
        sp().edit().remove(key).commit();
    }
}
