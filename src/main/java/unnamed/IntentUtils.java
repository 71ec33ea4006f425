/*
 * Starts an activity by its bare action and reports whether one was found.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** Opening the system's screens. */
public final class IntentUtils {
    private IntentUtils() {
    }

    /** Opens the screen of that action (a Settings page, say); false when the phone has none. */
    public static boolean startActivityByAction(Context context, String action) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. Only
            // ActivityNotFoundException is caught; any other failure reaches the caller.
            context.startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.error("nothing opens " + action);
            return false;
        }
    }
}
