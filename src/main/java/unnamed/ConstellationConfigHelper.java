/*
 * The sign is stored as its name string rather than a position, so the design page finds the
 * current choice by comparing names.
 */
package unnamed;

/** The style's sign for the horoscope (its Chinese name), chosen on the design page. */
public final class ConstellationConfigHelper {
    public static final String KEY = "constellation_name";

    private ConstellationConfigHelper() {
    }

    /** Null when no sign is chosen. */
    public static String getConstellationName(WidgetConfig config) {
        return config.get(KEY, String.class, null);
    }
}
