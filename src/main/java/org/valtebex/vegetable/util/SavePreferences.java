package org.valtebex.vegetable.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes to the default shared preferences, where MainActivity reads them back.
 */
public class SavePreferences {

    public void SavePreferencesInteger(String key, Integer value, Context ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).apply();
    }

    public void SavePreferencesString(String key, String value, Context ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply();
    }
}
