/*
 * Renders a card clock with a time line plus date and weekday lines, all sharing one text color,
 * one base text size and one time zone. buildRemoteViews derives three text sizes from the
 * configured base size and wires three click targets: the card itself, the time and the date area.
 * onClick then routes taps on those ids. It launches the app stored under "launch_0" for the time
 * or "launch_1" for the date, and otherwise calls openDefault. createPreview applies the same size
 * offsets to an inflated binding for the picker.
 */
package com.jalnezo.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.clock.databinding.AppwidgetClockCardFixBinding;

import unnamed.BackgroundImageHelper;
import unnamed.ParentLayoutHelper;
import unnamed.ActivityUtils;
import unnamed.BaseWidget;
import unnamed.CardClockRenderer;
import unnamed.CardRemoteViews;
import unnamed.ClockLaunchUtils;
import unnamed.ColorHelper;
import unnamed.DateLaunchUtils;
import unnamed.DefaultConfig;
import unnamed.DimenUtils;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(
        previewViewApi = 24,
        widgetId = 46,
        previewWidth = 4,
        previewHeight = 2,
        widgetName = "桌面时间#6",
        needWidth = 2,
        needHeight = 2,
        widgetDescription = "",
        searchId = 1046
)
@WidgetBinding(CardClockRenderer.class)
public class CardClockWidget extends BaseWidget {

    public CardClockWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    /**
     * Each launch key is checked on its own, so the time and the date area can open different
     * apps. A null or empty key falls back to openDefault, as does a tap on parent_layout.
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        if (viewId == R.id.parent_layout) {
            openDefault(context, null);
        } else if (viewId == R.id.clock_tv) {
            String launch = config.get("launch_0", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
            } else {
                openDefault(context,null);
            }
        } else if (viewId == R.id.date_area_layout) {
            String launch = config.get("launch_1", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
            } else {
                openDefault(context,null);
            }
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        AppwidgetClockCardFixBinding binding = AppwidgetClockCardFixBinding.inflate(LayoutInflater.from(widgetContext.context));

        int textColor = ColorHelper.getTextColor(widgetContext);
        int textSize = DimenUtils.getTextSize(config, 14);
        // All sizes derive from one base, so the default 14 gives time 24, date 14 and weekday 12.
        // Keep these offsets in step with buildRemoteViews so the preview matches the widget.
        int clockTextSize = textSize + 10;
        int dateTextSize = textSize;
        int weekTextSize = textSize - 2;
        // Non-custom previews use a fixed tint and white text, which replaces the color
        // ColorHelper returned above.
        if (widgetContext.isCustom) {
            binding.bgImg.setImageTintList(ColorStateList.valueOf(widgetContext.bgColor));
        } else {
            binding.bgImg.setImageTintList(ColorStateList.valueOf(0x30ffffff));
            textColor = Color.WHITE;
        }
        binding.clockTv.setTextColor(textColor);
        binding.clockTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, clockTextSize);
        binding.dateTv.setTextColor(textColor);
        binding.dateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dateTextSize);
        binding.weekTv.setTextColor(textColor);
        binding.weekTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, weekTextSize);
        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_clock_card);
        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(widgetContext);
        // The card is sized from widgetContext.size through ParentLayoutHelper. This widget passes
        // false, while the fixed-size clocks pass true.
        new ParentLayoutHelper(remoteViews, R.id.parent_layout).applySize(widgetContext.size, config, false);
        int textColor = ColorHelper.getTextColor(widgetContext);
        int textSize = DimenUtils.getTextSize(config, 14);
        // These are the same offsets as in createPreview, so a configured base of 16 yields time
        // 26, date 16 and weekday 14, all in dip.
        int clockTextSize = textSize + 10;
        int dateTextSize = textSize;
        int weekTextSize = textSize - 2;
        remoteViews.setTextColor(R.id.clock_tv, textColor);
        remoteViews.setTextViewTextSize(R.id.clock_tv, TypedValue.COMPLEX_UNIT_DIP, clockTextSize);
        remoteViews.setTextColor(R.id.date_tv, textColor);
        remoteViews.setTextViewTextSize(R.id.date_tv, TypedValue.COMPLEX_UNIT_DIP, dateTextSize);
        remoteViews.setTextColor(R.id.week_tv, textColor);
        remoteViews.setTextViewTextSize(R.id.week_tv, TypedValue.COMPLEX_UNIT_DIP, weekTextSize);

        // The zone is read once and applied to all three views, so the time, date and weekday are
        // shown in the same zone.
        String timeZone = DefaultConfig.getTimeZone(config);
        remoteViews.setTimeZone(R.id.clock_tv, timeZone);
        remoteViews.setTimeZone(R.id.date_tv, timeZone);
        remoteViews.setTimeZone(R.id.week_tv, timeZone);

        // In preview, all three targets get bare Intents rather than pending intents.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.clock_tv, new Intent());
            remoteViews.setClickIntent(R.id.date_area_layout, new Intent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            // Here the launch values come from ClockLaunchUtils and DateLaunchUtils, while onClick
            // reads the "launch_0" and "launch_1" keys directly. A target with no launch value
            // gets the click pending intent, and a target with a value gets a bare Intent.
            String launch = ClockLaunchUtils.getLaunch(config);
            if (TextUtils.isEmpty(launch)) {
                remoteViews.setOnClickPendingIntent(R.id.clock_tv, createClickIntent());
            } else {
                remoteViews.setClickIntent(R.id.clock_tv, new Intent());
            }
            launch = DateLaunchUtils.getLaunch(config);
            if (TextUtils.isEmpty(launch)) {
                remoteViews.setOnClickPendingIntent(R.id.date_area_layout, createClickIntent());
            } else {
                remoteViews.setClickIntent(R.id.date_area_layout, new Intent());
            }
        }
        return remoteViews;
    }
}
