/*
 * Reads two integer settings from a style, each with a default supplied by the caller.
 */
package unnamed;

/** The room (dp) around a shortcut's icon or a list's top; the size (dp) of an app folder's icons. */
public final class TextSizeUtils {
    public static final String KEY_PADDING = "content_padding";
    public static final String KEY_ICON_SIZE = "icon_size";

    private TextSizeUtils() {
    }

    /**
     * Returns the padding stored under KEY_PADDING, or def when unset.
     */
    public static int getSize(WidgetConfig config, int def) {
        return config.get(KEY_PADDING, Integer.class, def);
    }

    /**
     * Returns def when no icon size is stored.
     */
    public static int getIconSize(WidgetConfig config, int def) {
        return config.get(KEY_ICON_SIZE, Integer.class, def);
    }
}
