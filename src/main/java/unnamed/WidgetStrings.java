/*
 * Reads and writes the widget's user text under the style key "text".
 */
package unnamed;

import android.text.TextUtils;

/** The text a widget shows, as the user wrote it. */
public final class WidgetStrings {
    public static final String KEY = "text";

    private WidgetStrings() {
    }

    /** def when the user has written none, or an empty one. */
    public static String getText(WidgetConfig config, String def) {
        String text = config.get(KEY, String.class, null);
        return TextUtils.isEmpty(text) ? def : text;
    }

    public static void setText(WidgetConfig config, String text) {
        // An empty text is stored as given but reads back as the caller's default.
        config.put(KEY, text);
    }
}
