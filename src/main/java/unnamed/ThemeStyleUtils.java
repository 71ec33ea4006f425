/*
 * Reads the clock face's light or dark setting.
 */
package unnamed;

/** Whether clock #1 wears its light face (Clock1111Renderer); dark by default. */
public final class ThemeStyleUtils {
    public static final String KEY = "analog_1111_style";

    private ThemeStyleUtils() {
    }

    public static boolean isLightStyle(WidgetConfig config) {
        // Unset reads as false, which is the dark face.
        return config.get(KEY, Boolean.class, false);
    }
}
