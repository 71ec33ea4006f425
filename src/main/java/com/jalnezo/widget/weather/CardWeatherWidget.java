/*
 * Draws a 2x2 weather card with the city, a summary line and a condition icon, and routes taps on
 * it. buildWeatherRemoteViews applies background, size, text colour and text size from the widget
 * config. It fills the texts from the Weather bean or from placeholders, and picks the icon
 * through WeatherIconMapper using the configured source. onClick and the click wiring use the same
 * ids: the card body refreshes weather or shows the city hint, and the icon launches the app
 * stored under "launch".
 */
package com.jalnezo.widget.weather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.bean.Weather;
import com.jalnezo.widget.weather.databinding.AppwidgetWeatherCardBinding;

import unnamed.ActivityUtils;
import unnamed.BackgroundImageHelper;
import unnamed.ParentLayoutHelper;
import unnamed.CardRemoteViews;
import unnamed.CardWeatherLayout;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.RemoteViewsResult;
import unnamed.ThemeUtils;
import unnamed.WeatherIconMapper;
import unnamed.WeatherSettings;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetCorner;
import unnamed.WidgetInfo;
import unnamed.WidgetTextColor;

@WidgetInfo(
        widgetId = 44,
        needWidth = 2,
        needHeight = 2,
        previewWidth = 4, previewHeight = 2,
        widgetName = "天气#4",
        searchId = 1044,
        widgetDescription = ""
)
@WidgetBinding(CardWeatherLayout.class)
public class CardWeatherWidget extends BaseWeatherWidget {

    public CardWeatherWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * The card body and the icon are the only targets handled; a tap on any other id does nothing.
     */
    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        if (id == R.id.parent_layout) {
            if (!isCityConfigured(config)) {
                showPermissionHint(context, context.getString(R.string.design_weather));
            } else {
                requestWeatherData(config, true);
            }

        } else if (id == R.id.weather_icon_img) {
            String launch = config.get("launch", String.class, null);
            // A missing or empty "launch" value leaves the icon tap without effect.
            if (TextUtils.isEmpty(launch)) {
                return;
            }
            ActivityUtils.launchApp(context, launch);
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;

        // Day previews keep these fixed values. Only night previews read background colour, alpha
        // and text colour from the config, with these same values as fallbacks.
        int bgColor = 0xFFFFFF;
        // An alpha of 64 out of 255 gives the background about a quarter of full opacity.
        int alpha = 64;
        int textColor = 0xFFFFFFFF;
        if (widgetContext.night) {
            bgColor = ThemeUtils.getBgColor(config, 0xFFFFFF);
            alpha = WidgetCorner.getAlpha(config, 64);
            textColor = WidgetTextColor.getTextColor(config, 0xFFFFFFFF);
        }

        AppwidgetWeatherCardBinding cardBinding = AppwidgetWeatherCardBinding.inflate(LayoutInflater.from(widgetContext.context));
        cardBinding.weatherCityTv.setText("深圳");
        cardBinding.weatherCityTv.setTextColor(textColor);
        cardBinding.weatherDataTv.setText("6ºC 晴");
        cardBinding.weatherDataTv.setTextColor(textColor);
        cardBinding.weatherIconImg.setImageResource(R.drawable.appwidget_weather_ic_weather_8_2x);
        cardBinding.bgImg.setImageResource(R.drawable.drawable_bubble_bg_radius_08dp_white);
        cardBinding.bgImg.setImageAlpha(alpha);
        // OR-ing in 0xFF000000 makes the filter colour fully opaque, for example 0xFFFFFF becomes
        // 0xFFFFFFFF. Transparency therefore comes only from setImageAlpha.
        cardBinding.bgImg.setColorFilter(bgColor | 0xFF000000);

        return cardBinding.getRoot();
    }

    @Override
    public RemoteViewsResult buildWeatherRemoteViews(WidgetContext widgetContext, Weather weather, String weatherDataTxt) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews remoteViews = new CardRemoteViews(CardWeatherWidget.this, R.layout.appwidget_weather_card);

        String wea_img = "*";
        String city = "未知";
        String weaTips = String.format("%sºC/%s/%s", "*", "*", "*");
        if (null != weather) {
            wea_img = weather.getWea_img();
            city = weather.getCity();
            // 不同数据源展示的内容不同
            String source = WeatherSettings.getSource(config);
            // The "dw" source shows temperature, wind and air level. Any other source shows
            // temperature and condition, for example tem "6" and wea 晴 give "6ºC/晴".
            if ("dw".equals(source)) {
                weaTips = String.format("%sºC/%s/%s", weather.getTem(), weather.getWin(), weather.getAir_level());
            } else {
                weaTips = String.format("%sºC/%s", weather.getTem(), weather.getWea());
            }
        }

        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(widgetContext);
        new ParentLayoutHelper(remoteViews, R.id.parent_layout).applySize(widgetContext.size, config, false);

        // 字体颜色和大小
        int textColor = ColorHelper.getTextColor(widgetContext);
        // The data line is drawn two units smaller than the city name; with the default of 14 it
        // is 12dp.
        int textSize = DimenUtils.getTextSize(config, 14);

        remoteViews.setTextColor(R.id.weather_city_tv, textColor);
        remoteViews.setTextViewTextSize(R.id.weather_city_tv, TypedValue.COMPLEX_UNIT_DIP, textSize);
        remoteViews.setTextColor(R.id.weather_data_tv, textColor);
        remoteViews.setTextViewTextSize(R.id.weather_data_tv, TypedValue.COMPLEX_UNIT_DIP, textSize - 2);

        remoteViews.setTextViewText(R.id.weather_city_tv, city);
        remoteViews.setTextViewText(R.id.weather_data_tv, weaTips);

        // 图标
        int iconResId = WeatherIconMapper.getIconResource(WeatherSettings.getSource(config), wea_img);
        remoteViews.setImageViewResource(R.id.weather_icon_img, iconResId);

        // In preview mode both targets get empty intents, so the preview never opens the settings
        // tip.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.weather_icon_img, new Intent());
        } else {
            // 事件
            if (!isCityConfigured(getConfig())) {
                // 没有配置 City 点击进入配置页
                remoteViews.setOnClickPendingIntent(R.id.parent_layout, createTipIntent(context.getString(R.string.design_weather)));
            } else {
                remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            }
            remoteViews.setClickIntent(R.id.weather_icon_img, new Intent());
        }

        return remoteViews;
    }

}
