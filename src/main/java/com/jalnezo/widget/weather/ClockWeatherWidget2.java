/*
 * Builds the two-by-two clock and weather card. createPreview inflates a static view for the
 * widget picker, buildWeatherRemoteViews fills the home-screen RemoteViews from the widget config
 * and the latest Weather, and onClick handles taps on the card. The config keys launch_0, launch_1
 * and launch_app_pkg_2 link the two halves: the builder gives the time, date and weather views
 * click intents, and onClick reads the same keys to pick the app to open. A tap on the card
 * background either calls requestWeatherData or, with no city set, points the user to the weather
 * settings.
 */
package com.jalnezo.widget.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.bean.Weather;
import com.jalnezo.widget.weather.databinding.AppwidgetWeatherClockCard2PreviewBinding;
import com.xxxlin.core.utils.ToastUtils;

import unnamed.ActivityUtils;
import unnamed.BackgroundImageHelper;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DefaultConfig;
import unnamed.DimenUtils;
import unnamed.RemoteViewsResult;
import unnamed.SmallTextSizeUtils;
import unnamed.ThemeUtils;
import unnamed.WeatherIconMapper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetTypeMarker;

/**
 * 天气时钟小组件（样式2）
 * Weather and clock desktop widget (Widget style 2)
 */
@WidgetInfo(
    previewViewApi = Build.VERSION_CODES.N,
    widgetId = 23,
    searchId = 1023,
    widgetName = "桌面时间#2",
    widgetDescription = "",
    needWidth = 2,
    needHeight = 2,
    tags = {"天气" , "时钟"},
    previewWidth = 4,
    previewHeight = 2)
@WidgetBinding(WidgetTypeMarker.class)
public class ClockWeatherWidget2 extends BaseWeatherWidget {

    public ClockWeatherWidget2(Context context, int id) {
        super(context, id);
    }
    // Dispatches on the id of the tapped view and ignores any other id. Each launch branch treats
    // a null or empty package as unset, so it shows a toast and the touch-event hint instead of
    // launching.
    @Override
    public void onClick(Context context, Intent intent, int targetId) {
        WidgetConfig config = getConfig();
        // On the card background with no city set, the user is told so and sent toward the weather
        // design page; with a city, requestWeatherData is called for this config with true.
        if(targetId == R.id.parent_layout) {
            if(!isCityConfigured(config)) {
                ToastUtils.show(R.string.not_set_weather_city);
                showPermissionHint(context , context.getString(R.string.design_weather));
            }else {
                requestWeatherData(config,true);
            }

        }else if(targetId == R.id.time_tv ) {
            // The clock's app is stored under launch_0, the date's under launch_1 and the weather
            // area's under launch_app_pkg_2; buildWeatherRemoteViews reads the same keys when it
            // sets the click intents.
            String pkg = config.get("launch_0",String.class,null);
            if(!TextUtils.isEmpty(pkg)) {
                ActivityUtils.launchApp(context, pkg);
            }else {
                ToastUtils.show(R.string.not_set_click_action);
                showPermissionHint(context , context.getString(R.string.design_touch_event));
            }
        }else if(targetId == R.id.date_tv ) {
            String pkg = config.get("launch_1",String.class,null);
            if(!TextUtils.isEmpty(pkg)) {
                ActivityUtils.launchApp(context, pkg);
            }else {
                ToastUtils.show(R.string.not_set_click_action);
                showPermissionHint(context , context.getString(R.string.design_touch_event));
            }
        }else if(targetId == R.id.weather_area_layout ) {
            String pkg = config.get("launch_app_pkg_2",String.class,null);
            if(!TextUtils.isEmpty(pkg)) {
                ActivityUtils.launchApp(context, pkg);
            }else {
                ToastUtils.show(R.string.not_set_click_action);
                showPermissionHint(context , context.getString(R.string.design_touch_event));
            }
        }
    }

    // Starts from the themed text and background colors, but when the context is not in custom
    // mode it uses white text on 0x40FFFFFF, which is white at alpha 0x40 (64 of 255, about a
    // quarter opacity). No Weather is passed in, so the weather and summary views get fixed text.
    @Override
    public View createPreview(WidgetContext widgetContext) {
        int mainColor = ColorHelper.getTextColor(widgetContext);
        int bgColor = ThemeUtils.getBgColor(widgetContext. config , widgetContext. bgColor);
        if(!widgetContext. isCustom) {
            mainColor = Color.WHITE;
            bgColor = 0x40FFFFFF;
        }
        AppwidgetWeatherClockCard2PreviewBinding binding = AppwidgetWeatherClockCard2PreviewBinding.inflate(LayoutInflater.from(widgetContext. context));
        binding.parentLayout.setBackgroundColor(bgColor);
        binding.timeTv.setTextColor(mainColor);
        binding.dateTv.setTextColor(mainColor);
        binding.weatherTv.setText("unknown\n*ºC/");
        binding.weatherTv.setTextColor(mainColor);
        binding.summaryTv.setText("眼前人是心上人");
        binding.summaryTv.setTextColor(mainColor);
        return binding.getRoot();
    }

    // Builds the card in one pass: the background, then clock and date, summary text, weather text
    // and icon, and finally the click intents. It returns the CardRemoteViews itself as the
    // result. With a null weather, the default text and icon key set further down are kept.
    @Override
    public RemoteViewsResult buildWeatherRemoteViews(WidgetContext widgetContext, Weather weather, String weatherDataTxt) {

        WidgetConfig config = widgetContext. config;
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_weather_clock_card2);

        BackgroundImageHelper backgroundHelper = new BackgroundImageHelper(remoteViews, R.id.bg_img);

        int mainColor = ColorHelper.getTextColor(widgetContext);
        // The clock size comes from the config with 36 as its default, and the summary size from
        // its own setting with 14 as its default.
        int textSize = DimenUtils.getTextSize(config, 36);
        int summaryTextSize = SmallTextSizeUtils.get(config, 14);
        // Date and weather text are always 24 sp smaller than the clock. With the default 36 the
        // clock is 36 sp and they are 12 sp. Because the offset is fixed, a clock size of 24 or
        // less gives the small text a size of zero or less.
        int smallTextSize = textSize - 24;
        boolean enableTextMarquee = config.get("text_marquee", Boolean.class, false);
        // The clock format defaults to HH:mm, which is hours and minutes in 24-hour form. The time
        // zone read next is applied to both the clock and the date.
        String formatTime = config.get("clock_format_second", String.class, "HH:mm");
        String timeZone = config.get("time_zone", String.class, DefaultConfig.DEFAULT_TIME_ZONE);
        String summaryText = config.get("text_content", String.class, context.getString(R.string.custom_text_tip));

        //设置背景/Set background
        backgroundHelper.apply(widgetContext);
        //设置时钟和日期的颜色和尺寸/Set the color and size of the clock and date
        remoteViews.setTextColor(R.id.time_tv, mainColor);
        remoteViews.setTextViewTextSize(R.id.time_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
        remoteViews.setFormat(R.id.time_tv, formatTime);
        remoteViews.setTimeZone(R.id.time_tv, timeZone);
        remoteViews.setTextColor(R.id.date_tv, mainColor);
        remoteViews.setTextViewTextSize(R.id.date_tv, TypedValue.COMPLEX_UNIT_SP, smallTextSize);
        remoteViews.setTimeZone(R.id.date_tv, timeZone);

        remoteViews.setTextColor(R.id.weather_tv, mainColor);
        remoteViews.setTextViewTextSize(R.id.weather_tv, TypedValue.COMPLEX_UNIT_SP, smallTextSize);
        // The divider is painted in the text color through its setBackgroundColor method, so it
        // follows the same theme color as the text.
        remoteViews.setInt(R.id.break_line,"setBackgroundColor", mainColor);

        // Both summary views get the same size, color and text, and only the visibility block
        // below decides which one is shown. Switching text_marquee therefore needs no other
        // change.
        remoteViews.setTextViewTextSize(R.id.marquee_summary_tv, TypedValue.COMPLEX_UNIT_SP, summaryTextSize);
        remoteViews.setTextColor(R.id.marquee_summary_tv, mainColor);
        remoteViews.setTextViewText(R.id.marquee_summary_tv, summaryText);


        remoteViews.setTextViewTextSize(R.id.summary_tv, TypedValue.COMPLEX_UNIT_SP, summaryTextSize);
        remoteViews.setTextColor(R.id.summary_tv, mainColor);
        remoteViews.setTextViewText(R.id.summary_tv, summaryText);
        if(enableTextMarquee) {
            remoteViews.setViewVisibility(R.id.marquee_summary_tv, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.summary_tv, View.GONE);
        }else {
            remoteViews.setViewVisibility(R.id.marquee_summary_tv, View.GONE);
            remoteViews.setViewVisibility(R.id.summary_tv, View.VISIBLE);
        }

        // These are the defaults used when no weather is present. The icon mapper is still called
        // with this key, so an icon is set in every case.
        String weaImg = "*";
        String weatherText = "unknown\n*ºC/";
        /*
          设置天气数据/Set the weather data
         */
        if(weather != null) {
            weaImg = weather.getWea_img();
            String cityName = weather.getCity();
            // The weather text is two lines, the city and then the temperature with ºC. For city X
            // and temperature 20 it reads "X", a line break, then "20ºC".
            String weatherServer = config.get("weather_server",String.class,"dw");
            if("dw".equals(weatherServer)) {
                weatherText = String.format("%s\n%sºC" ,cityName, weather.getTem() );
            }else {
                weatherText = String.format("%s\n%sºC" ,cityName, weather.getTem() );
            }
        }
        remoteViews.setTextViewText(R.id.weather_tv,weatherText);
        // The icon resource is looked up from the weather server key, read again with the same
        // default dw, together with the weather's icon code.
        remoteViews.setImageViewResource(R.id.weather_icon_img, WeatherIconMapper.getIconResource(config.get("weather_server", String.class, "dw"), weaImg));
        /*
          设置组件点击事件/Set the widget click event
         */
        if(isPreview()) {
            // In the picker preview every target gets an empty intent, and the launch settings are
            // not read.
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.time_tv, new Intent());
            remoteViews.setClickIntent(R.id.date_tv, new Intent());
            remoteViews.setClickIntent(R.id.weather_area_layout, new Intent());
        }else {
            // Once a city is set, the card gets a plain click intent, which matches the refresh
            // branch in onClick. Without a city, the tap opens the weather design page
            // directly.
            if(isCityConfigured(config)) {
                remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            }else {
                remoteViews.setOnClickPendingIntent(R.id.parent_layout,
                        createTipIntent(context. getString(R.string.design_weather)));
            }
            // Each target gets a click intent: onClick reads its package again under the same
            // key, and for an unset one shows the touch-event settings.
            String date = config.get("launch_1", String.class, null);
            if(TextUtils. isEmpty(date)) {
                remoteViews.setClickIntent(R.id.date_tv, new Intent());
            } else {
                remoteViews.setClickIntent(R.id.date_tv, new Intent());
            }
            String time = config.get("launch_0", String.class, null);
            if(TextUtils. isEmpty(time)) {
                remoteViews.setClickIntent(R.id.time_tv, new Intent());
            } else {
                remoteViews.setClickIntent(R.id.time_tv, new Intent());
            }
            String weatherAction = config.get("launch_app_pkg_2", String.class, null);
            if(TextUtils. isEmpty(weatherAction)) {
                remoteViews.setClickIntent(R.id.weather_area_layout, new Intent());
            } else {
                remoteViews.setClickIntent(R.id.weather_area_layout, new Intent());
            }

        }
        // The CardRemoteViews is handed back directly as the RemoteViewsResult.
        return remoteViews;
    }
}
