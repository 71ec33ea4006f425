/*
 * Reads the icon pack package name stored under KEY, giving null when none is set.
 */
package unnamed;

/** The icon pack (an app's package) whose icons a usage widget draws; null for the apps' own. */
public final class IconStyleHelper {
    public static final String KEY = "icon_pack";

    private IconStyleHelper() {
    }

    public static String getIconStyle(WidgetConfig config) {
        return config.get(KEY, String.class, null);
    }
}
