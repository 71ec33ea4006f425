/*
 * Stores and reads the background alpha that a style keeps under "bg_alpha".
 */
package unnamed;

/** The style's background alpha (0..255). */
public final class WidgetCorner {
    public static final String KEY = "bg_alpha";

    private WidgetCorner() {
    }

    public static int getAlpha(WidgetConfig config, int def) {
        // Clamping happens on read, so a stored 300 gives 255 and a stored -5 gives 0.
        return Math.max(0, Math.min(255, config.get(KEY, Integer.class, def)));
    }

    public static void setAlpha(WidgetConfig config, int alpha) {
        config.put(KEY, alpha);
    }
}
