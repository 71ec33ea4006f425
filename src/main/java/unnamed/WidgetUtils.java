/*
 * Reads two switches of a sentence widget from its WidgetConfig, each with a fixed default passed
 * to config.get.
 */
package unnamed;

/** What a tap on a sentence widget does, and whether it refreshes by itself. */
public final class WidgetUtils {
    public static final String KEY_CLICK_ACTION = "click_open_app";
    public static final String KEY_AUTO_REFRESH = "auto_refresh";

    private WidgetUtils() {
    }

    /** A tap on the widget opens the app's page for it instead of fetching the next sentence. */
    public static boolean hasClickAction(WidgetConfig config) {
        return config.get(KEY_CLICK_ACTION, Boolean.class, false);
    }

    public static boolean isAutoRefreshEnabled(WidgetConfig config) {
        // Defaults to true, so auto refresh is on unless the config turns it off.
        return config.get(KEY_AUTO_REFRESH, Boolean.class, true);
    }
}
