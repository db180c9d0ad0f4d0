/*
 * Single app-wide wrapper over one private SharedPreferences file whose name comes from the config
 * string resource. The instance is built lazily on the first getInstance call, so AppUtils must
 * already hold a context by then. Every write goes through one shared Editor and commits
 * synchronously.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class PreferenceStore {
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    public static PreferenceStore getInstance() {
        // The holder class is loaded, and the store built, only on first use; class-loading rules
        // make this lazy creation thread-safe.
        return InstanceHolder.INSTANCE;
    }

    private PreferenceStore() {
        sp = AppUtils.getContext().getSharedPreferences(
                AppUtils.getStringRes(AppUtils.getResourceId("config","string")),
                Context.MODE_PRIVATE);
        // One Editor is reused for all writes, and each setter commits at once, so a value is on
        // disk when the call returns.
        editor = sp.edit();
    }

    public void saveInstallTime() {
        editor.putLong("Install_Time", new Date().getTime()).commit();
    }
    public long getInstallTime() {
        // Returns 0 when saveInstallTime has never been called.
        return sp.getLong("Install_Time", 0);
    }

    public void setD2Retention() {
        // This flag and the D7 one are only ever set to true here; nothing in this class clears
        // them.
        editor.putBoolean("D2_RETENTION", true).commit();
    }
    public boolean isD2Retention() {
        return sp.getBoolean("D2_RETENTION", false);
    }

    public void setD7Retention() {
        editor.putBoolean("D7_RETENTION", true).commit();
    }
    public boolean isD7Retention() {
        return sp.getBoolean("D7_RETENTION", false);
    }

    public void setTaichiTroasCache(Float ltv12) {
        editor.putFloat("TaichiTroasCache", ltv12).commit();
    }
    public Float getTaichiTroasCache() {
        return sp.getFloat("TaichiTroasCache", 0.0f);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }
    public String getString(String key) {
        return sp.getString(key,"");
    }
    public String getStringOrDefault(String key, String defaultValue) {
        return sp.getString(key,defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }
    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    private static class InstanceHolder{
        private static final PreferenceStore INSTANCE = new PreferenceStore();
    }
}
