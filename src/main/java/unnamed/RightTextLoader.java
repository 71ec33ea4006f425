/*
 * Reads the logo's right-hand text from a widget's config, giving "hub" when none is stored.
 */
package unnamed;

/** The logo's right text, on the coloured block, as the user wrote it. */
public final class RightTextLoader {
    public static final String KEY = "right_text";
    public static final String DEFAULT = "hub";

    private RightTextLoader() {
    }

    public static String load(WidgetConfig config) {
        return config.get(KEY, String.class, DEFAULT);
    }
}
