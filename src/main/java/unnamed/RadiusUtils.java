/*
 * Reads the icon corner radius from a widget's config, falling back to the default the caller
 * passes.
 */
package unnamed;

/** The corner radius (dp) of the icons of a shortcut list or an app folder. */
public final class RadiusUtils {
    public static final String KEY = "icon_radius";

    private RadiusUtils() {
    }

    public static int getRadius(WidgetConfig config, int def) {
        return config.get(KEY, Integer.class, def);
    }
}
