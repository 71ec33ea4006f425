/*
 * Stores each city's Weather as Gson JSON in a private preferences file named weather, keyed by
 * city id. save writes in the background through apply, and get parses the stored text back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalnezo.comm.widget.global.app.bean.Weather;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

/** The last weather fetched for each city, by its id; kept across restarts. */
public final class WeatherStorage {
    private WeatherStorage() {
    }

    private static SharedPreferences prefs() {
        return UsageStatsUtils.getAppContext().getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    /** null when none was fetched yet. */
    public static Weather get(String cityId) {
        // A missing key gives null text, and Gson's fromJson returns null for null text.
        return new Gson().fromJson(prefs().getString(cityId, null), Weather.class);
    }

    public static void save(String cityId, Weather weather) {
        prefs().edit().putString(cityId, new Gson().toJson(weather)).apply();
    }
}
