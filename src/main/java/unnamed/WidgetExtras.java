/*
 * Reads the user's tap target from a style, where it is kept under "launch" as one string.
 */
package unnamed;

/** What a tap on the widget opens: an app's package, a web address or an intent URI. */
public final class WidgetExtras {
    public static final String KEY_LAUNCH = "launch";

    private WidgetExtras() {
    }

    /** Null when the user has chosen nothing. */
    public static String getLaunchUrl(WidgetConfig config) {
        return config.get(KEY_LAUNCH, String.class, null);
    }
}
