/*
 * Wraps the phone's calendar provider. hasPermission checks READ_CALENDAR, and query reads the
 * events that overlap today from a uri given by getUri. The observer methods register and remove a
 * ContentObserver, so callers can refresh when events change. query needs the permission: without
 * it the provider throws SecurityException, which query catches and turns into an empty list.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.example.raccoon.dialogwidget.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The phone's calendar provider: whether the app may read it, today's events, and watching them. */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    public static boolean hasPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /** The events of the data source ("calendar_data_source"; "mfr", the phone's own, by default). */
    public static Uri getUri(String dataSource) {
        return CalendarContract.Events.CONTENT_URI;
    }

    /** Today's events of the uri, soonest first; an event that runs all day says so. */
    public static List<CalendarEvent> query(Context context, Uri uri) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(System.currentTimeMillis());
        // Midnight today to midnight tomorrow bounds the query. Adding a calendar day rather than
        // 24 hours keeps the end right on days the clock shifts.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        long end = day.getTimeInMillis();
        String[] columns = {CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY};
        List<CalendarEvent> events = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The selection keeps any event overlapping today, whose start is before tomorrow's
        // midnight and whose end is after today's. An event running from 23:00 yesterday to 01:00
        // today is included.
        try (Cursor cursor = context.getContentResolver().query(uri, columns,
                CalendarContract.Events.DTSTART + " < ? AND " + CalendarContract.Events.DTEND + " > ?",
                new String[]{String.valueOf(end), String.valueOf(start)}, CalendarContract.Events.DTSTART + " ASC")) {
            // try-with-resources accepts a null resource and skips closing it, so a null cursor
            // just yields no events.
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the columns array: 0 is the title, 1 the start, 2 the end
                // and 3 the all-day flag. Times print in the phone's zone as HH:mm.
                String time = cursor.getInt(3) == 1 ? context.getString(R.string.calendar_all_day)
                        : format.format(new Date(cursor.getLong(1))) + " - " + format.format(new Date(cursor.getLong(2)));
                events.add(new CalendarEvent(cursor.getString(0), time));
            }
        } catch (SecurityException e) {
            Logger.error("can't read the calendar " + e);
        }
        return events;
    }

    public static void registerObserver(Context context, Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        context.getContentResolver().registerContentObserver(uri, notifyForDescendants, observer);
    }

    public static void unregisterObserver(Context context, ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }
}
