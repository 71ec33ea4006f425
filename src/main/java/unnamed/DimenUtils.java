/*
 * A single read of the text size from the config, falling back to the caller's default.
 */
package unnamed;

/** The style's text size (sp). */
public final class DimenUtils {
    public static final String KEY_TEXT_SIZE = "text_size";

    private DimenUtils() {
    }

    public static int getTextSize(WidgetConfig config, int def) {
        return config.get(KEY_TEXT_SIZE, Integer.class, def);
    }
}
