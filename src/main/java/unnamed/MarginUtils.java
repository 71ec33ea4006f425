/*
 * Returns the colour stored under KEY, or def, with its alpha forced to full. Both 0x3366CC and
 * 0x803366CC become 0xFF3366CC.
 */
package unnamed;

/** The chat's own bubble colour (RGB), drawn opaque. */
public final class MarginUtils {
    public static final String KEY = "chat_self_bubble_color";

    private MarginUtils() {
    }

    public static int getColor(WidgetConfig config, int def) {
        return 0xFF000000 | config.get(KEY, Integer.class, def);
    }
}
