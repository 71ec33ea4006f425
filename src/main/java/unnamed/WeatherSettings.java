/*
 * Reads the source string from a widget's config and gives "dw" when the key is unset;
 * WeatherCityDesign writes it.
 */
package unnamed;

/** Where a weather widget's weather comes from: "dw" (the app's server, signed in) or "seniverse" (the user's key). */
public final class WeatherSettings {
    public static final String KEY = "weather_server";

    private WeatherSettings() {
    }

    public static String getSource(WidgetConfig config) {
        return config.get(KEY, String.class, "dw");
    }
}
