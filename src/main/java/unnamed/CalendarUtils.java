package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.CalendarContract;

/** The phone's calendar provider: whether the app may read it, and watching its events. */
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

    public static void registerObserver(Context context, Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        context.getContentResolver().registerContentObserver(uri, notifyForDescendants, observer);
    }

    public static void unregisterObserver(Context context, ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }
}
