/*
 * Shared base for the weather widgets: it resolves the configured city, reads cached Weather for
 * it and passes a ready summary string to the subclass's buildWeatherRemoteViews.
 * requestWeatherData chooses the "dw" or "seniverse" source, skips the network while cached data
 * is recent enough, and otherwise starts an asynchronous request. On success the data is saved in
 * WeatherStorage, and RefreshCallback stamps "weather_data_update" in prefs and redraws the
 * widget, so the next buildRemoteViews reads the new cache. Toasts appear only for manual
 * requests.
 */
package com.jalnezo.widget.weather;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.raccoon.dialogwidget.R;
import com.google.gson.Gson;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.comm.widget.global.app.bean.Weather;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.utils.SDKWidgetMMKVUtils;
import com.jalnezo.jni.RaccoonComm;
import com.xxxlin.core.utils.ToastUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import unnamed.BaseWidget;
import retrofit2.Call;
import unnamed.DwCityUtils;
import unnamed.DwWeatherCallback;
import unnamed.Logger;
import unnamed.RemoteViewsResult;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.SeniverseCityUtils;
import unnamed.WeatherApiClient;
import unnamed.WeatherResponse;
import unnamed.WeatherSettings;
import unnamed.WeatherStorage;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;

public abstract class BaseWeatherWidget extends BaseWidget {

    /**
     * A single instance is passed to every request, so a successful result updates this widget's
     * timestamp and redraws it.
     */
    public final RefreshCallback refreshCallback = new RefreshCallback();

    public BaseWeatherWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext wContext) {
        WidgetConfig config = wContext.config;
        String server = WeatherSettings.getSource(config);
        String cityId;
        // The source decides which config entry holds the city id; any source other than "dw" uses
        // the seniverse city id.
        if ("dw".equals(server)) {
            cityId = DwCityUtils.getCityId(config);
        } else {
            cityId = SeniverseCityUtils.getCityId(config);
        }
        Weather weatherData = null;
        String weatherDataTxt;
        if (TextUtils.isEmpty(cityId)) {
            weatherDataTxt = context.getString(R.string.not_set_weather_city);
            //没有有效的小组件 Id 时显示示例文本
            if (this.systemWidgetId == -1) {
                weatherDataTxt = "芜湖 6ºC 晴";
            }
        } else {
            // Only cached data is read here; building the views never starts a network request.
            weatherData = WeatherStorage.get(cityId);
            Logger.log("store weather=" + new Gson().toJson(weatherData));
            if (weatherData == null) {
                weatherDataTxt = context.getString(R.string.please_update_weather);
            } else {
                // E.g. cached data with temperature 6 gives "<city> 6ºC <condition>".
                weatherDataTxt = String.format("%s %sºC %s", weatherData.getCity(), weatherData.getTem(), weatherData.getWea());
            }
        }

        return buildWeatherRemoteViews(wContext, weatherData, weatherDataTxt);
    }

    public abstract RemoteViewsResult buildWeatherRemoteViews(WidgetContext wContext, Weather weatherData, String weatherDataTxt);

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // Every config change starts a non-manual fetch, so failures show no toast; true is always
        // returned.
        requestWeatherData(config, false);
        return true;
    }

    /**
     * Reads the city id from the config key of the selected source, with "dw" as the default
     * source.
     */
    public boolean isCityConfigured(WidgetConfig config) {
        String server = config.get("weather_server", String.class, "dw");
        if ("dw".equals(server)) {
            String cityId = config.get("dw_city_id", String.class, null);
            return !TextUtils.isEmpty(cityId);
        } else {
            String cityId = config.get("seniverse_city_id", String.class, null);
            return !TextUtils.isEmpty(cityId);
        }
    }

    public void requestWeatherData(WidgetConfig config, boolean isManual) {
        String server = config.get("weather_server", String.class, "dw");
        Logger.log("requestWeatherData server=" + server);
        if ("dw".equals(server)) {

            // The "dw" source needs a logged-in account; without one the request is dropped.
            if (!RaccoonComm.isLogin()) {
                Logger.log("requestDwWeatherData not login");
                if (isManual) {
                    ToastUtils.show(R.string.please_login);
                }
                return;
            }

            String cityId = config.get("dw_city_id", String.class, null);
            String cityName = config.get("dw_city_name", String.class, null);
            if (TextUtils.isEmpty(cityId)) {
                Logger.log("requestDwWeatherData city id is null");
                if (isManual) {
                    ToastUtils.show(R.string.not_set_weather_city);
                }
                return;
            }

            //1分钟内直接拿缓存刷新
            long lastUpdate = prefs.getLong("weather_data_update", 0L);
            Weather weather = WeatherStorage.get(cityId);
            if (weather != null && Math.abs(System.currentTimeMillis() - lastUpdate) < 1000 * 60) {
                Logger.log("requestDwWeatherData data is newest");
                if (isManual) {
                    // A manual tap on fresh "dw" data still redraws the widget; the seniverse
                    // branch below only toasts.
                    refresh();
                    ToastUtils.show(R.string.already_the_latest_data);
                }
                return;
            }
            Logger.log("requestDwWeatherData begin request");
            AppApi.create().getWeather(cityId, cityName)
                    .enqueue(new DwWeatherCallback(cityId, refreshCallback, isManual, cityName));
        } else if ("seniverse".equals(server)) {
            String cityId = config.get("seniverse_city_id", String.class, null);
            String cityName = config.get("seniverse_city_name", String.class, null);
            // The seniverse key comes from global storage rather than the widget config, and it is
            // checked before the city.
            String key = SDKWidgetMMKVUtils.instance.getString("weather_seniverse_key");
            if (TextUtils.isEmpty(key)) {
                if (isManual) {
                    ToastUtils.show(R.string.not_set_seniverse_pri_key_tip);
                }
                return;
            }
            if (TextUtils.isEmpty(cityId)) {
                if (isManual) {
                    ToastUtils.show(R.string.not_set_weather_city);
                }
                return;
            }
            //10分钟内直接拿缓存刷新
            long lastUpdate = prefs.getLong("weather_data_update", 0L);
            Weather weather = WeatherStorage.get(cityId);
            // The seniverse window is 600,000 ms, ten times the 60,000 ms used for "dw".
            if (weather != null && Math.abs(System.currentTimeMillis() - lastUpdate) < 1000 * 60 * 10
            ) {
                if (isManual) {
                    ToastUtils.show(R.string.already_the_latest_data);
                }
                return;
            }

            fetchWeather(cityId, cityName, key, isManual, refreshCallback);
        }
    }

    /**
     * 获取天气数据
     */
    public static void fetchWeather(String cityId, String cityName, String key, boolean isManual, WeatherCallback callback) {
        // Static, so it needs no widget instance; the callback is the only way a result reaches a
        // widget, and it is called only on success, with onResult(true, ...).
        Call<WeatherResponse> call = WeatherApiClient.getInstance().getWeather(key, cityId);
        call.enqueue(new Callback<WeatherResponse>() {
            @Override
            public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> response) {
                WeatherResponse data = response.body();
                String errorMsg = null;
                // The error body is read into a string once; an IOException leaves errorMsg null,
                // so a manual failure falls back to response.message().
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    try {
                        errorMsg = errorBody.string();
                    } catch (IOException e) {

                    }
                }
                //更新
                if (response.isSuccessful() && data != null) {
                    // Only the first result is used. Its city, temperature, condition and icon
                    // code are copied into a Weather, which is cached under the requested cityId
                    // rather than the id returned in the result.
                    WeatherResponse.WeatherResult result = data.getResults().get(0);
                    Weather weather = new Weather()
                            .setCityid(result.getCityInfo().getCityId())
                            .setCity(result.getCityInfo().getCityName())
                            .setTem(result.getWeatherInfo().getTem())
                            .setWea(result.getWeatherInfo().getWea())
                            .setWea_img(result.getWeatherInfo().getWeaImg());

                    WeatherStorage.save(cityId, weather);
                    Logger.log("request weather success=" + new Gson().toJson(weather));

                    // Saving happens before the callback, so the refresh it triggers reads the new
                    // data.
                    callback.onResult(true, weather);
                    if (isManual) {
                        ToastUtils.show(String.format(UsageStatsUtils.getAppContext().getString(R.string.weather_update_success_format), cityName), Toast.LENGTH_SHORT);
                    }
                } else if (!TextUtils.isEmpty(errorMsg)) {
                    if (isManual) {
                        ToastUtils.show(String.format(UsageStatsUtils.getAppContext().getString(R.string.weather_update_fail_format), cityName, errorMsg), Toast.LENGTH_SHORT);
                    }
                } else {
                    if (isManual) {
                        ToastUtils.show(String.format(UsageStatsUtils.getAppContext().getString(R.string.weather_update_fail_format), cityName, response.message()), Toast.LENGTH_SHORT);
                    }
                }


            }

            @Override
            public void onFailure(Call<WeatherResponse> call, Throwable t) {

                if (isManual) {
                    ToastUtils.show(String.format(UsageStatsUtils.getAppContext().getString(R.string.weather_update_fail_format), cityName, t.getMessage()), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public interface WeatherCallback {
        void onResult(boolean success, Weather weatherData);
    }

    public class RefreshCallback implements BaseWeatherWidget.WeatherCallback {
        @Override
        public void onResult(boolean success, Weather weatherData) {
            // Only a success stamps the update time, so a failed fetch never starts a cache
            // window.
            if (success) {
                prefs.putLong("weather_data_update", System.currentTimeMillis());
                refresh();
            }
        }
    }

}
