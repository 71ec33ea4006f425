/*
 * Identifies the phone's maker. It lowercases Build.BRAND once, when the class loads, and reads a
 * system property through reflection.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/** The phone's maker, as the app reads it when it starts. */
public final class BrandUtils {
    /** Build.BRAND in lower case. */
    public static String BRAND = Build.BRAND.toLowerCase(Locale.ROOT);

    private BrandUtils() {
    }

    /** A Xiaomi phone: MIUI names its version in a system property. */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"));
    }

    public static boolean isHuawei() {
        // Either substring counts, so both "huawei" and "honor" brands return true.
        return BRAND.contains("huawei") || BRAND.contains("honor");
    }

    private static String getProperty(String key) {
        try {
            // android.os.SystemProperties isn't public API, so it is reached by reflection. If any
            // reflective step fails, the result is null, and isMiui then returns false.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
