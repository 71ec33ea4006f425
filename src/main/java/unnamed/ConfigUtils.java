package unnamed;

/** The counter's step: what a head tap sets the count to while the buttons show. */
public final class ConfigUtils {
    public static final String KEY_STEP = "count_step";

    private ConfigUtils() {
    }

    public static int getStep(WidgetConfig config) {
        return config.get(KEY_STEP, Integer.class, 0);
    }
}
