/*
 * Wraps one private SharedPreferences file, "pay_config" unless another name is given, in typed
 * getters and setters. Each put calls commit, which writes synchronously, so a value is saved
 * before the call returns. Each getter returns its default when the key is absent.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's key/value stores: the default file holds the server config and runtime flags.
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        this(context, "pay_config");
    }

    public ConfigStore(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return this.prefs.getString(key, def);
    }

    public String getValue(String key, String def) {
        return getString(key, def);
    }

    public void putValue(String key, String value) {
        // commit() blocks the calling thread until the write finishes, and its success flag is not
        // returned.
        this.prefs.edit().putString(key, value).commit();
    }

    /**
     * Removes every key in this file, including keys that other code stored there.
     */
    public void clear() {
        this.prefs.edit().clear().commit();
    }

    public int getInt(String key, int def) {
        return this.prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return this.prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).commit();
    }
}
