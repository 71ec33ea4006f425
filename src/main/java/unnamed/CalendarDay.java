/*
 * Holds a day's Calendar with its fields read once, at construction. Month is shifted by one
 * because Calendar.MONTH counts from 0, so January reads 1.
 */
package unnamed;

import java.util.Calendar;

/** A day of a month grid: its date (midnight) and its year, month (1-12) and day of month. */
public class CalendarDay {
    public final Calendar calendar;
    public final int year;
    public final int month;
    public final int dayOfMonth;

    public CalendarDay(Calendar calendar) {
        this.calendar = calendar;
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    }
}
