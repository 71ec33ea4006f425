/*
 * Reads and writes strings in the private SharedPreferences file sdk_widget, and keeps the pending
 * widget choice there as JSON under a single key. The static helpers go through the shared
 * instance, so every caller works on the same file.
 */
package com.jalnezo.comm.widget.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

/**
 * The runtime's key-value store. It stood on MMKV, which needs native code; it keeps the same
 * keys in SharedPreferences.
 */
public class SDKWidgetMMKVUtils {
    public static final SDKWidgetMMKVUtils instance = new SDKWidgetMMKVUtils();
    private static final String WILL_CREATE_WIDGET = "will_create_widget";

    /** A widget chosen in the app before the launcher gives its provider an id. */
    public static class WillCreateWidgetBean {
        public int widgetId;
        public String serialId;
    }

    /**
     * The file is looked up again on every call rather than kept in a field, so each call uses the
     * app context that UsageStatsUtils hands back at that moment.
     */
    private SharedPreferences prefs() {
        return UsageStatsUtils.getAppContext().getSharedPreferences("sdk_widget", Context.MODE_PRIVATE);
    }

    /** Null when the key is absent. */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory value at once, so a getString right after sees it; the disk
        // write happens later, in the background.
        prefs().edit().putString(key, value).apply();
    }

    /** The widget the app asks the launcher to place next, with the serial id of its style. */
    public static void setWillCreateWidget(WillCreateWidgetBean bean) {
        // Gson writes both public fields, so setting a new bean replaces the whole earlier choice
        // rather than merging with it.
        instance.putString(WILL_CREATE_WIDGET, new Gson().toJson(bean));
    }

    public static void clearWillCreateWidget() {
        // Once the key is removed, getString(WILL_CREATE_WIDGET) answers null again.
        instance.prefs().edit().remove(WILL_CREATE_WIDGET).apply();
    }
}
