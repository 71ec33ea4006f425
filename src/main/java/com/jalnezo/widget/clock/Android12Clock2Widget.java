/*
 * Builds an analog clock widget with eight color layouts, chosen by the "clock_style" config
 * value, and a clock face picked by index with fallback 8. In preview mode a parent tap returns to
 * onClick. Otherwise an empty "launch" value binds a pending intent that opens the app. A set
 * value binds an empty intent instead, so onClick, reading the same "launch" key, starts that
 * target. An empty value in onClick makes it fall back to openDefault.
 */
package com.jalnezo.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.clock.databinding.AppwidgetClockCardAnalogAndroid122BlackPreviewBinding;

import unnamed.ClockFaceDesign;
import unnamed.ParentLayoutHelper;
import unnamed.ActivityUtils;
import unnamed.Android12Clock2Settings;
import unnamed.AnalogClockView;
import unnamed.BaseWidget;
import unnamed.BoolConfigUtils;
import unnamed.CardRemoteViews;
import unnamed.BackgroundImageHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

/**
 * 安卓12的时钟样式#2
 */
@WidgetInfo(
        /**
         * 小工具id
         */
        widgetId = 71,
        /**
         * 小工具名称
         */
        widgetName = "安卓12模拟时钟#2",
        /**
         * 搜索id
         */
        searchId = 1071,
        /**
         * 预览图的宽度 格子数量
         */
        previewWidth = 2,
        /**
         * 预览图的高度 格子数量
         */
        previewHeight = 2,
        /**
         * 默认显示的宽度 格子数量
         */
        needWidth = 2,
        /**
         * 默认显示的高度 格子数量
         */
        needHeight = 2,
        /**
         * 小工具详细描述
         */
        widgetDescription = "",
        previewViewApi = 24
)
@WidgetBinding(Android12Clock2Settings.class)
public class Android12Clock2Widget extends BaseWidget {

    public Android12Clock2Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Only the parent layout is handled; a non-empty "launch" value starts that target, and null
     * or "" uses openDefault.
     */
    @Override
    public void onClick(@NonNull Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        if (viewId == R.id.parent_layout) {
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
                return;
            }
            openDefault(context, null);
            return;
        }
    }

    @Override
    public View createPreview(@NonNull WidgetContext context) {
        // The preview always inflates the black binding, whatever "clock_style" holds, so it shows
        // only the default color.
        return AppwidgetClockCardAnalogAndroid122BlackPreviewBinding.inflate(LayoutInflater.from(context.context)).getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(@NonNull WidgetContext context) {
        final WidgetConfig config = context.config;
        if (context.isCustom) {
            BoolConfigUtils.setNight(config, true);
        }

        // The style is read as a primitive int with fallback 0, so an unset key gives the black
        // layout.
        int clockStyle = config.get("clock_style", int.class, 0);

        // 默认黑色样式
        int layoutId = R.layout.appwidget_clock_card_analog_android12_2_black;
        // Only 1 through 7 switch the layout: 1 white, 2 blue, 3 brown, 4 green, 5 pink, 6 purple,
        // 7 yellow. For example, clockStyle 3 gives the brown layout. Any other value, such as 0,
        // 8 or -1, keeps the black layout set just above.
        if (clockStyle == 1) {
            layoutId = R.layout.appwidget_clock_card_analog_android12_2_white;
        } else if (clockStyle == 2) {
            layoutId = R.layout.appwidget_clock_card_analog_android12_2_blue;
        } else if (clockStyle == 3) {
            layoutId = R.layout.appwidget_clock_card_analog_android12_2_brown;
        } else if (clockStyle == 4) {
            layoutId = R.layout.appwidget_clock_card_analog_android12_2_green;
        } else if (clockStyle == 5) {
            layoutId = R.layout.appwidget_clock_card_analog_android12_2_pink;
        } else if (clockStyle == 6) {
            layoutId = R.layout.appwidget_clock_card_analog_android12_2_purple;
        } else if (clockStyle == 7) {
            layoutId = R.layout.appwidget_clock_card_analog_android12_2_yellow;
        }

        // The layout id must be final before this line, because the views are built from it and
        // each helper below looks up its view in that layout.
        CardRemoteViews remoteViews = new CardRemoteViews(this, layoutId);

        ParentLayoutHelper parentLayoutUI = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper backgroundImgUI = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        AnalogClockView analogClockLayoutUI = new AnalogClockView(remoteViews, R.id.analog_clock_layout);
        backgroundImgUI.apply(context);
        // The face falls back to index 8 when no face has been chosen, the same default as the
        // other Android 12 clock.
        int faceIndex = config.get(ClockFaceDesign.KEY, Integer.class, 8);
        analogClockLayoutUI.setFace(ActivityUtils.loadFace(this.context, faceIndex));


        // In preview mode the parent click goes to onClick. Otherwise an empty "launch" opens the
        // app through a pending intent, and a set value sends an empty intent to onClick, which
        // then starts the target.
        if (isPreview()) {
            parentLayoutUI.views.setClickIntent(parentLayoutUI.viewId, new Intent());
        } else {
            // This reads the same "launch" key as onClick, so the binding here and the action
            // there always agree on whether a target is set.
            String launch = config.get("launch", String.class, null);
            if (TextUtils.isEmpty(launch)) {
                parentLayoutUI.setOnClickPendingIntent(createClickIntent());
            } else {
                //用户设置了启动地址
                parentLayoutUI.views.setClickIntent(parentLayoutUI.viewId, new Intent());
            }
        }

        return remoteViews;
    }
}
