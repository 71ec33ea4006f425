/*
 * Shows a fixed 2x2 clock whose light or dark layout is chosen by the theme style read from the
 * WidgetConfig. buildRemoteViews paints a background resource tinted with an opaque color and
 * sizes the parent layout. onClick handles only parent_layout: it launches the app stored under
 * "launch" or otherwise calls openDefault.
 */
package com.jalnezo.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.clock.databinding.AppwidgetClock1111DarkFixBinding;

import unnamed.BackgroundImageHelper;
import unnamed.ColorHelper;
import unnamed.ActivityUtils;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.Clock1111Renderer;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import unnamed.ThemeStyleUtils;
import unnamed.ThemeUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;
import unnamed.WidgetContext;
import unnamed.WidgetExtras;
import unnamed.WidgetInfo;

@WidgetInfo(
        previewViewApi = 24,
        widgetId = 81,
        previewWidth = 2,
        previewHeight = 2,
        widgetName = "时钟#1",
        needWidth = 2,
        needHeight = 2,
        canHorResize = false,
        canVerResize = false,
        widgetDescription = "",
        searchId = 1081
)
@WidgetBinding(Clock1111Renderer.class)
public class Clock1111Widget extends BaseWidget {
    public Clock1111Widget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        if (viewId == R.id.parent_layout) {
            String launchUrl = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launchUrl)) {
                ActivityUtils.launchApp(context, launchUrl);
            } else {
                openDefault(context, null);
            }
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The picker preview is the inflated dark-layout binding as it is, with no colors applied
        // from widgetContext.
        AppwidgetClock1111DarkFixBinding binding = AppwidgetClock1111DarkFixBinding.inflate(LayoutInflater.from(widgetContext.context));
        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        // For custom contexts, the style flag is written back into the config as false before the
        // style is read below.
        if (widgetContext.isCustom) {
            config.put("analog_1111_style", false);
        }
        boolean isLight = ThemeStyleUtils.isLightStyle(config);
        int layoutId = ThemeStyleUtils.isLightStyle(config) ? R.layout.appwidget_clock_1111_light : R.layout.appwidget_clock_1111_dark;
        CardRemoteViews remoteViews = new CardRemoteViews(this, layoutId);
        ParentLayoutHelper layoutHelper = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        // The bubble color comes from config. It defaults to white for the light style and to
        // DEFAULT_COLOR otherwise.
        int bgColor = 0xFF000000 | ThemeUtils.getBgColor(config, isLight ? Color.WHITE : WidgetConstants.DEFAULT_COLOR);
        new BackgroundImageHelper(remoteViews, R.id.bg_img).setBackgroundResource(ColorHelper.getBgResource(15));
        // The filter color is opaque because of the OR with 0xFF000000 above, which drops any
        // alpha bits in the stored color.
        remoteViews.setInt(R.id.bg_img, "setColorFilter", bgColor);
        // applySize gets true here, as in the other fixed 2x2 clock, while the card clock passes
        // false.
        layoutHelper.applySize(widgetContext.size, config, true);
        // Outside preview, the parent gets the click pending intent only when WidgetExtras reports
        // no launch URL. Otherwise the parent, like the preview, is given a bare Intent through
        // the helper's views and viewId.
        if (isPreview()) {
            Intent blockIntent = new Intent();
            layoutHelper.views.setClickIntent(layoutHelper.viewId, blockIntent);
        } else {
            if (TextUtils.isEmpty(WidgetExtras.getLaunchUrl(config))) {
                layoutHelper.setOnClickPendingIntent(createClickIntent());
            } else {
                Intent blockIntent = new Intent();
                layoutHelper.views.setClickIntent(layoutHelper.viewId, blockIntent);
            }
        }
        return remoteViews;
    }
}
