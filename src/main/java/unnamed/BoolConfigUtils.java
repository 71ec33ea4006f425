package unnamed;

/** Whether the counter shows its up and down buttons; whether an Android 12 clock is black. */
public final class BoolConfigUtils {
    public static final String KEY = "show_count_btn";
    public static final String KEY_NIGHT = "analog_android12_night";

    private BoolConfigUtils() {
    }

    public static boolean getBool(WidgetConfig config, boolean def) {
        return config.get(KEY, Boolean.class, def);
    }

    public static boolean get(WidgetConfig config, boolean def) {
        return config.get(KEY_NIGHT, Boolean.class, def);
    }

    public static void set(WidgetConfig config, boolean night) {
        config.put(KEY_NIGHT, night);
    }
}
