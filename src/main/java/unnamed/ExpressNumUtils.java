/*
 * Reads the tracking number stored under KEY in a widget's config, with an empty string as
 * default.
 */
package unnamed;

/** The parcel chip's tracking number; empty when none is set. */
public final class ExpressNumUtils {
    public static final String KEY = "express_num";

    private ExpressNumUtils() {
    }

    public static String getNum(WidgetConfig config) {
        return config.get(KEY, String.class, "");
    }
}
