/*
 * A single static read of the config; launch_1 is also the key ClockWeatherLayout1 uses for its
 * weather tap.
 */
package unnamed;

/** What a tap on the date area of a clock opens ("launch_1"); null when unset. */
public final class DateLaunchUtils {
    public static final String KEY = "launch_1";

    private DateLaunchUtils() {
    }

    public static String getLaunch(WidgetConfig config) {
        return config.get(KEY, String.class, null);
    }
}
