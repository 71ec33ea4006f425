/*
 * Starts the phone's calendar app through a selector intent and reports whether one was found.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** Opens the phone's calendar app. */
public final class CalendarLauncher {
    private CalendarLauncher() {
    }

    /** False when the phone has no calendar app. */
    public static boolean launch(Context context) {
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.error("no calendar app");
            return false;
        }
    }
}
