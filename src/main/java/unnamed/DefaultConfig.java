/*
 * Reads the stored zone id exactly as given; nothing checks that it names a real zone.
 */
package unnamed;

/** The time zone a clock shows ("time_zone", an id such as "Asia/Tokyo"). */
public final class DefaultConfig {
    public static final String KEY_TIME_ZONE = "time_zone";
    /** None set: the phone's own zone. */
    public static final String DEFAULT_TIME_ZONE = null;

    private DefaultConfig() {
    }

    public static String getTimeZone(WidgetConfig config) {
        return config.get(KEY_TIME_ZONE, String.class, DEFAULT_TIME_ZONE);
    }
}
