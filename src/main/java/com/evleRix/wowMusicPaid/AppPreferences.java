/*
 * Thin wrapper over the app's default SharedPreferences: init binds it, each getter reads with a
 * fallback, and save writes one string value.
 */
package com.evleRix.wowMusicPaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the default shared preferences, which res/xml/preferences.xml fills. Until init
 * has run, every read gives its default.
 */
public class AppPreferences {

    private SharedPreferences preferences;

    public void init(Context context) {
        // With the application context, any activity that calls init reaches the same preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public String getString(String key, String defaultValue) {
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public void save(Context context, String key, String value) {
        // Calling init first lets save work even when nothing has bound the preferences yet.
        init(context);
        preferences.edit().putString(key, value).commit();
    }
}
