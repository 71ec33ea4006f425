/*
 * Reads and writes the corner radius that a style keeps under "bg_radius".
 */
package unnamed;

/** The style's corner radius (dp). */
public final class WidgetLayoutUtils {
    public static final String KEY_RADIUS = "bg_radius";
    public static final int DEFAULT_RADIUS = 16;

    private WidgetLayoutUtils() {
    }

    public static int getRadius(WidgetConfig config, int def) {
        // Returns the stored radius without clamping; callers pass their own default, such as
        // DEFAULT_RADIUS, which is 16 dp.
        return config.get(KEY_RADIUS, Integer.class, def);
    }

    public static void setRadius(WidgetConfig config, int radiusDp) {
        config.put(KEY_RADIUS, radiusDp);
    }
}
