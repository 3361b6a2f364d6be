package com.example.spc.earnmoneyusingvideo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's own values: coin balance, name, picture and the state of the earning screens.
 */
public class Preferenc {

    private final SharedPreferences preferences;

    public Preferenc(Context context) {
        preferences = context.getSharedPreferences("reward_prefs", Context.MODE_PRIVATE);
    }

    /**
     * An absent key gives "", never null.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
