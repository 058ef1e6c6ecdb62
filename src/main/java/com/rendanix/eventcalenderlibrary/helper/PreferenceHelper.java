/*
 * Stores and reads int and String values in a private SharedPreferences file named
 * "EventCalender". The static init method lazily creates one shared instance, while the public
 * constructor lets callers build separate instances over the same file. Every write and remove
 * goes through its own editor and is finished with apply.
 */
package com.rendanix.eventcalenderlibrary.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private SharedPreferences mSharedPreferences;
    private static PreferenceHelper sInstance;

    public PreferenceHelper(Context mContext) {
        this.mSharedPreferences = mContext.getSharedPreferences("EventCalender", Context.MODE_PRIVATE);
    }

    /**
     * Only the context passed on the first call is used; later calls return the cached instance
     * and ignore their argument.
     */
    public static PreferenceHelper init(Context applicationContext) {
        if (sInstance == null)
            sInstance = new PreferenceHelper(applicationContext);
        return sInstance;
    }

    public int readInteger(String key) {
        // A missing key yields 0, so a stored 0 cannot be told apart from an absent entry.
        return this.mSharedPreferences.getInt(key, 0);
    }

    public String readString(String key) {
        // A missing key yields null.
        return this.mSharedPreferences.getString(key, null);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.remove(key);
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    public void write(String key, int value) {
        SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void write(String key, String value) {
        SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
