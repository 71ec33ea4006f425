/*
 * Reads the style keys of a usage widget: isAppSource picks the per-app mode, and getPackageName
 * names that app.
 */
package unnamed;

/** What a one-line usage widget counts: today's total, or one app's time (app_package_name). */
public final class WidgetConfigHelper {
    public static final String KEY_SOURCE = "usage_source";
    public static final String KEY_PACKAGE = "app_package_name";

    private WidgetConfigHelper() {
    }

    public static boolean isAppSource(WidgetConfig config) {
        // Only the value 1 selects one app; a missing key reads as 0, which means today's total.
        return config.get(KEY_SOURCE, Integer.class, 0) == 1;
    }

    public static String getPackageName(WidgetConfig config) {
        return config.get(KEY_PACKAGE, String.class, null);
    }
}
