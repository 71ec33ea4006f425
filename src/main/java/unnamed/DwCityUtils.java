/*
 * Config keys for the selected city; getCityId reads the code under KEY_ID and yields null when
 * none has been stored.
 */
package unnamed;

/** The city chosen for the app's server: its code and name. */
public final class DwCityUtils {
    public static final String KEY_ID = "dw_city_id";
    public static final String KEY_NAME = "dw_city_name";

    private DwCityUtils() {
    }

    public static String getCityId(WidgetConfig config) {
        return config.get(KEY_ID, String.class, null);
    }
}
