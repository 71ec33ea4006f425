/*
 * Builds an analog clock widget that uses either a black or a white layout, picked by the night
 * flag in its config, and a clock face picked by index with fallback 8. In preview mode a tap on
 * the parent layout returns to onClick. Otherwise buildRemoteViews asks WidgetExtras for a launch
 * address. With none, it binds a pending intent that opens the app. With one, it binds an empty
 * intent, and onClick then reads the "launch" key and starts that target, or runs openDefault when
 * the key is empty.
 */
package com.jalnezo.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.clock.databinding.AppwidgetClockCardAnalogAndroid12WhitePreviewBinding;

import unnamed.ClockFaceDesign;
import unnamed.ParentLayoutHelper;
import unnamed.WidgetExtras;
import unnamed.ActivityUtils;
import unnamed.Android12Clock1Settings;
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
 * 安卓12的时钟样式#1
 */
@WidgetInfo(
        /**
         * 小工具id
         */
        widgetId = 70,
        /**
         * 小工具名称
         */
        widgetName = "安卓12模拟时钟#1",
        /**
         * 搜索id
         */
        searchId = 1070,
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
@WidgetBinding(Android12Clock1Settings.class)
public class Android12Clock1Widget extends BaseWidget {

    public Android12Clock1Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Only the parent layout is handled; a non-empty "launch" value starts that target, otherwise
     * openDefault runs.
     */
    @Override
    public void onClick(@NonNull Context context, Intent intent, int viewId) {
        // The config is read before the view id is checked, so this lookup runs for every click,
        // including ids that are ignored.
        WidgetConfig config = getConfig();
        if (viewId == R.id.parent_layout) {
            // The fallback is null, and TextUtils.isEmpty treats null and "" alike, so a missing
            // key and an empty value both end in openDefault.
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
        // The preview is a fixed inflated layout. It takes no color, face or night flag from the
        // context, so it can differ from the placed widget.
        return AppwidgetClockCardAnalogAndroid12WhitePreviewBinding.inflate(LayoutInflater.from(context.context))
                .getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(@NonNull WidgetContext context) {
        final WidgetConfig config = context.config;
        // Custom contexts get the night flag written as true into this config before it is read,
        // so they always get the black layout.
        if (context.isCustom) {
            BoolConfigUtils.setNight(config, true);
        }

        // When true, the black layout is used; when false, the white one. The same view ids are
        // looked up in either layout.
        boolean nightModel = BoolConfigUtils.isNight(config, true);
        CardRemoteViews remoteViews = new CardRemoteViews(this, nightModel ? R.layout.appwidget_clock_card_analog_android12_black : R.layout.appwidget_clock_card_analog_android12_white);

        ParentLayoutHelper parentLayoutUI = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper backgroundImgUI = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        AnalogClockView analogClockLayoutUI = new AnalogClockView(remoteViews, R.id.analog_clock_layout);
        backgroundImgUI.apply(context);
        // The face index falls back to 8 when the key is unset. For example, an unset key loads
        // face 8 through loadFace.
        int faceIndex = config.get(ClockFaceDesign.KEY, Integer.class, 8);
        analogClockLayoutUI.setFace(ActivityUtils.loadFace(this.context, faceIndex));


        // The preview mode sends every parent click to onClick. In the other mode, an empty launch
        // value opens the app through a pending intent.
        if (isPreview()) {
            parentLayoutUI.views.setClickIntent(parentLayoutUI.viewId, new Intent());
        } else {
            // The launch address comes from WidgetExtras here, while onClick reads the "launch"
            // key straight from the config.
            String launch = WidgetExtras.getLaunchUrl(config);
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
