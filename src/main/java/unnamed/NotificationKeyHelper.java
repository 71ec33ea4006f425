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
        String keys = config.get(KEY, String.class, "");
        return keys.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(keys.split(",")));
    }

    public static void saveKeys(WidgetConfig config, Collection<String> packages) {
        config.put(KEY, TextUtils.join(",", packages));
    }
}
