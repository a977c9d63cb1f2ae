/*
 * Process-wide wrapper around one SharedPreferences file: init opens the file and keeps one shared
 * Editor, and getInstance returns that object, or null until init has run. Each put writes through
 * the shared editor and commits synchronously before returning this, so calls can be chained.
 */
package org.norneto.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences Wrapper
 *
 */
public class PrefsStore {

    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    private static PrefsStore instance;

    private PrefsStore() {

    }

    /**
     * 获取实例
     *
     * @return
     */
    public synchronized static PrefsStore getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public static void init(Context context, String name, int mode) {

        // Calling init again replaces the instance; earlier references keep the old file and
        // editor.
        instance = new PrefsStore();

        instance.context = context;
        instance.prefs = instance.context.getSharedPreferences(name, mode);
        instance.editor = instance.prefs.edit();

    }

    public int getInt(String key) {
        // Missing keys read as 0; unlike the other getters, no default can be passed.
        return prefs.getInt(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }


    public String getString(String key, String defaultString) {
        return prefs.getString(key, defaultString);
    }

    public PrefsStore putInt(String key, int value) {
        editor.putInt(key, value);
        // commit blocks until the value is written, so later reads see it.
        editor.commit();

        return this;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public PrefsStore putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();

        return this;
    }

    public PrefsStore putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();

        return this;
    }

    public PrefsStore putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();

        return this;
    }
}
