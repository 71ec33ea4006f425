/*
 * A single static read of the config under a fixed key, giving back the stored String with no
 * default of its own.
 */
package unnamed;

/** What a tap on the clock of a clock opens ("launch_0"); null when unset. */
public final class ClockLaunchUtils {
    public static final String KEY = "launch_0";

    private ClockLaunchUtils() {
    }

    public static String getLaunch(WidgetConfig config) {
        return config.get(KEY, String.class, null);
    }
}
