/*
 * Shows the weather as a single line of text in a chip next to a round head image, and handles
 * taps on it. buildWeatherRemoteViews writes the formatted weather, or the fallback text when
 * there is no weather, into the chip and sets click intents. onClick uses the same two ids: the
 * chip either refreshes weather or shows the city hint, and the head image opens the app stored
 * under "launch". A city check on the widget config decides which path the chip takes.
 */
package com.jalnezo.widget.weather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.app.bean.Weather;
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsChipLeftPreviewBinding;

import unnamed.ActivityUtils;
import unnamed.ChipRemoteViews;
import unnamed.ChipWeatherLayout;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetCorner;
import unnamed.WidgetInfo;

@WidgetInfo(
        widgetId = 34,
        needWidth = 2,
        needHeight = 1,
        previewWidth = 4, previewHeight = 1,
        widgetName = "天气#2",
        searchId = 1034,
        widgetDescription = ""
)
@WidgetBinding(ChipWeatherLayout.class)
public class ChipWeatherWidget extends BaseWeatherWidget {

    public ChipWeatherWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Only the chip layout and the head image are handled; a tap on any other id does nothing.
     */
    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        if (id == R.id.chip_layout) {
            if (!isCityConfigured(config)) {
                showPermissionHint(context, context.getString(R.string.design_weather));
            } else {
                requestWeatherData(config, true);
            }

        } else if (id == R.id.head_img) {
            String launch = config.get("launch", String.class, null);
            // A missing or empty "launch" value leaves the head image tap without effect.
            if (TextUtils.isEmpty(launch)) {
                return;
            }
            ActivityUtils.launchApp(context, launch);
        }
    }

    @Override
    public View createPreview(WidgetContext wContext) {
        // The preview uses a fixed sample head image and sample text, not stored weather.
        CommRemoteviewsChipLeftPreviewBinding previewBinding = CommRemoteviewsChipLeftPreviewBinding.inflate(LayoutInflater.from(wContext.context));
        previewBinding.headImg.setImageResource(R.drawable.img_raccoon_circle);
        previewBinding.contentTv.setText("芜湖 6ºC 晴");

        // Night previews take the text colour from the context and the alpha from the config,
        // defaulting to 0xff, which is fully opaque. Day previews use white text and a fixed alpha
        // of 48. Both use the context's background colour as the filter.
        if (wContext.night) {
            previewBinding.contentTv.setTextColor(wContext.textColor);
            previewBinding.chipBgImg.setColorFilter(wContext.bgColor);
            previewBinding.chipBgImg.setImageAlpha(WidgetCorner.getAlpha(wContext.config, 0xff));
        } else {
            previewBinding.contentTv.setTextColor(0xFFFFFFFF);
            previewBinding.chipBgImg.setColorFilter(wContext.bgColor);
            previewBinding.chipBgImg.setImageAlpha(48);
        }
        return previewBinding.getRoot();
    }

    @Override
    public RemoteViewsResult buildWeatherRemoteViews(WidgetContext widgetContext, Weather weather, String weatherDataTxt) {
        ChipRemoteViews remoteViews = new ChipRemoteViews(ChipWeatherWidget.this, widgetContext);
        // Without weather the chip shows weatherDataTxt unchanged.
        String content = weatherDataTxt;
        if (null != weather) {
            // With city 芜湖, tem "6" and wea 晴 this gives "芜湖 6ºC 晴", the same text the preview
            // shows.
            content = String.format("%s %sºC %s", weather.getCity(), weather.getTem(), weather.getWea());
        }
        remoteViews.setContentText(content);
        // In preview mode both targets get empty intents, so the preview never leads to the
        // settings tip.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.chip_layout, new Intent());
            remoteViews.setClickIntent(R.id.head_img, new Intent());
        } else {
            // Without a city, a tap on the chip opens the settings tip directly. With a city set,
            // the tap reaches onClick, which refreshes the weather.
            if (!isCityConfigured(getConfig())) {
                // 没有配置 City 点击进入配置页
                remoteViews.setOnClickPendingIntent(R.id.chip_layout, createTipIntent(context.getString(R.string.design_weather)));
            } else {
                remoteViews.setClickIntent(R.id.chip_layout, new Intent());
            }
            remoteViews.setClickIntent(R.id.head_img, new Intent());
        }
        return remoteViews;
    }

}
