/*
 * Shows a digital clock with date and weekday. All three text views get one text color and one
 * time zone from the config. There are two tap areas, the clock text and the date area, each with
 * its own launch target. buildRemoteViews checks each area on its own: if no target is found, it
 * binds a pending intent that opens the app; otherwise it binds an empty intent, so onClick gets
 * the view id and reads "launch_0" for the clock or "launch_1" for the date. In preview mode both
 * areas always go to onClick.
 */
package com.jalnezo.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.clock.databinding.AppwidgetClockBlockPreviewBinding;

import unnamed.BackgroundImageHelper;
import unnamed.ActivityUtils;
import unnamed.BaseWidget;
import unnamed.BlockClockSettings;
import unnamed.CardRemoteViews;
import unnamed.ClockLaunchUtils;
import unnamed.ColorHelper;
import unnamed.DateLaunchUtils;
import unnamed.DefaultConfig;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

/**
 * 桌面时钟
 */
@WidgetInfo(
        /**
         * 小工具id
         */
        widgetId = 31,
        /**
         * 小工具名称
         */
        widgetName = "桌面时间#5",
        /**
         * 搜索id
         */
        searchId = 1031,
        /**
         * 预览图的宽度 格子数量
         */
        previewWidth = 4,
        /**
         * 预览图的高度 格子数量
         */
        previewHeight = 1,
        /**
         * 默认显示的宽度 格子数量
         */
        needWidth = 2,
        /**
         * 默认显示的高度 格子数量
         */
        needHeight = 1,
        /**
         * 小工具详细描述
         */
        widgetDescription = "",

        previewViewApi = 24
)
@WidgetBinding(BlockClockSettings.class)
public class BlockClockWidget extends BaseWidget {

    public BlockClockWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * There are two tap areas with separate targets: clock_tv reads "launch_0" and
     * date_area_layout reads "launch_1". Each falls back to openDefault when its value is null
     * or "".
     */
    @Override
    public void onClick(@NonNull Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();

        // A clock tap starts the "launch_0" target. When that value is null or "", it falls back
        // to openDefault.
        if (viewId == R.id.clock_tv) {
            String launch_0 = config.get("launch_0", String.class, null);
            if (!TextUtils.isEmpty(launch_0)) {
                ActivityUtils.launchApp(context, launch_0);
                return;
            }
            openDefault(context, null);
            return;
        }
        // A date-area tap is handled the same way, using "launch_1".
        if (viewId == R.id.date_area_layout) {
            String launch_1 = config.get("launch_1", String.class, null);
            if (!TextUtils.isEmpty(launch_1)) {
                ActivityUtils.launchApp(context, launch_1);
                return;
            }
            openDefault(context, null);
            return;
        }
    }

    @Override
    public View createPreview(@NonNull WidgetContext context) {
        AppwidgetClockBlockPreviewBinding previewBinding = AppwidgetClockBlockPreviewBinding.inflate(LayoutInflater.from(context.context));

        // The preview background image is always the same resource. Only its tint and alpha change
        // below.
        previewBinding.bgImg.setImageResource(ColorHelper.getBgResource(15));
        // Custom contexts take their text and background colors from the context. Otherwise the
        // text is white and the background is tinted white at image alpha 0x30, which is 48 of
        // 255, or about 19% opaque.
        if (context.isCustom) {
            previewBinding.clockTv.setTextColor(context.textColor);
            previewBinding.dateTv.setTextColor(context.textColor);
            previewBinding.weekTv.setTextColor(context.textColor);
            previewBinding.bgImg.setColorFilter(context.bgColor);
        } else {
            previewBinding.clockTv.setTextColor(Color.WHITE);
            previewBinding.dateTv.setTextColor(Color.WHITE);
            previewBinding.weekTv.setTextColor(Color.WHITE);
            previewBinding.bgImg.setColorFilter(Color.WHITE);
            previewBinding.bgImg.setImageAlpha(0x30);
        }
        return previewBinding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(@NonNull WidgetContext context) {
        final WidgetConfig config = context.config;

        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_clock_block);
        // The background is applied before the text colors. Its helper gets the whole context,
        // while the text color comes from ColorHelper.
        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(context);
        int textRealColor = ColorHelper.getTextColor(context);

        remoteViews.setTextColor(R.id.clock_tv, textRealColor);
        remoteViews.setTextColor(R.id.date_tv, textRealColor);
        remoteViews.setTextColor(R.id.week_tv, textRealColor);

        // One time zone is shared by all three views, so the clock, date and weekday never show
        // different zones.
        String timeZone = DefaultConfig.getTimeZone(config);

        remoteViews.setTimeZone(R.id.clock_tv, timeZone);
        remoteViews.setTimeZone(R.id.date_tv, timeZone);
        remoteViews.setTimeZone(R.id.week_tv, timeZone);

        // In preview mode both areas return to onClick with their own view id.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.clock_tv, new Intent());
            remoteViews.setClickIntent(R.id.date_area_layout, new Intent());
        } else {
            // ClockLaunchUtils decides whether the clock has a target. With an empty result, the
            // tap opens the app; otherwise it goes to onClick, which reads "launch_0".
            if (TextUtils.isEmpty(ClockLaunchUtils.getLaunch(config))) {
                //用户未设置启动地址
                remoteViews.setOnClickPendingIntent(R.id.clock_tv, createClickIntent());
            } else {
                //用户设置了启动地址，所以清点击
                remoteViews.setClickIntent(R.id.clock_tv, new Intent());
            }

            // DateLaunchUtils makes the same choice for the date area, whose target onClick reads
            // from "launch_1". The two areas are set up independently, so one can open the app
            // while the other starts its own target.
            if (TextUtils.isEmpty(DateLaunchUtils.getLaunch(config))) {
                //用户未设置启动地址
                remoteViews.setOnClickPendingIntent(R.id.date_area_layout, createClickIntent());
            } else {
                //用户设置了启动地址，所以清点击
                remoteViews.setClickIntent(R.id.date_area_layout, new Intent());
            }
        }
        return remoteViews;
    }
}
