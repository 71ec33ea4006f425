package unnamed;

/** Whether the counter shows its up and down buttons. */
public final class BoolConfigUtils {
    public static final String KEY = "show_count_btn";

    private BoolConfigUtils() {
    }

    public static boolean getBool(WidgetConfig config, boolean def) {
        return config.get(KEY, Boolean.class, def);
    }
}
