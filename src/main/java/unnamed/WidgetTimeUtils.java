/*
 * Reads the countdown's two stored values from a WidgetConfig under fixed keys. Each getter passes
 * its own default to config.get: the caller's def for the date, and zero for the length.
 */
package unnamed;

/** The countdown's date and its length, as the date dialog (CountdownDateDialog) writes them. */
public final class WidgetTimeUtils {
    public static final String KEY_START = "target_date";
    public static final String KEY_TOTAL = "total_day";

    private WidgetTimeUtils() {
    }

    /** The chosen day (ms at midnight), or def when none is chosen. */
    public static long getStartTime(WidgetConfig config, long def) {
        return config.get(KEY_START, Long.class, def);
    }

    /** Days from the day the date was chosen to it. */
    public static long getTotal(WidgetConfig config) {
        return config.get(KEY_TOTAL, Long.class, 0L);
    }
}
