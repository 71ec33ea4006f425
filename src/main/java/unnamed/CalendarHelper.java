/*
 * Prepares month data for a grid. getDays returns nulls for the cells before the first of the
 * month, then one CalendarDay per day. getLabel picks one date's lunar label with the lunar
 * calendar library.
 */
package unnamed;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A month for a grid: its days after the padding of the week's start, and each day's lunar label. */
public class CalendarHelper {

    /**
     * The days of month (1-12) of year, after as many nulls as the first day stands from the
     * week's start (firstDay 0: Sunday, 1: Monday).
     */
    public List<CalendarDay> getDays(int year, int month, int firstDay) {
        Calendar day = Calendar.getInstance();
        // clear drops the current time of day, so every day built from this one sits at midnight.
        day.clear();
        day.set(year, month - 1, 1);
        List<CalendarDay> days = new ArrayList<>();
        // floorMod keeps the count in 0 to 6. A month starting on Sunday with firstDay 1 gives
        // 1-1-1 = -1, so 6 nulls. One starting on Wednesday with firstDay 0 gives 3.
        int padding = Math.floorMod(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY - firstDay, 7);
        for (int i = 0; i < padding; i++) {
            days.add(null);
        }
        int length = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= length; i++) {
            // Each day clones the first, so the list's CalendarDays never share one Calendar
            // instance.
            Calendar date = (Calendar) day.clone();
            date.set(Calendar.DAY_OF_MONTH, i);
            days.add(new CalendarDay(date));
        }
        return days;
    }

    /** The day's lunar label: its solar term, else the lunar month on its first day, else the lunar day. */
    public String getLabel(int year, int month, int dayOfMonth) {
        Lunar lunar = Solar.fromYmd(year, month, dayOfMonth).getLunar();
        // A solar term wins over the lunar date whenever the day has one.
        if (!lunar.getJieQi().isEmpty()) {
            return lunar.getJieQi();
        }
        // The first lunar day shows the month name with 月 instead of the day.
        return lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
    }
}
