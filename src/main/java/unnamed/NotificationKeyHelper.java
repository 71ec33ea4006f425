/*
 * Stores an ordered package list in a widget config as one comma-joined string and reads it back
 * as a new mutable list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** The apps (packages) whose notifications a notification box collects; the apps an app folder shows, in order. */
public final class NotificationKeyHelper {
    public static final String KEY = "notification_keys";

    private NotificationKeyHelper() {
    }

    public static List<String> loadKeys(WidgetConfig config) {
        return loadKeys(config, KEY);
    }

    /** The packages listed under that key, in their order. */
    public static List<String> loadKeys(WidgetConfig config, String key) {
        String keys = config.get(key, String.class, "");
        // An empty or missing value gives an empty list rather than a list holding one empty
        // string. A new ArrayList is returned so callers can add and remove entries.
        return keys.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(keys.split(",")));
    }

    public static void saveKeys(WidgetConfig config, String key, Collection<String> packages) {
        config.put(key, TextUtils.join(",", packages));
    }
}
