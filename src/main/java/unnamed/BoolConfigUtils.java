/*
 * Reads and writes the boolean widget settings in a config, each under its own key. Every getter
 * returns the caller's default when the key has no value. One key, "show_count_btn", serves a
 * different meaning for each kind of widget, depending on which widget reads it. Only the night
 * flag has a setter here.
 */
package unnamed;

/**
 * Whether the counter shows its up and down buttons (a player its cover, the square player its next
 * button); whether an Android 12 clock is black; whether a player shows its app's icon; whether an
 * app folder draws its icons round.
 */
public final class BoolConfigUtils {
    public static final String KEY = "show_count_btn";
    public static final String KEY_NIGHT = "analog_android12_night";
    public static final String KEY_APP_ICON = "show_app_icon";
    public static final String KEY_ROUND = "round_icon";

    private BoolConfigUtils() {
    }

    /**
     * Reads the shared KEY, so what true means depends on the widget that calls it.
     */
    public static boolean getBool(WidgetConfig config, boolean def) {
        return config.get(KEY, Boolean.class, def);
    }

    /** Whether a player shows its app's icon. */
    public static boolean isShowAppIcon(WidgetConfig config, boolean def) {
        return config.get(KEY_APP_ICON, Boolean.class, def);
    }

    /** Whether an app folder draws its icons round. */
    public static boolean isRoundIcon(WidgetConfig config, boolean def) {
        return config.get(KEY_ROUND, Boolean.class, def);
    }

    /**
     * Whether the Android 12 clock is drawn black. Its default comes from the caller.
     */
    public static boolean isNight(WidgetConfig config, boolean def) {
        return config.get(KEY_NIGHT, Boolean.class, def);
    }

    public static void setNight(WidgetConfig config, boolean night) {
        config.put(KEY_NIGHT, night);
    }
}
