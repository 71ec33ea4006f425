/*
 * Reads the flag under KEY and falls back to the caller's def when it is unset or not a boolean.
 */
package unnamed;

/** Whether a calendar's weeks start on Monday (else on Sunday). */
public final class WeekConfigUtils {
    public static final String KEY = "week_start_monday";

    private WeekConfigUtils() {
    }

    public static boolean isWeekStartMonday(WidgetConfig config, boolean def) {
        return config.get(KEY, Boolean.class, def);
    }
}
