/*
 * Reads the RSS open-in-browser flag from the widget config, which is false when it has never been
 * set.
 */
package unnamed;

/** Whether an RSS item opens in the browser rather than in the app's detail screen. */
public final class OpenModeHelper {
    public static final String KEY = "rss_open_in_browser";

    private OpenModeHelper() {
    }

    public static boolean isOpenInBrowser(WidgetConfig config) {
        return config.get(KEY, Boolean.class, false);
    }
}
