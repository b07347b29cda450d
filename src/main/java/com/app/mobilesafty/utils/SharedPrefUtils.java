package com.app.mobilesafty.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one private preferences file. Keys are the string values of AppConstants.
 */
public class SharedPrefUtils {
    private SharedPreferences preferences;

    private SharedPrefUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("mobilesafty", Context.MODE_PRIVATE);
    }

    public static SharedPrefUtils getInstance(Context context) {
        return new SharedPrefUtils(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The stored value, or "" when the key is unset. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
