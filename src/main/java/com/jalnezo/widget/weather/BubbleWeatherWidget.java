/*
 * Renders a one-line weather bubble as a home-screen widget and handles taps on it.
 * buildWeatherRemoteViews puts either the formatted weather or the fallback text into the bubble
 * title and wires up the click targets. onClick then reacts to those same view ids. Both sides
 * check isCityConfigured on the widget config, so a widget without a city leads the user to the
 * weather settings hint instead of loading data.
 */
package com.jalnezo.widget.weather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.bean.Weather;
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsBubbleLeftPreviewBinding;

import unnamed.ActivityUtils;
import unnamed.BubbleRemoteViews;
import unnamed.BubbleWeatherLayout;
import unnamed.ColorHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(
        widgetId = 4,
        needWidth = 2,
        needHeight = 1,
        previewWidth = 4, previewHeight = 1,
        widgetName = "天气#1",
        searchId = 1004,
        widgetDescription = ""
)
@WidgetBinding(BubbleWeatherLayout.class)
public class BubbleWeatherWidget extends BaseWeatherWidget {

    public BubbleWeatherWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Dispatches on the tapped view id. Once a city is set, the text bubble requests fresh weather
     * data, and the image opens the app package stored under the "launch" key.
     */
    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        // When a city is already configured, a tap on the parent layout takes no action here; only
        // a tap on the bubble text asks for new data.
        if (id == R.id.parent_layout) {
            // 城市未配置，先跳转界配置页
            if (!isCityConfigured(config)) {
                showPermissionHint(context, context.getString(R.string.design_weather));
            }

        } else if (id == R.id.chat_content) {
            // 城市未配置，先跳转界配置页
            if (!isCityConfigured(config)) {
                showPermissionHint(context, context.getString(R.string.design_weather));
            } else {
                requestWeatherData(config, true);
            }

        } else if (id == R.id.chat_img) {
            String launch = config.get("launch", String.class, null);
            // A missing or empty "launch" value leaves the image tap without effect.
            if (TextUtils.isEmpty(launch)) {
                return;
            }
            ActivityUtils.launchApp(context, launch);
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The preview always shows fixed sample text and a fixed image, whatever weather is
        // stored.
        CommRemoteviewsBubbleLeftPreviewBinding previewBinding = ColorHelper.inflateBubblePreview(widgetContext);
        previewBinding.chatContent.setText("曹县 6ºC 晴");
        previewBinding.chatImg.setImageResource(R.drawable.img_raccoon_circle);
        return previewBinding.getRoot();
    }

    @Override
    public RemoteViewsResult buildWeatherRemoteViews(WidgetContext widgetContext, Weather weather, String weatherDataTxt) {
        BubbleRemoteViews remoteViews = new BubbleRemoteViews(BubbleWeatherWidget.this, widgetContext);
        // Without weather data the bubble shows weatherDataTxt as it is.
        String content = weatherDataTxt;
        if (null != weather) {
            // With city 曹县, tem "6" and wea 晴 this gives "曹县 6ºC 晴", the same shape as the preview
            // text.
            content = String.format("%s %sºC %s", weather.getCity(), weather.getTem(), weather.getWea());
        }
        remoteViews.setTitle(content);
        // In preview mode every target gets an empty intent, so tapping the preview never opens
        // the settings hint.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.chat_content, new Intent());
            remoteViews.setClickIntent(R.id.chat_img, new Intent());
        } else {
            // Without a city, the layout and the text both use the tip intent, which matches the
            // hint onClick shows for those two ids.
            if (!isCityConfigured(getConfig())) {
                // 没有配置 City 点击进入配置页
                remoteViews.setOnClickPendingIntent(R.id.parent_layout, createTipIntent(context.getString(R.string.design_weather)));
                remoteViews.setOnClickPendingIntent(R.id.chat_content, createTipIntent(context.getString(R.string.design_weather)));
            } else {
                remoteViews.setClickIntent(R.id.chat_content, new Intent());
            }
            remoteViews.setClickIntent(R.id.chat_img, new Intent());
        }
        return remoteViews;
    }

}
