/*
 * Collects the current year's rest-day entries from lunar-java's HolidayUtil, keeps one per target
 * date, and turns each into a HolidayItem whose day count comes from DayUtils. A date that fails
 * to parse is logged and skipped. Only this year's schedule is asked for, so nothing from the next
 * year appears.
 */
package unnamed;

import com.nlf.calendar.Holiday;
import com.nlf.calendar.util.HolidayUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** This year's statutory holidays from today on, offline (lunar-java carries the schedule). */
public class HolidayRepository {

    /** Each holiday once, by its main date, soonest first. */
    public List<HolidayItem> getHolidays() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        String todayText = format.format(today.getTime());
        Map<String, String> names = new LinkedHashMap<>();
        for (Holiday holiday : HolidayUtil.getHolidays(today.get(Calendar.YEAR))) {
            // Make-up working days are dropped, and so are targets before today; yyyy-MM-dd
            // strings sort in date order, so a string compare is enough.
            if (!holiday.isWork() && holiday.getTarget().compareTo(todayText) >= 0) {
                // Several days of one holiday share a target, so the map keeps it once; a later
                // entry with the same target replaces the name.
                names.put(holiday.getTarget(), holiday.getName());
            }
        }
        List<HolidayItem> items = new ArrayList<>();
        for (Map.Entry<String, String> holiday : names.entrySet()) {
            try {
                long date = format.parse(holiday.getKey()).getTime();
                items.add(new HolidayItem(new HolidayItem.Detail(holiday.getValue(), holiday.getKey()), DayUtils.daysUntil(date)));
            } catch (ParseException e) {
                Logger.error("bad holiday date " + holiday.getKey());
            }
        }
        // The map kept input order, so sorting by the date string makes the list soonest first.
        items.sort((a, b) -> a.detail.date.compareTo(b.detail.date));
        return items;
    }
}
