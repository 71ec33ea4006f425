/*
 * Shows a fixed 2x2 clock in a light or dark layout chosen by the "analog_2222_style" flag, which
 * defaults to false and therefore to the dark layout. buildRemoteViews tints a background resource
 * with a color fixed by that style and sizes the parent layout. onClick handles only
 * parent_layout: it launches the app stored under "launch" or otherwise calls openDefault.
 */
package com.jalnezo.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.clock.databinding.AppwidgetClock2222DarkFixBinding;

import unnamed.BackgroundImageHelper;
import unnamed.ColorHelper;
import unnamed.ActivityUtils;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.Clock2222Renderer;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(
        previewViewApi = 24,
        widgetId = 74,
        previewWidth = 2,
        previewHeight = 2,
        widgetName = "时钟#2",
        needWidth = 2,
        needHeight = 2,
        canHorResize = false,
        canVerResize = false,
        widgetDescription = "",
        searchId = 1074
)
@WidgetBinding(Clock2222Renderer.class)
public class Clock2222Widget extends BaseWidget {
    public Clock2222Widget(Context context, int widgetId) {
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
                openDefault(context,null);
            }
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The preview is the dark binding with no colors applied from widgetContext.
        AppwidgetClock2222DarkFixBinding binding = AppwidgetClock2222DarkFixBinding.inflate(LayoutInflater.from(widgetContext.context));
        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        // Because false is written before the flag is read, a custom context always gets the dark
        // layout and the DEFAULT_COLOR tint.
        if (widgetContext.isCustom) {
            config.put("analog_2222_style", false);
        }
        boolean isLight = config.get("analog_2222_style", boolean.class, Boolean.FALSE);
        int layoutId = config.get("analog_2222_style", boolean.class, Boolean.FALSE) ? R.layout.appwidget_clock_2222_light : R.layout.appwidget_clock_2222_dark;
        CardRemoteViews remoteViews = new CardRemoteViews(this, layoutId);
        ParentLayoutHelper layoutHelper = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        // The tint depends only on the style and not on any stored background color: white for
        // light and WidgetConstants.DEFAULT_COLOR for dark.
        int bgColor = isLight ? Color.WHITE : WidgetConstants.DEFAULT_COLOR;
        new BackgroundImageHelper(remoteViews, R.id.bg_img).setBackgroundResource(ColorHelper.getBgResource(15));
        remoteViews.setInt(R.id.bg_img, "setColorFilter", bgColor);
        layoutHelper.applySize(widgetContext.size, config, true);
        // The preview gets a bare Intent. Outside preview, the parent gets the click pending
        // intent only when "launch" is null or empty, and a bare Intent otherwise.
        if (isPreview()) {
            Intent blockIntent = new Intent();
            layoutHelper.views.setClickIntent(layoutHelper.viewId, blockIntent);
        } else {
            String launch = config.get("launch", String.class, null);
            if (TextUtils.isEmpty(launch)) {
                layoutHelper.setOnClickPendingIntent(createClickIntent());
            } else {
                Intent blockIntent = new Intent();
                layoutHelper.views.setClickIntent(layoutHelper.viewId, blockIntent);
            }
        }
        return remoteViews;
    }
}
