/*
 * Three unrelated settings, each read straight from the config under a fixed key with a fixed or
 * given default.
 */
package unnamed;

/**
 * The counter's step: what a head tap sets the count to while the buttons show. The hot lists'
 * hidden sources: a bit each (1 << i) set in getHotFlags. A widget's text (the web page's
 * address, say).
 */
public final class ConfigUtils {
    public static final String KEY_STEP = "count_step";
    public static final String KEY_HOT_FLAGS = "hot_flags";
    public static final String KEY_TEXT = "string_0";

    private ConfigUtils() {
    }

    public static int getStep(WidgetConfig config) {
        return config.get(KEY_STEP, Integer.class, 0);
    }

    public static int getHotFlags(WidgetConfig config) {
        // Unset gives 0, so no bit is set and no source is hidden; 5 (binary 101) hides sources 0
        // and 2.
        return config.get(KEY_HOT_FLAGS, Integer.class, 0);
    }

    public static String getString(WidgetConfig config, String def) {
        return config.get(KEY_TEXT, String.class, def);
    }
}
