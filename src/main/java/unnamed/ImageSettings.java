/*
 * Reads from KEY whether RSS rows show pictures; an unset value counts as on.
 */
package unnamed;

/** Whether the RSS rows show their items' pictures. */
public final class ImageSettings {
    public static final String KEY = "rss_show_image";

    private ImageSettings() {
    }

    public static boolean isImageEnabled(WidgetConfig config) {
        return config.get(KEY, Boolean.class, true);
    }
}
