/*
 * Keeps a style's text colour as 24-bit RGB, together with its number format string.
 */
package unnamed;

/** The style's text colour (RGB). */
public final class WidgetTextColor {
    public static final String KEY = "text_color";
    public static final String KEY_FORMAT = "text_format";

    private WidgetTextColor() {
    }

    public static int getTextColor(WidgetConfig config, int def) {
        // Masking on both write and read drops alpha: a stored 0x80FF0000 reads as 0xFF0000, and
        // callers add their own alpha.
        return config.get(KEY, Integer.class, def) & 0xFFFFFF;
    }

    /** The text's format (one %d for the number), as the user wrote it. */
    public static String getFormat(WidgetConfig config, String def) {
        return config.get(KEY_FORMAT, String.class, def);
    }

    public static void setTextColor(WidgetConfig config, int rgb) {
        config.put(KEY, rgb & 0xFFFFFF);
    }
}
