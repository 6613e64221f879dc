/*
 * Wraps one SharedPreferences store, either a named private file or the app default, with typed
 * get and set overloads. Date and DateTime values are stored as millisecond longs, and other
 * objects as Gson JSON strings that are parsed back on read. Writes apply at once, except between
 * open() and close(), when every set and delete shares one editor that is applied on close.
 */
package core.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;

import core.A;
import core.util.DateTime;

import java.util.Date;
import java.util.List;

/**
 * Class which help getting data from SharedPreferences
 * by fast way
 */
public class Preference {

    private SharedPreferences preferences;
    /**
     * True between open() and close(); while set, writes queue on openedEditor instead of
     * applying.
     */
    boolean isOpen;
    /**
     * Null until open() and again after close().
     */
    SharedPreferences.Editor openedEditor;

    private Preference(Context context, String key) {
        preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    private Preference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Preference from(Context context, String key) {
        return new Preference(context, key);
    }

    public static Preference from(Context context) {
        return new Preference(context);
    }

    /**
     * Open for edit
     *
     * @return same preference (chaining)
     */
    @SuppressLint("CommitPrefEdits")
    public Preference open() {
        isOpen = true;
        // Calling open() again while open replaces the editor, so changes queued on the old one
        // are never applied.
        openedEditor = preferences.edit();
        return this;
    }

    /**
     * Close Edit and apply all changes.
     */
    public void close() {
        // Without a preceding open() this does nothing, so repeated close() calls have no effect.
        if (isOpen) {
            isOpen = false;
            openedEditor.apply();
            openedEditor = null;
        }
    }

    /**
     * The Integer default is unboxed for getInt, so a null def throws NullPointerException; the
     * Long and Boolean overloads behave the same way.
     */
    public Integer get(String key, Integer def) {
        return preferences.getInt(key, def);
    }

    public Long get(String key, Long def) {
        return preferences.getLong(key, def);
    }

    public String get(String key, String def) {
        return preferences.getString(key, def);
    }

    public Boolean get(String key, Boolean def) {
        return preferences.getBoolean(key, def);
    }

    public Date get(String key, Date def) {
        // def.getTime() runs first, so def must be non-null even when the key exists.
        return new Date(preferences.getLong(key, def.getTime()));
    }

    public DateTime get(String key, DateTime def) {
        return new DateTime(preferences.getLong(key, def.getTotalMilliseconds()));
    }

    public <T> T get(String key, Class<T> clazz) {
        // The cast picks the String overload; a missing key yields null, and the method then
        // returns null without parsing.
        String json = get(key, (String) null);
        if (json != null)
            return A.getGson().fromJson(json, clazz);
        return null;
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        String json = get(key, (String) null);
        if (json != null) {
            // The parameterized List type lets Gson build elements of clazz instead of generic
            // maps.
            return A.getGson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        }
        return null;
    }

    public Preference set(String key, Integer value) {
        // Outside a session a fresh editor is applied immediately, so each call persists on its
        // own; the other setters and delete follow the same rule.
        SharedPreferences.Editor edit = isOpen ? openedEditor : preferences.edit();
        edit.putInt(key, value);
        if (!isOpen)
            edit.apply();
        return this;
    }

    public Preference set(String key, Long value) {
        SharedPreferences.Editor edit = isOpen ? openedEditor : preferences.edit();
        edit.putLong(key, value);
        if (!isOpen)
            edit.apply();
        return this;
    }

    public Preference set(String key, String value) {
        SharedPreferences.Editor edit = isOpen ? openedEditor : preferences.edit();
        edit.putString(key, value);
        if (!isOpen)
            edit.apply();
        return this;
    }

    public Preference set(String key, Boolean value) {
        SharedPreferences.Editor edit = isOpen ? openedEditor : preferences.edit();
        edit.putBoolean(key, value);
        if (!isOpen)
            edit.apply();
        return this;
    }

    public Preference set(String key, Date value) {
        SharedPreferences.Editor edit = isOpen ? openedEditor : preferences.edit();
        edit.putLong(key, value.getTime());
        if (!isOpen)
            edit.apply();
        return this;
    }

    public Preference set(String key, DateTime value) {
        SharedPreferences.Editor edit = isOpen ? openedEditor : preferences.edit();
        edit.putLong(key, value.getTotalMilliseconds());
        if (!isOpen)
            edit.apply();
        return this;
    }

    /**
     * Chosen only when no typed overload matches more closely; the value is turned into JSON and
     * stored through the String setter.
     */
    public Preference set(String key, Object value) {
        String json = A.getGson().toJson(value);
        return set(key, json);
    }

    public Preference delete(String key) {
        SharedPreferences.Editor edit = isOpen ? openedEditor : preferences.edit();
        edit.remove(key);
        if (!isOpen)
            edit.apply();
        return this;
    }
}
