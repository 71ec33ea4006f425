/*
 * Gates the MIUI widgets on the device maker that Build.MANUFACTURER reports, compared without
 * regard to case.
 */
package unnamed;

import android.os.Build;

/** Parts of the app shown only on some phones. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** The MIUI widgets are offered on Xiaomi phones, whose launcher they are drawn for. */
    public static boolean isEnabled() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
