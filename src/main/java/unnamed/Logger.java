/*
 * Writes debug and error messages under one tag.
 */
package unnamed;

import android.util.Log;

/** The app's log. */
public final class Logger {
    private static final String TAG = "DialogWidget";

    private Logger() {
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", which Log would otherwise reject.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
