/*
 * Reads the small text size from a widget's style.
 */
package unnamed;

/** The style's small text size (sp), of the labels under the main text. */
public final class SmallTextSizeUtils {
    public static final String KEY = "small_text_size";

    private SmallTextSizeUtils() {
    }

    public static int get(WidgetConfig config, int def) {
        // Returns def when the style has no value under KEY.
        return config.get(KEY, Integer.class, def);
    }
}
