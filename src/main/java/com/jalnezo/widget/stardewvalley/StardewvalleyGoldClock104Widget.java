/*
 * Builds a fixed-size 2x2 gold clock card whose only layout setting is the parent's gravity from
 * config. A tap launches whatever the config's "launch" value names, or calls openDefault when
 * that value is unset or empty. createPreview inflates a view-binding layout and applies the same
 * gravity.
 */
package com.jalnezo.widget.stardewvalley;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.stardewvalley.databinding.AppwidgetStardewvalleyGoldClockFixBinding;

import unnamed.WidgetGravity;
import unnamed.ActivityUtils;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.GoldClockDelegate;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

/**
 * 星露谷 金钟
 */
@WidgetInfo(
        widgetId = 104,
        searchId = 1104,
        widgetName = "黄金钟",
        previewWidth = 2,
        previewHeight = 2,
        canHorResize = false,
        canVerResize = false,
        needWidth = 2,
        needHeight = 2,
        widgetDescription = ""
)
@WidgetBinding(GoldClockDelegate.class)
public class StardewvalleyGoldClock104Widget extends BaseWidget {

    public StardewvalleyGoldClock104Widget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        // Unlike the circle clock, no explicit fallback gravity is passed here.
        int gravity = WidgetGravity.getGravity(context.config);
        final String launch = context.config.get("launch", String.class, null);
        CardRemoteViews card = new CardRemoteViews(this, R.layout.appwidget_stardewvalley_gold_clock);
        // RemoteViews.setInt calls the view's setGravity method by name, since a card of remote
        // views cannot call it directly.
        card.setInt(R.id.parent_layout, "setGravity", gravity);
        if (isPreview()) {
            card.setClickIntent(R.id.parent_layout, new Intent());
        } else {
            if (TextUtils.isEmpty(launch)) {
                card.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            } else {
                card.setClickIntent(R.id.parent_layout, new Intent());
            }
        }
        card.setClickIntent(R.id.parent_layout, new Intent());
        return card;
    }

    /**
     * TextUtils.isEmpty covers both null and "", and either one falls back to openDefault. Any
     * other value is passed unchanged to ActivityUtils.launchApp.
     */
    @Override
    public void onClick(Context context, Intent launchIntent, int clickId) {
        // Read at tap time, so a changed "launch" value takes effect without rebuilding the card.
        final String launch = getConfig().get("launch", String.class, null);
        if (TextUtils.isEmpty(launch)) {
            openDefault(context,null);
        } else {
            ActivityUtils.launchApp(context, launch);
        }
    }

    @Override
    public View createPreview(WidgetContext context) {
        // Applies the same gravity as buildRemoteViews, so the preview lines up like the placed
        // card.
        int gravity = WidgetGravity.getGravity(context.config);
        AppwidgetStardewvalleyGoldClockFixBinding binding = AppwidgetStardewvalleyGoldClockFixBinding.inflate(LayoutInflater.from(context.context));
        binding.parentLayout.setGravity(gravity);
        return binding.getRoot();
    }

}
