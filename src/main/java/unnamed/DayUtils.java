/*
 * Both ends are cut to local midnight before subtracting, so only the date counts, not the time of
 * day.
 */
package unnamed;

import java.util.Calendar;

/** Days on the calendar, counted from today. */
public final class DayUtils {
    private DayUtils() {
    }

    /** Calendar days from today to the day of timeMillis: positive ahead, negative behind. */
    public static long daysUntil(long timeMillis) {
        // rounded, as a day across a daylight-saving change is an hour short or long
        return Math.round((midnight(timeMillis) - midnight(System.currentTimeMillis())) / 86_400_000d);
    }

    private static long midnight(long timeMillis) {
        // Uses the default time zone, so days split at the phone's local midnight; 23:00 today and
        // 01:00 tomorrow give 1.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
