/*
 * Holds one process-wide wrapper around a named SharedPreferences file and its editor; init must
 * run first, because getInstance returns null until then, and each put writes one value and
 * commits at once, returning the store so calls can be chained.
 */
package org.norneto.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * android Preference操作类
 */
public class PreferenceStore
{
    private static PreferenceStore instance;

    public static synchronized PreferenceStore getInstance()
    {
        return instance;
    }

    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    private PreferenceStore()
    {}

    public static void init(Context context, String name, int mode)
    {
        // Calling init again replaces the instance, so later getInstance calls see the new file
        // while references taken earlier keep the old one.
        instance = new PreferenceStore();
        instance.context = context;

        instance.preferences = instance.context.getSharedPreferences(name, mode);
        instance.editor = instance.preferences.edit();
    }

    public int getInt(String sKey, int defaultValue)
    {
        return preferences.getInt(sKey, defaultValue);
    }

    public String getString(String sKey, String defaultValue)
    {
        return preferences.getString(sKey, defaultValue);
    }

    public boolean getBoolean(String sKey, boolean defaultValue)
    {
        return preferences.getBoolean(sKey, defaultValue);
    }

    public PreferenceStore putInt(String sKey, int value)
    {
        editor.putInt(sKey, value);
        // commit writes synchronously on the calling thread, so the value is stored before the
        // method returns.
        editor.commit();
        return this;
    }

    public PreferenceStore putString(String sKey, String value)
    {
        editor.putString(sKey, value);
        editor.commit();
        return this;
    }

    public PreferenceStore putBoolean(String sKey, boolean value)
    {
        editor.putBoolean(sKey, value);
        editor.commit();
        return this;
    }

}
