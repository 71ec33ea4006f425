/*
 * Builds a 2x2 card that combines a clock, a city-and-temperature line with an icon, and a custom
 * summary text shown either scrolling or static. buildWeatherRemoteViews reads text colour, sizes,
 * clock format, the marquee flag and the summary text from the widget config. onClick maps three
 * areas to actions: the whole card refreshes weather, the date area launches the "launch_0" app,
 * and the weather area launches the "launch_1" app. Any missing setup shows a toast, then the
 * matching settings hint.
 */
package com.jalnezo.widget.weather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.bean.Weather;
import com.xxxlin.core.utils.ToastUtils;

import unnamed.ActivityUtils;
import unnamed.BackgroundImageHelper;
import unnamed.ClockWeatherLayout1;
import unnamed.ColorHelper;
import unnamed.CardRemoteViews;
import unnamed.DimenUtils;
import unnamed.SmallTextSizeUtils;
import unnamed.WeatherIconMapper;
import unnamed.WeatherSettings;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;
import unnamed.RemoteViewsResult;

@WidgetInfo(
        widgetId = 15,
        needWidth = 2,
        needHeight = 2,
        previewWidth = 4, previewHeight = 2,
        widgetName = "桌面时间#1",
        searchId = 1015,
        tags = {"天气", "时钟"},
        widgetDescription = ""
)
@WidgetBinding(ClockWeatherLayout1.class)
public class ClockWeatherWidget1 extends BaseWeatherWidget {


    public ClockWeatherWidget1(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    // Each branch that finds missing setup shows a toast before the settings hint, so the user is
    // told what is missing.
    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        if (id == R.id.parent_layout) {
            if (!isCityConfigured(config)) {
                ToastUtils.show(R.string.not_set_weather_city);
                showPermissionHint(context, context.getString(R.string.design_weather));
            } else {
                requestWeatherData(config, true);
            }

        } else if (id == R.id.date_area_layout) {
            // The date area and the weather area read separate keys, "launch_0" and "launch_1", so
            // each can open a different app.
            String launch = config.get("launch_0", String.class, null);
            if (TextUtils.isEmpty(launch)) {
                ToastUtils.show(R.string.not_set_click_action);
                showPermissionHint(context, context.getString(R.string.design_touch_event));
            } else {
                ActivityUtils.launchApp(context, launch);
            }

        } else if (id == R.id.weather_area_layout) {
            String launch = config.get("launch_1", String.class, null);
            if (TextUtils.isEmpty(launch)) {
                ToastUtils.show(R.string.not_set_click_action);
                showPermissionHint(context, context.getString(R.string.design_touch_event));
            } else {
                ActivityUtils.launchApp(context, launch);
            }

        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        // The preview writes into the context's own config: corner radius 0, sample text, and in
        // daytime a background alpha of 64 and white text. createDefaultPreview then receives that
        // same context.
        WidgetLayoutUtils.setRadius(config, 0);
        config.put("text_content", "海上月是天上月");
        if (!widgetContext.night) {
            config.put("bg_alpha", 64);
            config.put("font_color", 0xFFFFFF);
        }

        return createDefaultPreview(widgetContext);
    }

    @Override
    public RemoteViewsResult buildWeatherRemoteViews(WidgetContext widgetContext, Weather weather, String weatherDataTxt) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews remoteViews = new CardRemoteViews(ClockWeatherWidget1.this, R.layout.appwidget_weather_clock_card1);
        BackgroundImageHelper backgroundImageHelper = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        int textColor = ColorHelper.getTextColor(widgetContext);
        // The clock and the weather line share this size, which defaults to 20sp. Both summary
        // views use the smaller size, which defaults to 14.
        int timeSize = DimenUtils.getTextSize(config, 20);
        int summarySize = SmallTextSizeUtils.get(config, 14);
        boolean marquee = config.get("text_marquee", Boolean.class, false);
        // If no summary text is configured, the custom_text_tip string is shown instead.
        String text = config.get("text_content", String.class, this.context.getString(R.string.custom_text_tip));

        // 背景
        backgroundImageHelper.apply(widgetContext);

        // 字体颜色和大小
        remoteViews.setTextColor(R.id.date_time_tv, textColor);
        remoteViews.setTextViewTextSize(R.id.date_time_tv, TypedValue.COMPLEX_UNIT_SP, timeSize);
        // The default format "MM/dd HH:mm" shows month/day and 24-hour time.
        remoteViews.setFormat(R.id.date_time_tv, config.get("text_clock_format", String.class, "MM/dd HH:mm"));
        remoteViews.setTextColor(R.id.weather_tv, textColor);
        remoteViews.setTextViewTextSize(R.id.weather_tv, TypedValue.COMPLEX_UNIT_SP, timeSize);

        // 自定义文字
        remoteViews.setTextViewTextSize(R.id.marquee_summary_tv, TypedValue.COMPLEX_UNIT_SP, summarySize);
        remoteViews.setTextColor(R.id.marquee_summary_tv, textColor);
        remoteViews.setTextViewText(R.id.marquee_summary_tv, text);
        remoteViews.setTextViewTextSize(R.id.summary_tv, TypedValue.COMPLEX_UNIT_SP, summarySize);
        remoteViews.setTextColor(R.id.summary_tv, textColor);
        // Both summary views hold the same text, size and colour, so switching marquee on or off
        // only changes which one is visible.
        remoteViews.setTextViewText(R.id.summary_tv, text);

        // 判断展示滚动条还是一般的文本
        if (marquee) {
            remoteViews.setViewVisibility(R.id.marquee_summary_tv, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.summary_tv, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.marquee_summary_tv, View.GONE);
            remoteViews.setViewVisibility(R.id.summary_tv, View.VISIBLE);
        }

        String wea_img = "*";
        // When weather is null, the line shows "unknown *ºC/" and the icon code stays "*".
        String weaResult = String.format("unknown %sºC/", "*");

        if (null != weather) {
            wea_img = weather.getWea_img();
            String city = weather.getCity();
            String source = WeatherSettings.getSource(config);
            // Whatever the source, the line reads city and temperature; for example city 深圳 and
            // tem "6" give "深圳 6ºC".
            if ("dw".equals(source)) {
                weaResult = String.format("%s %sºC", city, weather.getTem());
            } else {
                weaResult = String.format("%s %sºC", city, weather.getTem());
            }
        }
        remoteViews.setTextViewText(R.id.weather_tv, weaResult);

        // The icon is chosen from the source together with the icon code, so the "*" placeholder
        // also passes through the mapper.
        int iconResId = WeatherIconMapper.getIconResource(WeatherSettings.getSource(config), wea_img);
        remoteViews.setImageViewResource(R.id.weather_icon_img, iconResId);

        // 事件
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.date_area_layout, new Intent());
            remoteViews.setClickIntent(R.id.weather_area_layout, new Intent());

        } else {

            // Without a city, a tap on the card opens the weather settings tip directly. With a
            // city set, the tap reaches onClick's parent_layout branch, which refreshes the
            // weather.
            if (isCityConfigured(config)) {
                remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            } else {
                remoteViews.setOnClickPendingIntent(R.id.parent_layout, createTipIntent(this.context.getString(R.string.design_weather)));
            }

            // 时间 点击
            if (TextUtils.isEmpty(config.get("launch_0", String.class, null))) {
                // 需要跳转至配置页
                remoteViews.setClickIntent(R.id.date_area_layout, new Intent());
            } else {
                remoteViews.setClickIntent(R.id.date_area_layout, new Intent());
            }
            // 天气 点击
            if (TextUtils.isEmpty(config.get("launch_1", String.class, null))) {
                // 需要跳转至配置页
                remoteViews.setClickIntent(R.id.weather_area_layout, new Intent());
            } else {
                remoteViews.setClickIntent(R.id.weather_area_layout, new Intent());
            }
        }

        return remoteViews;
    }
}
