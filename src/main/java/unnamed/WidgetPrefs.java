/*
 * Reads the bold flag from the "text_bold" style key, falling back to the caller's default.
 */
package unnamed;

/** Whether the style's text is bold. */
public final class WidgetPrefs {
    public static final String KEY_BOLD = "text_bold";

    private WidgetPrefs() {
    }

    public static boolean getBoolean(WidgetConfig config, boolean def) {
        return config.get(KEY_BOLD, Boolean.class, def);
    }
}
