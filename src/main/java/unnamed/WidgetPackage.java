/*
 * Returns null when the style names no app; this key is separate from WidgetConfigHelper's
 * app_package_name.
 */
package unnamed;

/** The app a widget works with (a music player): its package name. */
public final class WidgetPackage {
    public static final String KEY = "launch_app_package_name";

    private WidgetPackage() {
    }

    public static String getAppPackage(WidgetConfig config) {
        return config.get(KEY, String.class, null);
    }
}
