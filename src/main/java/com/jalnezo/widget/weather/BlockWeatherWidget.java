/*
 * Renders weather as a one-row block with the city, a data line and a condition icon, built from
 * BaseWeatherWidget's cached data. Tapping the block either shows the city setup hint or forces a
 * manual weather fetch. Tapping the icon launches the package saved under the "launch" config key.
 * createPreview draws fixed content for the preview, taking theme colors only in custom contexts.
 */
package com.jalnezo.widget.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.bean.Weather;
import com.jalnezo.widget.weather.databinding.AppwidgetWeatherBlockBinding;

import unnamed.ActivityUtils;
import unnamed.BackgroundImageHelper;
import unnamed.BlockWidgetProvider;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.RemoteViewsResult;
import unnamed.ThemeUtils;
import unnamed.WeatherIconMapper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetCorner;
import unnamed.WidgetInfo;
import unnamed.WidgetTextColor;

@WidgetInfo(
        widgetId = 0x1A,
        widgetName = "天气#3",
        widgetDescription = "",
        searchId = 0x402,
        previewWidth = 4,
        previewHeight = 1,
        needWidth = 2,
        needHeight = 1
)
@WidgetBinding(BlockWidgetProvider.class)
public class BlockWeatherWidget extends BaseWeatherWidget {

    public BlockWeatherWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int clickViewId) {
        WidgetConfig config = getConfig();
        if (clickViewId == R.id.parent_layout) {
            // Without a city configured for the selected source, the tap shows the design_weather
            // hint instead of requesting data.
            if (!isCityConfigured(config)) {
                showPermissionHint(context, context.getString(R.string.design_weather));
            } else {
                requestWeatherData(config, true);
            }
        } else if (clickViewId == R.id.weather_icon_img) {
            //点击快捷应用
            String launch = config.get("launch", String.class, null);
            // With no launch package configured, an icon tap does nothing.
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
            }
        }
    }

    @Override
    public View createPreview(WidgetContext wContext) {
        // Defaults are a white background at alpha 64 of 255; custom contexts read color, alpha
        // and text color from the config, using these same values as fallbacks.
        int color = 0xFFFFFF;
        int alpha = 64;
        // Opaque white, used when the widget has no config yet.
        int textColor = Color.WHITE;
        WidgetConfig config = wContext.config;
        if (wContext.isCustom) {
            color = ThemeUtils.getBgColor(config, 0xFFFFFF);
            alpha = WidgetCorner.getAlpha(config, 64);
            textColor = WidgetTextColor.getTextColor(config, textColor);
        }

        AppwidgetWeatherBlockBinding binding = AppwidgetWeatherBlockBinding.inflate(LayoutInflater.from(wContext.context));
        binding.weatherCityTv.setText("大理");
        binding.weatherCityTv.setTextColor(textColor);
        binding.weatherDataTv.setText("6ºC 晴");
        binding.weatherDataTv.setTextColor(textColor);
        binding.weatherIconImg.setImageResource(R.drawable.appwidget_weather_ic_weather_8_2x);

        binding.bgImg.setImageResource(R.drawable.drawable_bubble_bg_radius_08dp_white);
        binding.bgImg.setImageAlpha(alpha);
        // The filter forces the color fully opaque, so transparency comes only from setImageAlpha,
        // e.g. 0xFFFFFF becomes 0xFFFFFFFF drawn at alpha 64.
        binding.bgImg.setColorFilter(color | 0xFF00_0000);

        int padding = (int) wContext.context.getResources().getDimension(R.dimen.widget_preview_padding_block);
        binding.parentLayout.setPadding(padding, 0, padding, 0);

        return binding.getRoot();
    }

    //渲染到RemoteViews
    @Override
    public RemoteViewsResult buildWeatherRemoteViews(WidgetContext wContext, Weather weatherData, String weatherDataTxt) {
        WidgetConfig config = wContext.config;
        CardRemoteViews views = new CardRemoteViews(this, R.layout.appwidget_weather_block);
        new BackgroundImageHelper(views, R.id.bg_img).apply(wContext);
        int textColor = ColorHelper.getTextColor(wContext);
        int txtSize = DimenUtils.getTextSize(config, 14);
        views.setTextColor(R.id.weather_city_tv, textColor);
        views.setTextViewTextSize(R.id.weather_city_tv, TypedValue.COMPLEX_UNIT_DIP, txtSize);
        views.setTextColor(R.id.weather_data_tv, textColor);
        // The data line is 2 dp smaller than the city, e.g. 12 dp when getTextSize returns 14.
        views.setTextViewTextSize(R.id.weather_data_tv, TypedValue.COMPLEX_UNIT_DIP, txtSize - 2);

        // These defaults apply when no cached data exists; "*" is also the icon code passed to
        // WeatherIconMapper in that case.
        String wea_img = "*", city = "未知", dataTxt = String.format("%sºC/%s/%s", "*", "*", "*");
        if (weatherData != null) {
            wea_img = weatherData.getWea_img();
            city = weatherData.getCity();
            String server = config.get("weather_server", String.class, "dw");
            // The "dw" line shows temperature, wind and air level; other sources show temperature
            // and condition, e.g. "6ºC/<condition>".
            if ("dw".equals(server)) {
                dataTxt = String.format("%sºC/%s/%s", weatherData.getTem(), weatherData.getWin(), weatherData.getAir_level());
            } else {
                dataTxt = String.format("%sºC/%s", weatherData.getTem(), weatherData.getWea());
            }
        }
        views.setTextViewText(R.id.weather_city_tv, city);
        views.setTextViewText(R.id.weather_data_tv, dataTxt);
        String server = config.get("weather_server", String.class, "dw");
        views.setImageViewResource(R.id.weather_icon_img, WeatherIconMapper.getIconResource(server, wea_img));

        // The icon always gets a plain click intent, so onClick can launch the "launch" app. Only
        // the root tap changes: it opens the setup tip when no city is configured.
        if (isPreview()) {
            views.setClickIntent(R.id.parent_layout, new Intent());
            views.setClickIntent(R.id.weather_icon_img, new Intent());
        } else {
            if (!isCityConfigured(getConfig())) {
                views.setOnClickPendingIntent(R.id.parent_layout, createTipIntent(context.getString(R.string.design_weather)));
            } else {
                views.setClickIntent(R.id.parent_layout, new Intent());
            }
            views.setClickIntent(R.id.weather_icon_img, new Intent());
        }

        return views;
    }

}
