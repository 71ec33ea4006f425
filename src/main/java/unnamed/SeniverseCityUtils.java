/*
 * Holds the config keys for a widget's chosen Seniverse city and reads back its location id.
 */
package unnamed;

/** The city chosen for Seniverse: its location id and name. */
public final class SeniverseCityUtils {
    public static final String KEY_ID = "seniverse_city_id";
    public static final String KEY_NAME = "seniverse_city_name";
    /** The user's own Seniverse key, one for the app (SDKWidgetMMKVUtils). */
    public static final String KEY_PRIVATE = "weather_seniverse_key";

    private SeniverseCityUtils() {
    }

    public static String getCityId(WidgetConfig config) {
        // Returns null when no city has been chosen, so callers must handle a missing id.
        return config.get(KEY_ID, String.class, null);
    }
}
