package com.example.spc.earnmoneyusingvideo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's own settings: the install's key for the video API and what was asked of the user.
 */
public class PrefManager {

    private static final String UNIQUE_KEY = "unique_key";
    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Made on first use and kept for the life of the install.
     */
    public String getUniqueKey() {
        String key = preferences.getString(UNIQUE_KEY, null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            preferences.edit().putString(UNIQUE_KEY, key).apply();
        }
        return key;
    }

    public int getAfterHeaderAppCount() {
        return preferences.getInt("after_header_app_count", 0);
    }

    public boolean getPermissionStatus(String permission) {
        return preferences.getBoolean(permission, false);
    }

    public void setPermissionStatus(String permission, boolean asked) {
        preferences.edit().putBoolean(permission, asked).apply();
    }
}
