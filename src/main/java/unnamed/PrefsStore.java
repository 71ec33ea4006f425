/*
 * Wraps one SharedPreferences file per widget serial id, named widget_ followed by the id. The
 * typed getters return the given default when a key is absent. Each put applies its own edit, so
 * the value is visible to later reads at once and written to disk in the background, but several
 * puts do not form one atomic change.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

/**
 * A widget instance's own data (a widget's prefs), named by its serial id, so that it outlives
 * the process. It stood on MMKV, which needs native code; it keeps the same keys in
 * SharedPreferences.
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(String serialId) {
        // Two stores built with the same serial id share one file.
        prefs = UsageStatsUtils.getAppContext().getSharedPreferences("widget_" + serialId, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key with a type other than the one it was written with throws ClassCastException.
     */
    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
