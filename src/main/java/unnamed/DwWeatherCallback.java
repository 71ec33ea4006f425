/*
 * Retrofit callback for one weather request: a successful body is stamped with the requested
 * city's id and name, stored, and passed to the widget's callback. An HTTP error, an empty body or
 * a network failure all go through fail, which logs the reason. The manual flag decides whether a
 * toast reports the outcome, so background refreshes show nothing.
 */
package unnamed;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.bean.Weather;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.widget.weather.BaseWeatherWidget;
import com.xxxlin.core.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's server's answer for a city: kept as its Weather (WeatherStorage) and handed to the
 * widget's callback, which redraws it; a manual request tells the user how it went.
 */
public class DwWeatherCallback implements Callback<Weather> {
    private final String cityId;
    private final BaseWeatherWidget.WeatherCallback callback;
    private final boolean manual;
    private final String cityName;

    public DwWeatherCallback(String cityId, BaseWeatherWidget.WeatherCallback callback, boolean manual, String cityName) {
        this.cityId = cityId;
        this.callback = callback;
        this.manual = manual;
        this.cityName = cityName;
    }

    @Override
    public void onResponse(@NonNull Call<Weather> call, @NonNull Response<Weather> response) {
        Weather weather = response.body();
        // A non-2xx reply and an empty body both count as failure; the reason becomes the HTTP
        // status and message, such as "404 Not Found".
        if (!response.isSuccessful() || weather == null) {
            fail(response.code() + " " + response.message());
            return;
        }
        // Id and name come from the request, not the reply, so the stored Weather carries the city
        // that was asked for.
        weather.setCityid(cityId).setCity(cityName);
        // Stored under the same id that was just stamped on it, before the widget callback is
        // told.
        WeatherStorage.save(cityId, weather);
        callback.onResult(true, weather);
        if (manual) {
            ToastUtils.show(String.format(UsageStatsUtils.getAppContext().getString(R.string.weather_update_success_format), cityName), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(@NonNull Call<Weather> call, @NonNull Throwable t) {
        // getMessage may be null, which String concatenation and format then show as "null".
        fail(t.getMessage());
    }

    /**
     * The widget callback is not called on this path; only the log and, for a manual request, the
     * toast report the failure.
     */
    private void fail(String why) {
        Logger.error("dw weather of " + cityId + ": " + why);
        if (manual) {
            ToastUtils.show(String.format(UsageStatsUtils.getAppContext().getString(R.string.weather_update_fail_format), cityName, why), Toast.LENGTH_SHORT);
        }
    }
}
