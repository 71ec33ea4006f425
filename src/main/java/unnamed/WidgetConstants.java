/*
 * Holds shared widget defaults and one persisted flag, the privacy consent. The flag is kept in
 * the private "widget_constants" preferences file of the application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

/** Settings the widget runtime reads. */
public final class WidgetConstants {
    /** The dark background of clocks, opaque. */
    public static final int DEFAULT_COLOR = 0xFF263238;
    /** The name of a widget's default data set. */
    public static final String DEFAULT_KEY = "default";
    /** A text not known yet. */
    public static final String DEFAULT_VALUE = "";
    /** The style's key of its background picture's path. */
    public static final String BG_IMAGE_PATH = BackgroundImageHelper.KEY_IMAGE;

    private static final String PREFS = "widget_constants";
    private static final String KEY_PRIVACY_AGREED = "privacy_policy_agreed";

    private WidgetConstants() {
    }

    /**
     * True once the user has accepted the privacy policy in the app. Until then every placed
     * widget draws the privacy tip in its place.
     */
    public static boolean isPrivacyAgreed() {
        // Before any call to setPrivacyAgreed the key is absent, so this reads false.
        return prefs().getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a read right after this call already sees the new value.
        prefs().edit().putBoolean(KEY_PRIVACY_AGREED, agreed).apply();
    }

    private static SharedPreferences prefs() {
        return UsageStatsUtils.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
