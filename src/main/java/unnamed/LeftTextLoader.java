/*
 * Reads the logo's left text from KEY, falling back to DEFAULT when nothing is stored.
 */
package unnamed;

/** The logo's left text, as the user wrote it. */
public final class LeftTextLoader {
    public static final String KEY = "left_text";
    public static final String DEFAULT = "Raccoon";

    private LeftTextLoader() {
    }

    public static String load(WidgetConfig config) {
        return config.get(KEY, String.class, DEFAULT);
    }
}
